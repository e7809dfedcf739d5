/*
 * Drives the settings and account screens under Robolectric against a backend started before each
 * test. Each test signs in through TestBackend and reaches Settings by clicking through the map's
 * profile menu. It then clicks views and checks what lands in the shared Config, the station
 * database, the navigation controller, the event bus and the server. Views are always looked up in
 * the fragment now on top of the nav host, so clicks that navigate are followed by a wait on the
 * destination before the next lookup. Otherwise the lookup would search the screen being left.
 */
package com.galmetia.network

import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import android.view.ViewTreeObserver
import android.widget.EditText
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.findNavController
import app.dialog.DialogHelper
import app.repository.CampaignGameData
import app.repository.GoStationRepository
import app.util.LogoutEvent
import backend.BackendServer
import com.galmetia.network.model.Config
import com.galmetia.network.model.GoStationCluster
import com.galmetia.network.ui.map.MapFragment
import com.galmetia.network.ui.profile.SettingsFragment
import com.galmetia.network.viewModel.RenreLorViewModel
import java.util.UUID
import kotlin.concurrent.thread
import kotlinx.coroutines.runBlocking
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.joda.time.DateTime
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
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
import org.robolectric.shadows.ShadowToast

/**
 * Settings and account: the screens reached from the map's left menu, signed in as the rider with a
 * contract.
 */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    /**
     * Started fresh in setUp and shut down in tearDown. The logout tests read its fcmTokens map to
     * see which push tokens it still holds.
     */
    private lateinit var server: BackendServer
    /**
     * The app's own Config from its Kodein container, so the test reads exactly what the screens
     * stored. It is fetched in setUp, before any activity exists, which lets a test set debugSU
     * before Settings is built.
     */
    private lateinit var config: Config
    /**
     * Only set in openSettings. tearDown checks isInitialized so that a test failing before that
     * point still cleans up.
     */
    private lateinit var controller: ActivityController<MainActivity>
    private lateinit var activity: MainActivity
    /**
     * Bound to one activity instance, so it must be looked up again after recreate.
     */
    private lateinit var nav: NavController

    @Before
    fun setUp() {
        // Installs the key store provider and starts the server on the port of the build's
        // WEB_SERVICE_URL. Both happen before any sign-in can reach it.
        server = TestBackend.start()
        config = (RuntimeEnvironment.getApplication() as App).kodein.direct.instance()
    }

    @After
    fun tearDown() {
        DialogHelper.dismissAll()
        // Dialogs were dismissed on the line above while the activity still existed. The lifecycle
        // is then walked down through pause, stop and destroy.
        if (::controller.isInitialized) controller.pause().stop().destroy()
        server.shutdown()
    }

    /** Signs in, starts the app, and opens Settings from the map's left menu. */
    private fun openSettings() {
        // riderOnTheMap asserts a successful sign-in and waits until the map is the destination,
        // so the map fragment exists for the cast below.
        controller = TestBackend.riderOnTheMap()
        activity = controller.get()
        nav = activity.findNavController(R.id.fragment_container)
        (current() as MapFragment).binding.openProfileMenu.performClick()
        activity.findViewById<View>(R.id.settings).performClick()
        // waitUntil idles the main looper every 20 ms for up to 10 seconds, so the navigation
        // commit and fragment creation actually run.
        assertTrue(TestBackend.waitUntil { nav.currentDestination?.id == R.id.settingsFragment })
    }

    /**
     * Returns the last child of the nav host's fragment manager, which is the shown destination
     * once a navigation has committed. Throws if the container holds no fragment.
     */
    private fun current(): Fragment =
        activity.supportFragmentManager.findFragmentById(R.id.fragment_container)!!.childFragmentManager.fragments.last()

    /**
     * The type argument is not checked here. A wrong T only shows up as a ClassCastException where
     * the result is used.
     */
    private fun <T : View> view(id: Int): T = current().requireView().findViewById(id)

    /**
     * Null until a dialog tagged "Dialog" has been committed and while it is no longer added. That
     * makes it a usable condition for waitUntil.
     */
    private fun dialogView(): View? =
        (activity.supportFragmentManager.findFragmentByTag("Dialog") as DialogFragment?)?.takeIf { it.isAdded }?.view

    /**
     * Clicks a view in the current screen, then fails unless the controller reaches the given
     * destination within ten seconds.
     */
    private fun go(id: Int, destination: Int) {
        view<View>(id).performClick()
        assertTrue(TestBackend.waitUntil { nav.currentDestination?.id == destination })
    }

    /**
     * Resolved from the container on each call, so it is the same repository the screens write
     * through.
     */
    private fun stationRepository() = (RuntimeEnvironment.getApplication() as App).kodein.direct.instance<GoStationRepository>()

    /**
     * Counts cluster rows through the DAO's getAll inside runBlocking, on the calling thread.
     */
    private fun clusters(): Int = runBlocking { stationRepository().goStationClusterDao.getAll().size }

    /** Takes down each LogoutEvent posted. */
    class Received {
        /**
         * Filled in delivery order, so first() is the earliest LogoutEvent posted while
         * registered.
         */
        val events = mutableListOf<LogoutEvent>()
        /**
         * EventBus finds this handler by the annotation only after the instance is registered on
         * the bus.
         */
        @Subscribe
        fun on(event: LogoutEvent) { events += event }
    }

    /** What the next frame does after a scroll: the tree observer tells its scroll listeners. */
    private fun scrolled(view: View) {
        // dispatchOnScrollChanged is not public, so it is fetched by reflection and made
        // accessible before being invoked on the view's own observer.
        ViewTreeObserver::class.java.getDeclaredMethod("dispatchOnScrollChanged").apply { isAccessible = true }.invoke(view.viewTreeObserver)
    }

    @Test
    fun switchesAreStoredAndTheMapFollowsThem() {
        openSettings()
        assertEquals("1.9.7 (260)", view<TextView>(R.id.version_number).text.toString())
        val cluster = view<SwitchCompat>(R.id.map_cluster_switch)
        // Clustering starts off for this rider. One click must write isMapCluster to Config at
        // once, with no separate save step.
        assertFalse(cluster.isChecked)
        cluster.performClick()
        assertTrue(config.isMapCluster)

        val ads = view<SwitchCompat>(R.id.ads_banner_switch)
        assertTrue(ads.isChecked)
        ads.performClick()
        // The result is ignored here. If no dialog appears within one second, the title assertion
        // two lines down fails instead.
        TestBackend.waitUntil(1) { dialogView() != null }
        assertFalse(config.enableAdsBanner)
        assertEquals(activity.getString(R.string.available_time_title), dialogView()!!.findViewById<TextView>(R.id.title).text.toString())

        // Back from Settings pops to the map. Its view model then has to reflect the ads switch
        // turned off above.
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(TestBackend.waitUntil { nav.currentDestination?.id == R.id.mapFragment })
        val map = current() as MapFragment
        // Compared with true rather than asserted directly, because the field's get() returns a
        // nullable value.
        assertEquals(true, map.viewModel.hideAdBanner.get())
    }

    @Test
    fun debugPanelToolsRun() {
        // Set before openSettings so the debug panel is visible when the Settings view is built.
        config.debugSU = true
        openSettings()
        assertTrue(view<View>(R.id.debug_latitude).isShown)

        // Worked numbers, checked after leaving the screen. lat_plus adds 0.0009 to the stored
        // latitude 25.061771, and lon_minus takes 0.001 from 121.569230.
        view<View>(R.id.lat_plus).performClick()
        view<View>(R.id.lon_minus).performClick()
        view<EditText>(R.id.my_account2_input).setText("https://account.test/plan/")
        view<View>(R.id.swith).performClick()
        view<View>(R.id.subscribe_record_switch).performClick()
        view<View>(R.id.switch_dummy_holiday).performClick()
        // One click each must leave all four flags true, so each switch is expected to start off.
        assertTrue(config.enableMapPicker && config.skipContractDebug && config.isSubscribeRecord && config.isUseDummyHoliday)

        // The row is written on another thread. join makes it present before the dump buttons and
        // the later count of one.
        thread { stationRepository().goStationClusterDao.insertClusters(GoStationCluster(UUID.randomUUID(), 25.05, 121.55, 3)) }.join()
        // An hour-ahead cache time gives cleanGoStationCache something to clear, which is checked
        // further down.
        config.setCacheTime(Config.CacheTime.GS, DateTime.now().plusHours(1))
        view<View>(R.id.dump_db_go_station).performClick()
        view<View>(R.id.dump_db_cluster).performClick()
        // One toast per dump button, so exactly two are expected. Only the latest text is
        // compared.
        assertTrue(TestBackend.waitUntil { ShadowToast.shownToastCount() == 2 })
        assertEquals("DUMP DB COMPLETE", ShadowToast.getTextOfLatestToast())

        // Coordinates and the account field are read only after Settings has been left. Switch
        // flags, by contrast, were checked right after their clicks.
        go(R.id.to_eula, R.id.eulaFragment)
        // The debug panel opens the EULA with the "debug" argument set, which is what makes its
        // cancel act as described below.
        assertEquals(true, nav.currentBackStackEntry!!.arguments!!.getBoolean("debug"))
        assertEquals(25.061771f + 0.0009f, config.debugLat, 0.00001f)
        assertEquals(121.569230f - 0.001f, config.debugLon, 0.00001f)
        assertEquals("https://account.test/plan/", config.debugMyAccount)
        // The EULA viewer's cancel only leaves it; the rider stays signed in.
        go(R.id.cancelButton, R.id.settingsFragment)
        assertNotNull(config.tokenData)
        go(R.id.to_subscribe, R.id.subscribeFragment)
        assertEquals(true, nav.currentBackStackEntry!!.arguments!!.getBoolean("debug"))
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(TestBackend.waitUntil { nav.currentDestination?.id == R.id.settingsFragment })

        // Exactly the one row inserted above, so the drop to zero afterwards comes from the clean
        // button.
        assertEquals(1, clusters())
        view<View>(R.id.cleanGoStationCache).performClick()
        // The cache time is gone as soon as the click returns. The rows are deleted later, hence
        // the wait on the next line.
        assertNull(config.getCacheTime(Config.CacheTime.GS))
        assertTrue(TestBackend.waitUntil { clusters() == 0 })

        val campaign = (RuntimeEnvironment.getApplication() as App).kodein.direct.instance<RenreLorViewModel>()
        // Waits until the campaign view model holds something other than a fresh default
        // CampaignGameData. This way the reset below is visible by equals.
        assertTrue(TestBackend.waitUntil { campaign.renreLorEvent.value != CampaignGameData() })
        view<View>(R.id.cleanRenreLorCache).performClick()
        assertEquals(CampaignGameData(), campaign.renreLorEvent.value)
    }

    @Test
    fun aCoordinateFieldWithoutANumberKeepsTheStoredOne() {
        config.debugSU = true
        openSettings()
        // Neither an empty field nor a lone "-" parses as a number, so both stored values stay.
        // lon_plus then adds 0.001 to 121.569230, giving 121.570230.
        view<EditText>(R.id.latitude_input).setText("")
        view<EditText>(R.id.longitude_input).setText("-")
        view<View>(R.id.lon_plus).performClick()
        go(R.id.to_eula, R.id.eulaFragment)
        assertEquals(25.061771f, config.debugLat, 0.00001f)
        assertEquals(121.569230f + 0.001f, config.debugLon, 0.00001f)
    }

    @Test
    fun debugPanelStaysHiddenWithoutSuperUser() {
        openSettings()
        // Without debugSU the panel is not shown, even though the view exists in the layout.
        assertFalse(view<View>(R.id.debug_latitude).isShown)
        // This build's flavour is "pro": a long press on the version does not unlock the panel.
        assertFalse(view<View>(R.id.version).performLongClick())
        assertFalse(view<View>(R.id.debug_latitude).isShown)
    }

    @Test
    fun legalInfoShowsTheAssetPagesAndHandsLinksOut() {
        openSettings()
        go(R.id.legal_information, R.id.legalInfoFragment)
        val web = view<android.webkit.WebView>(R.id.web_view)
        // The legal page opens on the local EULA asset.
        assertEquals("file:///android_asset/eula_en_us/eula.html", shadowOf(web).lastLoadedUrl)
        val client = shadowOf(web).webViewClient
        // Asset links load in the same web view, so lastLoadedUrl moves to the privacy page.
        client.shouldOverrideUrlLoading(web, WebPages.request("file:///android_asset/eula_en_us/privacy.html"))
        assertEquals("file:///android_asset/eula_en_us/privacy.html", shadowOf(web).lastLoadedUrl)
        // An https link is instead handed to the system as an ACTION_VIEW intent, and the web view
        // keeps its current page.
        client.shouldOverrideUrlLoading(web, WebPages.request("https://www.service.example/terms"))
        val browser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertEquals("https://www.service.example/terms", browser.dataString)
        assertEquals("file:///android_asset/eula_en_us/privacy.html", shadowOf(web).lastLoadedUrl)

        // Robolectric's web view renders nothing; the two pages enter its history as a loaded page would.
        shadowOf(web).pushEntryToHistory("file:///android_asset/eula_en_us/eula.html")
        shadowOf(web).pushEntryToHistory("file:///android_asset/eula_en_us/privacy.html")
        view<View>(R.id.close_button).performClick()
        // Trace: with two history entries, the first close calls goBack once and the screen stays.
        // The second close finds no page to go back to and leaves to Settings.
        assertEquals(1, shadowOf(web).goBackInvocations)
        assertEquals(R.id.legalInfoFragment, nav.currentDestination?.id)
        view<View>(R.id.close_button).performClick()
        assertTrue(TestBackend.waitUntil { nav.currentDestination?.id == R.id.settingsFragment })
    }

    @Test
    fun aRecreatedActivityShowsTheOpenScreenAndItsBackStack() {
        openSettings()
        // Recreation must restore both the top screen and the back stack beneath it. The activity
        // and controller are taken from the new instance.
        controller.recreate()
        activity = controller.get()
        nav = activity.findNavController(R.id.fragment_container)
        assertTrue(TestBackend.waitUntil { current() is SettingsFragment })
        assertEquals(R.id.settingsFragment, nav.currentDestination?.id)
        activity.onBackPressed()
        // Back must land on the map, which is only possible if the back stack survived recreation.
        assertTrue(TestBackend.waitUntil { current() is MapFragment && nav.currentDestination?.id == R.id.mapFragment })
    }

    @Test
    fun logoutAsksFirstThenSignsOutToTheLanding() {
        openSettings()
        go(R.id.account_setting, R.id.accountSettingFragment)
        val token = config.tokenData!!
        // The push token is fetched asynchronously after sign-in. It is waited for so the event
        // can be checked against it.
        assertTrue(TestBackend.waitUntil { config.fcmToken.isNotEmpty() })
        val pushToken = config.fcmToken
        // Registered before the logout clicks so the event posted on confirm is captured. The
        // finally block removes it from the default bus even if an assertion fails.
        val received = Received().also { EventBus.getDefault().register(it) }
        try {
            view<View>(R.id.btn_logout).performClick()
            TestBackend.waitUntil(1) { dialogView() != null }
            // The left button cancels the dialog. Nothing must change, whether in navigation, the
            // stored token or the events.
            dialogView()!!.findViewById<View>(R.id.button_left).performClick()
            // A condition that is never true just idles the looper for a full second. This gives
            // any work the cancel might have started time to show.
            TestBackend.waitUntil(1) { false }
            assertEquals(R.id.accountSettingFragment, nav.currentDestination?.id)
            assertNotNull(config.tokenData)
            assertTrue(received.events.isEmpty())

            view<View>(R.id.btn_logout).performClick()
            TestBackend.waitUntil(1) { dialogView() != null }
            dialogView()!!.findViewById<View>(R.id.button_right).performClick()
            assertTrue(TestBackend.waitUntil { nav.currentDestination?.id == R.id.landingFragment })
            val event = received.events.first()
            // The event carries the token as it was before sign-out, plus the push token. The
            // token bytes are compared by content, since array equals compares identity.
            assertEquals(token.userId, event.tokenData!!.userId)
            assertTrue(token.token.contentEquals(event.tokenData!!.token))
            assertEquals(pushToken, event.deviceToken)
        } finally {
            EventBus.getDefault().unregister(received)
        }
    }

    @Test
    fun logoutClearsEveryStore() {
        openSettings()
        // Turned on so that logout has a stored preference to reset.
        view<View>(R.id.map_cluster_switch).performClick()
        go(R.id.account_setting, R.id.accountSettingFragment)
        // Waits until the server has registered the push token. Its removal after logout can then
        // be observed.
        assertTrue(TestBackend.waitUntil { config.fcmToken.isNotEmpty() && server.fcmTokens.containsKey(config.fcmToken) })
        val pushToken = config.fcmToken
        thread { stationRepository().goStationClusterDao.insertClusters(GoStationCluster(UUID.randomUUID(), 25.05, 121.55, 3)) }.join()
        // The AD cache time is written by work started on the map, so it is waited for before
        // logging out.
        assertTrue(config.isMapCluster && TestBackend.waitUntil { config.getCacheTime(Config.CacheTime.AD) != null })

        view<View>(R.id.btn_logout).performClick()
        TestBackend.waitUntil(1) { dialogView() != null }
        dialogView()!!.findViewById<View>(R.id.button_right).performClick()
        assertTrue(TestBackend.waitUntil { nav.currentDestination?.id == R.id.landingFragment })

        // Config is cleared by the time the landing screen shows. The token removal on the server
        // and the cluster deletion finish later, hence the waits below.
        assertNull(config.accessTokenData)
        assertNull(config.tokenData)
        assertEquals("", config.fcmToken)
        // isEulaAgreed was set true by riderOnTheMap, so false here shows logout reset it.
        assertFalse(config.isMapCluster || config.isEulaAgreed)
        assertNull(config.getCacheTime(Config.CacheTime.AD))
        assertTrue(TestBackend.waitUntil { !server.fcmTokens.containsKey(pushToken) })
        assertTrue(TestBackend.waitUntil { clusters() == 0 })
    }

    @Test
    fun deleteAccountAgreesAtTheEndOnly() {
        openSettings()
        go(R.id.account_setting, R.id.accountSettingFragment)
        go(R.id.btn_delete_account, R.id.accountDeleteFragment)
        val agree = view<View>(R.id.btn_agree)
        val scroll = view<ScrollView>(R.id.scroll_view)
        assertFalse(agree.isEnabled)
        scroll.scrollTo(0, 10)
        scrolled(scroll)
        // A 10-pixel scroll is not the end of the terms, so agree stays disabled.
        assertFalse(agree.isEnabled)
        // Scrolling by the child's full height is clamped to the furthest scroll position, which
        // is what enables agree.
        scroll.scrollTo(0, scroll.getChildAt(0).height)
        scrolled(scroll)
        assertTrue(agree.isEnabled)
        // Cleared so the next started activity read below is the one agree starts.
        shadowOf(activity).clearNextStartedActivities()
        agree.performClick()
        val browser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browser.action)
        // With a network available, agree opens the contact page outside the app through
        // ACTION_VIEW.
        assertEquals("https://network.company.example/tw/contact-us/", browser.dataString)

        val connectivity = activity.getSystemService(ConnectivityManager::class.java)
        // With no active network, agree shows the no-data dialog and starts nothing. The dialog's
        // positive button opens Wi-Fi settings and leaves for account settings.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        agree.performClick()
        TestBackend.waitUntil(1) { dialogView() != null }
        assertEquals(activity.getString(R.string.db_no_data_connection_title), dialogView()!!.findViewById<TextView>(R.id.title).text.toString())
        assertNull(shadowOf(activity).nextStartedActivity)
        dialogView()!!.findViewById<View>(R.id.pos_button).performClick()
        assertEquals(android.provider.Settings.ACTION_WIFI_SETTINGS, shadowOf(activity).nextStartedActivity.action)
        assertTrue(TestBackend.waitUntil { nav.currentDestination?.id == R.id.accountSettingFragment })
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h720dp")
    fun deleteAccountAgreesAtOnceWhenTheTermsFit() {
        openSettings()
        go(R.id.account_setting, R.id.accountSettingFragment)
        go(R.id.btn_delete_account, R.id.accountDeleteFragment)
        val scroll = view<ScrollView>(R.id.scroll_view)
        assertTrue(scroll.getChildAt(0).height <= scroll.height)
        assertTrue(view<View>(R.id.btn_agree).isEnabled)
    }
}
