/*
 * Runs the app's in-app web pages under Robolectric against a backend started afresh for each
 * test. The pages covered are the rewards wallet page, the campaign event page, the menu browser
 * pages and the offline prompt. WebPages holds the shared steps: opening the map screen, finding
 * the current page with its WebView and JavaScript bridge, reading the form a page POSTed, and
 * handing results back to activities a page started. Two shadows record WebView.postUrl and parse
 * chooser results; the test class's Config registers them. @After tears down the activity WebPages
 * tracks before it shuts the server down.
 */
package com.galmetia.network

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.provider.Settings
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import app.map.ads.CampaignEventListener
import app.repository.CampaignGameData
import app.ui.dialog.YesNoDialog
import app.util.LogoutEvent
import backend.BackendServer
import com.galmetia.network.model.Config
import com.galmetia.network.model.Status
import com.galmetia.network.remote.ServerResponse.CampaignGameEvent.LaunchType
import com.galmetia.network.remote.ServerResponse.CampaignGameEvent.WebRequestType
import com.galmetia.network.ui.control.NFCScanActivity
import com.galmetia.network.ui.control.ObservableWebView
import com.galmetia.network.ui.map.MapFragment
import com.galmetia.network.viewModel.RewardsViewModel
import com.google.gson.JsonObject
import java.net.URLDecoder
import org.greenrobot.eventbus.EventBus
import org.joda.time.DateTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWebView

/** Robolectric's WebView shadow, plus the last form POST (the platform's one is a no-op here). */
@Implements(WebView::class)
class PostRecordingWebView : ShadowWebView() {
    /**
     * Stays null until the page POSTs. posted() polls postedBody for that reason. Each later POST
     * overwrites both fields.
     */
    var postedUrl: String? = null
    var postedBody: String? = null

    /**
     * Replaces postUrl on every shadowed WebView. The body is kept as text, which Kotlin's
     * String(ByteArray) decodes as UTF-8.
     */
    @Implementation
    protected fun postUrl(url: String, postData: ByteArray) {
        postedUrl = url
        postedBody = String(postData)
    }
}

/** The platform's parse of a chooser result (its WebView provider is not there under Robolectric). */
@Implements(WebChromeClient.FileChooserParams::class)
class FileChooserResult {
    companion object {
        @JvmStatic
        @Implementation
        fun parseResult(resultCode: Int, data: Intent?): Array<Uri>? =
            if (resultCode == Activity.RESULT_OK) data?.dataString?.let { arrayOf(Uri.parse(it)) } else null
    }
}

/** The path every page test takes: signed in, EULA agreed, on the map; and what the pages show. */
object WebPages {
    /**
     * The account with this email is the one account() picks out of the server data. RIDER_ID is
     * the user id that the page tokens must belong to.
     */
    const val RIDER = "rider@galmetia.example"
    const val RIDER_ID = "09403656-2625-4d1a-931e-24c03f702e21"

    /**
     * Only the controller of the last mapScreen() call is kept, so close() tears down that one
     * activity alone.
     */
    private var open: ActivityController<MainActivity>? = null

    fun mapScreen(): ActivityController<MainActivity> = TestBackend.riderOnTheMap().also { open = it }

    /** Finishes the activity a test opened, so that its fragments are let go before the next test. */
    fun close() {
        // The activity is finished first and then moved through pause, stop and destroy in
        // lifecycle order. When nothing is open, run is skipped.
        open?.run { get().finish(); pause().stop().destroy() }
        open = null
    }

    /**
     * Null when the nav controller has no current destination. The tests compare this value
     * against nav ids such as R.id.mapFragment.
     */
    fun destination(activity: MainActivity) = activity.findNavController(R.id.fragment_container).currentDestination?.id

    /**
     * Treats the last child fragment of the fragment_container host as the page on screen. The !!
     * throws if the container holds no fragment.
     */
    fun page(activity: MainActivity): Fragment =
        activity.supportFragmentManager.findFragmentById(R.id.fragment_container)!!.childFragmentManager.fragments.last()

