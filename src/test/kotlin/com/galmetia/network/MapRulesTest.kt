/*
 * Tests two MapViewModel rules without driving the map screen. The first is how goStationList is
 * served: from the local station table while the cache time holds, then as an incremental diff,
 * then as a full reload when the checksum disagrees. The second is how chartDataWrap turns
 * green-hour counts into a 24-slot chart. Each test starts the server and signs in, and the
 * station JSON in server.data is edited in place between calls. finished observes a LiveData and
 * returns its first value that is not LOADING.
 */
package com.galmetia.network

import androidx.lifecycle.LiveData
import backend.BackendServer
import com.galmetia.network.model.Config
import com.galmetia.network.model.GoStationDao
import com.galmetia.network.model.GoStationData
import com.galmetia.network.model.GreenHourData
import com.galmetia.network.model.GreenHourTimeCountData
import com.galmetia.network.model.Resource
import com.galmetia.network.model.Status
import com.galmetia.network.viewModel.MapViewModel
import org.joda.time.DateTime
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The rules the map's jobs rest on: the station cache and its diff and checksum, green-hour averages. */
@RunWith(RobolectricTestRunner::class)
class MapRulesTest {
    private lateinit var server: BackendServer
    /**
     * A getter, so the container is looked up from the current application on each use.
     */
    private val kodein get() = (RuntimeEnvironment.getApplication() as App).kodein.direct

    @Before
    fun setUp() {
        server = TestBackend.start()
        TestBackend.signIn("rider@galmetia.example", "GreenSwap26")
    }

    @After
    fun tearDown() = server.shutdown()

    private fun <T> LiveData<Resource<T>>.finished(): Resource<T> {
        var result: Resource<T>? = null
        // Every value except LOADING is kept, and the wait below fails the test if no such value
        // ever arrives.
        observeForever { if (it.status != Status.LOADING) result = it }
        assertTrue(TestBackend.waitUntil { result != null })
        return result!!
    }

    private fun names(list: List<GoStationData>?) = list.orEmpty().map { it.locationName.toString() }

    @Test
    fun stationsComeFromTheCacheThenAsADiffAndAgainWholeWhenTheChecksumDiffers() {
        val viewModel = kodein.instance<MapViewModel>()
        val config = kodein.instance<Config>()
        val dao = kodein.instance<GoStationDao>()
        val first = viewModel.goStationList.finished()
        assertEquals(Status.SUCCESS, first.status)
        // Only stations with LocState 1 appear in the list, so the expected size counts just
        // those.
        val operating = server.data.stations.count { it.get("LocState").asInt == 1 }
        assertEquals(operating, first.data!!.size)

        // While the cache time holds, a renamed station is not asked for.
        val xinyi = server.data.stations.first { it.get("RId").asString == "TPE-0002" }
        // The new name plus an UpdateTime 5 seconds ahead marks this station as changed, so an
        // incremental fetch should pick it up.
        xinyi.getAsJsonObject("LocName").addProperty("en-US", "Xinyi Renamed")
        xinyi.addProperty("UpdateTime", DateTime.now().plusSeconds(5).toString())
        // The cache time has not passed yet, so the list comes from the table and the new name
        // must be absent.
        assertTrue(names(viewModel.goStationList.finished().data).none { it.contains("Renamed") })

        // Once it has passed, only the change comes (the diff) and the checksum agrees.
        config.setCacheTime(Config.CacheTime.GS, DateTime.now().minusMinutes(1))
        // With the cache time moved a minute into the past, this fetch asks the server for changes
        // only.
        val diff = viewModel.goStationList.finished()
        // The diff updates rows in place, so the count of operating stations does not change.
        assertEquals(operating, diff.data!!.size)
        assertTrue(names(diff.data).any { it.contains("Renamed") })

        // A row the server does not hold breaks the checksum: the table is emptied and filled whole.
        val stray = diff.data!!.first().copy(id = java.util.UUID.randomUUID())
        // The insert runs on its own thread and is joined, so the extra row is stored before the
        // next fetch.
        Thread { dao.insertGoStation(stray) }.apply { start() }.join()
        // The cache time is pushed back again; otherwise this fetch would be served from the table
        // and the checksum never checked.
        config.setCacheTime(Config.CacheTime.GS, DateTime.now().minusMinutes(1))
        val reloaded = viewModel.goStationList.finished()
        assertEquals(operating, reloaded.data!!.size)
        // The stray row's id is gone, which shows the table was emptied and refilled rather than
        // patched.
        assertTrue(reloaded.data!!.none { it.id == stray.id })
    }

    @Test
    fun greenHourAveragesFillTwentyFourHoursCappedAtTheBoundary() {
        val viewModel = kodein.instance<MapViewModel>()
        val midnight = DateTime.now().withTimeAtStartOfDay()
        // Counts sit at hour 7 (12) and hour 18 (45), in epoch seconds from today's local
        // midnight; going by the asserts, 30 acts as the cap and 8 as the base position.
        val data = GreenHourData(
            "vm", 30f, 8,
            listOf(
                GreenHourTimeCountData(midnight.plusHours(7).millis / 1000, 12f),
                GreenHourTimeCountData(midnight.plusHours(18).millis / 1000, 45f)
            )
        )
        val chart = viewModel.chartDataWrap(data)
        assertEquals(24, chart.avgList.size)
        // Index 7 matches hour 7, and 12 is below the cap, so it passes through unchanged.
        assertEquals(12f, chart.avgList[7])
        // 45 at hour 18 is cut down to the cap of 30.
        assertEquals(30f, chart.avgList[18])
        // Hours with no count get 0.001 rather than 0.
        assertEquals(0.001f, chart.avgList[3])
        assertEquals(8, chart.basePosition)
        // The maximum is 31, one above the cap of 30.
        assertEquals(31, chart.maximumCount)
        // The indicator marks the phone's current hour of day.
        assertEquals(DateTime.now().hourOfDay, chart.indicatorPosition)
    }
}
