/*
 * A fragment that shows the rewards wallet web page in an ObservableWebView, loading it with a
 * POST of the auth token and optional page and query parameters. On view creation it styles the
 * title bar and registers two result launchers that pass chosen files back to the WebView. It then
 * attaches the web and chrome clients and starts observing the auth token. Each SUCCESS, ERROR or
 * null token emission calls postUrl, which sends the parameters built by buildPostParams. onResume
 * observes the token again when it has expired, onPause and onResume switch the status bar
 * styling, and a logout event on the default EventBus clears WebView cookies.
 */
package com.galmetia.network.ui.rewards

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.widget.RelativeLayout
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.navArgs
import app.dialog.DialogHelper
import app.log.NetLog
import app.rewards.ui.RewardsBackClickListener
import app.rewards.ui.RewardsCloseClickListener
import app.rewards.ui.RewardsNavigationListener
import app.rewards.ui.RewardsPageArgs
import app.rewards.ui.RewardsWebViewClient
import app.rewards.ui.RewardsWifiSettingsListener
import app.util.AppUtils
import app.util.LogoutEvent
import com.galmetia.network.MainActivity
import com.galmetia.network.R
import com.galmetia.network.model.Config
import com.galmetia.network.model.Status
import com.galmetia.network.ui.control.FlatButton
import com.galmetia.network.ui.control.ImageButton
import com.galmetia.network.ui.control.ObservableWebView
import com.galmetia.network.ui.profile.toPostData
import com.galmetia.network.viewModel.BrowserViewModel
import com.galmetia.network.viewModel.RewardsViewModel
import java.net.URLEncoder
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.x.closestKodein
import org.kodein.di.generic.instance
import unnamed.RewardsResultCallback

class RewardsPage : Fragment(), KodeinAware {

    /**
     * buildPostParams picks a constant by the navArgs.type ordinal, so DEFAULT is 0 and MY_CARDS
     * is 1. Only MY_CARDS sends its path as a page= parameter.
     */
    enum class PageType(val path: String) {
        DEFAULT(""),
        MY_CARDS("card-management")
    }

    override val kodein: Kodein by closestKodein()

    private val config: Config by instance()

    private val rewardsViewModel: RewardsViewModel by instance()

    private val browserViewModel: BrowserViewModel by instance()

    private lateinit var fileChooserLauncher: ActivityResultLauncher<Intent>

    private lateinit var mediaChooserLauncher: ActivityResultLauncher<Intent>

    private val navArgs: RewardsPageArgs by navArgs()

    /**
     * A file: URI for the photo file created in onViewCreated, or null if no file could be made.
     * The file chooser uses it as a fallback result.
     */
    var fileUrl: String? = null

    init {
        // Registering in init lets clearDataWhenLogout receive LogoutEvent before any view exists.
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_my_plan, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Asks the view model to fetch points again, passing true, when the page is destroyed.
        rewardsViewModel.fetchPoints(true)
    }

    override fun onPause() {
        super.onPause()
        // Leaving the page resets the status bar to transparent.
        updateStatusBar(true)
    }

    override fun onResume() {
        super.onResume()
        updateStatusBar(false)
        (requireActivity() as MainActivity).setFullscreen(false)
        with(config.tokenData) {
            // This only triggers when tokenData and expiredTime both exist and the expiry time is
            // in the past. A missing token skips the new load.
            if (this?.expiredTime?.isBeforeNow == true) {
                observeAuthToken()
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        NetLog.logWarn(TAG, "onViewCreated")

        requireView().findViewById<FlatButton>(R.id.title).text = getString(R.string.galmetia_wallet_header)
        requireView().findViewById<FlatButton>(R.id.title).setTextColor(
            ContextCompat.getColor(requireContext(), android.R.color.white))
        requireView().findViewById<RelativeLayout>(R.id.title_bar).setBackgroundColor(
            ContextCompat.getColor(requireContext(), R.color.rewards_bg))
        ImageViewCompat.setImageTintList(
            requireView().findViewById<ImageButton>(R.id.close_button),
            ColorStateList.valueOf(ContextCompat.getColor(requireContext(), android.R.color.white)))
        requireView().findViewById<ImageButton>(R.id.close_button).setOnClickListener(
            RewardsCloseClickListener(this))

        fileChooserLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val firstData = WebChromeClient.FileChooserParams.parseResult(result.resultCode, result.data)
            // parseResult returns null when the result intent has no URIs. In that case the photo
            // file URI is used, but only on RESULT_OK; otherwise uris stays null.
            val uris = firstData ?: fileUrl?.takeIf { result.resultCode == Activity.RESULT_OK }?.let { arrayOf(Uri.parse(it)) }
            requireView().findViewById<ObservableWebView>(R.id.web_view).onFileChooseFinished(uris)
        }
        mediaChooserLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val uris = WebChromeClient.FileChooserParams.parseResult(result.resultCode, result.data)
                ?.let { arrayOf(it[0]) }
            requireView().findViewById<ObservableWebView>(R.id.web_view).onFileChooseFinished(uris)
        }
        val photoFile = AppUtils.createImageFile(requireContext())
        // A new photo file is made each time the view is created, and fileUrl points to it.
        fileUrl = if (photoFile != null) "file:" + photoFile.absolutePath else null
        requireView().findViewById<ObservableWebView>(R.id.web_view).apply {
            setWebClient(RewardsWebViewClient(this@RewardsPage, photoFile))
            webChromeClient = FileChooserChromeClient(this@RewardsPage, photoFile, mediaChooserLauncher)
            setLayerType(View.LAYER_TYPE_HARDWARE, null)
            setup(
                this@RewardsPage,
                null,
                fileChooserLauncher,
                RewardsNavigationListener(this@RewardsPage, photoFile)
            )
            // The cache is cleared before the first load, so the page is fetched fresh.
            clearCache(true)
        }
        observeAuthToken()
    }