    fun webView(activity: MainActivity): ObservableWebView = page(activity).requireView().findViewById(R.id.web_view)

    /**
     * Shadow.extract gives a PostRecordingWebView only because the test class's Config registers
     * that shadow for WebView.
     */
    fun shadow(activity: MainActivity): PostRecordingWebView = Shadow.extract(webView(activity))

    /**
     * Looks up the object the page added under the name "WebViewInterface". The cast throws if
     * that object is some other type.
     */
    fun bridge(activity: MainActivity) = shadow(activity).getJavascriptInterface("WebViewInterface") as ObservableWebView.JsBridge

    /** Waits for the page's form POST and returns its fields, URL-decoded. */
    fun posted(activity: MainActivity): Map<String, String> {
        // Both conditions matter. The page must have a view before its WebView can be found, and a
        // body appears only after the POST. If the wait times out, assertTrue fails the test.
        assertTrue(TestBackend.waitUntil { page(activity).view != null && shadow(activity).postedBody != null })
        // Splits on '&', drops empty pieces, and splits each piece at its first '='. For example,
        // "Token=ab%3D%3D&username=Mei+Lin" gives Token to "ab==" and username to "Mei Lin". When
        // a key repeats, associate keeps its last value.
        return shadow(activity).postedBody!!.split('&').filter { it.isNotEmpty() }
            .associate { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
    }

    /** Whose access token a posted Base64 token is, as the server issued it. */
    fun owner(server: BackendServer, token: String?) = server.accessTokens[token!!.trim()]?.userId

    /**
     * Throws NoSuchElementException if no account has the rider's email. The first test changes
     * the returned object in place and then expects the app to show the new values.
     */
    fun account(server: BackendServer): JsonObject = server.data.accounts.first { it.get("Email").asString == RIDER }

    /** The view and every parent up to top are visible. */
    fun shownIn(view: View, top: View): Boolean = view.visibility == View.VISIBLE && (view === top || shownIn(view.parent as View, top))

    /** Forgets the activities started so far, so the next one read is the next one started. */
    fun drain(activity: Activity) {
        // Each read of nextStartedActivity takes one intent off Robolectric's queue, so the empty
        // loop body runs until that queue is empty.
        while (shadowOf(activity).nextStartedActivity != null) Unit
        // Does the same for the queue of activities started for a result.
        while (shadowOf(activity).nextStartedActivityForResult != null) Unit
    }

    /**
     * Only DialogFragments added to the activity's own fragment manager are counted, not those
     * inside child fragment managers.
     */
    fun dialogs(activity: MainActivity) = activity.supportFragmentManager.fragments.filterIsInstance<DialogFragment>()

    /** Starts the result flow a page asked for and hands the result back as the system would. */
    fun answer(activity: Activity, resultCode: Int, data: Intent?): Intent {
        // Takes the next activity started for a result. The dereference fails if the page started
        // none, so callers drain() first.
        val request = shadowOf(activity).nextStartedActivityForResult.intent
        // Delivers resultCode and data to the activity as the answer to that very request, so the
        // request's own request code is used.
        shadowOf(activity).receiveResult(request, resultCode, data)
        // The condition is never true, so the call is used only for the time it waits. That lets
        // posted work run before the caller checks the result.
        TestBackend.waitUntil(1) { false }
        return request
    }

    /**
     * A single image pick with no capture. Its createIntent gives ACTION_GET_CONTENT, but the
     * first rewards test expects the app to start an ACTION_CHOOSER.
     */
    val fileChooserParams = object : WebChromeClient.FileChooserParams() {
        override fun getMode() = MODE_OPEN
        override fun getAcceptTypes() = arrayOf("image/*")
        override fun isCaptureEnabled() = false
        override fun getTitle(): CharSequence? = null
        override fun getFilenameHint(): String? = null
        override fun createIntent() = Intent(Intent.ACTION_GET_CONTENT)
    }

    /**
     * A main-frame GET with a user gesture and no headers. It is fed straight into
     * shouldOverrideUrlLoading to act as a tapped link.
     */
    fun request(url: String) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }
}

