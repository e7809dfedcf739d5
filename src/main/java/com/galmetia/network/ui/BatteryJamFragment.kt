/*
 * Shows a battery jam web page in an ObservableWebView, opened by POSTing the user's token, email,
 * user id and navigation query to a configurable URL. onAttach stores the context that the offline
 * check reads. onViewCreated wires the web client, prepares a camera photo path for uploads and
 * starts the load. onActivityResult hands file chooser results back through the web view's
 * filePathCallback, and pushes NFC scan results into the page by calling its nfcScanResult
 * JavaScript function. Every load-progress and page-finished event re-checks connectivity and may
 * show the no-connection dialog.
 */
package com.galmetia.network.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import androidx.navigation.fragment.navArgs
import app.log.NetLog
import app.net.AnalyticManager
import app.screens.BatteryJamFragmentArgs
import app.screens.BatteryJamRequest
import app.dialog.DialogHelper
import app.util.AppUtils
import com.galmetia.network.MainActivity
import com.galmetia.network.R
import com.galmetia.network.model.Config
import com.galmetia.network.ui.control.ObservableWebView
import kotlinx.android.synthetic.main.fragment_my_plan.*
import org.json.JSONObject
import org.kodein.di.KodeinAware
import org.kodein.di.android.x.closestKodein
import org.kodein.di.generic.instance
import unnamed.BatteryJamClickListener

class BatteryJamFragment : Fragment(), KodeinAware {

    override val kodein by closestKodein()
    private val config: Config by instance()

    // Set in onAttach(), used by the offline check
    private lateinit var mContext: Context

    private val args by navArgs<BatteryJamFragmentArgs>()
    /**
     * A file: URI string for the photo file created in onViewCreated. It is used as the upload
     * result when the chooser returns OK without data.
     */
    private var cameraPhotoPath: String? = null

    private val analyticManager: AnalyticManager by instance()

