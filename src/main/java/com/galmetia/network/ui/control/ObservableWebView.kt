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
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import com.galmetia.network.R
import com.galmetia.network.model.DevDataProvider
import com.galmetia.network.util.Log
import java.io.File

class ObservableWebView : WebView {
    val isAtBottom: Boolean
        get() = htmlContentHeight.toDouble() != 0.0 && scrollY >= htmlContentHeight - measuredHeight - footerViewHeight

    private var footerViewHeight: Int = 0

    private var scrollListener: ScrollListener? = null

    var filePathCallback: ValueCallback<Array<Uri>>? = null
        private set

    var userAgent: String
        get() = settings.userAgentString
        set(value) {
            settings.userAgentString = value
        }

    interface ScrollListener {
        fun onScrollChanged2(
            ov: ObservableWebView,
            x: Int,
            y: Int,
            oldx: Int,
            oldy: Int
        )
    }

    interface WebClientCallback {
        fun onPageFinished2(url: String?)
        fun onProgressChanged(progress: Int?)
        fun onReceiveError(errorCode: Int?)
        fun shouldLoadUrl(url: String): Boolean
    }

    inner class WebClient internal constructor(private val callback: WebClientCallback) :
        WebViewClient() {
        private var pageStartTime: Long = 0

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            pageStartTime = System.currentTimeMillis()
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            val spentTime = (System.currentTimeMillis() - pageStartTime) / 1000f
            Log.verbose(
                TAG,
                "onPageFinished ($url), time = $spentTime sec"
            )

            (view as ObservableWebView).setFooterViewHeight(0)

            callback.onPageFinished2(url)
        }

        fun logReceiveError(errorCode: Int?) {
            when (errorCode) {
                -2 -> Log.error(TAG, "onReceiveError: ERROR_HOST_LOOKUP")
                -6 -> Log.error(TAG, "onReceiveError: ERROR_CONNECT")
                -8 -> Log.error(TAG, "onReceiveError: ERROR_TIMEOUT")
                500 -> Log.error(TAG, "onReceiveError: 500 Internal Server Error")
                404 -> Log.error(TAG, "onReceiveError: 404 NOT FOUND")
                else -> Log.error(TAG, "onReceiveError: $errorCode")
            }
        }

        @TargetApi(23)
        override fun onReceivedError(
            view: WebView?,
            request: WebResourceRequest?,
            error: WebResourceError?
        ) {
            logReceiveError(error?.errorCode)

            callback.onReceiveError(error?.errorCode)
        }

        override fun onReceivedHttpError(
            view: WebView?,
            request: WebResourceRequest?,
            errorResponse: WebResourceResponse?
        ) {
            logReceiveError(errorResponse?.statusCode)

            callback.onReceiveError(errorResponse?.statusCode)
        }

        override fun onReceivedError(
            view: WebView?,
            errorCode: Int,
            description: String?,
            failingUrl: String?
        ) {
            logReceiveError(errorCode)

            callback.onReceiveError(errorCode)
        }

        override fun onLoadResource(view: WebView?, url: String?) {
            Log.verbose(TAG, "onLoadResource: ${view?.progress}")
            callback.onProgressChanged(view?.progress)
        }

        override fun shouldOverrideUrlLoading(
            view: WebView?,
            request: WebResourceRequest?
        ): Boolean {

            val url = request?.url.toString()

            if (callback.shouldLoadUrl(url)) {
                view?.loadUrl(url)
            }

            return true
        }
    }

    inner class ChromeClient internal constructor(
        private val fragment: Fragment,
        private val file: File?
    ) : WebChromeClient() {

        override fun onShowFileChooser(
            view: WebView,
            filePathCallback: ValueCallback<Array<Uri>>,
            fileChooserParams: FileChooserParams
        ): Boolean {
            this@ObservableWebView.filePathCallback = filePathCallback
            val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)

            // Ensure that there's a camera activity to handle the intent
            if (takePictureIntent.resolveActivity(
                    view.context.getPackageManager()
                ) != null
            ) {
                takePictureIntent.putExtra("PhotoPath", "")
                var photoFile: Uri? = null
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
            chooserIntent.putExtra(
                Intent.EXTRA_INITIAL_INTENTS,
                arrayOf(takePictureIntent)
            )

            fragment.startActivityForResult(chooserIntent, 87)

            return true
        }
    }

    /**
     * Enable Javascript support, also allow native code to be called from the web client
     */
    @SuppressLint("SetJavaScriptEnabled")
    fun enableJavascriptInterface(fragment: Fragment, callback: JavascriptCallback? = null) {
        settings.javaScriptEnabled = true

        addJavascriptInterface(JsBridge(fragment), "WebViewInterface")

        this.javascriptCallback = callback
    }

    /**
     * Let web pages pick an image or take a photo into the given file
     */
    fun enableFileChooser(fragment: Fragment, file: File?) {
        setWebChromeClient(ChromeClient(fragment, file))

        setLayerType(View.LAYER_TYPE_HARDWARE, null)
    }

    fun setFooterViewHeight(height: Int) {
        footerViewHeight = height
    }

    override fun onScrollChanged(x: Int, y: Int, oldx: Int, oldy: Int) {
        super.onScrollChanged(x, y, oldx, oldy)

        scrollListener?.onScrollChanged2(this, x, y, oldx, oldy)
    }

    fun setOnScrollChangedListener(onScrollChangedListener: ScrollListener) {
        this.scrollListener = onScrollChangedListener
    }

    private val htmlContentHeight: Float
        get() {
            return contentHeight * resources.displayMetrics.density
        }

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

    fun setWebClient(webClientCallback: WebClientCallback) {
        this.setWebViewClient(WebClient(webClientCallback))
    }

    /**
     * NFC Scan / Javascript interface link
     *
     * @param fragment
     */
    inner class JsBridge internal constructor(private val fragment: Fragment) {

        @JavascriptInterface
        fun onNFCScanRequest() {
            Log.verbose(TAG, "onNFCScanRequest")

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
            intent.component = null
            intent.selector = null
            fragment.startActivity(intent)
        }

        @JavascriptInterface
        fun onWebViewClose() {
            Log.verbose(TAG, "onWebViewClose")

            fragment.view?.let {
                Navigation.findNavController(it).navigateUp()
            }
        }

        @JavascriptInterface
        fun onRegisteredAccount(email: String) {
            Log.debug(TAG, "email received: $email")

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

            return true
        }
    }

    private var javascriptCallback: JavascriptCallback? = null

    constructor(context: Context) : super(context) {
        settings.userAgentString = settings.userAgentString + ";/IN_WEBVIEW"
        userAgent = settings.userAgentString
        WebView.setWebContentsDebuggingEnabled(
            !("pro" == DevDataProvider.Flavor.PRO.des)
        )
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        settings.userAgentString = settings.userAgentString + ";/IN_WEBVIEW"
        userAgent = settings.userAgentString
        WebView.setWebContentsDebuggingEnabled(
            !("pro" == DevDataProvider.Flavor.PRO.des)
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
            !("pro" == DevDataProvider.Flavor.PRO.des)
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
