/*
 * Drives the badge screens under Robolectric with native graphics on a 360 by 720 dp screen, and
 * also checks the badge rules on their own. Each test signs in first under the US locale, and stop
 * shuts the server and restores the saved locale. UI checks find views by the text they show,
 * using shown, cell, find and texts, which walk the view tree from the window's decor view.
 * Repository checks go through BadgeViewModel's repo and its DAOs. The rule tests build a Badge
 * from a progress entity and a BadgeInfoEntity that uses LEVELS, whose level targets are 10, 50
 * and 100.
 */
package com.galmetia.network

import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.navigation.NavController
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import app.repository.BadgeWebApi
import app.util.LogoutEvent
import backend.BackendServer
import com.galmetia.network.model.badge2.Badge
import com.galmetia.network.model.badge2.BadgeDiscardType
import com.galmetia.network.model.badge2.BadgeInfoEntity
import com.galmetia.network.model.badge2.BadgeProgressEntity
import com.galmetia.network.utils.getShareImageFile
import com.galmetia.network.viewModel.BadgeViewModel
import java.util.Locale
import kotlinx.coroutines.runBlocking
import org.greenrobot.eventbus.EventBus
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
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/**
 * The badge screens as the rider reaches them: signed in, MainActivity started with the `Badge`
 * switch-page extra, against the web service stand-in (its rider has two badge scooters).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
class BadgeTest {
    private lateinit var server: BackendServer
    private lateinit var activity: MainActivity
    private lateinit var nav: NavController
    /**
     * Read when the test object is created, before signIn switches to the US locale, so stop can
     * put back the locale the run started with.
     */
    private val defaultLocale = Locale.getDefault()

    /**
     * A getter, so each use looks BadgeViewModel up again in the current application's container.
     */
    private val viewModel get() = (RuntimeEnvironment.getApplication() as App).kodein.direct.instance<BadgeViewModel>()

    @Before
    fun signIn() {
        // The expected strings, such as the English badge names and Lv.1, assume the US locale.
        // The sync test changes the default later, and stop undoes that.
        Locale.setDefault(Locale.US)
        server = TestBackend.start()
        TestBackend.signIn("rider@galmetia.example", "GreenSwap26")
    }

    @After
    fun stop() {
        // runCatching is needed because the logout test already shuts the server during the test;
        // if the second shutdown throws, teardown still goes on and the locale is still restored.
        runCatching { server.shutdown() }
        Locale.setDefault(defaultLocale)
    }

    private fun openBadgeList() {
        val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)
            .putExtra(MainActivity.KEY_SWITCH_PAGE, MainActivity.KEY_SWITCHPAGE_Badge)
        // setup() moves the activity through create, start and resume, so the switch-page extra is
        // read as the app would read it on launch.
        activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        nav = activity.findNavController(R.id.fragment_container)
        // The list counts as loaded only when the destination is reached and both a v2 badge and a
        // v1 badge are on screen, since their data can arrive at different times.
        assertTrue(TestBackend.waitUntil { nav.currentDestination?.id == R.id.badge2ListFragment && shown("Swap Master") != null && shown("First Swap") != null })
    }

    @Test
    fun badgeListShowsProfileHeaderNewAndArchivedBadges() {
        openBadgeList()
        // The member-since text is polled separately because the profile header can fill in after
        // the badge cells.
        assertTrue(TestBackend.waitUntil { shown("Member since 2025/12/20") != null })
        assertNotNull(shown("Mei Lin"))
        assertNotNull(shown("MKG-2651"))
        // v2 for the first scooter, each with its level; the expired locked badge is dropped
        assertEquals(listOf("Long Rider", "Lv.1", "Swap Master", "Lv.1"), texts(cell("Long Rider")) + texts(cell("Swap Master")))
        // This badge is expired and still locked, so it must not appear anywhere in the list.
        assertNull(shown("Summer Night Rider"))
        assertNotNull(cell("First Swap"))
        assertTrue(activity.findViewById<View>(R.id.scooter_selector_arrow).isShown)
    }

    @Test
    fun scooterPickerSwitchesWhoseProgressIsShown() {
        openBadgeList()
        (shown("MKG-2651")!!.parent as View).performClick()
        // The row holding the plate text was clicked to open the scooter picker, so the latest
        // dialog is that picker.
        val dialog = ShadowDialog.getLatestDialog()
        val list = dialog.findViewById<ListView>(R.id.list_scooter)
        // Waits up to 2 for the current scooter to be checked at position 0; the result is not
        // asserted, because the row texts below are the real check.
        TestBackend.waitUntil(2) { list.checkedItemPosition == 0 }
        assertEquals(listOf("MKG-2651", "(Not owned) VIN: 000417"), texts(list))
        // Clicks the second row, the scooter the rider no longer owns, which is labelled by its
        // VIN.
        list.performItemClick(list.getChildAt(1), 1, 1)
        // The choice takes effect only when Done is pressed, not when the row is clicked.
        dialog.findViewById<View>(R.id.btn_select_done).performClick()
        assertTrue(TestBackend.waitUntil { shown("(Not owned) VIN: 000417") != null })
        // Levels are kept per scooter: Swap Master is Lv.2 on this scooter against Lv.1 on the
        // first, and Long Rider shows no level here.
        assertTrue(TestBackend.waitUntil { texts(cell("Swap Master")) == listOf("Swap Master", "Lv.2") })
        assertEquals(listOf("Long Rider"), texts(cell("Long Rider")))
    }

    @Test
    fun v2DetailShowsLevelsProgressAndMissionFromTheMeasureValue() {
        openBadgeList()
        cell("Swap Master").performClick()
        // 23/50 means a measure of 23 against the Lv.2 target of 50, the next level after the
        // current Lv.1.
        assertTrue(TestBackend.waitUntil { nav.currentDestination?.id == R.id.badge2DetailFragment && shown("23/50") != null })
        val detail = activity.findViewById<View>(R.id.ll_badge_info).rootView
        assertTrue(texts(detail).containsAll(listOf("Swap Master", "Lv.1", "Level up", "Swap 50 batteries", "Lv.2", "Lv.3")))
        // 46 is 23 out of 50 as a percentage; only the visible progress bar is read, because the
        // detail may hold hidden ones.
        assertEquals(46, (find(detail) { it is ProgressBar && it.isShown } as ProgressBar).progress)
        // The first argument matches the badge version these tests use: 2 for the v2 Swap Master
        // here and 1 for the v1 First Swap below.
        val stored = runBlocking { viewModel.repo.badgeDao.getBadge(2, SWAP_MASTER, SCOOTER) }
        // The measure shown on screen is the one stored in the badge table, with no tolerance.
        assertEquals(23.0, stored!!.progress.measureValue, 0.0)

        // The close button is found by its content description, Cancel, because it shows no text.
        find(detail) { it.isShown && it.contentDescription == "Cancel" }!!.performClick()
        assertTrue(TestBackend.waitUntil { nav.currentDestination?.id == R.id.badge2ListFragment })
    }

    @Test
    fun v1DetailIsMarkedReadAndSharesThePanelAsPng() {
        openBadgeList()
        cell("First Swap").performClick()
        // The unlock date comes from the badge's progress and is formatted in the year/month/day
        // pattern.
        assertTrue(TestBackend.waitUntil { shown("Unlocked on 2025/12/31") != null })
        assertNotNull(shown("Your first battery swap"))
        // Opening a v1 detail is what marks it read; the stored flag is polled because the write
        // happens after the screen shows.
        assertTrue(TestBackend.waitUntil { runBlocking { viewModel.repo.badgeDao.getBadge(1, FIRST_SWAP, SCOOTER) }!!.progress.read })

        activity.findViewById<View>(R.id.fb_share_layout).performClick()
        // The share goes out as a chooser started for a result, and the SEND intent is carried
        // inside it as EXTRA_INTENT.
        val chooser = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("I swapped my first battery! ", send.getStringExtra(Intent.EXTRA_TEXT))
        val uri = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        // The stream URI uses the app's FileProvider authority, which lets the receiving app read
        // the PNG from the cache folder.
        assertEquals("com.galmetia.network.fileprovider", uri.authority)
        val png = activity.getShareImageFile("First Swap").readBytes()
        // Bytes 1 to 3 of every PNG file are the ASCII letters PNG, so this shows the panel was
        // written as a real PNG under the badge's name.
        assertEquals("PNG", String(png, 1, 3))
    }

    @Test
    fun syncRefetchesAllOnChecksumMismatchAndTextsOnLanguageChange() = runBlocking {
        val repo = viewModel.repo
        // The first sync fills the tables, so there is a stored row to corrupt below.
        repo.syncBadge(2)
        val info = repo.badgeDao.getBadgeInfo(2, SWAP_MASTER)!!
        // a row the incremental fetch can't mend: the checksums differ, so all is fetched again
        repo.badgeDao.insertInfo(info.copy(updateTime = 1))
        // With updateTime forced to 1, the local checksum no longer matches the server's, so the
        // sync fetches everything and the true updateTime comes back.
        repo.syncBadge(2)
        assertEquals(info.updateTime, repo.badgeDao.getBadgeInfo(2, SWAP_MASTER)!!.updateTime)

        // The default locale decides the language the next sync asks for, so that sync rewrites
        // the stored names in Traditional Chinese.
        Locale.setDefault(Locale.TAIWAN)
        val badges = repo.syncBadge(2)
        assertEquals("換電達人", repo.badgeDao.getBadgeInfo(2, SWAP_MASTER)!!.name)
        // For the first scooter, only the two v2 badges are synced; the expired locked badge is
        // not among them.
        assertEquals(setOf(SWAP_MASTER, LONG_RIDER), badges.filter { it.progress.scooterHashId == SCOOTER }.map { it.progress.badgeId }.toSet())
    }

    @Test
    fun logoutClearsBadgeTablesAndTheResponseCache() = runBlocking {
        val kodein = (RuntimeEnvironment.getApplication() as App).kodein.direct
        val repo = viewModel.repo
        val webApi = kodein.instance<BadgeWebApi>()
        repo.syncBadge(1)
        // Once the server is down, any answer to the next fetch can only come from the response
        // cache.
        server.shutdown()
        // while cached, the same request is answered without the server
        assertEquals(1, webApi.fetchBadgeInfo(1, 0, "en-US")!!.list.size)

        // The app reacts to LogoutEvent on its own, so the clean-up happens asynchronously and the
        // checks below poll for it.
        EventBus.getDefault().post(LogoutEvent())
        // Logout must empty every badge store: info rows, v1 badges and the scooter list.
        assertTrue(TestBackend.waitUntil { runBlocking { repo.badgeDao.getBadge2info().isNullOrEmpty() && repo.getBadgeFromDB(1).isEmpty() && repo.badgeScooterDao.getBadgeScooterList().isEmpty() } })
        // With the cache cleared and the server down, the same request now returns null.
        assertNull(webApi.fetchBadgeInfo(1, 0, "en-US"))
    }

    @Test
    fun discardTypeHidesInactiveBadgesByItsRule() {
        // Builds a badge at stored level 0 with the given measure and reports only whether it
        // should be hidden.
        fun hidden(type: Int, active: Boolean, measure: Double) =
            badge(measure, 0, BadgeInfoEntity("b", active = active, discardType = type, badgeLevelList = LEVELS)).shouldHide
        // An active badge stays whatever its rule, and PRESERVE keeps even an inactive badge with
        // no progress.
        assertFalse(hidden(BadgeDiscardType.DISCARD_WHEN_EXPIRED.value, active = true, measure = 0.0))
        assertFalse(hidden(BadgeDiscardType.PRESERVE.value, active = false, measure = 0.0))
        // DISCARD_WHEN_EXPIRED hides any inactive badge, even one with a measure of 80.
        assertTrue(hidden(BadgeDiscardType.DISCARD_WHEN_EXPIRED.value, active = false, measure = 80.0))
        // DISCARD_WHEN_LOCK hides an inactive badge still below the first target of 10: at 9 it is
        // still locked and hidden, at 10 it reaches Lv.1 and stays.
        assertTrue(hidden(BadgeDiscardType.DISCARD_WHEN_LOCK.value, active = false, measure = 9.0))
        assertFalse(hidden(BadgeDiscardType.DISCARD_WHEN_LOCK.value, active = false, measure = 10.0))
        // DISCARD_WHEN_NO_PROGRESS hides the badge only at a measure of 0; 0.5 is enough to keep
        // it.
        assertTrue(hidden(BadgeDiscardType.DISCARD_WHEN_NO_PROGRESS.value, active = false, measure = 0.0))
        assertFalse(hidden(BadgeDiscardType.DISCARD_WHEN_NO_PROGRESS.value, active = false, measure = 0.5))
    }

    @Test
    fun levelAndProgressTextFollowTheMeasureValue() {
        val info = BadgeInfoEntity("b", badgeLevelList = LEVELS)
        badge(23.0, 0, info).run {
            // A measure of 23 passes the target of 10, giving level 1, and progress is counted
            // toward the next target of 50: 23/50, which is 46 percent.
            assertEquals(listOf(1, 46), listOf(actualLevel, progressValue))
            assertEquals("23/50", progressText)
            assertFalse(isFinalLevel)
        }
        // A measure of 12.5 alone would reach only Lv.1, but the stored level 2 wins, so progress
        // is counted toward Lv.3: 12.5/100, shown on the bar as 12.
        badge(12.5, 2, info).run {
            // never below the stored level
            assertEquals("2 12.5/100 12", "$actualLevel $progressText $progressValue")
        }
        // At 150, past the final target of 100, the level is final and both the text and the bar
        // stop at 100.
        badge(150.0, 0, info).run {
            assertTrue(isFinalLevel)
            assertEquals("100/100 100", "$progressText $progressValue")
        }
    }

    /**
     * Version 2 progress with the fixed ids b and s; only the measure and the stored level vary
     * between calls.
     */
    private fun badge(measure: Double, level: Int, info: BadgeInfoEntity) =
        Badge(BadgeProgressEntity(2, "b", "s", currentLevel = level, measureValue = measure), info)

    /** The grid cell (the RecyclerView's child) that shows a text. */
    private fun cell(text: String): View {
        var view = shown(text)!!
        // Climbs from the matched text view until its parent is the RecyclerView, which gives the
        // item view; the cast throws if the text is not inside one.
        while (view.parent !is RecyclerView) view = view.parent as View
        return view
    }

    /**
     * Only views that are shown count, so text in a hidden view or under a hidden ancestor never
     * matches.
     */
    private fun shown(text: String): View? =
        find(activity.window.decorView) { it.isShown && it is TextView && it.text.toString() == text }

    private fun find(view: View, match: (View) -> Boolean): View? = when {
        match(view) -> view
        // Searches depth first in child order; the lazy sequence stops at the first child subtree
        // that yields a match.
        view is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { find(view.getChildAt(it), match) }.firstOrNull()
        else -> null
    }

    private fun texts(view: View): List<String> = when {
        // A view that is not VISIBLE drops its whole subtree, so hidden labels never enter the
        // list.
        view.visibility != View.VISIBLE -> emptyList()
        // Blank texts are skipped, so empty labels do not shift the expected lists.
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    companion object {
        const val SWAP_MASTER = "86348d9c-4f6c-442a-beb9-0287f7035d77"
        const val LONG_RIDER = "790a5f54-674d-4b48-8890-0b339b99c108"
        const val FIRST_SWAP = "31ab8eea-f06e-4db8-b50d-1a2e1a7dd1af"
        const val SCOOTER = "fda49468-418c-4d37-92d7-1a6e289ff58c"
        /**
         * The level targets the rule tests share: Lv.1 at 10, Lv.2 at 50 and Lv.3 at 100.
         */
        const val LEVELS = """[{"Level":1,"MedalTarget":10},{"Level":2,"MedalTarget":50},{"Level":3,"MedalTarget":100}]"""
    }
}