/**
 * Registering both shadows here is what makes WebPages.shadow() and the chooser parse work in
 * every test of this class.
 */
@RunWith(RobolectricTestRunner::class)
@org.robolectric.annotation.Config(shadows = [PostRecordingWebView::class, FileChooserResult::class])
class WebPagesTest {
    /**
     * A new server for each test, so changes a test makes to its data do not carry over to the
     * next.
     */
    private lateinit var server: BackendServer

    @Before
    fun startServer() {
        server = TestBackend.start()
    }

    @After
    fun stop() {
        // Closing the activity before the shutdown means no page is left running against a stopped
        // server.
        WebPages.close()
        server.shutdown()
    }

    @Test
    fun rewardsCardShowsTheWalletAndRefreshesOnLeavingTheRewardsPage() {
        // The rider's first wallet. This test sets its balance to 1234567 and expects the card to
        // show it grouped as "1,234,567".
        val wallet = WebPages.account(server).getAsJsonArray("Wallets")[0].asJsonObject
        wallet.addProperty("PointBalance", 1234567)
        val activity = WebPages.mapScreen().get()
        val card = activity.findViewById<View>(R.id.layout_rewards_card)
        val points = card.findViewById<TextView>(R.id.tv_points_value)
        assertTrue(TestBackend.waitUntil { points.text.toString() == "1,234,567" })
        // PointsExpirationDate is in seconds, so it is multiplied by 1000 to get milliseconds. The
        // result is formatted with the same yyyy/M/d HH:mm pattern that
        // expiryShowsOnlyWithPointsAndADate checks.
        val expiry = DateTime(wallet.get("PointsExpirationDate").asLong * 1000).toString("yyyy/M/d HH:mm")
        assertEquals(activity.getString(R.string.rewards_subtitle_expiration, expiry),
            card.findViewById<TextView>(R.id.tv_expiration).text.toString())
        // With points in the wallet, the balance is on show and the get-points button is hidden.
        assertTrue(WebPages.shownIn(points, card))
        assertTrue(!WebPages.shownIn(card.findViewById(R.id.btn_get_points), card))

        // the wallet is emptied meanwhile; leaving the rewards page fetches it again
        wallet.addProperty("Status", 0)
        // Zero status and balance on the server. The card must pick these up only after the
        // rewards page is left.
        wallet.addProperty("PointBalance", 0)
        card.performClick()
        assertTrue(TestBackend.waitUntil { WebPages.destination(activity) == R.id.rewardsPage })
        WebPages.page(activity).requireView().findViewById<View>(R.id.close_button).performClick()
        assertTrue(TestBackend.waitUntil {
            WebPages.destination(activity) == R.id.mapFragment && activity.findViewById<View>(R.id.layout_rewards_card)
                ?.let { WebPages.shownIn(it.findViewById(R.id.btn_get_points), it) } == true
        })
        // Looked up again instead of reusing card, so the check holds whether or not returning to
        // the map built a new card view.
        val emptied = activity.findViewById<View>(R.id.layout_rewards_card)
        assertTrue(!WebPages.shownIn(emptied.findViewById(R.id.tv_points_value), emptied))
    }

