/*
 * Checks the in-app web pages and the NFC scan screen. Tests open a page from the map or from a
 * view link, read the form the page posted through WebPages, and ask the server whose token was
 * posted. Calls from a page to the app go through the bridge WebPages returns. Their answers come
 * back as activity results, after which the JavaScript the page received is checked. NFC tests
 * build tag intents the way the system delivers them and run NFCScanActivity alone.
 */
package com.galmetia.network

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.nfc.NdefMessage
import android.nfc.NdefRecord
import android.nfc.NfcAdapter
import android.nfc.Tag
import android.nfc.tech.Ndef
import android.nfc.tech.TagTechnology
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import app.dialog.DialogHelper
import app.ui.dialog.InfoDialog
import app.ui.dialog.WaitingDialog
import app.ui.dialog.YesNoDialog
import backend.BackendServer
import com.galmetia.network.ui.control.NFCScanActivity
import android.content.pm.PackageManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@org.robolectric.annotation.Config(shadows = [PostRecordingWebView::class])
class WebPageScanTest {
    /**
     * Started per test. Its token records are what WebPages.owner looks tokens up in.
     */
    private lateinit var server: BackendServer

    @Before
    fun startServer() {
        server = TestBackend.start()
    }

    @After
    fun stop() {
        // Pages are closed first, while the server they talk to is still up.
        WebPages.close()
        server.shutdown()
    }

    private fun nfc(enabled: Boolean) {
        // Declaring the feature lets getDefaultAdapter return an adapter, whose enabled state the
        // test then sets.
        shadowOf(RuntimeEnvironment.getApplication().packageManager).setSystemFeature(PackageManager.FEATURE_NFC, true)
        shadowOf(NfcAdapter.getDefaultAdapter(RuntimeEnvironment.getApplication())).setEnabled(enabled)
    }

