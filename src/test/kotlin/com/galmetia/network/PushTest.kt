/*
 * Checks how the app handles pushes, push token registration, app links and analytics, starting
 * each case from a real MainActivity launch. Pushes reach the app through whichever
 * FirebaseMessagingService the manifest registers, built fresh for each call, and the resulting
 * notifications are read from the shadow NotificationManager. Taps and links are handed to the
 * running activity with newIntent followed by idling the main looper, and the tests then wait on
 * the nav controller's destination and arguments. TestBackend sets up the signed-in rider, and the
 * server records tracked URLs and registered push tokens for the asserts.
 */
package com.galmetia.network

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Looper
import androidx.navigation.NavController
import androidx.navigation.findNavController
import app.notification.NotificationHelper
import app.util.LogoutEvent
import backend.BackendServer
import com.galmetia.network.model.Config
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import java.util.Locale
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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

/** Pushes, push token registration, app links and analytics, from the app's start. */
@RunWith(RobolectricTestRunner::class)
class PushTest {
    /**
     * Started in setUp and shut down in tearDown for each test.
     */
    private lateinit var server: BackendServer
    private val app get() = RuntimeEnvironment.getApplication() as App
    private val config get() = app.kodein.direct.instance<Config>()
    /**
     * The shadow of the system notification manager, which keeps the notifications and channels
     * the app posted.
     */
    private val notifications get() = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
    /**
     * Captured when the test instance is built, so tearDown can undo the locale change made by the
     * push token test.
     */
    private val locale = Locale.getDefault()

    @Before
    fun setUp() {
        server = TestBackend.start()
    }

    @After
    fun tearDown() {
        Locale.setDefault(locale)
        server.shutdown()
    }

    private fun nav(controller: ActivityController<MainActivity>): NavController =
        controller.get().findNavController(R.id.fragment_container)

