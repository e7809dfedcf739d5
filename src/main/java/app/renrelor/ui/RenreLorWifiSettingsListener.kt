package app.renrelor.ui

import android.content.Intent
import android.provider.Settings
import android.view.View
import app.dialog.DialogHelper
import com.galmetia.network.ui.renrelor.RenreLorPage
import n.m.b.m
import n.s.r_2

class RenreLorWifiSettingsListener(
    private val activity: m, private val page: RenreLorPage
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Dialogs are dismissed first so none remain open over this screen when returning from
        // Wi-Fi settings.
        DialogHelper.getInstance().dismissAll()
        val wifiSettingsIntent = Intent(Settings.ACTION_WIFI_SETTINGS)
        activity.startActivity(wifiSettingsIntent)
        // Nothing happens here when the page has no view.
        page.view?.let { r_2.b(it).f() }
    }
}