    @Test
    fun expiryShowsOnlyWithPointsAndADate() {
        // Takes the view model straight from the App's Kodein container, without going through any
        // screen.
        val model = (RuntimeEnvironment.getApplication() as App).kodein.direct.instance<RewardsViewModel>()
        val date = DateTime(2027, 3, 5, 7, 9)
        // Month and day are not padded while hour and minute are, so 5 March 2027 07:09 reads
        // "2027/3/5 07:09".
        assertEquals("2027/3/5 07:09", model.getExpireDayString(10, date))
        // Zero points, null points and a null date each give NO_DATE in place of a date.
        assertEquals(RewardsViewModel.NO_DATE, model.getExpireDayString(0, date))
        assertEquals(RewardsViewModel.NO_DATE, model.getExpireDayString(null, date))
        assertEquals(RewardsViewModel.NO_DATE, model.getExpireDayString(10, null))
    }

    @Test
    fun rewardsPagePostsTheTokenAndAnswersThePage() {
        val activity = WebPages.mapScreen().get()
        activity.findViewById<View>(R.id.layout_rewards_card).performClick()
        val form = WebPages.posted(activity)
        // The wallet page is opened by a POST to this URL, with the language in the query string.
        assertEquals("https://wallet.example/web-request/user-token/?lang=en-US", WebPages.shadow(activity).postedUrl)
        // The form carries exactly one field, and its token must map back to the rider's user id
        // on the server.
        assertEquals(setOf("Token"), form.keys)
        assertEquals(WebPages.RIDER_ID, WebPages.owner(server, form["Token"]))

        // the page's file upload: the picked file goes back to the page
        val web = WebPages.webView(activity)
        // Clears earlier starts so that answer() picks up the chooser the file request starts.
        WebPages.drain(activity)
        var chosen: Array<Uri>? = null
        shadowOf(web).webChromeClient.onShowFileChooser(web, { chosen = it }, WebPages.fileChooserParams)
        val photo = Uri.parse("content://media/external/images/7")
        // The photo URI goes through FileChooserResult.parseResult and reaches the page's callback
        // as a one-element array.
        assertEquals(Intent.ACTION_CHOOSER, WebPages.answer(activity, Activity.RESULT_OK, Intent().setData(photo)).action)
        assertEquals(listOf(photo), chosen?.toList())

        // the page's NFC scan: the serial number goes back to the page
        WebPages.bridge(activity).onNFCScanRequest()
        // The NFC scan activity's result carries the serial under battery_serial_number. The page
        // then receives it as a JavaScript call with the serial quoted.
        val scan = WebPages.answer(activity, Activity.RESULT_OK, Intent().putExtra("battery_serial_number", "GB1234567890"))
        assertEquals(NFCScanActivity::class.java.name, scan.component?.className)
        assertEquals("javascript:nfcScanResult(\"GB1234567890\")", shadowOf(web).lastEvaluatedJavascript)

        // the page closes itself
        WebPages.bridge(activity).onWebViewClose()
        assertTrue(TestBackend.waitUntil { WebPages.destination(activity) == R.id.mapFragment })

        // a logout clears the wallet site's cookies
        CookieManager.getInstance().setCookie("https://wallet.example/", "session=1")
        // Posted on EventBus's default bus, which is the one the logout handling is expected to
        // listen on.
        EventBus.getDefault().post(LogoutEvent())
        // getCookie gives null once the site has no cookies left.
        assertTrue(TestBackend.waitUntil { CookieManager.getInstance().getCookie("https://wallet.example/") == null })
    }

    @Test
    fun campaignIconOpensTheCampaignPageWithTokenAndNickname() {
        val activity = WebPages.mapScreen().get()
        // The event icon on the map. It becomes visible only after its image has loaded.
        val binding = (WebPages.page(activity) as MapFragment).binding.renreLor
        // the event's icon image, fetched from the server
        assertTrue(TestBackend.waitUntil { binding.root.visibility == View.VISIBLE && binding.animationView.drawable != null })
        binding.root.performClick()
        // Beyond the token, the campaign form carries the rider's nickname. The page title comes
        // from the event's name.
        val form = WebPages.posted(activity)
        assertEquals(R.id.renreLorPage, WebPages.destination(activity))
        assertEquals("https://campaign.example/swap-battle?lang=en-US", WebPages.shadow(activity).postedUrl)
        assertEquals(WebPages.RIDER_ID, WebPages.owner(server, form["Token"]))
        assertEquals("Mei Lin", form["username"])
        assertEquals("Swap Battle", WebPages.page(activity).requireView().findViewById<TextView>(R.id.title).text.toString())
    }

