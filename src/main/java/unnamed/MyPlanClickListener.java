/*
 * Handles clicks for the plan screen by the mode fixed at construction. Mode 0 dismisses dialogs
 * through DialogHelper, starts the system Wi-Fi settings screen and navigates up from the plan
 * fragment. Mode 1 only navigates up, and other modes throw.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import app.dialog.DialogHelper;

import com.galmetia.network.ui.profile.MyPlanFragment;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;

public final class MyPlanClickListener implements View.OnClickListener {
    public final int mode;
    public final Object host;

    public MyPlanClickListener(int mode, Object host) {
        this.mode = mode;
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        int mode = this.mode;
        if (mode != 0) {
            if (mode != 1) {
                throw null;
            }
            View view2 = ((MyPlanFragment) this.host).getView();
            if (view2 != null) {
                NavController navController = Navigation.findNavController(view2);
                navController.navigateUp();
                // Both returns end mode 1 whether or not a view exists, so control never falls
                // through into the mode 0 steps below.
                return;
            }
            return;
        }
        DialogHelper.INSTANCE.dismissAll();
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        Activity activity = ((MyPlanFragment) this.host).getActivity();
        // A detached fragment has no activity. The settings screen is then skipped, but navigating
        // up is still attempted.
        if (activity != null) {
            activity.startActivity(intent);
        }
        View view3 = ((MyPlanFragment) this.host).getView();
        if (view3 != null) {
            NavController navController2 = Navigation.findNavController(view3);
            navController2.navigateUp();
        }
    }
}
