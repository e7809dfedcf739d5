/*
 * Shows an account page in a web view by POSTing the user's token, plus an optional query, as a
 * form body to a URL taken from the navigation arguments or from config. onViewCreated wires the
 * web client, the file chooser and the post. onResume and onPause swap the window's soft input
 * mode and then restore it. onActivityResult sends picked files or camera shots back to the web
 * view's file callback, and passes NFC tag serials to page JavaScript. The camera path set at view
 * creation is read later when the result arrives.
 */
package com.galmetia.network.ui.profile

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import androidx.navigation.fragment.navArgs
import com.galmetia.network.MainActivity
import com.galmetia.network.R
import app.log.NetLog
import app.net.AnalyticManager
import com.galmetia.network.model.Config
import app.nav.args.MyPlanFragmentArgs
import com.galmetia.network.ui.control.ImageButton
import com.galmetia.network.ui.control.ObservableWebView
import app.dialog.DialogHelper
import app.util.AppUtils
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.x.closestKodein
import org.kodein.di.generic.instance
import java.net.URLEncoder

class MyPlanFragment : Fragment(), KodeinAware {
    override val kodein: Kodein by closestKodein()

    private val config: Config by instance()
    private val analyticManager: AnalyticManager by instance()

    private val args: MyPlanFragmentArgs by navArgs()

