/*
 * Hosts an ObservableWebView that loads the URL passed under the "url" argument, falling back to a
 * default address. The title, analytics screen name and user agent are chosen by matching that URL
 * exactly against two known addresses. File chooser results return through onActivityResult to the
 * web view's filePathCallback, using the camera photo path prepared in onViewCreated when the
 * result carries no data. Load-progress and page-finished events re-check connectivity through the
 * companion helper, which needs the context saved in onAttach.
 */
package com.galmetia.network.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import app.log.NetLog
import app.net.AnalyticManager
import app.dialog.DialogHelper
import app.util.AppUtils
import com.galmetia.network.MainActivity
import com.galmetia.network.R
import com.galmetia.network.ui.control.ObservableWebView
import kotlinx.android.synthetic.main.fragment_browser.*
import org.kodein.di.KodeinAware
import org.kodein.di.android.x.closestKodein
import org.kodein.di.generic.instance
import unnamed.BrowserClickListener

class BrowserFragment : Fragment(), KodeinAware {
    override val kodein by closestKodein()

    // Set in onAttach(), used by the offline check
    private lateinit var mContext: Context

    private var cameraPhotoPath: String? = null

    private val analyticManager: AnalyticManager by instance()
    /**
     * Does nothing when the fragment is detached and activity is null.
     */
    fun trackScreen(name: String) {
        activity?.let {
            analyticManager.trackScreen(it, name)
        }
    }

    /**
     * Only the file chooser code is handled here. Every other code goes to the superclass.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        NetLog.instance.logWarn(TAG, "onActivityResult, request code = $requestCode, result = $resultCode, data = $data, path=$cameraPhotoPath")
        when (requestCode) {
            FILE_CHOOSER_RESULT_CODE -> {
                if (resultCode == Activity.RESULT_OK) {
                    // Same order as the battery jam screen: the data string first, then the camera
                    // photo path, otherwise null.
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
        return inflater.inflate(R.layout.fragment_browser, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Requires the host to be MainActivity, or the cast throws. Screen tracking is not done here;
     * it happens in onViewCreated, and only for the contact and support pages.
     */
    override fun onResume() {
        super.onResume()
        (activity as MainActivity).setFullscreen(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        NetLog.instance.logWarn(TAG, "onViewCreated")

        close_button.setOnClickListener {
            this@BrowserFragment.view?.let {
                Navigation.findNavController(it).navigateUp()
            }
        }

        web_view.setWebClient(object : ObservableWebView.WebClient {
            override fun onLoadProgress(progress: Int?) {
                showNoConnectionDialogIfOffline(this@BrowserFragment)
            }

            override fun shouldOverrideUrlLoading(url: String): Boolean {
                // Bundle.getString returns DEFAULT_URL when the key is missing, which is not the
                // contact address, so true is returned. Only when opened with CONTACT_US_URL is
                // each navigated URL sent to an external ACTION_VIEW activity and false returned.
                // startActivity throws ActivityNotFoundException if no app handles the URI.
                if (arguments?.getString(KEY_URL, DEFAULT_URL) == CONTACT_US_URL) {
                    val i = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    startActivity(i)
                    return false
                }
                return true
            }

            override fun onProgressChanged(newProgress: Int?) {
                if (newProgress != null && newProgress == 100) {
                    // webview is ready
                    loading_view?.visibility = View.GONE
                }
            }

            override fun onPageFinished(url: String?) {
                showNoConnectionDialogIfOffline(this@BrowserFragment)
            }
        })

        val photoFile = AppUtils.createImageFile(requireContext())
        cameraPhotoPath = photoFile?.let { "file:${it.absolutePath}" }
        web_view.initFileChooser(this, photoFile)
        web_view.bindFragment(this)
        web_view.clearCache(true)

        try {
            // With no arguments Bundle, url is null: the title takes the else branch and nothing
            // is loaded. With a Bundle that lacks the key, DEFAULT_URL is used.
            val url = arguments?.getString(KEY_URL, DEFAULT_URL)
            NetLog.instance.logDebug(TAG, "loadUrl : $url")
            title.setText(when (url) {
                CONTACT_US_URL -> {
                    trackScreen("Contact us")
                    // The user agent is set before loadUrl below, so the first request already
                    // carries it.
                    web_view.userAgent = "NativeApp"
                    R.string.menu_feedback
                }
                SUPPORT_URL -> {
                    trackScreen("Support")
                    web_view.userAgent = "NativeApp"
                    R.string.menu_support
                }
                else -> {
                    R.string.setting_gnweb_link
                }
            })
            url?.let {
                web_view.loadUrl(it)
            }
        } catch (e: Exception) {
            // Any exception from title setup or loading is only logged with its stack trace,
            // leaving the web view empty.
            NetLog.instance.logError(TAG, "loadUrl: exception = ${e.message}, ${AppUtils.getStackTraceString(e)}")
        }
    }

    private companion object {
        private const val TAG = "BrowserFragment"
        /**
         * Shares the value 87 with BatteryJamFragment's chooser code.
         */
        private const val FILE_CHOOSER_RESULT_CODE = 87
        private const val KEY_URL = "url"
        /**
         * Used as the fallback in both the URL lookup and the contact-us check in
         * shouldOverrideUrlLoading.
         */
        private const val DEFAULT_URL = "https://www.service.example/tw/"
        private const val CONTACT_US_URL = "https://network.example/tw/contact-us/"
        private const val SUPPORT_URL = "https://network-support.example/"

        // Shows the no-connection dialog when the device is offline
        fun showNoConnectionDialogIfOffline(fragment: BrowserFragment) {
            // Same check as the battery jam screen, with BrowserClickListener indexes 0 and 1
            // bound to this fragment. It can fire on every progress and page-finished event while
            // offline.
            if (AppUtils.isOffline(fragment.mContext)) {
                DialogHelper.showNoDataConnection(fragment.activity,
                    BrowserClickListener(0, fragment),
                    BrowserClickListener(1, fragment)
                )
            }
        }
    }
}