    @Test
    fun campaignLottieIconPlaysOnTheMapAndOpensTheCampaignPage() {
        // the image event ended: the stand-in answers the next one, whose icon is a Lottie animation (FileName .json)
        server.data.campaignEvents[0].addProperty("EndDate", 0)
        // With the first event ended, the icon the map shows is the animated one. Its composition,
        // not a drawable, is what gets loaded.
        val activity = WebPages.mapScreen().get()
        val binding = (WebPages.page(activity) as MapFragment).binding.renreLor
        assertTrue(TestBackend.waitUntil { binding.root.visibility == View.VISIBLE && binding.animationView.composition != null })
        binding.root.performClick()
        // Used only to wait until the page has POSTed, which shows the page opened.
        WebPages.posted(activity)
        assertEquals(R.id.renreLorPage, WebPages.destination(activity))
    }

    @Test
    fun campaignLaunchTypeChoosesBrowserOrPageAndRequestTypeGetOrPost() {
        val activity = WebPages.mapScreen().get()
        val site = "https://campaign.example/swap-battle"
        // A GET event with BROWSER launch. The same event is copied below with WEB_VIEW launch.
        val event = CampaignGameData("http://localhost/Files/c.png", "c.png", false, site, "Swap Battle",
            WebRequestType.GET, LaunchType.BROWSER)
        WebPages.drain(activity)
        // BROWSER launch hands the site to an outside ACTION_VIEW activity and leaves the app on
        // the map.
        CampaignEventListener(WebPages.page(activity) as MapFragment).onResult(event)
        val outside = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, outside.action)
        assertEquals(site, outside.dataString)
        assertEquals(R.id.mapFragment, WebPages.destination(activity))

