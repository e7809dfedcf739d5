/*
 * Hosts a web subscription page. It posts the stored token to a subscription URL inside an
 * ObservableWebView and passes native results back to that page. onViewCreated picks the URL, sets
 * up the web client and the file chooser, then posts. onActivityResult sends picked or
 * photographed files to the web view's pending file-chooser callback, and sends a scanned serial
 * number to the page's nfcScanResult function. mCameraPhotoPath is set in onViewCreated before the
 * chooser can open, and showConnectionError uses the mContext stored in onAttach.
 */
package com.galmetia.network.ui.initial

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import androidx.navigation.fragment.navArgs
import app.dialog.DialogHelper
import app.log.NetLog
import app.ui.onboarding.SubscribeWebFragmentArgs
import app.util.AppUtils
import com.galmetia.network.MainActivity
import com.galmetia.network.R
import com.galmetia.network.model.Config
import com.galmetia.network.ui.control.ObservableWebView
import java.io.File
import java.net.URLEncoder
import kotlinx.android.synthetic.main.fragment_subscribe_web.*
import org.json.JSONObject
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.x.closestKodein
import org.kodein.di.generic.instance

class SubscribeWebFragment : Fragment(), KodeinAware {

    override val kodein: Kodein by closestKodein()

    /**
     * Injected from the closest Kodein. It supplies the URL and token, and it receives the
     * isSubscribeContinued flag.
     */
    val config by instance<Config>()

    private val args by navArgs<SubscribeWebFragmentArgs>()

    /**
     * Set in onAttach. showConnectionError reads it, so calling that before attach would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var mContext: Context

    // file URI of the camera photo offered to the web file chooser
    private var mCameraPhotoPath: String? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        NetLog.instance.logWarn(
            "SubscribeWebFragment",
            "onActivityResult, request code = $requestCode, result = $resultCode, data = $data"
        )
        // File-chooser result. Every branch answers the pending callback, with either an array of
        // one URI or null, as long as a callback exists.
        if (requestCode == 87) {
            if (resultCode == Activity.RESULT_OK) {
                // A pick returns a data URI. A camera capture that returns no data falls back to
                // the photo file prepared in onViewCreated.
                if (data != null && data.dataString != null) {
                    val results = web_view.filePathCallback
                    results?.onReceiveValue(arrayOf(Uri.parse(data.dataString)))
                } else if (mCameraPhotoPath != null) {
                    val results = web_view.filePathCallback
                    results?.onReceiveValue(arrayOf(Uri.parse(mCameraPhotoPath)))
                } else {
                    NetLog.instance.logError(
                        "SubscribeWebFragment",
                        "result ok with no data and camera photo path null"
                    )
                    val results = web_view.filePathCallback
                    results?.onReceiveValue(null)
                }
            } else {
                val results = web_view.filePathCallback
                results?.onReceiveValue(null)
            }
        } else if (requestCode == 1408) {
            // Any result other than RESULT_OK is ignored here, so nothing is sent to the page.
            if (resultCode == Activity.RESULT_OK) {
                if (data == null) {
                    Toast.makeText(context, "Wrong NFC tag", Toast.LENGTH_LONG).show()
                } else {
                    // A missing extra gives null. toString turns it into "null", which the page
                    // then receives as a string rather than as a JavaScript null.
                    val batterySerialNumber =
                        data.getStringExtra("battery_serial_number")
                    NetLog.instance.logWarn(
                        "SubscribeWebFragment",
                        "get battery SN: $batterySerialNumber"
                    )
                    // quoted as a JavaScript string literal
                    web_view.evaluateJavascript(
                        "nfcScanResult(${JSONObject.quote(batterySerialNumber.toString())})",
                        null
                    )
                }
            }
        } else {
            // Other request codes go to the default Fragment handling.
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.mContext = context
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_subscribe_web, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        NetLog.instance.logDebug("SubscribeWebFragment", "onDestroyView")
    }

    /**
     * Fullscreen is turned off while this page is in front and turned back on when it leaves.
     */
    override fun onPause() {
        super.onPause()
        (activity as MainActivity).setFullscreen(true)
    }

