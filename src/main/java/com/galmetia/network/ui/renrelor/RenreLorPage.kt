/*
 * Shows a titled web page in an ObservableWebView, loading the navigation URL either by plain GET
 * or by POST with an encoded token and username. onViewCreated styles the title bar, wires the
 * close button, web client and chrome client, then calls observeAuthToken, which either loads at
 * once or waits on browserViewModel.authToken through RenreLorTokenObserver. All view lookups go
 * through findCachedView, whose map is emptied in onDestroyView. The status bar is recoloured on
 * resume and made transparent on pause, and an expired token on resume repeats the token step.
 */
package com.galmetia.network.ui.renrelor

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import com.galmetia.network.MainActivity
import com.galmetia.network.R
import app.log.NetLog as AppLogger
import app.dialog.DialogHelper
import app.dialog.GeolocationWebChromeClient
import app.renrelor.ui.RenreLorBackClickListener
import app.renrelor.ui.RenreLorPageArgs
import app.renrelor.ui.RenreLorTokenObserver
import app.renrelor.ui.RenreLorWebViewClient
import app.renrelor.ui.RenreLorWifiSettingsListener
import com.galmetia.network.model.Config
import com.galmetia.network.ui.browser.PermissionHelper
import com.galmetia.network.ui.control.FlatButton
import com.galmetia.network.ui.control.ImageButton
import com.galmetia.network.ui.control.ObservableWebView
import app.util.AppUtils
import com.galmetia.network.ui.profile.toPostData
import com.galmetia.network.viewModel.BrowserViewModel
import com.galmetia.network.viewModel.ProfileViewModel
import java.net.URLEncoder
import java.util.HashMap
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.x.closestKodein
import org.kodein.di.generic.instance

class RenreLorPage : Fragment(), KodeinAware {

    //快取findViewById的結果
    private var viewCache: HashMap<Int, View>? = null

    /** ===========================================================================================
     *
     *  Properties
     *
     */

    override val kodein: Kodein by closestKodein()
    private val config: Config by instance()

    //導航參數
    private val navArgs: RenreLorPageArgs by navArgs()

    //網址
    private val webUrl: String? by lazy {
        // A null or empty URL makes loadPage do nothing, leaving the web view blank.
        navArgs.url
    }

    // 網頁請求方式 (0 代表 GET)
    private val webRequestType: Int by lazy {
        // Any value other than 0 sends observeAuthToken down the token path.
        navArgs.webRequestType
    }

    // 標題
    private val pageTitle: String by lazy {
        // A null title leaves the title button with empty text.
        navArgs.title ?: ""
    }

    private val browserViewModel: BrowserViewModel by instance()
    private val profileViewModel: ProfileViewModel by instance()

    //url是否傳遞post參數
    internal fun loadPage(post: Boolean) {
        webUrl?.let {
            if (it.isEmpty()) return
            if (post) {
                try {
                    (findCachedView(R.id.web_view) as ObservableWebView).apply {
                        val postData = HashMap<String, String>()
                        postData["Token"] =
                            URLEncoder.encode(Base64.encodeToString(config.tokenData?.token, Base64.DEFAULT), "UTF-8")
                        postData["username"] = URLEncoder.encode(config.userProfile?.nickName ?: "", "UTF-8")
                        AppLogger.debug("RenreLorPage", "postUrl = $it")
                        this.postUrl(it, postData.toPostData())
                    }
                } catch (e: Exception) {
                    AppLogger.logError("RenreLorPage", "postUrl: exception = ${e.message}")
                }
            } else {
                AppLogger.debug("RenreLorPage", "loadUrl = $it, $this")
                (findCachedView(R.id.web_view) as ObservableWebView).loadUrl(it)
            }
        }
    }

    private fun observeAuthToken() {
        // Type 0 loads by plain GET and never waits for a token; any other type posts the token
        // and username once the token resolves (success, error or none).
        if (webRequestType == 0) {
            loadPage(false)
        } else {
            browserViewModel.authToken.observe(viewLifecycleOwner, RenreLorTokenObserver(this))
        }
    }

