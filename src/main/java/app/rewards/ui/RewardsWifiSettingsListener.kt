/*
 * A click dismisses all dialogs via DialogHelper and starts the system Wi-Fi settings activity. It
 * then navigates the rewards page up, skipping that last step if the page's view is null.
 */
package app.rewards.ui

import android.content.Intent
import android.provider.Settings
import android.view.View
import app.dialog.DialogHelper
import com.galmetia.network.ui.rewards.RewardsPage
import androidx.fragment.app.FragmentActivity
import androidx.navigation.Navigation

class RewardsWifiSettingsListener(private val activity: FragmentActivity, private val page: RewardsPage) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        DialogHelper.dismissAll()
        val wifiSettingsIntent = Intent(Settings.ACTION_WIFI_SETTINGS)
        activity.startActivity(wifiSettingsIntent)
        page.view?.let { Navigation.findNavController(it).navigateUp() }
    }
}
