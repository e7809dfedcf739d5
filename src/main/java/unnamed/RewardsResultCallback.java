/*
 * Handles activity results for the rewards page, with the mode fixed at construction choosing
 * which launch it serves. Mode 0 takes a battery serial number from an NFC-scan result and passes
 * it to the page's web view through JavaScript, or shows a toast when no data came back. Mode 1
 * completes a pending web file chooser by handing the web view's file path callback either the
 * returned data URI, the fragment's stored file URL, or null. Other modes throw.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import app.log.NetLog;

import com.galmetia.network.R;
import com.galmetia.network.ui.control.ObservableWebView;
import com.galmetia.network.ui.rewards.RewardsPage;

import org.json.JSONObject;

public final class RewardsResultCallback<O> implements ActivityResultCallback {
    public final int mode;
    /**
     * Cast to RewardsPage in every branch; the web view is looked up from it by id.
     */
    public final Object host;

    public RewardsResultCallback(int mode, Object host) {
        this.mode = mode;
        this.host = host;
    }

    @Override
    public final void onActivityResult(Object obj) {
        int mode = this.mode;
        if (mode != 0) {
            if (mode != 1) {
                throw null;
            }
            ActivityResult result1 = (ActivityResult) obj;
            if (result1.getResultCode() == Activity.RESULT_OK) {
                RewardsPage fragment = (RewardsPage) this.host;
                Intent data = result1.getData();
                // A data string from the result takes priority over the stored file URL, which is
                // used only when the intent carries none.
                if (data != null && data.getDataString() != null) {
                    ValueCallback valueCallback = ((ObservableWebView) fragment.findCachedView(R.id.web_view)).getFilePathCallback();
                    if (valueCallback != null) {
                        Uri[] uris = new Uri[1];
                        Uri uri = Uri.parse(data.getDataString());
                        uris[0] = uri;
                        valueCallback.onReceiveValue(uris);
                    }
                } else if (fragment.getFileUrl() != null) {
                    ValueCallback valueCallback = ((ObservableWebView) fragment.findCachedView(R.id.web_view)).getFilePathCallback();
                    if (valueCallback != null) {
                        Uri[] uris = new Uri[1];
                        Uri uri = Uri.parse(fragment.getFileUrl());
                        uris[0] = uri;
                        valueCallback.onReceiveValue(uris);
                    }
                } else {
                    NetLog.warn("RewardsPage", "result ok with no data and camera photo path null");
                    // Passing null still answers the chooser request, so the web view is not left
                    // waiting for a reply.
                    ValueCallback valueCallback = ((ObservableWebView) fragment.findCachedView(R.id.web_view)).getFilePathCallback();
                    if (valueCallback != null) {
                        valueCallback.onReceiveValue(null);
                    }
                }
            } else {
                // Any non-OK result, such as a cancel, also answers the callback with null.
                ValueCallback valueCallback =((ObservableWebView) ((RewardsPage) this.host).findCachedView(R.id.web_view)).getFilePathCallback();
                if (valueCallback != null) {
                    valueCallback.onReceiveValue(null);
                }
            }
        } else {
            ActivityResult result2 = (ActivityResult) obj;
            // A non-OK scan result does nothing, unlike mode 1, which still answers its callback.
            if (result2.getResultCode() == Activity.RESULT_OK) {
                RewardsPage fragment = (RewardsPage) this.host;
                Intent data = result2.getData();
                if (data != null) {
                    String serialNumber = data.getStringExtra("battery_serial_number");
                    // String.valueOf turns a missing extra into the text null, which is then
                    // quoted rather than failing. A serial ABC123 becomes the call
                    // nfcScanResult("ABC123").
                    NetLog.info("RewardsPage", "get battery SN: " + serialNumber);
                    // The scanned value is quoted as a JavaScript string literal
                    ((ObservableWebView) fragment.findCachedView(R.id.web_view))
                            .evaluateJavascript("javascript:nfcScanResult(" + JSONObject.quote(String.valueOf(serialNumber)) + ")", null);
                } else {
                    Toast.makeText(fragment.requireContext(), "Wrong NFC tag", Toast.LENGTH_LONG).show();
                }
            }
        }
    }
}
