/*
 * Drives the app's onboarding screens end to end under Robolectric, with TestBackend answering the
 * app's requests. Each test launches MainActivity through launch(), which records every controller
 * so tearDown can destroy the activities before the server shuts down. The extension helpers read
 * the current screen through the nav host's primary navigation fragment, wait for destinations and
 * dialogs through TestBackend.waitUntil, and reach the web view through its PageWebView shadow.
 * Config is the shared state: tests seed tokens, EULA agreement and service host in it, and then
 * assert what the app wrote back.
 */
package com.galmetia.network

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Environment
import android.util.Base64
import android.view.View
import android.view.inputmethod.EditorInfo
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import androidx.viewpager.widget.ViewPager
import app.util.LogoutEvent
import backend.BackendServer
import com.galmetia.network.model.Config
import com.galmetia.network.model.DevDataProvider
import com.galmetia.network.ui.control.ObservableWebView
import com.galmetia.network.viewModel.SignInViewModel
import com.google.gson.JsonParser
import java.io.File
import java.net.URLEncoder
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.joda.time.DateTime
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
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
import org.robolectric.annotation.Config as RobolectricConfig

/**
 * The onboarding path from the app's start: router, landing, sign in, EULA, subscribe and the
 * sign-up and subscription web pages, against the web service stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@RobolectricConfig(shadows = [OnboardingTest.PageWebView::class])
class OnboardingTest {

    /** Robolectric's web view, plus what a loaded page would give: the POST it got and its height. */
    @Implements(WebView::class)
    class PageWebView : ShadowWebView() {
        /**
         * Null until postUrl runs; afterwards it holds the last URL and the body decoded with the
         * platform default charset, and each new call overwrites it.
         */
        var posted: Pair<String, String>? = null
        /**
         * Zero unless a test sets it, so getContentHeight reports an empty page by default.
         */
        var pageHeight = 0

        /**
         * Replaces the real POST so nothing is loaded; the subscription tests compare this pair
         * with the expected portal URL and token body.
         */
        @Implementation
        fun postUrl(url: String, postData: ByteArray) {
            posted = url to String(postData)
        }

        /**
         * Lets a test decide how tall the page is, which the EULA screen's scroll check depends
         * on.
         */
        @Implementation
        fun getContentHeight(): Int = pageHeight
    }

    /**
     * Collects every LogoutEvent in arrival order once it is registered on the default EventBus.
     * The bus is process-wide, so a test that registers it must unregister it, as the token test
     * does in its finally block.
     */
    class LogoutWatcher {
        val events = mutableListOf<LogoutEvent>()

        @Subscribe
        fun onLogout(event: LogoutEvent) {
            events.add(event)
        }
    }

    /**
     * Started fresh in setUp and shut down in tearDown, so no server state carries over from one
     * test to the next.
     */
    private lateinit var server: BackendServer
    /**
     * Every controller built by launch, kept so tearDown can end each activity; the recreate test
     * takes the last one to rebuild its activity.
     */
    private val launched = mutableListOf<ActivityController<MainActivity>>()
    private val app get() = RuntimeEnvironment.getApplication() as App
    /**
     * Resolved from the app's Kodein container on every access, so reads and writes go to whatever
     * instance the container hands out.
     */
    private val config: Config get() = app.kodein.direct.instance()

    @Before
    fun setUp() {
        server = TestBackend.start()
    }

    @After
    fun tearDown() {
        // Walks each activity through pause, stop and destroy before the server goes down.
        launched.forEach { it.pause().stop().destroy() }
        server.shutdown()
    }

    private fun launch(page: String? = null): MainActivity {
        val intent = Intent(app, MainActivity::class.java)
        // With no page, the intent carries no KEY_SWITCH_PAGE extra at all, so the router takes
        // its default path.
        page?.let { intent.putExtra(MainActivity.KEY_SWITCH_PAGE, it) }
        // The controller is recorded before setup, so tearDown still ends it even if setup throws;
        // setup runs create, start and resume.
        return Robolectric.buildActivity(MainActivity::class.java, intent).also { launched.add(it) }.setup().get()
    }

    private val MainActivity.nav get() = findNavController(R.id.fragment_container)

    /**
     * Returns the boolean from waitUntil instead of asserting, so callers wrap it in assertTrue
     * and a miss fails at the caller.
     */
    private fun MainActivity.reaches(destination: Int) = TestBackend.waitUntil { nav.currentDestination?.id == destination }

    private val MainActivity.screen: Fragment
        get() = supportFragmentManager.findFragmentById(R.id.fragment_container)!!.childFragmentManager.primaryNavigationFragment!!

    /**
     * Searches only the current screen's view tree, so views inside a dialog have to be reached
     * through dialog instead; the cast to T is unchecked.
     */
    private fun <T : View> MainActivity.find(id: Int): T = screen.requireView().findViewById(id)

    private val MainActivity.dialog: View?
        get() = (supportFragmentManager.findFragmentByTag("Dialog") as? DialogFragment)?.view

    private fun MainActivity.showsDialog(message: Int) =
        TestBackend.waitUntil { dialog?.findViewById<TextView>(R.id.message)?.text == getString(message) }

    /**
     * The shadow belongs to the ObservableWebView of the current screen, so posted and pageHeight
     * are per view and reset whenever a new web view is created.
     */
    private val MainActivity.page: PageWebView get() = Shadow.extract(find<ObservableWebView>(R.id.web_view))

    /** The page's JS bridge, called as the page would call it. */
    private val MainActivity.bridge get() = page.getJavascriptInterface("WebViewInterface") as ObservableWebView.JsBridge

    /**
     * With no session seeded, the launch lands on the landing screen; the sign-in button then
     * moves it to the sign-in screen.
     */
    private fun openSignIn(): MainActivity = launch().apply {
        assertTrue(reaches(R.id.landingFragment))
        find<View>(R.id.btn_sign_in).performClick()
        assertTrue(reaches(R.id.signInFragment))
    }

    /**
     * Only fills the fields; submitting is left to the caller, by button or keyboard action.
     */
    private fun MainActivity.type(email: String, password: String) {
        find<EditText>(R.id.email).setText(email)
        find<EditText>(R.id.password).setText(password)
    }

    /**
     * Signs in at the backend and marks the EULA as agreed, so the router skips the EULA screen
     * for this account.
     */
    private fun signedIn(email: String, password: String) {
        TestBackend.signIn(email, password)
        config.isEulaAgreed = true
    }

    @Test
    fun routerSendsTheRiderOnByEulaAndContract() {
        // A fresh sign-in without EULA agreement routes to the EULA screen first.
        TestBackend.signIn(RIDER, RIDER_PASSWORD)
        assertTrue(launch().reaches(R.id.eulaFragment))

        // EULA agreed, contract held: the map, on the page a push asked for. The expired access
        // token is refreshed through User/RefreshToken on the way.
        config.isEulaAgreed = true
        // The token is kept to compare after launch; it is a byte array, so the later check uses
        // contentEquals rather than ==.
        val token = config.tokenData!!.token
        // An access token that expired a minute ago makes the launch refresh it before routing.
        config.accessTokenData = config.accessTokenData!!.copy(ExpiredTime = DateTime.now().minusMinutes(1))
        val map = launch(page = "Stations")
        assertTrue(map.reaches(R.id.mapFragment))
        // The page extra given to launch comes through as the "page" argument of the map's
        // back-stack entry.
        assertEquals("Stations", map.nav.currentBackStackEntry!!.arguments!!.getString("page"))
        assertFalse(config.tokenData!!.token.contentEquals(token))

        // The same launch path with an account that reaches the subscribe screen instead of the
        // map.
        signedIn(NEWCOMER, NEWCOMER_PASSWORD)
        assertTrue(launch().reaches(R.id.subscribeFragment))
    }

    @Test
    fun routerSignsOutWhenTheTokenCannotBeRenewed() {
        // Registered before any launch so the logout raised during routing is counted.
        val logouts = LogoutWatcher().also { EventBus.getDefault().register(it) }
        try {
            // The server refuses the refresh with a code that requires logout.
            signedIn(RIDER, RIDER_PASSWORD)
            config.accessTokenData = config.accessTokenData!!.copy(ExpiredTime = DateTime.now().minusMinutes(1))
            // With its refresh tokens cleared, the server refuses the refresh, and the router
            // signs out.
            server.refreshTokens.clear()
            assertTrue(launch().reaches(R.id.landingFragment))
            assertEquals(1, logouts.events.size)
            assertNull(config.refreshTokenData)
            assertFalse(config.isEulaAgreed)

            // A refresh token past its own expiry signs out without asking the server.
            signedIn(RIDER, RIDER_PASSWORD)
            // The expiry is in seconds since the epoch, so the millis are divided by 1000; one day
            // before now makes the token already expired when the app checks it.
            val claims = java.util.Base64.getEncoder().encodeToString("""{"exp":${DateTime.now().minusDays(1).millis / 1000}}""".toByteArray())
            config.accessTokenData = config.accessTokenData!!.copy(
                ExpiredTime = DateTime.now().minusMinutes(1), RefreshToken = "e30.$claims.c2ln".toByteArray())
            assertTrue(launch().reaches(R.id.landingFragment))
            // Two, because the watcher still holds the first logout from earlier in this test.
            assertEquals(2, logouts.events.size)
            assertNull(config.tokenData)
        } finally {
            EventBus.getDefault().unregister(logouts)
        }
    }

    @Test
    fun landingOpensSignInAndTheSignUpPage() {
        val activity = openSignIn()
        // Back from sign in returns to the landing screen.
        activity.onBackPressed()
        assertTrue(activity.reaches(R.id.landingFragment))

        // Set before the click so the sign-up page opens with PA's sign-up URL.
        config.serviceHost = DevDataProvider.Flavor.PA
        activity.find<View>(R.id.btn_sign_up).performClick()
        assertTrue(activity.reaches(R.id.signUpWebFragment))
        assertEquals(DevDataProvider.Flavor.PA.signUpUrl, activity.page.lastLoadedUrl)

        // A page error while offline offers the network settings.
        shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        // Calls the client's error callback directly with error code -2 and the page URL, as a
        // failed load would.
        activity.page.webViewClient.onReceivedError(activity.find(R.id.web_view), -2, "host lookup", DevDataProvider.Flavor.PA.signUpUrl)
        assertTrue(activity.showsDialog(R.string.db_no_data_connection_msg))
    }

    @Test
    fun signInRefusesABadPasswordThenSignsInAndStoresTheEmail() {
        val activity = openSignIn()
        activity.type(RIDER, "wrong")
        activity.find<View>(R.id.sign_in_button_view).performClick()
        assertTrue(activity.showsDialog(R.string.db_login_fail_message))
        // The left button closes the failure dialog so the form can be used again.
        activity.dialog!!.findViewById<View>(R.id.button_left).performClick()

        // The keyboard's done action on the password signs in.
        activity.type(RIDER, RIDER_PASSWORD)
        // The password field's done action submits the form just as the sign-in button does.
        activity.find<EditText>(R.id.password).onEditorAction(EditorInfo.IME_ACTION_DONE)
        assertTrue(activity.reaches(R.id.eulaFragment))
        // After a successful sign-in, the typed email is stored in Config.
        assertEquals(RIDER, config.getEmail())
    }

    @Test
    fun theLoginFailedDialogStillClosesAfterTheActivityIsRecreated() {
        openSignIn().apply {
            type(RIDER, "wrong")
            find<View>(R.id.sign_in_button_view).performClick()
            assertTrue(showsDialog(R.string.db_login_fail_message))
        }
        // Rebuilds the activity opened by openSignIn; the dialog must come back with it and still
        // answer its button.
        val activity = launched.last().recreate().get()
        assertTrue(activity.showsDialog(R.string.db_login_fail_message))
        activity.dialog!!.findViewById<View>(R.id.button_left).performClick()
        // The dialog is gone only once no fragment tagged "Dialog" remains.
        assertTrue(TestBackend.waitUntil { activity.dialog == null })
    }

    @Test
    fun signInWithAnEmptyFieldShowsItsErrorAndCallsNothing() {
        val activity = openSignIn()
        activity.type(RIDER, "")
        activity.find<View>(R.id.sign_in_button_view).performClick()

        // Only the empty password field gets the required error; the filled email field keeps
        // none.
        assertEquals(activity.getString(R.string.error_field_required), activity.find<EditText>(R.id.password).error)
        assertNull(activity.find<EditText>(R.id.email).error)
        val viewModel = app.kodein.direct.instance<SignInViewModel>()
        // A one-unit wait expected to time out: no observer on loginInfo and no dialog means no
        // sign-in request started. The !! throws if loginInfo was never created.
        assertFalse(TestBackend.waitUntil(1) { viewModel.loginInfo!!.hasObservers() || activity.dialog != null })
        // The form stays on the sign-in screen.
        assertEquals(R.id.signInFragment, activity.nav.currentDestination?.id)
    }

    @Test
    fun unverifiedEmailLeadsToTheVerifyPageWhichFillsTheSignInEmail() {
        val activity = openSignIn()
        activity.type(UNVERIFIED, UNVERIFIED_PASSWORD)
        activity.find<View>(R.id.sign_in_button_view).performClick()
        assertTrue(activity.showsDialog(R.string.sign_in_verify_email_message))
        activity.dialog!!.findViewById<View>(R.id.button_left).performClick()
        assertTrue(activity.reaches(R.id.signUpWebFragment))
        // The verify page opens at the backend's send-verify URL.
        assertEquals("https://signup.example/send-verify", activity.page.lastLoadedUrl)

        // The page reports the account it registered and then closes itself through the bridge, in
        // that order.
        activity.bridge.onRegisteredAccount("new.rider@galmetia.example")
        activity.bridge.onWebViewClose()
        assertTrue(activity.reaches(R.id.signInFragment))
        // The email from the page ends up in the sign-in form's email field once sign in is shown
        // again.
        assertTrue(TestBackend.waitUntil { activity.find<EditText>(R.id.email).text.toString() == "new.rider@galmetia.example" })
    }

    @Test
    fun debugAccountsFillTheFormAndSwitchFlavorAndAccount() {
        // Builds a two-entry JSON array for one prefix, so each flavor in the file has two
        // accounts.
        val accounts = { prefix: String -> """[{"Geass":"$prefix-1","CallByWhom":"$prefix-1@galmetia.example","TheTerminalAllianceSavinMe":"One"},
            {"Geass":"$prefix-2","CallByWhom":"$prefix-2@galmetia.example","TheTerminalAllianceSavinMe":"Two"}]""" }
        // mkdirs makes sure the external storage root exists before the file is written into it.
        File(Environment.getExternalStorageDirectory().apply { mkdirs() }, "debug_gn.json").writeText(
            """{"ForTheOneWhoIsGodE":${accounts("dev")},"ForTheOneWhoIsJC":${accounts("pa")},"ForTheOneWhoIsSpeakingPlurals":${accounts("pro")}}""")
        // The provider reads the file once per process; forget a read made before the file was there.
        DevDataProvider::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
        val activity = openSignIn()
        // Debug mode is turned on after the sign-in screen is open, before the long presses.
        config.debug = true
        // The logo's alpha drops by 0.3 a long press; at 0.1 or below the accounts load.
        repeat(2) { activity.find<View>(R.id.logo).performLongClick() }
        // Idling the main looper runs the work the long presses posted, so the form is filled
        // before the checks.
        shadowOf(activity.mainLooper).idle()
        assertEquals("pa-1@galmetia.example", activity.find<EditText>(R.id.email).text.toString())
        assertEquals("One", activity.find<EditText>(R.id.password).text.toString())
        assertEquals(DevDataProvider.Flavor.PA, config.serviceHost)
        // The flavor label appears once the debug accounts are loaded.
        assertEquals(View.VISIBLE, activity.find<View>(R.id.flavor_text).visibility)

        // A tap on the account label moves to the file's second account for the same flavor.
        activity.find<View>(R.id.account_text).performClick()
        shadowOf(activity.mainLooper).idle()
        assertEquals("pa-2@galmetia.example", activity.find<EditText>(R.id.email).text.toString())
        // A tap on the flavor label switches the service host to PA_UAT and fills the form with
        // the first account again.
        activity.find<View>(R.id.flavor_text).performClick()
        shadowOf(activity.mainLooper).idle()
        assertEquals(DevDataProvider.Flavor.PA_UAT, config.serviceHost)
        assertEquals("pa-1@galmetia.example", activity.find<EditText>(R.id.email).text.toString())
    }

    @Test
    fun eulaAgreeIsEnabledOnlyAtTheEndAndIsRecorded() {
        TestBackend.signIn(RIDER, RIDER_PASSWORD)
        val activity = launch()
        assertTrue(activity.reaches(R.id.eulaFragment))
        // The EULA is loaded from the app's assets in the en-US folder.
        assertEquals("file:///android_asset/eula_en_us/eula.html", activity.page.lastLoadedUrl)

        val web = activity.find<ObservableWebView>(R.id.web_view)
        val next = activity.find<View>(R.id.nextButtonView)
        // The page is made 2000 px taller than the view: with density 1 and a measured height of
        // 800, pageHeight is 2800. Scrolling to 1000 leaves the view's bottom at 1800, short of
        // 2800; scrolling to 2000 reaches 2800.
        activity.page.pageHeight = ((web.measuredHeight + 2000) / web.resources.displayMetrics.density).toInt()
        web.scrollTo(0, 1000)
        assertFalse(next.isEnabled)
        web.scrollTo(0, 2000)
        assertTrue(next.isEnabled)

        // Agreeing records the choice in Config and moves on to the map.
        next.performClick()
        assertTrue(config.isEulaAgreed)
        assertTrue(activity.reaches(R.id.mapFragment))
    }

    @Test
    fun eulaDisagreeSignsOut() {
        TestBackend.signIn(RIDER, RIDER_PASSWORD)
        val activity = launch()
        assertTrue(activity.reaches(R.id.eulaFragment))
        // Declining signs the rider out and clears the EULA flag.
        activity.find<View>(R.id.cancelButton).performClick()
        assertTrue(activity.reaches(R.id.landingFragment))
        assertNull(config.tokenData)
        assertFalse(config.isEulaAgreed)
    }

    @Test
    fun subscribeTakesTheNewcomerToThePortalAndOnToTheMapOnceSubscribed() {
        signedIn(NEWCOMER, NEWCOMER_PASSWORD)
        val activity = launch()
        assertTrue(activity.reaches(R.id.subscribeFragment))
        // The newcomer's tutorial pager has two pages.
        assertEquals(2, activity.find<ViewPager>(R.id.view_pager_tutorial).adapter!!.count)
        // Before subscribing, the main button carries the new-subscription label.
        assertEquals(activity.getString(R.string.welcome_new_sub_btn), activity.find<TextView>(R.id.logo_img).text)

        // The portal of the flavor chosen in the debug tools gets the rider's token.
        config.serviceHost = DevDataProvider.Flavor.PA
        activity.find<View>(R.id.logo_img).performClick()
        assertTrue(activity.reaches(R.id.subscribeWebFragment))
        // The expected token is the Base64 of the token bytes, with Android's DEFAULT flag, then
        // URL-encoded as UTF-8, matching the form body the app posts.
        val token = URLEncoder.encode(Base64.encodeToString(config.tokenData!!.token, Base64.DEFAULT), "UTF-8")
        // URL and body are checked together as one pair, so both the flavor's URL with the lang
        // query and the Token field must match.
        assertEquals(DevDataProvider.Flavor.PA.subscriptionUrl + "?lang=en-US" to "Token=$token", activity.page.posted)
        // Cleared so the rest of the test uses the default service host.
        config.serviceHost = null

        // The rider subscribes on the portal (the stand-in's data), and the page closes itself.
        server.data.accounts.first { it.get("Email").asString == NEWCOMER }.getAsJsonArray("ScooterData").add(JsonParser().parse(
            """{"Plate":"NEW-0001","ScooterId":"6f1c2e0a-3b7d-4c55-8e21-9a0d4b7c3e11","ContractState":1,"PlanLv":0,"Vin":"RFGNEW0001TW000001"}"""))
        // Closing the page returns to the subscribe screen, which then shows the go-to-map label
        // once it has the new contract.
        activity.bridge.onWebViewClose()
        assertTrue(activity.reaches(R.id.subscribeFragment))
        val goToMap = activity.getString(R.string.welcome_congrats_gotomap_btn)
        assertTrue(TestBackend.waitUntil { activity.find<TextView>(R.id.logo_img).text == goToMap })
        activity.find<View>(R.id.logo_img).performClick()
        assertTrue(activity.reaches(R.id.mapFragment))
    }

    @Test
    fun subscribeSignOutReturnsToTheLanding() {
        signedIn(NEWCOMER, NEWCOMER_PASSWORD)
        val activity = launch()
        assertTrue(activity.reaches(R.id.subscribeFragment))
        // Sign out asks for confirmation, and the right button confirms it.
        activity.find<View>(R.id.sign_out_view).performClick()
        assertTrue(activity.showsDialog(R.string.dialog_logout_message))
        activity.dialog!!.findViewById<View>(R.id.button_right).performClick()
        assertTrue(activity.reaches(R.id.landingFragment))
        // Confirming clears the stored token and returns to the landing screen.
        assertNull(config.tokenData)
    }

    @Test
    fun subscriptionPageOffersTheNetworkSettingsOnAnErrorWhileOffline() {
        signedIn(NEWCOMER, NEWCOMER_PASSWORD)
        val activity = launch()
        assertTrue(activity.reaches(R.id.subscribeFragment))
        activity.find<View>(R.id.logo_img).performClick()
        assertTrue(activity.reaches(R.id.subscribeWebFragment))
        // With no service host chosen, the default subscription URL with the lang query is posted.
        assertEquals("https://subscription.example/web-request/user-token/new-sub/?lang=en-US", activity.page.posted?.first)

        shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        // The same offline error path as the sign-up page, now on the subscription page.
        activity.page.webViewClient.onReceivedError(activity.find(R.id.web_view), -2, "host lookup", "https://subscription.example/")
        assertTrue(activity.showsDialog(R.string.db_no_data_connection_msg))
    }

    /**
     * Accounts the tests sign in with: RIDER goes on to the EULA and the map, NEWCOMER to the
     * subscribe screen, UNVERIFIED to the verify-email dialog.
     */
    private companion object {
        const val RIDER = "rider@galmetia.example"
        const val RIDER_PASSWORD = "GreenSwap26"
        const val NEWCOMER = "newcomer@galmetia.example"
        const val NEWCOMER_PASSWORD = "FirstRide26"
        const val UNVERIFIED = "unverified@galmetia.example"
        const val UNVERIFIED_PASSWORD = "VerifyMe26"
    }
}