    /** The service the manifest names for FCM's MESSAGING_EVENT, created as the host creates it. */
    private fun fcmService(): FirebaseMessagingService {
        val intent = Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.packageName)
        // single throws unless exactly one service in the app answers the MESSAGING_EVENT action.
        val name = app.packageManager.queryIntentServices(intent, 0).single().serviceInfo.name
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(name) as Class<FirebaseMessagingService>
        // Each call creates a new service instance, so nothing in the service carries over from
        // one push to the next.
        return Robolectric.buildService(type).create().get()
    }

    /**
     * The whole push is one data entry, "notification", holding a JSON object with the type,
     * scooter id and a nested Data object given verbatim by the caller.
     */
    private fun push(type: Int, scooterId: String, data: String) = fcmService().onMessageReceived(
        RemoteMessage.Builder("sender@fcm.googleapis.com")
            .addData("notification", """{"NotificationType":$type,"ScooterId":"$scooterId","Data":$data}""")
            .build()
    )

    /** Hands an intent to the running activity as the host does for a singleTop activity on top. */
    private fun deliver(controller: ActivityController<MainActivity>, intent: Intent) {
        // newIntent reaches the activity, and idling the main looper runs the navigation it posts.
        controller.newIntent(intent)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun pushOpensTheAppOnItsPage() {
        // riderOnTheMap returns the controller of an activity already on the map.
        val controller = TestBackend.riderOnTheMap()
        push(6, SCOOTER, """{"Title":"New badge","Message":"You earned a badge","Page":"Badge"}""")

        // Reads the notification posted with id 12; getNotification returns null if there is none,
        // and the next line would then throw.
        val notification = notifications.getNotification(12)
        assertEquals(NotificationHelper.CHANNEL_ID, notification.channelId)
        // The app also creates the channel the notification names.
        assertTrue(notifications.notificationChannels.any { it.id == NotificationHelper.CHANNEL_ID })
        // The intent saved in the notification's content PendingIntent is delivered as a tap would
        // deliver it.
        deliver(controller, shadowOf(notification.contentIntent).savedIntent)
        assertTrue(TestBackend.waitUntil { nav(controller).currentDestination?.id == R.id.badge2ListFragment })
    }

    @Test
    fun urlPushOpensItsLinkAndSendsTheTrackUrl() {
        val controller = TestBackend.riderOnTheMap()
        // The track URL points at the test server, so the server records the hit when the app
        // requests it.
        val track = server.url + "Track/push-42"
        push(7, SCOOTER, """{"Title":"Cards","Message":"See your cards","Url":"https://app-network.example/rewards/mycards?from=push","TrackUrl":"$track"}""")

        val tap = shadowOf(notifications.getNotification(13).contentIntent).savedIntent
        // The tap intent resolves to MainActivity itself.
        assertEquals(MainActivity::class.java.name, app.packageManager.resolveActivity(tap, 0)?.activityInfo?.name)
        deliver(controller, tap)
        assertTrue(TestBackend.waitUntil { server.trackedUrls.contains(track) })
        val entry = nav(controller).currentBackStackEntry!!
        assertEquals(R.id.rewardsPage, entry.destination.id)
        // The rewards page gets type 1 and the link's query string as its arguments.
        assertEquals(1, entry.arguments?.getInt("type"))
        assertEquals("from=push", entry.arguments?.getString("query"))
    }

    @Test
    fun noPushBeforeTheEulaOrForAnotherScooter() {
        TestBackend.riderOnTheMap()
        // A push for another scooter and a push after the EULA flag is cleared must both post
        // nothing.
        push(6, "00000000-0000-4000-8000-000000000001", """{"Title":"T","Message":"M","Page":"Map"}""")
        config.isEulaAgreed = false
        push(6, SCOOTER, """{"Title":"T","Message":"M","Page":"Map"}""")
        assertTrue(notifications.allNotifications.isEmpty())
    }

    @Test
    fun pushTokenIsRegisteredRenewedAndDroppedAtLogout() {
        TestBackend.riderOnTheMap()
        // Launching registers the stored push token on the server under the rider's user id.
        assertTrue(TestBackend.waitUntil { server.fcmTokens[config.fcmToken]?.userId == RIDER_ID })
        assertEquals("en-US", config.fcmLanguage)

        // A renewed token replaces the old one on the server rather than being added next to it.
        fcmService().onNewToken("renewed-token")
        assertTrue(TestBackend.waitUntil { server.fcmTokens.keys == setOf("renewed-token") })
        assertEquals("renewed-token", config.fcmToken)

        Locale.setDefault(Locale.TAIWAN)
        // A locale change re-registers the token with the new language tag, still as a single
        // entry.
        app.onConfigurationChanged(Configuration(app.resources.configuration).apply { setLocale(Locale.TAIWAN) })
        assertTrue(TestBackend.waitUntil { config.fcmLanguage == "zh-TW" })
        assertTrue(TestBackend.waitUntil { server.fcmTokens[config.fcmToken]?.language == "zh-TW" })
        assertEquals(1, server.fcmTokens.size)

        // As the logout dialog does it: the event carries the tokens, then the preferences are cleared.
        EventBus.getDefault().post(LogoutEvent(tokenData = config.tokenData, deviceToken = config.fcmToken))
        config.cleanAllPreference()
        // After logout the server holds no push tokens.
        assertTrue(TestBackend.waitUntil { server.fcmTokens.isEmpty() })
    }

    @Test
    fun riderWithoutContractIsRegisteredFromTheSubscribeScreen() {
        TestBackend.signIn("newcomer@galmetia.example", "FirstRide26")
        config.isEulaAgreed = true
        // A plain launch with no extras routes the newcomer to the subscribe screen, which
        // registers the push token too.
        val nav = nav(Robolectric.buildActivity(MainActivity::class.java).setup())
        assertTrue(TestBackend.waitUntil { nav.currentDestination?.id == R.id.subscribeFragment })
        assertTrue(TestBackend.waitUntil { server.fcmTokens[config.fcmToken]?.userId == NEWCOMER_ID })
    }

    @Test
    fun appLinkPathsOpenTheirPages() {
        val controller = TestBackend.riderOnTheMap()
        val nav = nav(controller)
        val cases = listOf(
            "/myaccount?plan=1" to R.id.myPlanFragment,
            "/map?station_id=42" to R.id.mapFragment,
            "/batteryjam?vm=7" to R.id.bateryJamFragment,
            "/campaign" to R.id.renreLorPage,
            "/rewards?tab=2" to R.id.rewardsPage,
            "/rewards/mycards" to R.id.rewardsPage
        )
        for ((path, page) in cases) {
            // Each case starts from the badge list, so a case cannot pass on the previous case's
            // destination, as the two rewards links would otherwise.
            nav.navigate(R.id.badge2ListFragment)
            shadowOf(Looper.getMainLooper()).idle()
            val link = Uri.parse("https://app-network.example$path")
            deliver(controller, Intent(Intent.ACTION_VIEW, link))
            // The path is the failure message, so a failing case names itself.
            assertTrue(path, TestBackend.waitUntil { nav.currentDestination?.id == page })
            val args = nav.currentBackStackEntry!!.arguments!!
            when (page) {
                // Each page checks the arguments it gets: the query for the plan and jam pages,
                // the whole link for the map, a fixed URL and title for the campaign, and the tab
                // type for rewards.
                R.id.myPlanFragment -> assertEquals(null to "plan=1", args.getString("url") to args.getString("query"))
                R.id.mapFragment -> assertEquals(link.toString(), args.getString("uri"))
                R.id.bateryJamFragment -> assertEquals("/batteryjam" to "vm=7", args.getString("url") to args.getString("query"))
                R.id.renreLorPage -> assertEquals("https://campaign.example/swap-battle" to "Swap Battle", args.getString("url") to args.getString("title"))
                R.id.rewardsPage -> assertEquals(if (path == "/rewards/mycards") 1 else 0, args.getInt("type"))
            }
        }
    }

    @Test
    fun signedOutRidersLinkIsIgnored() {
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://app-network.example/myaccount"))
        // The link is the launch intent of an activity with no signed-in rider.
        val controller = Robolectric.buildActivity(MainActivity::class.java, link).setup()
        val nav = nav(controller)
        assertTrue(TestBackend.waitUntil { nav.currentDestination?.id == R.id.landingFragment })
        // A one-unit wait expected to time out, showing the link's page is never opened.
        assertFalse(TestBackend.waitUntil(1) { nav.currentDestination?.id == R.id.myPlanFragment })
    }

    @Test
    fun screensEventsAndRiderReachAnalytics() {
        val analytics = FirebaseAnalytics.getInstance(app)
        // The user id is cleared first, so the final wait proves the launch sets it.
        analytics.setUserId(null)
        // Events logged before the launch are skipped by counting them here.
        val before = analytics.loggedEvents.size
        TestBackend.riderOnTheMap()
        // Landing on the map sets the analytics screen name and logs a page_landing event named
        // map.
        assertEquals("HOME", analytics.screenName)
        val logged = analytics.loggedEvents.drop(before)
        assertTrue(logged.any { it.name == "page_landing" && it.params?.getString("name") == "map" })
        assertTrue(TestBackend.waitUntil { analytics.userId == RIDER_ID })
    }

    /**
     * Ids the tests compare against: the rider's scooter for pushes and the two accounts' user
     * ids.
     */
    companion object {
        const val SCOOTER = "39bb50c9-5dd4-4ba2-977c-3ef9ed7e1e54"
        const val RIDER_ID = "09403656-2625-4d1a-931e-24c03f702e21"
        const val NEWCOMER_ID = "b91f6167-fac9-45b7-99cf-45ba4b640a47"
    }
}
