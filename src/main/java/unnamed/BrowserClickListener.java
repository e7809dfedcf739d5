/*
 * Dispatches clicks for a browser fragment by the mode set at construction. Mode 0 dismisses
 * dialogs through DialogHelper, launches the system Wi-Fi settings screen and returns to the
 * previous destination. Mode 1 just returns, and other modes throw.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import app.dialog.DialogHelper;

import com.galmetia.network.ui.BrowserFragment;

import androidx.navigation.Navigation;

public final class BrowserClickListener implements View.OnClickListener {
    public final int mode;
    /**
     * Expected to be a BrowserFragment; the cast happens only when a click arrives.
     */
    public final Object host;

    public BrowserClickListener(int mode, Object host) {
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
                it = ((BrowserFragment) this.host).getView();
                if (it != null) {
                    Navigation.findNavController(it).navigateUp();
                }
            }
        } else {
            DialogHelper.INSTANCE.dismissAll();
            Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
            Activity baseActivity = ((BrowserFragment) this.host).getActivity();
            if (baseActivity != null) {
                baseActivity.startActivity(intent);
            }

            // Navigation needs the fragment's view. If that view has already been destroyed,
            // getView returns null and nothing is popped.
            it = ((BrowserFragment) this.host).getView();
            if (it != null) {
                Navigation.findNavController(it).navigateUp();
            }
        }
    }
}
