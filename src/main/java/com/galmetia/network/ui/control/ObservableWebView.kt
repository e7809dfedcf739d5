/*
 * Extends WebView with scroll-to-bottom reporting, page-load and error callbacks, an image or
 * camera file chooser, and a JavaScript bridge named WebViewInterface. The host wires it up
 * through setWebClient, initFileChooser and bindFragment, setup or setupCallbacks. setup layers
 * the chooser launcher and the leave listener on top of bindFragment, and setupCallbacks adds the
 * location hook but passes no leave listener. A file request's ValueCallback waits in
 * filePathCallback, placed there by the chrome client, until the host passes the picked URIs to
 * onFileChooseFinished. Every constructor tags the user agent and sets process-wide content
 * debugging from the build flavor.
 */
package com.galmetia.network.ui.control

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.nfc.NfcAdapter
import android.nfc.NfcManager
import android.os.Build
import android.provider.MediaStore
import android.util.AttributeSet
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import com.galmetia.network.BuildConfig
import com.galmetia.network.R
import com.galmetia.network.model.DevDataProvider
import app.log.NetLog as Log
import java.io.File

class ObservableWebView : WebView {
    /**
     * False while the page has no content height yet. Example: content 2000 CSS px at density 2.0
     * gives 4000 px; with measuredHeight 1200 and no footer, the view counts as at the bottom once
     * scrollY reaches 2800.
     */
    val isAtBottom: Boolean
        get() = htmlContentHeight.toDouble() != 0.0 && scrollY >= htmlContentHeight - measuredHeight - footerViewHeight

    /**
     * Extra height at the bottom to leave out of the check; PageClient resets it to 0 after each
     * page load.
     */
    private var footerViewHeight: Int = 0

    private var scrollListener: OnScrollChangedListener? = null

    /**
     * Pending chooser callback. Only the chrome client sets it and onFileChooseFinished clears it,
     * so the page keeps waiting until that call.
     */
    var filePathCallback: ValueCallback<Array<Uri>>? = null
        private set

    var userAgent: String
        get() = settings.userAgentString
        set(value) {
            settings.userAgentString = value
        }

    interface OnScrollChangedListener {
        fun onScrollChanged(
            ov: ObservableWebView,
            x: Int,
            y: Int,
            oldx: Int,
            oldy: Int
        )

        fun onScrollEnded(ov: ObservableWebView)
    }

    /**
     * Page events forwarded by PageClient; onProgressChanged and shouldOverrideUrlLoading have no
     * default body and must be implemented.
     */
    interface WebClient {
        fun onPageFinished(url: String?) {}
        fun onLoadProgress(progress: Int?) {}
        fun onProgressChanged(progress: Int?)
        fun onReceivedError(errorCode: Int?) {}
        fun shouldOverrideUrlLoading(url: String): Boolean
    }

    /**
     * Told when the page asks to leave (JS `onWebViewClose`), with the page's URL
     */
    interface UrlListener {
        fun onLinkClicked(url: String)
    }

    inner class PageClient internal constructor(private val callback: WebClient) :
        WebViewClient() {
        /**
         * Set in onPageStarted; onPageFinished turns the difference into seconds, so 2500 ms is
         * logged as 2.5 sec.
         */
        private var pageStartTime: Long = 0

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            pageStartTime = System.currentTimeMillis()
            callback.onLoadProgress(view?.progress)
        }

        /**
         * Expects the view to be an ObservableWebView, which holds when the client was attached
         * through setWebClient. It clears the footer height before telling the callback.
         */
        override fun onPageFinished(view: WebView?, url: String?) {
            val spentTime = (System.currentTimeMillis() - pageStartTime) / 1000f
            Log.debug(
                TAG,
                "onPageFinished ($url), time = $spentTime sec"
            )

            (view as ObservableWebView).setFooterViewHeight(0)

            callback.onPageFinished(url)
        }