    /**
     * Holds the window's input mode from before onResume; onPause puts it back only if one was
     * saved.
     */
    private var savedSoftInputMode: Int? = null
    /**
     * Holds a "file:"-prefixed path so that Uri.parse in onActivityResult yields a file URI; stays
     * null when no cache file could be made.
     */
    private var cameraPhotoPath: String? = null
    /**
     * Set in onAttach and read by showNoConnectionDialogIfOffline, so that helper needs the
     * fragment to be attached first.
     */
    private lateinit var mContext: Context

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.mContext = context
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_my_plan, container, false)
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        NetLog.instance.logWarn(TAG, "onViewCreated")
        view.findViewById<ImageButton>(R.id.close_button).setOnClickListener {
            this@MyPlanFragment.view?.findNavController()?.navigateUp()
        }
        view.findViewById<ObservableWebView>(R.id.web_view).setWebClient(object : ObservableWebView.WebClient {
            override fun onLoadProgress(progress: Int?) {
                showNoConnectionDialogIfOffline(this@MyPlanFragment)
            }

            override fun onProgressChanged(progress: Int?) {
                // The loading overlay is hidden only at full progress; partial values leave it
                // shown.
                if (progress == 100) {
                    this@MyPlanFragment.view?.findViewById<LinearLayout>(R.id.loading_view)?.visibility = View.GONE
                }
            }

            override fun onPageFinished(url: String?) {
                NetLog.instance.logDebug(TAG,"onPageFinished => $url")
                showNoConnectionDialogIfOffline(this@MyPlanFragment)
            }

            override fun shouldOverrideUrlLoading(url: String): Boolean {
                return true
            }

        })

        // Creates the camera target before the chooser is set up, so a photo taken through the
        // chooser has a file to land in.
        val cacheFile = AppUtils.createImageFile(requireContext())
        cameraPhotoPath = cacheFile?.let { "file:${it.absolutePath}" }
        view.findViewById<ObservableWebView>(R.id.web_view)
                .initFileChooser(this, cacheFile)
        view.findViewById<ObservableWebView>(R.id.web_view)
                .bindFragment(this)

        // Clears the cache, including disk files, so every view creation fetches the page fresh.
        view.findViewById<ObservableWebView>(R.id.web_view).clearCache(true)
        var url = args.url ?:
                config.serviceHost?.myPlanUrl
        try {
            if (url == null) {
                url = "https://network-my.vendor.example/web-request/user-token/"
            }
            // Each value is URL-encoded before it goes in, because toPostData joins entries
            // without encoding them.
            val postMap = HashMap<String, String>()

            args.query?.let { query ->
              val encodedQuery = URLEncoder.encode( query, "UTF-8")
              postMap["queryString"] = encodedQuery
            }
            // Base64.DEFAULT adds line breaks and may emit '+', '/' and '='; URL-encoding turns
            // them into %0A, %2B, %2F and %3D so they survive the form body.
            val encodedToken = URLEncoder.encode(Base64.encodeToString(config.tokenData?.token, Base64.DEFAULT), "UTF-8")
            postMap["Token"] = encodedToken
            NetLog.instance.logDebug(TAG, "postUrl = ${url}, ${postMap.keys}")
            // Any exception while building or posting the body is only logged, which leaves the
            // web view without a page.
            view.findViewById<ObservableWebView>(R.id.web_view).postUrl( url, postMap.toPostData())
        } catch (e: Exception) {
            NetLog.instance.logError(TAG,"postUrl: exception = ${e.message}")
        }
    }

    override fun onResume() {
        super.onResume()
        activity?.window?.let {
            // Saves the current mode before forcing ADJUST_RESIZE, so the page resizes when the
            // keyboard opens while the fragment is in front.
            savedSoftInputMode = it.attributes?.softInputMode
            it.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }
        analyticManager.trackScreen(requireActivity(), "My Account")
        (activity as MainActivity).setFullscreen(false)
    }

    override fun onPause() {
        super.onPause()
        // Nothing is restored if onResume found no window to read from.
        val inputMode = savedSoftInputMode ?: return
        activity?.window?.setSoftInputMode(inputMode)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        NetLog.instance.logWarn(TAG,"onActivityResult request code = ${requestCode}")
        when (requestCode) {
            REQUEST_FILE -> {
                // The file callback gets a value on every branch, including null for a cancel or
                // an empty result. A picked item's data URI wins over the camera path.
                if(resultCode == Activity.RESULT_OK) {
                    if (data != null && data.dataString != null) {
                        // image picker selected
                        view!!.findViewById<ObservableWebView>(R.id.web_view).filePathCallback?.onReceiveValue(arrayOf(Uri.parse(data.dataString)))
                    } else if (cameraPhotoPath != null) {
                        // camera photo
                        view!!.findViewById<ObservableWebView>(R.id.web_view).filePathCallback?.onReceiveValue(arrayOf(Uri.parse(cameraPhotoPath)))
                    } else {
                        // result ok with no data and camera photo path null
                        NetLog.instance.logError(TAG, "result ok with no data and camera photo path null")
                        view!!.findViewById<ObservableWebView>(R.id.web_view).filePathCallback?.onReceiveValue(null)
                    }
                } else {
                    view!!.findViewById<ObservableWebView>(R.id.web_view).filePathCallback?.onReceiveValue(null)
                }
            }
            REQUEST_NFC -> {
                when (resultCode) {
                    Activity.RESULT_OK -> {
                        // Only a RESULT_OK result is handled here; other NFC result codes are
                        // ignored.
                        when (data) {
                            null -> {
                                Toast.makeText(context, "Wrong NFC tag", Toast.LENGTH_LONG)
                                        .show()
                            }
                            else -> {
                                val sn = data.getStringExtra("battery_serial_number")
                                NetLog.instance.logWarn(TAG,"get battery SN: $sn")
                                // Escape the tag value so it stays inside the JavaScript string literal
                                val escapedSn = sn?.replace("\\", "\\\\")?.replace("'", "\\'")
                                view!!.findViewById<ObservableWebView>(R.id.web_view).evaluateJavascript("javascript:nfcScanResult('$escapedSn')", null)
                            }
                        }
                    }
                }
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    companion object {
        private const val TAG = "MyPlanFragment"
        /**
         * Compared against requestCode to route results in onActivityResult.
         */
        private const val REQUEST_FILE = 87
        private const val REQUEST_NFC = 1408

        fun showNoConnectionDialogIfOffline(fragment: MyPlanFragment) {
            if (AppUtils.isOffline(fragment.mContext)) {
                // The first callback reloads the web view and the second navigates back out of
                // this screen.
                DialogHelper.showNoDataConnection(fragment.activity,
                        { fragment.view?.findViewById<ObservableWebView>(R.id.web_view)?.reload() },
                        { fragment.view?.findNavController()?.navigateUp() })
            }
        }
    }
}

// Joins the already URL-encoded entries into a form body
fun Map<String, Any>.toPostData(): ByteArray {
  // Pairs are joined as key=value with '&'. HashMap order is not fixed, so {Token=abc,
  // queryString=x} may come out as either Token=abc&queryString=x or the reverse.
  val result = this.toList().joinToString("&"){ keyValue ->
    val (key, value) = keyValue
    "$key=$value"
  }
  // Encodes the text with Kotlin's default UTF-8 charset.
  return result.toByteArray()
}