    //需要時請求定位權限
    private fun checkLocationPermission() {
        // A permission request is made only when a context is attached and PermissionHelper
        // reports that location permission is still needed. In every other case nothing happens
        // here.
        context?.takeIf { PermissionHelper.needsLocationPermission(it) }?.let {
            // A detached fragment returns without asking. The first callback runs the token step
            // unless the activity is finishing. The second callback loads by GET even for a
            // post-type page.
            val fragmentActivity = activity ?: return
            PermissionHelper.requestLocationPermission(
                fragmentActivity,
                { if (!fragmentActivity.isFinishing) observeAuthToken() },
                { loadPage(false) })
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AppLogger.info("RenreLorPage", "onViewCreated")
        //標題樣式
        with(findCachedView(R.id.title) as FlatButton) {
            text = pageTitle
            setTextColor(ContextCompat.getColor(requireContext(), android.R.color.white))
        }
        //標題背景樣式
        with(findCachedView(R.id.title_bar) as RelativeLayout) {
            setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.rewards_bg))
        }
        //title的叉叉式樣
        ImageViewCompat.setImageTintList(findCachedView(R.id.close_button) as ImageButton, ColorStateList.valueOf(ContextCompat.getColor(requireContext(), android.R.color.white)))
        //點X回到上頁
        (findCachedView(R.id.close_button) as ImageButton).setOnClickListener { requireActivity().onBackPressedDispatcher.onBackPressed() }
        //webView設定
        (findCachedView(R.id.web_view) as ObservableWebView).run {
            // The web client is given this page so it can call back into it.
            setWebClient(RenreLorWebViewClient(this@RenreLorPage))
            // The trailing lambda is the hook that requests location permission through
            // checkLocationPermission.
            this.setupCallbacks(this@RenreLorPage, null, null) { checkLocationPermission() }
            // Cached content is dropped, including disk files, each time the view is created, so
            // the page is always fetched again.
            clearCache(true)
            settings.setGeolocationEnabled(true)//定位
            webChromeClient = GeolocationWebChromeClient(this)
        }
        // Loading starts only after the web view is fully configured.
        observeAuthToken()
    }

    override fun onPause() {
        super.onPause()
        // Only the colour is reset here. The light-status flag and bar-background flag set on
        // resume remain.
        setStatusBarStyle(true)
    }

    override fun onResume() {
        super.onResume()
        setStatusBarStyle(false)
        (requireActivity() as MainActivity).setFullscreen(false)//關閉底部nav
        // A null tokenData or expiredTime does not re-run the token step, because the comparison
        // with true fails.
        if (config.tokenData?.expiredTime?.isBeforeNow == true) {
            observeAuthToken()
        }
    }

    /**
     * For isWhite true, the status bar is made transparent. For false, the light-status bit is
     * cleared so the icons draw light, system bar backgrounds are enabled, and the bar takes
     * rewards_bg.
     */
    private fun setStatusBarStyle(isWhite: Boolean) {
        with(requireActivity().window) {

            when { //設定狀態列顏色
                isWhite -> {
                    statusBarColor = Color.TRANSPARENT
                }
                else -> {
                    // Masking with the inverted flag clears only that single bit. For example,
                    // flags 0x2000|0x400 become 0x400, and all other bits are kept.
                    decorView.systemUiVisibility = decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
                    addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS) //For status bar
                    statusBarColor = ContextCompat.getColor(requireContext(), R.color.rewards_bg)
                }

            }
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // The view is not attached to the container, because the fragment manager attaches it.
        return inflater.inflate(R.layout.fragment_my_plan, container, false)
    }

    /**
     * Returns null before the view exists or when the id is absent. Misses are not stored, so they
     * are looked up again on the next call.
     */
    fun findCachedView(id: Int): View? {
        val cache = viewCache ?: HashMap<Int, View>().also {
            viewCache = it
        }
        return cache[id] ?: run {
            val v = getView()
            v?.findViewById<View>(id)?.also {
                cache[id] = it
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The cached views belong to the destroyed hierarchy, so after clearing, the next lookup
        // reads from the new view.
        viewCache?.clear()
    }

    companion object {

        // Offers the Wi-Fi settings when the page failed for want of a connection
        fun showNoConnectionDialogIfOffline(page: RenreLorPage) {
            // The dialog appears only when the page is attached and AppUtils reports the device
            // offline. Otherwise nothing is shown.
            if (page.context?.run { AppUtils.isOffline(this) } == true) {
                page.activity?.let {
                    DialogHelper.showNoDataConnection(
                        it, RenreLorWifiSettingsListener(it, page), RenreLorBackClickListener(page)
                    )
                }
            }
        }
    }
}
