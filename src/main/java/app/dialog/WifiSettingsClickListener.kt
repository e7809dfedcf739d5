/*
 * Click listener that closes every tracked dialog, then opens the system Wi-Fi settings screen;
 * with a null activity only the dismissal happens.
 */
package app.dialog

import android.content.Intent
import android.provider.Settings
import android.view.View
import androidx.fragment.app.FragmentActivity

/**
 * 透過 WiFi 設定頁面處理網路或數據服務設定
 *
 * @param activity    啟動的 activity
 */
class WifiSettingsClickListener internal constructor(private val activity: FragmentActivity?) : View.OnClickListener {

    override fun onClick(v: View) {
        DialogHelper.dismissAll()

        val intent = Intent(Settings.ACTION_WIFI_SETTINGS)
        activity?.startActivity(intent)
    }
}