        CampaignEventListener(WebPages.page(activity) as MapFragment).onResult(event.copy(launchType = LaunchType.WEB_VIEW))
        assertTrue(TestBackend.waitUntil {
            WebPages.destination(activity) == R.id.renreLorPage && WebPages.page(activity).view != null &&
                WebPages.shadow(activity).lastLoadedUrl == site
        })
        assertNull(WebPages.shadow(activity).postedBody)
    }

    @Test
    fun menuPagesOpenInTheInAppBrowser() {
        val activity = WebPages.mapScreen().get()
        activity.findViewById<View>(R.id.menu_support).performClick()
        assertTrue(TestBackend.waitUntil { WebPages.destination(activity) == R.id.browserFragment })
        val support = WebPages.shadow(activity)
        assertEquals("https://network-support.example/", support.lastLoadedUrl)
        // The in-app browser replaces the WebView's user agent with this fixed string.
        assertEquals("NativeApp", WebPages.webView(activity).settings.userAgentString)
        assertEquals(activity.getString(R.string.menu_support),
            WebPages.page(activity).requireView().findViewById<TextView>(R.id.title).text.toString())
        WebPages.page(activity).requireView().findViewById<View>(R.id.close_button).performClick()
        assertTrue(TestBackend.waitUntil { WebPages.destination(activity) == R.id.mapFragment })

        // contact us: its title, and links it follows are handed to the outside browser
        activity.findViewById<View>(R.id.menu_feedback).performClick()
        assertTrue(TestBackend.waitUntil { WebPages.destination(activity) == R.id.browserFragment })
        val web = WebPages.webView(activity)
        assertEquals("https://network.example/tw/contact-us/", shadowOf(web).lastLoadedUrl)
        assertEquals(activity.getString(R.string.menu_feedback),
            WebPages.page(activity).requireView().findViewById<TextView>(R.id.title).text.toString())
        WebPages.drain(activity)
        // A link to another site is handed to an outside browser. The WebView itself stays on the
        // contact-us URL, as the last assertion checks.
        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, WebPages.request("https://maps.example/office"))
        val outside = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, outside.action)
        assertEquals("https://maps.example/office", outside.dataString)
        assertEquals("https://network.example/tw/contact-us/", shadowOf(web).lastLoadedUrl)

        // the website page gets the plain title
        WebPages.page(activity).requireView().findViewById<View>(R.id.close_button).performClick()
        assertTrue(TestBackend.waitUntil { WebPages.destination(activity) == R.id.mapFragment })
        activity.findViewById<View>(R.id.menu_website).performClick()
        assertTrue(TestBackend.waitUntil { WebPages.destination(activity) == R.id.browserFragment })
        // The website entry uses a different title string from the support and feedback entries.
        assertEquals(activity.getString(R.string.setting_gnweb_link),
            WebPages.page(activity).requireView().findViewById<TextView>(R.id.title).text.toString())
    }

    @Test
    fun pageErrorsOfferWifiSettingsOnlyWhenOffline() {
        val activity = WebPages.mapScreen().get()
        activity.findViewById<View>(R.id.layout_rewards_card).performClick()
        // Waiting for the POST makes sure the rewards WebView exists before errors are sent to its
        // client.
        WebPages.posted(activity)
        val rewards = WebPages.webView(activity)
        // online, a page error asks nothing
        shadowOf(rewards).webViewClient.onReceivedError(rewards, -2, "host lookup", "https://wallet.example/")
        // Gives any dialog time to appear, so the check that follows does not pass just because it
        // ran too early.
        TestBackend.waitUntil(1) { false }
        assertTrue(WebPages.dialogs(activity).none { it is YesNoDialog })

        val connectivity = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network info, the app treats the device as offline. The same error then
        // brings up the Wi-Fi prompt.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        shadowOf(rewards).webViewClient.onReceivedError(rewards, -2, "host lookup", "https://wallet.example/")
        assertTrue(TestBackend.waitUntil { WebPages.dialogs(activity).singleOrNull() is YesNoDialog })
        val offline = WebPages.dialogs(activity).single()
        assertEquals(activity.getString(R.string.db_no_data_connection_title),
            offline.requireView().findViewById<TextView>(R.id.title).text.toString())
        WebPages.drain(activity)
        // The positive button opens Wi-Fi settings and also takes the app back to the map with the
        // dialog dismissed.
        offline.requireView().findViewById<View>(R.id.pos_button).performClick()
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(activity).nextStartedActivity.action)
        assertTrue(TestBackend.waitUntil { WebPages.destination(activity) == R.id.mapFragment && WebPages.dialogs(activity).isEmpty() })

        // the campaign page: Cancel goes back to the map
        (WebPages.page(activity) as MapFragment).binding.renreLor.root.let { icon ->
            assertTrue(TestBackend.waitUntil { icon.visibility == View.VISIBLE })
            icon.performClick()
        }
        assertTrue(TestBackend.waitUntil { WebPages.destination(activity) == R.id.renreLorPage && WebPages.page(activity).view != null })
        val campaign = WebPages.webView(activity)
        // The network is still reported absent from above, so a finished campaign page load brings
        // the offline dialog up again.
        shadowOf(campaign).webViewClient.onPageFinished(campaign, "https://campaign.example/swap-battle")
        assertTrue(TestBackend.waitUntil { WebPages.dialogs(activity).singleOrNull() is YesNoDialog })
        WebPages.drain(activity)
        WebPages.dialogs(activity).single().requireView().findViewById<View>(R.id.neg_button).performClick()
        assertTrue(TestBackend.waitUntil { WebPages.destination(activity) == R.id.mapFragment })
        // Cancel returns to the map without starting anything, unlike the positive button, which
        // opens Wi-Fi settings.
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