        /**
         * HTTP status codes from onReceivedHttpError share this Int with the WebViewClient ERROR_
         * constants from the other overloads. Those constants are negative, so they never match
         * 404 or 500. A null code is logged as null.
         */
        fun logReceiveError(errorCode: Int?) {
            when (errorCode) {
                WebViewClient.ERROR_HOST_LOOKUP -> Log.logError(TAG, "onReceiveError: ERROR_HOST_LOOKUP")
                WebViewClient.ERROR_CONNECT -> Log.logError(TAG, "onReceiveError: ERROR_CONNECT")
                WebViewClient.ERROR_TIMEOUT -> Log.logError(TAG, "onReceiveError: ERROR_TIMEOUT")
                500 -> Log.logError(TAG, "onReceiveError: 500 Internal Server Error")
                404 -> Log.logError(TAG, "onReceiveError: 404 NOT FOUND")
                else -> Log.logError(TAG, "onReceiveError: $errorCode")
            }
        }

        /**
         * All three error overloads log through logReceiveError and pass the bare code to
         * callback.onReceivedError, so the callback can tell a network failure from an HTTP status
         * only by the sign of the code.
         */
        @TargetApi(23)
        override fun onReceivedError(
            view: WebView?,
            request: WebResourceRequest?,
            error: WebResourceError?
        ) {
            logReceiveError(error?.errorCode)

            callback.onReceivedError(error?.errorCode)
        }

        override fun onReceivedHttpError(
            view: WebView?,
            request: WebResourceRequest?,
            errorResponse: WebResourceResponse?
        ) {
            logReceiveError(errorResponse?.statusCode)

            callback.onReceivedError(errorResponse?.statusCode)
        }

        override fun onReceivedError(
            view: WebView?,
            errorCode: Int,
            description: String?,
            failingUrl: String?
        ) {
            logReceiveError(errorCode)

            callback.onReceivedError(errorCode)
        }

        /**
         * Progress is forwarded on every resource load, so onProgressChanged may fire many times
         * for one page.
         */
        override fun onLoadResource(view: WebView?, url: String?) {
            Log.debug(TAG, "onLoadResource: ${view?.progress}")
            callback.onProgressChanged(view?.progress)
        }

