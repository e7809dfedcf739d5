/*
 * Serves two click actions for the sign-up web fragment, chosen by the mode given at construction.
 * Mode 0 dismisses dialogs through DialogHelper, opens the system Wi-Fi settings and then leaves
 * the screen via navigateUp. Mode 1 only leaves the screen, and any other mode throws.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import app.dialog.DialogHelper;

import com.galmetia.network.ui.initial.SignUpWebFragment;

import androidx.navigation.Navigation;

public final class SignUpWebClickListener implements View.OnClickListener {
    public final int mode;
    /**
     * Cast to SignUpWebFragment on every click, so the listener must be built with that fragment.
     */
    public final Object host;

    public SignUpWebClickListener(int mode, Object host) {
        this.mode = mode;
        this.host = host;
    }

    @Override
    public final void onClick(View it) {
        int mode = this.mode;
        if (mode != 0) {
            if (mode != 1) {
                throw null;
            } else {
                it = ((SignUpWebFragment) this.host).getView();
                if (it != null) {
                    Navigation.findNavController(it).navigateUp();
                }
            }
        } else {
            DialogHelper.INSTANCE.dismissAll();
            Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
            Activity baseActivity = ((SignUpWebFragment) this.host).getActivity();
            if (baseActivity != null) {
                baseActivity.startActivity(intent);
            }

            // The view lookup is guarded because getView returns null once the fragment's view is
            // destroyed. In that case nothing is popped.
            it = ((SignUpWebFragment) this.host).getView();
            if (it != null) {
                Navigation.findNavController(it).navigateUp();
            }
        }
    }
}