    /**
     * Dispatches on the request code. Any code other than the two companion constants falls
     * through to the superclass.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        NetLog.instance.logWarn(TAG, "onActivityResult request code = $requestCode")
        when (requestCode) {
            FILE_CHOOSER_RESULT_CODE -> {
                if (resultCode == Activity.RESULT_OK) {
                    // Picked content arrives as data.dataString and is tried first, then the
                    // camera photo path. With neither, the callback receives null.
                    if (data != null && data.dataString != null) {
                        web_view.filePathCallback?.let { uriCallback ->
                            uriCallback.onReceiveValue(arrayOf(Uri.parse(data.dataString)))
                        }
                    } else if (cameraPhotoPath != null) {
                        web_view.filePathCallback?.let { uriCallback ->
                            uriCallback.onReceiveValue(arrayOf(Uri.parse(cameraPhotoPath)))
                        }
                    } else {
                        NetLog.instance.logError(TAG, "result ok with no data and camera photo path null")
                        web_view.filePathCallback?.let { uriCallback ->
                            uriCallback.onReceiveValue(null)
                        }
                    }
                } else {
                    // Cancel the file upload
                    web_view.filePathCallback?.let { uriCallback ->
                        uriCallback.onReceiveValue(null)
                    }
                }
            }
            PAYMENT_NFC_SCAN_CODE -> {
                // A cancelled or failed scan is ignored silently. Only an OK result with no intent
                // shows the toast.
                if (resultCode != Activity.RESULT_OK) {
                    return
                }
                if (data == null) {
                    Toast.makeText(context, "Wrong NFC tag", Toast.LENGTH_LONG).show()
                    return
                }
                // If the extra is absent, batterySN is null, and toString() turns it into the text
                // "null", which is then quoted and sent to the page.
                val batterySN = data.getStringExtra("battery_serial_number")
                NetLog.instance.logWarn(TAG, "get battery SN: $batterySN")
                // Pass the serial number as a quoted JS string literal
                web_view.evaluateJavascript("javascript:nfcScanResult(${JSONObject.quote(batterySN.toString())})", null)
            }
            else -> {
                super.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.mContext = context
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_my_plan, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()

        // Reports the screen as "My Account" on every resume. The cast that follows requires the
        // host activity to be MainActivity, or it throws ClassCastException.
        analyticManager.trackScreen(requireActivity(), "My Account")

        (activity as MainActivity).setFullscreen(false)
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        NetLog.instance.logWarn(TAG, "onViewCreated")
        title.text = getString(R.string.battery_jam_header_title)

        // Navigates up from the fragment's own view. Nothing happens if the view is already gone.
        close_button.setOnClickListener {
            this@BatteryJamFragment.view?.let {
                Navigation.findNavController(it).navigateUp()
            }
        }

        web_view.setWebClient(object : ObservableWebView.WebClient {
            override fun onLoadProgress(progress: Int?) {
                showNoConnectionDialogIfOffline(this@BatteryJamFragment)
            }

            // Returns true for every URL without inspecting it.
            override fun shouldOverrideUrlLoading(url: String): Boolean {
                return true
            }

            override fun onProgressChanged(newProgress: Int?) {
                // Only a value of exactly 100 hides the loading view. The ?. skips the call when
                // the synthetic view lookup returns null.
                if (newProgress != null && newProgress == 100) {
                    // webview is ready
                    loading_view?.visibility = View.GONE
                }
            }

            override fun onPageFinished(url: String?) {
                NetLog.instance.logDebug(TAG, "onPageFinished => $url")

                showNoConnectionDialogIfOffline(this@BatteryJamFragment)
            }
        })

        // The photo file is created before initFileChooser, so cameraPhotoPath and the chooser
        // refer to the same file. If creation returns null, the path stays null.
        val photoFile = AppUtils.createImageFile(requireContext())
        cameraPhotoPath = photoFile?.let { "file:${it.absolutePath}" }
        web_view.initFileChooser(this, photoFile)
        web_view.bindFragment(this)
        // Passing true clears disk files as well, so the page is fetched fresh on every view
        // creation.
        web_view.clearCache(true)

        // Default endpoint, replaced only when the configured service host provides a non-null
        // batteryJamUrl.
        var urlToCall = "https://account.service.example/web-request/user-token/battery-pick-up"
        val serviceHost = config.serviceHost
        serviceHost?.batteryJamUrl?.let { batteryJamUrl ->
            urlToCall = batteryJamUrl
        }
        try {
            val query = args.query
            // jsonBody is null when config has no token data. The throw below then skips postUrl,
            // so nothing loads and only an error is logged.
            val jsonBody = config.tokenData?.let { tokenData ->
                BatteryJamRequest(
                    Token = tokenData.token,
                    Email = config.getEmail(),
                    UserId = tokenData.userId,
                    queryString = query
                )
            }
            // The body is whatever BatteryJamRequest.toString() produces, encoded as UTF-8 bytes.
            val postData: ByteArray = (jsonBody ?: throw IllegalStateException("no token data")).toString().toByteArray()
            web_view.postUrl(urlToCall, postData)
        } catch (e: Exception) {
            NetLog.instance.logError(TAG, "postUrl: exception = ${e.message}")
        }
    }

    private companion object {
        private const val TAG = "BatteryJamFragment"
        /**
         * Request codes matched in onActivityResult. They must equal the codes used when the
         * corresponding activities are started. The value 87 is also used by BrowserFragment.
         */
        private const val FILE_CHOOSER_RESULT_CODE = 87
        private const val PAYMENT_NFC_SCAN_CODE = 1408

        // Shows the no-connection dialog when the device is offline
        fun showNoConnectionDialogIfOffline(fragment: BatteryJamFragment) {
            // Reads mContext, so it may only run after onAttach. Two BatteryJamClickListener
            // instances, with indexes 0 and 1, are bound to this fragment and passed to the
            // dialog. Because it runs on every progress and page-finished event, the dialog can be
            // requested repeatedly while the device stays offline.
            if (AppUtils.isOffline(fragment.mContext)) {
                DialogHelper.showNoDataConnection(fragment.activity,
                    BatteryJamClickListener(0, fragment),
                    BatteryJamClickListener(1, fragment)
                )
            }
        }
    }
}