    private fun observeAuthToken() {
        // Tying the observer to viewLifecycleOwner removes it once the view is destroyed.
        browserViewModel.authToken.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                when (it.status) {
                    // ERROR also posts, so the page loads with whatever token config holds at that
                    // moment.
                    Status.SUCCESS, Status.ERROR -> {
                        NetLog.logDebug(TAG, "load token ${it.status.name}")
                        postUrl()
                    }
                    Status.LOADING -> NetLog.logDebug(TAG, "loading token ...")
                }
            } else {
                NetLog.logError(TAG, "load token null")
                postUrl()
            }
        })
    }

    private fun updateStatusBar(on: Boolean) {
        val window = requireActivity().window
        if (on) {
            window.statusBarColor = Color.TRANSPARENT
        } else {
            // Clearing only the light-status-bar bit with and/inv keeps the other visibility
            // flags, and the status icons turn light on the rewards_bg colour.
            window.decorView.systemUiVisibility = window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
            // This flag is needed for the statusBarColor set on the next line to take effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = ContextCompat.getColor(requireContext(), R.color.rewards_bg)
        }
    }

    fun buildPostParams(postUrl: String): HashMap<String, Any> {
        val params = HashMap<String, Any>()
        // The token bytes are Base64-encoded and then URL-encoded below. Base64.DEFAULT can add
        // line breaks, which the URL encoding escapes.
        val authToken = Base64.encodeToString(config.tokenData?.token, Base64.DEFAULT)
        params["Token"] = URLEncoder.encode(authToken, "UTF-8")
        // navArgs.type must be 0 or 1; any other value throws here, and postUrl's try block
        // catches it.
        val rewardsPageType = PageType.values()[navArgs.type]
        val pagePath = when (rewardsPageType) {
            PageType.MY_CARDS -> "page=${rewardsPageType.path}"
            else -> null
        }
        val query = navArgs.query.let { if (it.isNullOrEmpty()) null else it }
        // Examples: type 1 with query "a=b" gives "page=card-management&a=b"; type 0 with "a=b"
        // gives "a=b"; type 0 with no query gives null, so queryString is left out.
        val postQueryString = when {
            pagePath == null -> query
            else -> StringBuilder(pagePath).run {
                if (!query.isNullOrEmpty()) { append("&").append(query) }
                toString()
            }
        }
        if (postQueryString != null) {
            params["queryString"] = URLEncoder.encode(postQueryString, "UTF-8")
        }
        // The Token entry is filtered out so the credential never reaches the log.
        NetLog.logDebug(TAG, "postUrl = $postUrl, ${params.filterKeys { it != "Token" }}")
        return params
    }

    private fun postUrl() {
        // A built-in default URL is used when the config has no rewards URL.
        val postUrl = config.serviceHost?.rewardsUrl ?: "https://wallet.example/web-request/user-token/"

        // An exception from the view lookup or from building the parameters is logged, and the
        // page is not loaded.
        try {
            requireView().findViewById<ObservableWebView>(R.id.web_view).postUrl(postUrl, buildPostParams(postUrl).toPostData())
        } catch (e: Exception) {
            NetLog.logError(TAG, "postUrl: exception = ${e.message}")
        }
    }

    /**
     * Returns null when the fragment has no view yet or its view has been destroyed.
     */
    fun findCachedView(id: Int): View? = view?.findViewById(id)

    // The page's NFC scan (JS onNFCScanRequest) comes back here
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only request code 1408 is wrapped in an ActivityResult and passed to
        // RewardsResultCallback; all other codes get the default handling.
        if (requestCode == 1408) {
            RewardsResultCallback<ActivityResult>(0, this).onActivityResult(ActivityResult(resultCode, data))
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    @Suppress("unused", "UNUSED_PARAMETER")
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun clearDataWhenLogout(event: LogoutEvent) {
        // This runs on a background thread. Passing a null callback means the removal is started
        // without waiting for it to finish.
        CookieManager.getInstance().removeAllCookies(null)
    }

    companion object {

        private const val TAG = "RewardsPage"

        fun showNoConnectionDialogIfOffline(fragment: RewardsPage) {
            // The dialog shows only when the fragment is attached to a context, the device is
            // offline and an activity is present; otherwise nothing happens.
            if (fragment.context?.run { AppUtils.isOffline(this) } == true) {
                fragment.activity?.let {
                    DialogHelper.showNoDataConnection(
                        it, RewardsWifiSettingsListener(it, fragment), RewardsBackClickListener(fragment)
                    )
                }
            }
        }
    }
}