    override fun onResume() {
        super.onResume()
        (activity as MainActivity).setFullscreen(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        close_button.setOnClickListener {
            // Closing the page navigates up from this fragment's own view.
            this@SubscribeWebFragment.view?.let { it1 -> Navigation.findNavController(it1).navigateUp() }
        }

        // The URL is chosen in this order: the navigation argument, then the configured service
        // host's subscriptionUrl, then the built-in default.
        var postUrl: String? = args.url
        if (postUrl == null) {
            postUrl = config.serviceHost?.subscriptionUrl
            if (postUrl == null) {
                postUrl = "https://subscription.example/web-request/user-token/new-sub/"
            }
        }
        // Base64.DEFAULT can add line breaks and padding, so the result is form-encoded. For
        // example, "ab+/=\n" becomes "ab%2B%2F%3D%0A".
        val urlParam = "Token=" + URLEncoder.encode(
            Base64.encodeToString(
                config.tokenData?.token,
                Base64.DEFAULT
            ), "UTF-8"
        )
        NetLog.instance.logWarn("SubscribeWebFragment", "postUrl = $postUrl")
        // Captured so onPageFinished can tell when a different page has finished loading.
        val originUrl = postUrl

        web_view.setWebClient(object : ObservableWebView.WebClient {
            override fun onProgressChanged(progress: Int?) {
                // progress is nullable, and a null never equals 100. The loading view is
                // null-checked because the synthetic view lookup can fail once the view is gone.
                if (progress == 100) {
                    // hide loading view
                    val loadingView: LinearLayout? = loading_view
                    if (null != loadingView) {
                        loadingView.visibility = View.GONE
                    }
                }
            }

            override fun onPageFinished(url: String?) {
                // Any finished URL other than the first marks the subscription as continued.
                // Nothing in this class sets the flag back to false.
                if (url != originUrl) {
                    config.isSubscribeContinued = true
                }
                // This runs after every finished page, but a dialog appears only when the device
                // is offline.
                showConnectionError(this@SubscribeWebFragment)
            }

            override fun onReceivedError(errorCode: Int?) {
                showConnectionError(this@SubscribeWebFragment)
            }

            override fun shouldOverrideUrlLoading(url: String): Boolean {
                return true
            }
        })

        // If the file cannot be created, mCameraPhotoPath stays null, so a camera result without
        // data ends in the error branch.
        val photoFile: File? = AppUtils.createImageFile(requireContext())
        mCameraPhotoPath = if (photoFile != null) "file:" + photoFile.absolutePath else null
        web_view.initFileChooser(this, photoFile)
        web_view.bindFragment(this)


        // Passing true also clears the disk cache, so the page is fetched fresh.
        web_view.clearCache(true)

        try {
            // urlParam's bytes become the POST body. A failure is only logged, and the loading
            // view stays visible.
            web_view.postUrl(postUrl, urlParam.toByteArray())
        } catch (e: Exception) {
            NetLog.instance.logError("SubscribeWebFragment", "postUrl: exception = ${e.message}")
        }
    }

    companion object {
        /**
         * Takes the fragment explicitly because it lives in the companion object.
         */
        fun showConnectionError(fg: SubscribeWebFragment) {
            if (AppUtils.isOffline(fg.mContext)) {
                NetLog.instance.logWarn("SubscribeWebFragment", "connection not available")
                DialogHelper.showNoDataConnection(fg.activity,
                    View.OnClickListener {
                        // The first button opens the wireless settings screen.
                        val settingsIntent = Intent(Settings.ACTION_WIRELESS_SETTINGS)
                        fg.startActivity(settingsIntent)
                    },
                    View.OnClickListener {
                        // The second button finishes the activity and removes its task.
                        fg.activity!!.finishAndRemoveTask()
                    })
            }
        }
    }
}
