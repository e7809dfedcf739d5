/*
 * Answers a page's geolocation prompt from the app's own permissions: the origin is allowed when
 * fine or coarse location is granted and denied otherwise. Afterwards, if PermissionHelper reports
 * location permission is still needed, the web view's optional locationRequestListener is called.
 */
package app.dialog

import android.Manifest
import android.content.pm.PackageManager
import android.webkit.GeolocationPermissions
import android.webkit.WebChromeClient
import androidx.core.content.ContextCompat
import com.galmetia.network.ui.browser.PermissionHelper
import com.galmetia.network.ui.control.ObservableWebView

/**
 * 地理位置請求支援
 *
 * @param webView   執行地區的 web view 物件
 */
internal class GeolocationWebChromeClient(private val webView: ObservableWebView) : WebChromeClient() {
    override fun onGeolocationPermissionsShowPrompt(origin: String?, callback: GeolocationPermissions.Callback?) {
        // Passing false as the retain flag means the answer is not remembered, so the page's next
        // request comes through here again and sees any newly granted permission.
        super.onGeolocationPermissionsShowPrompt(origin, callback)
        // 系統是否 app 有申請地區權限
        callback?.invoke(
                origin,
                ContextCompat.checkSelfPermission(
                webView.context,
                Manifest.permission.ACCESS_FINE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED ||
                        ContextCompat.checkSelfPermission(
                                webView.context,
                                Manifest.permission.ACCESS_COARSE_LOCATION
                                )
                                == PackageManager.PERMISSION_GRANTED,
                false
        )
        // Without location permission the web view owner may ask for it at run time
        if (PermissionHelper.needsLocationPermission(webView.context)) webView.locationRequestListener?.invoke()
    }
}