    /** What the system delivers to the foreground activity when a tag holding these records is read. */
    private fun tagIntent(vararg records: NdefRecord): Intent {
        // The given records become one message, in the order passed, which the scan screen reads
        // in turn.
        val message = NdefMessage(arrayOf(*records))
        val ndef = Bundle().apply {
            putParcelable(Ndef.EXTRA_NDEF_MSG, message)
            putInt(Ndef.EXTRA_NDEF_MAXLENGTH, 137)
            putInt(Ndef.EXTRA_NDEF_CARDSTATE, Ndef.NDEF_MODE_READ_ONLY)
            putInt(Ndef.EXTRA_NDEF_TYPE, Ndef.TYPE_2)
        }
        // createMockTag pairs technologies with extras bundles by index, so the single NDEF
        // technology gets the one bundle built above.
        val tag = Tag.createMockTag(byteArrayOf(4, 17, 34, 51), intArrayOf(TagTechnology.NDEF), arrayOf(ndef), 0L)
        // The message goes both inside the tag and in EXTRA_NDEF_MESSAGES, so a reader of either
        // finds the same records.
        return Intent(NfcAdapter.ACTION_NDEF_DISCOVERED)
            .putExtra(NfcAdapter.EXTRA_TAG, tag)
            .putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, arrayOf(message))
    }

    /** Runs the scan screen as the page's request starts it, reads a tag, and returns its result. */
    private fun scan(request: Intent, tag: Intent): Pair<Int, Intent?> {
        // The screen is created with the caller's intent, and the tag then arrives through
        // newIntent, as it does to a foreground activity. The screen must finish on that one tag;
        // its result code and data are read from the shadow.
        val controller = Robolectric.buildActivity(NFCScanActivity::class.java, request).setup()
        controller.newIntent(tag)
        assertTrue(controller.get().isFinishing)
        return shadowOf(controller.get()).resultCode to shadowOf(controller.get()).resultIntent
    }

    private fun openBatteryJam(controller: org.robolectric.android.controller.ActivityController<MainActivity>, link: String) {
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
        // Delivering the link alone is not enough; the map has to reach the battery-jam
        // destination before the form is read.
        assertTrue(TestBackend.waitUntil { WebPages.destination(controller.get()) == R.id.bateryJamFragment })
    }

    @Test
    fun myPlanPostsTheTokenAndAnswersThePage() {
        val activity = WebPages.mapScreen().get()
        activity.findViewById<View>(R.id.my_account).performClick()
        // The form the my-plan page posted when its button was clicked. It must hold only the
        // Token field, whose owner on the server is the signed-in rider.
        val form = WebPages.posted(activity)
        assertEquals(R.id.myPlanFragment, WebPages.destination(activity))
        assertEquals("https://network-my.vendor.example/web-request/user-token/?lang=en-US", WebPages.shadow(activity).postedUrl)
        assertEquals(setOf("Token"), form.keys)
        assertEquals(WebPages.RIDER_ID, WebPages.owner(server, form["Token"]))

        // a photo taken for the page: the camera file goes back
        val web = WebPages.webView(activity)
        // Pending page work is run first, so the chrome client is in place before the file chooser
        // is called.
        WebPages.drain(activity)
        var chosen: Array<Uri>? = null
        shadowOf(web).webChromeClient.onShowFileChooser(web, { chosen = it }, WebPages.fileChooserParams)
        // Answering RESULT_OK with no data still hands back one file, a .jpg taken from the
        // camera, rather than nothing.
        WebPages.answer(activity, Activity.RESULT_OK, null)
        assertTrue(chosen!!.single().toString().let { it.startsWith("file:/") && it.endsWith(".jpg") })

        WebPages.bridge(activity).onNFCScanRequest()
        WebPages.answer(activity, Activity.RESULT_OK, Intent().putExtra("battery_serial_number", "GB1234567890"))
        // The my-plan page gets the serial in single quotes. The battery-jam page checked later
        // expects double quotes.
        assertEquals("javascript:nfcScanResult('GB1234567890')", shadowOf(web).lastEvaluatedJavascript)

        WebPages.page(activity).requireView().findViewById<View>(R.id.close_button).performClick()
        assertTrue(TestBackend.waitUntil { WebPages.destination(activity) == R.id.mapFragment })
    }

    @Test
    fun batteryJamLinkPostsTokenRiderAndQuery() {
        val controller = WebPages.mapScreen()
        openBatteryJam(controller, "https://app-network.example/batteryjam?vin=RFGMG2651TW000123&slot=4")
        val activity = controller.get()
        val form = WebPages.posted(activity)
        assertEquals("https://account.service.example/web-request/user-token/battery-pick-up?lang=en-US",
            WebPages.shadow(activity).postedUrl)
        assertEquals(WebPages.RIDER_ID, WebPages.owner(server, form["token"]))
        assertEquals(WebPages.RIDER_ID, form["user_guid"])
        // The link's query is posted verbatim as query_string, alongside the rider's id and
        // e-mail.
        assertEquals("vin=RFGMG2651TW000123&slot=4", form["query_string"])
        assertEquals(WebPages.RIDER, form["user_email"])
        assertEquals(activity.getString(R.string.battery_jam_header_title),
            WebPages.page(activity).requireView().findViewById<TextView>(R.id.title).text.toString())

        WebPages.page(activity).requireView().findViewById<View>(R.id.close_button).performClick()
        assertTrue(TestBackend.waitUntil { WebPages.destination(activity) == R.id.mapFragment })
    }

    @Test
    fun postBodiesCarryTheLinkQueries() {
        val controller = WebPages.mapScreen()
        val activity = controller.get()
        // the rewards "my cards" link opens card management with the link's query
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("https://app-network.example/rewards/mycards?card=5")))
        val rewards = WebPages.posted(activity)
        assertEquals(R.id.rewardsPage, WebPages.destination(activity))
        // The rewards "my cards" link posts queryString with page=card-management ahead of the
        // link's own query.
        assertEquals("page=card-management&card=5", rewards["queryString"])
        // The page's close request through the bridge returns to the map, just like the close
        // button.
        WebPages.bridge(activity).onWebViewClose()
        assertTrue(TestBackend.waitUntil { WebPages.destination(activity) == R.id.mapFragment })

        // a battery-jam link without a query still posts the token
        openBatteryJam(controller, "https://app-network.example/batteryjam")
        val jam = WebPages.posted(activity)
        assertEquals(WebPages.RIDER_ID, WebPages.owner(server, jam["token"]))
        // Without a query, query_string is posted as an empty string rather than left out.
        assertEquals("", jam["query_string"])
    }

    @Test
    fun nfcScanReturnsTheBatterySerialToThePage() {
        nfc(true)
        val controller = WebPages.mapScreen()
        openBatteryJam(controller, "https://app-network.example/batteryjam?vin=RFGMG2651TW000123")
        val activity = controller.get()
        WebPages.posted(activity)
        WebPages.drain(activity)
        WebPages.bridge(activity).onNFCScanRequest()
        // The intent the page started for a result is reused to start the scan screen and to
        // deliver the result back.
        val request = shadowOf(activity).nextStartedActivityForResult.intent
        // The text record has fifteen characters, and the page receives GB1234567890, its first
        // twelve.
        val (code, data) = scan(request, tagIntent(NdefRecord.createTextRecord("en", "GB1234567890-A7")))
        assertEquals(Activity.RESULT_OK, code)
        shadowOf(activity).receiveResult(request, code, data)
        assertEquals("javascript:nfcScanResult(\"GB1234567890\")", shadowOf(WebPages.webView(activity)).lastEvaluatedJavascript)
    }

    @Test
    fun onlyATextRecordOfTwelveCharactersIsASerial() {
        nfc(true)
        val request = Intent(RuntimeEnvironment.getApplication(), NFCScanActivity::class.java)
        // A URI record comes before the text record. The scan passes over it and takes the text.
        val (code, data) = scan(request, tagIntent(NdefRecord.createUri("https://example.com/GB1234567890"),
            NdefRecord.createTextRecord("en", "GB1234567890")))
        assertEquals(Activity.RESULT_OK, code)
        assertEquals("GB1234567890", data?.getStringExtra("battery_serial_number"))
        // Eleven characters is too short and is cancelled, as is a tag carrying only a URI record.
        assertEquals(Activity.RESULT_CANCELED, scan(request, tagIntent(NdefRecord.createTextRecord("en", "GB123456789"))).first)
        assertEquals(Activity.RESULT_CANCELED, scan(request, tagIntent(NdefRecord.createUri("https://example.com/GB1234567890"))).first)
    }

    @Test
    fun dialogsShowOneAtATime() {
        nfc(false)
        val controller = Robolectric.buildActivity(NFCScanActivity::class.java).setup()
        val activity: FragmentActivity = controller.get()
        fun shown() = activity.supportFragmentManager.fragments.filterIsInstance<DialogFragment>()
        // Idling commits the dialog the screen posts at start.
        ShadowLooper.idleMainLooper()
        // NFC off: the scan screen tells so
        val info = shown().single() as InfoDialog
        assertEquals(activity.getString(R.string.error_nfc_disabled),
            info.requireView().findViewById<TextView>(R.id.message).text.toString())

        DialogHelper.showInput(activity, "Checking your plan")
        ShadowLooper.idleMainLooper()
        // single() proves the new waiting dialog replaced the NFC info dialog instead of stacking
        // on it.
        val waiting = shown().single() as WaitingDialog
        assertEquals("Checking your plan", waiting.requireView().findViewById<TextView>(R.id.message).text.toString())

        DialogHelper.showNoDataConnection(activity)
        ShadowLooper.idleMainLooper()
        // Likewise, the no-connection dialog replaced the waiting one.
        assertTrue(shown().single() is YesNoDialog)
        DialogHelper.dismissAll()
        ShadowLooper.idleMainLooper()
        assertTrue(shown().isEmpty())

        // back on the scan screen with NFC still off: the info dialog's OK closes it
        controller.pause().resume()
        ShadowLooper.idleMainLooper()
        shown().single().requireView().findViewById<View>(R.id.button_left).performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(shown().isEmpty())
        assertTrue(activity.isFinishing)
    }
}