        override fun shouldOverrideUrlLoading(
            view: WebView?,
            request: WebResourceRequest?
        ): Boolean {

            // A null request gives the string "null" here, because toString is called on a null
            // Uri.
            val url = request?.url.toString()

            if (callback.shouldOverrideUrlLoading(url)) {
                view?.loadUrl(url)
            }

            // Always true, so the WebView never follows a link by itself. The URL is loaded in
            // place only when the callback returns true; otherwise the navigation is dropped.
            return true
        }
    }

    /**
     * file is the camera's output target; launcher is used only when the web view's own
     * chooserLauncher does not take the result.
     */
    inner class FileChooserChromeClient(
        private val fragment: Fragment,
        private val file: File?,
        private val launcher: ActivityResultLauncher<Intent>? = null
    ) : WebChromeClient() {

        override fun onShowFileChooser(
            view: WebView,
            filePathCallback: ValueCallback<Array<Uri>>,
            fileChooserParams: FileChooserParams
        ): Boolean {
            // Stored on the outer view, so onFileChooseFinished can answer this request later.
            this@ObservableWebView.filePathCallback = filePathCallback
            val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)

            // Ensure that there's a camera activity to handle the intent
            if (takePictureIntent.resolveActivity(
                    view.context.getPackageManager()
                ) != null
            ) {
                takePictureIntent.putExtra("PhotoPath", "")
                var photoFile: Uri? = null
                // EXTRA_OUTPUT is added only when a camera app resolves and a file was given;
                // otherwise the camera intent carries no output location.
                if (file != null) {
                    photoFile = Uri.fromFile(file)

                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoFile)
                }
            }

            val documentIntent = Intent(Intent.ACTION_GET_CONTENT)
            documentIntent.addCategory(Intent.CATEGORY_OPENABLE)
            documentIntent.type = "image/*"

            val chooserIntent = Intent(Intent.ACTION_CHOOSER)
            chooserIntent.putExtra(Intent.EXTRA_INTENT, documentIntent)
            chooserIntent.putExtra(
                Intent.EXTRA_TITLE,
                this@ObservableWebView.resources.getString(R.string.webview_image_chooser_title)
            )
            // The camera intent is offered next to the document picker even when no camera app
            // resolved.
            chooserIntent.putExtra(
                Intent.EXTRA_INITIAL_INTENTS,
                arrayOf(takePictureIntent)
            )

            // With a photo file the camera result needs the web view's chooser launcher (set up
            // with a camera-file fallback); otherwise this client's own launcher takes the pick.
            val chooserLauncher = if (file != null) this@ObservableWebView.chooserLauncher ?: launcher else launcher
            // When neither launcher is present, this falls back to startActivityForResult with
            // request code 87, and the fragment must then pass that result to
            // onFileChooseFinished.
            chooserLauncher?.launch(chooserIntent) ?: fragment.startActivityForResult(chooserIntent, 87)

            // Returning true takes ownership of the request, so filePathCallback must be answered,
            // even with null.
            return true
        }
    }

    /**
     * Enable Javascript support, also allow native code to be called from the web client
     */
    @SuppressLint("SetJavaScriptEnabled")
    fun bindFragment(fragment: Fragment, callback: JavascriptCallback? = null) {
        settings.javaScriptEnabled = true

        // Pages reach the bridge as WebViewInterface from their scripts; an injected interface
        // takes effect from the next page load.
        addJavascriptInterface(JsBridge(fragment), "WebViewInterface")

        this.javascriptCallback = callback
    }

    /**
     * Let web pages pick an image or take a photo into the given file
     */
    fun initFileChooser(fragment: Fragment, file: File?) {
        // Gives the client no launcher of its own. Results therefore come through the
        // chooserLauncher set by setup when a file is given, and otherwise through
        // startActivityForResult with code 87.
        setWebChromeClient(FileChooserChromeClient(fragment, file))

        setLayerType(View.LAYER_TYPE_HARDWARE, null)
    }

    /**
     * JS bridge plus the launcher the camera/file chooser results come back through, and the
     * listener told when the page asks to leave
     */
    fun setup(
        fragment: Fragment,
        callback: JavascriptCallback?,
        launcher: ActivityResultLauncher<Intent>?,
        listener: UrlListener?
    ) {
        bindFragment(fragment, callback)
        chooserLauncher = launcher
        urlListener = listener
    }

    /**
     * As [setup]; [onLocationRequest] runs when the page asks for a location the app may not read
     */
    fun setupCallbacks(
        fragment: Fragment,
        callback: JavascriptCallback?,
        launcher: ActivityResultLauncher<Intent>?,
        onLocationRequest: () -> Unit
    ) {
        // Passes no UrlListener, so onWebViewClose falls back to navigating up.
        setup(fragment, callback, launcher, null)
        locationRequestListener = onLocationRequest
    }

    /**
     * Hands the chooser result to the page, and ends that file request
     */
    fun onFileChooseFinished(uris: Array<Uri>?) {
        // A null array tells the page the pick was cancelled. Clearing the field afterwards keeps
        // a late second result from reaching the same callback.
        filePathCallback?.onReceiveValue(uris)
        filePathCallback = null
    }

    fun setFooterViewHeight(height: Int) {
        footerViewHeight = height
    }

    override fun onScrollChanged(x: Int, y: Int, oldx: Int, oldy: Int) {
        super.onScrollChanged(x, y, oldx, oldy)

        scrollListener?.onScrollChanged(this, x, y, oldx, oldy)
        // Fires on every scroll step made while at the bottom, not once per arrival.
        if (isAtBottom) scrollListener?.onScrollEnded(this)
    }

    fun setOnScrollChangedListener(onScrollChangedListener: OnScrollChangedListener) {
        this.scrollListener = onScrollChangedListener
    }

    private val htmlContentHeight: Float
        get() {
            // contentHeight is in CSS pixels; multiplying by density gives screen pixels
            // comparable with scrollY and measuredHeight, so 2000 × 2.0 = 4000.
            return contentHeight * resources.displayMetrics.density
        }

    /**
     * Every POST gets a lang parameter built from the first app locale: en_US becomes en-US, and
     * take(5) cuts longer forms such as zh_TW_#Hant down to zh-TW.
     */
    override fun postUrl(url: String, postData: ByteArray) {
        val sb = StringBuilder(url)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            sb.append("?lang=").append(
                context.resources.configuration.locales.get(0).toString().replace("_", "-")
                    .take(5)
            )
        } else {
            @Suppress("DEPRECATION")
            sb.append("?lang=").append(
                context.resources.configuration.locale.toString().replace("_", "-").take(5)
            )
        }

        super.postUrl(sb.toString(), postData)
    }

    /**
     * PageClient is an inner class, so it can reach this view; the given callback receives every
     * page event it forwards.
     */
    fun setWebClient(webClientCallback: WebClient) {
        this.setWebViewClient(PageClient(webClientCallback))
    }

    /**
     * NFC Scan / Javascript interface link
     *
     * @param fragment
     */
    inner class JsBridge internal constructor(private val fragment: Fragment) {

        /**
         * Opens NFCScanActivity for a result with request code 1408; SINGLE_TOP reuses that
         * activity if it is already on top.
         */
        @JavascriptInterface
        fun onNFCScanRequest() {
            Log.debug(TAG, "onNFCScanRequest")

            // Open NFC Scan Activity
            val intent = Intent(context, NFCScanActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            fragment.startActivityForResult(intent, 1408)
        }


        @JavascriptInterface
        fun onOpenURL(url: String) {
            Log.debug(TAG, "onOpenURL: $url")

            // Intent Browser with given url
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                .addCategory(Intent.CATEGORY_BROWSABLE)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // Clearing component and selector leaves resolution to the action, category and data
            // alone.
            intent.component = null
            intent.selector = null
            fragment.startActivity(intent)
        }

        @JavascriptInterface
        fun onWebViewClose() {
            Log.debug(TAG, "onWebViewClose")

            // JS bridge calls arrive on a background thread; navigation runs on the main one
            post {
                // Read on the main thread, where the view's url may be queried; a missing url is
                // passed on as an empty string.
                val listener = urlListener
                if (listener != null) {
                    listener.onLinkClicked(url ?: "")
                } else fragment.view?.let {
                    Navigation.findNavController(it).navigateUp()
                }
            }
        }

        @JavascriptInterface
        fun onRegisteredAccount(email: String) {
            Log.debug(TAG, "email received: $email")

            // Dropped when bindFragment was given no callback.
            javascriptCallback?.onEmailReceived(email)
        }

        @JavascriptInterface
        fun onCheckNFC(): Boolean {
            val manager = fragment.context
                ?.getSystemService(Context.NFC_SERVICE) as NfcManager
            val adapter: NfcAdapter? = manager.defaultAdapter

            // Check NFC
            Log.debug(
                TAG,
                "onCheckNFC: NFC support = ${adapter != null}, enabled = ${adapter?.isEnabled}"
            )

            // True only when the device has an NFC adapter and it is switched on.
            return adapter?.isEnabled == true
        }
    }

    /**
     * Set by bindFragment, which replaces any earlier callback.
     */
    private var javascriptCallback: JavascriptCallback? = null

    /**
     * Set by setup; FileChooserChromeClient prefers it over its own launcher when a photo file is
     * given.
     */
    private var chooserLauncher: ActivityResultLauncher<Intent>? = null

    /**
     * Set by setup; while it is null, onWebViewClose navigates up instead.
     */
    private var urlListener: UrlListener? = null

    /**
     * Run by app.dialog.GeolocationWebChromeClient when the page asks for a location and the app
     * holds no location permission
     */
    var locationRequestListener: (() -> Unit)? = null

    constructor(context: Context) : super(context) {
        // Appends a marker to the platform user agent so servers can tell requests that come from
        // this view; each constructor repeats these steps.
        settings.userAgentString = settings.userAgentString + ";/IN_WEBVIEW"
        userAgent = settings.userAgentString
        // A process-wide switch: content debugging is on for every flavor except the one equal to
        // PRO's des.
        WebView.setWebContentsDebuggingEnabled(
            !(BuildConfig.FLAVOR == DevDataProvider.Flavor.PRO.des)
        )
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        settings.userAgentString = settings.userAgentString + ";/IN_WEBVIEW"
        userAgent = settings.userAgentString
        WebView.setWebContentsDebuggingEnabled(
            !(BuildConfig.FLAVOR == DevDataProvider.Flavor.PRO.des)
        )
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        settings.userAgentString = settings.userAgentString + ";/IN_WEBVIEW"
        userAgent = settings.userAgentString
        WebView.setWebContentsDebuggingEnabled(
            !(BuildConfig.FLAVOR == DevDataProvider.Flavor.PRO.des)
        )
    }

    /**
     * Callback function from WebView to native code
     */
    interface JavascriptCallback {
        fun onEmailReceived(email: String)
    }

    companion object {
        private const val TAG = "ObservableWebView"
    }
}
