/*
 * Exposes to WebView JavaScript a map item picker hook plus string getter and setter; picker and
 * setter default to no-ops.
 */
package app.map.callback

import android.webkit.JavascriptInterface

interface MapItemJsInterface {
    @JavascriptInterface
    fun onNativeMapItemPicker() {
    }

    @JavascriptInterface
    fun onGetMapItems(): String?

    @JavascriptInterface
    fun onSetMapItems(json: String) {
    }
}
