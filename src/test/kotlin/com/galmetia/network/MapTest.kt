/*
 * Drives MapFragment end to end under Robolectric. Each test goes through openMap: it grants
 * location permissions, sets the GPS and network providers, signs in, marks the EULA agreed, runs
 * any setup the test passes in, starts MainActivity, and sends one location fix once the fragment
 * is listening. setUp starts the server and moves its holiday event off today, so the overlay
 * plays only in the test that turns it on. Checks read the GoogleMap's markers, whose GSMarkerData
 * tags tell station pins (type 0) from cluster bubbles (type 1), and compare them with the station
 * JSON in server.data. Most waits poll through TestBackend.waitUntil, and some also idle the main
 * looper so delayed UI steps can run.
 */
package com.galmetia.network

import android.Manifest
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorManager
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Looper
import app.ui.dialog.InfoDialog
import java.time.Duration
import android.view.View
import android.widget.TextView
import androidx.navigation.findNavController
import app.ui.dialog.YesNoDialog
import app.util.LogoutEvent
import backend.BackendServer
import com.galmetia.network.model.AppDatabase
import com.galmetia.network.model.Config
import com.galmetia.network.model.marker.GSMarkerData
import com.galmetia.network.ui.map.MapFragment
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import kotlinx.coroutines.runBlocking
import org.greenrobot.eventbus.EventBus
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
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
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor

/**
 * The station map as a rider with a contract reaches it: signed in through the sign-in screen's call,
 * started from MainActivity, the location given through the platform LocationManager.
 */
@RunWith(RobolectricTestRunner::class)
class MapTest {
    private lateinit var server: BackendServer
    private lateinit var activity: MainActivity
    /**
     * These are getters, so each use reads the current application, its container and the platform
     * LocationManager again.
     */
    private val app get() = RuntimeEnvironment.getApplication() as App
    private val config get() = app.kodein.direct.instance<Config>()
    private val locationManager get() = app.getSystemService(LocationManager::class.java)

    @Before
    fun setUp() {
        server = TestBackend.start()
        // With the event off by default, the holiday overlay stays out of every test except the
        // one that turns it on.
        holiday(false)
    }

    @After
    fun tearDown() = server.shutdown()

    /** Turns the stand-in's Christmas event on (today inside it) or off (it starts in two days). */
    private fun holiday(on: Boolean) {
        // The day is formed in the Asia/Taipei zone, the same zone the station-hour check below
        // uses.
        val today = DateTime.now(DateTimeZone.forID("Asia/Taipei"))
        val from = if (on) today else today.plusDays(2)
        // From and To are the same month and day, so the event lasts one day: today when on, and
        // two days ahead when off.
        server.data.xmas.addProperty("From", from.toString("MM-dd"))
        server.data.xmas.addProperty("To", from.toString("MM-dd"))
    }

    /** A few hundred metres north of Taipei Main Station. */
    private fun riderAt(lat: Double = 25.0500, lng: Double = 121.5170) = Location(LocationManager.GPS_PROVIDER).apply {
        latitude = lat
        longitude = lng
        // The fix carries the current time and a 5 m accuracy.
        time = System.currentTimeMillis()
        accuracy = 5f
    }

    /** Signs the contract rider in, starts the app on the map and gives it the location fix it asks for. */
    private fun openMap(location: Location? = riderAt(), intent: Intent? = null, before: () -> Unit = {}): MapFragment {
        // Permissions are granted before the activity starts, so the map can ask for location
        // without a prompt.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // GPS is enabled only when a fix will be sent; with a null location it stays off, which is
        // how the location-off dialog is reached.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, location != null)
        // The network provider is off, so GPS is the only source a fix can come from.
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false)
        TestBackend.signIn("rider@galmetia.example", "GreenSwap26")
        // The EULA is marked agreed before the start, so the app goes on to the map.
        config.isEulaAgreed = true
        // The before block runs after sign-in but before the activity is built, so the settings it
        // changes are in place when the map starts.
        before()
        activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        val nav = activity.findNavController(R.id.fragment_container)
        assertTrue(TestBackend.waitUntil { nav.currentDestination?.id == R.id.mapFragment })
        // The map is the first child fragment of the primary navigation fragment, which is the nav
        // host.
        val fragment = activity.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments.first() as MapFragment
        if (location != null) {
            // The fix is sent only after the fragment's location manager is requesting updates; a
            // fix sent earlier would have no listener and be lost.
            assertTrue(TestBackend.waitUntil { fragment.gnLocationManager.isUpdating })
            shadowOf(locationManager).simulateLocation(location)
        }
        return fragment
    }

    /** Opens the map and waits for the station pins with their battery counts. */
    private fun openMapWithPins(location: Location = riderAt(), before: () -> Unit = {}): MapFragment {
        val fragment = openMap(location, before = before)
        // Waits up to 20, because the pins must be drawn and at least one must also carry its
        // battery data.
        assertTrue(TestBackend.waitUntil(20) {
            stationPins(fragment).isNotEmpty() && stationPins(fragment).any { (it.tag as GSMarkerData).dpRatingData != null }
        })
        return fragment
    }

    /**
     * The map exists only once the fragment has created it; the !! fails the test at once
     * otherwise.
     */
    private val MapFragment.map: GoogleMap get() = viewModel.map!!

    /**
     * Station pins are the markers tagged with type 0; the rider's own untagged marker and the
     * cluster bubbles are left out.
     */
    private fun stationPins(fragment: MapFragment) =
        fragment.map.markers.filter { (it.tag as? GSMarkerData)?.markerType == 0 }

    private fun pin(fragment: MapFragment, name: String): Marker = stationPins(fragment).first { (it.tag as GSMarkerData).name == name }

    /**
     * Looks the station JSON up by its en-US name; first throws if no station has that name.
     */
    private fun station(name: String) = server.data.stations.first { it.getAsJsonObject("LocName").get("en-US").asString == name }

    /**
     * The distance in metres from the fix to a point, computed by Location.distanceTo.
     */
    private fun distance(from: Location, lat: Double, lng: Double) =
        from.distanceTo(Location("").apply { latitude = lat; longitude = lng })

    /**
     * Returns null when the view is not shown, so an equality check against hidden text fails
     * instead of passing.
     */
    private fun visibleText(view: View, id: Int) = view.findViewById<TextView>(id).takeIf { it.isShown }?.text?.toString()

    @Test
    fun opensOnTheRidersLocationWithItsMarkerTheFenceAndStationPins() {
        val rider = riderAt()
        val fragment = openMapWithPins(rider)
        val camera = fragment.map.cameraPosition
        assertEquals(rider.latitude, camera.target.latitude, 1e-6)
        // The map opens at zoom 14, centred on the rider.
        assertEquals(14f, camera.zoom)
        val own = fragment.viewModel.currentLocation!!
        assertEquals(rider.latitude, own.position.latitude, 1e-6)
        // The rider's own marker has no tag, which is what keeps it out of the station pins.
        assertNull(own.tag)
        val fence = fragment.map.circles.single()
        // The fence is a circle of 5000 m centred on the fix.
        assertEquals(5000.0, fence.radius, 0.0)
        assertEquals(rider.longitude, fence.center.longitude, 1e-6)
        // The fix is also saved in Config as the last known location, which the no-fix test
        // depends on.
        assertEquals(rider.latitude, config.lastKnownLocation.latitude, 1e-6)

        // Every station of the list is a pin and a row of the station table.
        assertEquals(server.data.stations.size, stationPins(fragment).size)
        // Every station from the server is stored in the station table, not only the ones drawn
        // near the rider.
        val rows = runBlocking { app.kodein.direct.instance<AppDatabase>().goStationDao().getAll() }
        assertEquals(server.data.stations.size, rows.size)
        // Battery counts come for the stations within 5 km, the discount only where the fare says so.
        stationPins(fragment).forEach { marker ->
            val data = marker.tag as GSMarkerData
            val json = station(data.name!!)
            // 5000 m is the fence radius; only pins inside it carry battery data.
            val near = distance(rider, data.latitude, data.longitude) <= 5000
            assertEquals(data.name, near, data.dpRatingData != null)
            if (near) {
                assertEquals(json.get("BatteryCount").asInt, data.dpRatingData!!.batteryCount)
                // A positive Rating in the station JSON is what marks a pin as discounting.
                assertEquals(data.name, json.get("Rating").asFloat > 0f, data.discounting)
            }
        }
        // At least one pin is not discounting, so the loop above saw both cases.
        assertTrue(stationPins(fragment).any { !(it.tag as GSMarkerData).discounting })
        // The super station is drawn above the others.
        assertEquals(1f, pin(fragment, "Taipei Main Station").zIndex)
    }

    @Test
    fun locationOffShowsTheLocationSettingsDialog() {
        // GPS is off, so the app asks the rider to turn location on in a YesNoDialog tagged
        // Dialog.
        openMap(location = null)
        assertTrue(TestBackend.waitUntil { activity.supportFragmentManager.findFragmentByTag("Dialog") is YesNoDialog })
        val dialog = activity.supportFragmentManager.findFragmentByTag("Dialog") as YesNoDialog
        // The dialog is identified by the title argument it was given.
        assertEquals(activity.getString(R.string.db_location_source_title), dialog.arguments?.getString("title"))
    }

    @Test
    fun withoutAFixTheMapOffersTheLastKnownLocation() {
        val last = riderAt(25.0330, 121.5654)
        val fragment = openMap(location = null) {
            // GPS is turned on but no fix is ever sent, so the location request has to time out.
            shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
            config.lastKnownLocation = last
        }
        assertTrue(TestBackend.waitUntil { fragment.gnLocationManager.isUpdating })
        // No fix within the 20 s the request waits.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21))
        val dialog = { activity.supportFragmentManager.findFragmentByTag("Dialog") as? InfoDialog }
        assertTrue(TestBackend.waitUntil { dialog()?.view != null })
        assertEquals(activity.getString(R.string.map_location_unknown_title), dialog()!!.requireView().findViewById<TextView>(R.id.title).text.toString())
        // The left button takes up the offer, and the map then loads around the saved location.
        dialog()!!.requireView().findViewById<View>(R.id.button_left).performClick()
        assertTrue(TestBackend.waitUntil { stationPins(fragment).isNotEmpty() })
        // The camera is centred on the last known location, not on the rider's fix.
        assertEquals(last.latitude, fragment.map.cameraPosition.target.latitude, 1e-6)
    }

    @Test
    fun tappingAStationOpensItsSheet() {
        val rider = riderAt()
        val fragment = openMapWithPins(rider)
        val marker = pin(fragment, "Da'an Park")
        // Clicking the marker runs the app's own marker-click handling.
        fragment.map.clickMarker(marker)
        val sheet = fragment.binding.bottomSheetFull
        val data = marker.tag as GSMarkerData
        // The sheet follows the selection, so the marker data is checked first and then the sheet
        // is awaited.
        assertTrue(TestBackend.waitUntil { fragment.viewModel.currentMarkerData.get() == data })
        assertTrue(TestBackend.waitUntil { sheet.root.isShown })
        assertEquals(marker, fragment.viewModel.activeMarker)
        // The selected pin's own picture sits on its point.
        assertEquals(0.43f, marker.anchorU)
        // These anchors go with the selected pin's picture and differ from the unselected one.
        assertEquals(0.85f, marker.anchorV)
        assertEquals("Da'an Park", visibleText(sheet.root, R.id.station_name))
        assertEquals(data.address, visibleText(sheet.root, R.id.station_address))
        val km = distance(rider, data.latitude, data.longitude) / 1000
        // The sheet shows the distance in km with one decimal, computed the same way as here.
        assertEquals(String.format("%.1fkm", km), visibleText(sheet.root, R.id.station_distance))
        // Photos from Vm/GetImages.
        assertTrue(TestBackend.waitUntil { sheet.imageSlider.adapter?.itemCount == station("Da'an Park").getAsJsonArray("Images").size() })
        // The green-hour chart of today, drawn.
        assertTrue(TestBackend.waitUntil { sheet.dayOfWeekBinding.image.visibility == View.VISIBLE })
        // Hour 3 on the phone is the station's average of that hour in its own time zone, capped at the boundary.
        val greenHour = station("Da'an Park").getAsJsonObject("GreenHour")
        // With the phone in UTC, local hour 3 is hour 11 in Taipei, so Hourly[11] is the entry
        // read; the conversion follows whatever zone the phone uses.
        val stationHour = DateTime.now().withTimeAtStartOfDay().plusHours(3).withZone(DateTimeZone.forID("Asia/Taipei")).hourOfDay
        val expected = minOf(greenHour.getAsJsonArray("Hourly")[stationHour].asFloat, greenHour.get("Boundary").asFloat)
        assertEquals(expected, fragment.greenHourChart!!.hourEntries[3].y)
        // Its maintenance notice on the bulletin board.
        assertTrue(TestBackend.waitUntil { sheet.btLocationDetailBulletinBoard.isShown })
        assertTrue(sheet.btLocationDetailBulletinBoard.text!!.isNotBlank())
        // The notice card's background is compared as one packed ARGB int.
        assertEquals(0xFFFFF3E0.toInt(), sheet.btLocationDetailBulletinBoard.cardBackgroundColor.defaultColor)
        // Navigate hands a geo: intent on.
        fragment.binding.actionButton.performClick()
        val intent = shadowOf(activity.application).nextStartedActivity
        // Formatted with Locale.US, so the decimal separator in the expected geo URI does not
        // depend on the default locale.
        assertEquals(Uri.parse(String.format(java.util.Locale.US, "geo:0,0?q=%f,%f", data.latitude, data.longitude)), intent.data)

        // Another station has no notice; a tap on the map closes the sheet.
        fragment.map.clickMarker(pin(fragment, "Xinyi"))
        // Choosing another pin moves the selection directly, without closing the sheet first.
        assertTrue(TestBackend.waitUntil { fragment.viewModel.currentMarkerData.get()?.name == "Xinyi" })
        // Xinyi has no maintenance notice, so its sheet hides the bulletin board.
        assertFalse(sheet.btLocationDetailBulletinBoard.isShown)
        // A tap on empty map clears the selection and closes the sheet.
        fragment.map.clickMap(LatLng(25.0, 121.5))
        assertTrue(TestBackend.waitUntil { !sheet.root.isShown })
    }

    @Test
    fun theDayPickerShowsTheGreenHoursOfTheChosenDay() {
        val fragment = openMapWithPins()
        fragment.map.clickMarker(pin(fragment, "Xinyi"))
        val greenHour = fragment.binding.bottomSheetFull.dayOfWeekBinding
        assertTrue(TestBackend.waitUntil { greenHour.image.visibility == View.VISIBLE })
        // The day spinner opens a dialog fragment tagged DayPick that holds the list of days.
        greenHour.daySpinner.performClick()
        val popup = { activity.supportFragmentManager.findFragmentByTag("DayPick") as? androidx.fragment.app.DialogFragment }
        assertTrue(TestBackend.waitUntil { popup()?.dialog?.isShowing == true })
        val days = popup()!!.requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.day_list)
        // The day before today in the Monday-to-Sunday list (Sunday when today is Monday).
        val today = DateTime.now().dayOfWeek
        // Joda numbers Monday as 1. In the Monday-first list, yesterday sits at index today − 2;
        // for example, a Wednesday (3) gives index 1, which is Tuesday. Monday wraps round to
        // Sunday at 6.
        val position = if (today == 1) 6 else today - 2
        // The list is scrolled first, because a row's view holder exists only once it has been
        // laid out.
        days.scrollToPosition(position)
        assertTrue(TestBackend.waitUntil { days.findViewHolderForAdapterPosition(position) != null })
        days.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        // The chosen day is applied only when Done is pressed.
        popup()!!.requireView().findViewById<View>(R.id.button_done).performClick()
        val yesterday = DateTime.now().minusDays(1)
        assertEquals(yesterday.dayOfWeek().asText, greenHour.daySpinner.text.toString())
        // The request for the chosen day starts at its local midnight in epoch seconds, and the
        // server records each start it receives.
        val from = yesterday.withTimeAtStartOfDay().millis / 1000
        assertTrue(TestBackend.waitUntil { server.greenHourFroms.contains(from) })
        // The chart is drawn again for the new day.
        assertTrue(TestBackend.waitUntil { greenHour.image.visibility == View.VISIBLE })
    }

    @Test
    fun clustersShowByZoomAndATapZoomsIn() {
        // Clustering is switched on before the activity is built, so the map starts with the
        // cluster layers.
        val fragment = openMapWithPins { config.isMapCluster = true }
        val map = fragment.map
        val clusters = { map.markers.filter { (it.tag as? GSMarkerData)?.markerType == 1 } }
        assertTrue(TestBackend.waitUntil { clusters().isNotEmpty() })
        // At zoom 14 the stations show, no cluster.
        assertTrue(clusters().none { it.isVisible })
        // Zoom 7.2 is low enough for the bubbles to replace the station pins.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(25.04, 121.52), 7.2f))
        assertTrue(TestBackend.waitUntil { clusters().any { it.isVisible } })
        // At zoom 7.2, the visible bubbles all come from the layer tagged 7.0.
        assertTrue(clusters().filter { it.isVisible }.all { (it.tag as GSMarkerData).zoomLevel == 7.0f })
        assertTrue(stationPins(fragment).none { it.isVisible })
        val bubble = clusters().first { it.isVisible }
        map.clickMarker(bubble)
        // A tap on a bubble zooms in by 2, from 7.2 to 9.2.
        assertTrue(TestBackend.waitUntil { map.cameraPosition.zoom == 9.2f })
        // Below 4.5 the macro layer shows.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(25.04, 121.52), 3f))
        // At zoom 3, only bubbles from the 4.5 layer are visible.
        assertTrue(TestBackend.waitUntil { clusters().filter { it.isVisible }.let { v -> v.isNotEmpty() && v.all { (it.tag as GSMarkerData).zoomLevel == 4.5f } } })
    }

    @Test
    fun adsShowUntilAStationIsSelected() {
        val fragment = openMapWithPins()
        val ads = fragment.binding.recyclerView
        // The banner shows one card for each ad in the server data.
        assertTrue(TestBackend.waitUntil { ads.isShown && ads.adapter?.itemCount == server.data.ads.size })
        fragment.map.clickMarker(pin(fragment, "Xinyi"))
        // Selecting a station hides the ads, and clearing the selection shows them again.
        assertTrue(TestBackend.waitUntil { !ads.isShown })
        fragment.map.clickMap(LatLng(25.0, 121.5))
        assertTrue(TestBackend.waitUntil { ads.isShown })
    }

    @Test
    fun adsStayHiddenWhenTurnedOffInSettings() {
        val fragment = openMapWithPins { config.enableAdsBanner = false }
        // The condition is never true, so this call only lets time pass, giving the banner a
        // chance to appear before the check.
        TestBackend.waitUntil(2) { false }
        assertFalse(fragment.binding.recyclerView.isShown)
    }

    @Test
    fun findNearestPicksTheClosestStationWithBatteries() {
        // Next to Ximending, which has no battery: the nearest with batteries is Taipei Main Station.
        val fragment = openMapWithPins(riderAt(25.0423, 121.5079))
        // The loading overlay stays at least a second; the button waits for it.
        assertTrue(TestBackend.waitUntil {
            // Each poll idles the main looper by 200 ms, which moves the loading overlay's timer
            // forward until it can close.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            !fragment.viewModel.loadingViewDelegate.isShowing
        })
        // The button is pressed only once the overlay is gone.
        fragment.binding.root.findViewById<View>(R.id.find_nearest_gs_image).performClick()
        assertTrue(TestBackend.waitUntil { fragment.viewModel.currentMarkerData.get()?.name == "Taipei Main Station" })
        // The camera moves onto the chosen station.
        assertEquals(25.047675, fragment.map.cameraPosition.target.latitude, 1e-6)
    }

    @Test
    fun batteryCountsForNearbyStationsComeInBatchesOfThirty() {
        val rider = riderAt()
        val main = station("Taipei Main Station")
        // The station list is cast to a mutable list so that 40 copies of Taipei Main Station can
        // be added.
        @Suppress("UNCHECKED_CAST")
        (server.data.stations as MutableList<com.google.gson.JsonObject>).addAll((1..40).map { n ->
            main.deepCopy().apply {
                addProperty("Id", java.util.UUID.randomUUID().toString())
                addProperty("RId", "TPE-1%03d".format(n))
                // Each copy gets a fresh Id and RId, and the copies step 0.0005° (about 55 m)
                // north from 25.040. The last copy sits at 25.060, so every copy lies well inside
                // the 5 km range.
                addProperty("Latitude", 25.040 + n * 0.0005)
            }
        })
        val fragment = openMapWithPins(rider)
        // Ids are lowercased on both sides, so the sets match however each side writes their case.
        val nearby = fragment.viewModel.getGSInRange(rider).map { it.id.lowercase() }.toSet()
        assertTrue(nearby.size > 30)
        // The union of all the batches is exactly the nearby set: no station is missed and none is
        // added.
        assertTrue(TestBackend.waitUntil { server.ratingRequests.flatten().map { it.lowercase() }.toSet() == nearby })
        assertTrue(server.ratingRequests.all { it.size <= 30 })
        // No batch is larger than 30 and at least one is full, so more than 30 stations had to be
        // split across requests.
        assertTrue(server.ratingRequests.any { it.size == 30 })
        // Every batch's answer reaches its pins.
        assertTrue(TestBackend.waitUntil { fragment.viewModel.getGSInRange(rider).all { (it as GSMarkerData).dpRatingData != null } })
    }

    @Test
    fun aStationLinkSelectsThatStation() {
        val fragment = openMapWithPins()
        val id = station("Songshan Airport").get("Id").asString
        // The activity's onNewIntent is called directly with the station link while the map is
        // already open.
        activity.onNewIntent(Intent(Intent.ACTION_VIEW, Uri.parse("https://app-network.example/map?station_id=$id")))
        assertTrue(TestBackend.waitUntil { fragment.viewModel.currentMarkerData.get()?.id == id })
        // The camera moves onto the linked station.
        assertEquals(25.063093, fragment.map.cameraPosition.target.latitude, 1e-6)
    }

    @Test
    fun aStationLinkOpensAFreshMapOnThatStation() {
        val id = station("Songshan Airport").get("Id").asString
        // Here the link is the launch intent itself, so the selection has to wait for a map
        // started from scratch.
        val fragment = openMap(intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://app-network.example/map?station_id=$id")))
        assertTrue(TestBackend.waitUntil(20) {
            // Each poll also idles the main looper by 200 ms, so steps the app delays on the main
            // thread can run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            fragment.viewModel.currentMarkerData.get()?.id == id
        })
        assertTrue(TestBackend.waitUntil { fragment.binding.bottomSheetFull.root.isShown })
        assertEquals("Songshan Airport", visibleText(fragment.binding.bottomSheetFull.root, R.id.station_name))
    }

    @Test
    fun theCompassTurnsTheRidersMarker() {
        val sensorManager = app.getSystemService(SensorManager::class.java)
        val fragment = openMapWithPins {
            // The sensor is added before the activity starts, so the fragment finds it when it
            // registers its listener.
            shadowOf(sensorManager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_GEOMAGNETIC_ROTATION_VECTOR))
        }
        // Turned 90 degrees about the vertical axis.
        val half = Math.toRadians(45.0)
        // (0, 0, sin 45°, cos 45°) is the quaternion for a 90° turn about the vertical z axis.
        val event = SensorEventBuilder.newBuilder()
            .setSensor(sensorManager.getDefaultSensor(Sensor.TYPE_GEOMAGNETIC_ROTATION_VECTOR))
            .setValues(floatArrayOf(0f, 0f, Math.sin(half).toFloat(), Math.cos(half).toFloat(), 0f))
            .build()
        shadowOf(sensorManager).sendSensorEventToListeners(event)
        // The check waits until the marker has clearly turned.
        assertTrue(TestBackend.waitUntil { Math.abs(fragment.viewModel.currentLocation!!.rotation) > 5f })
        // The 90° turn shows on the marker as a rotation of 270°, within 1°.
        assertEquals(270f, fragment.viewModel.currentLocation!!.rotation, 1f)
    }

    @Test
    fun theHolidayOverlayPlaysWhileTheEventIsOn() {
        // The event is set to today before the map opens, so the overlay starts with the map.
        holiday(true)
        val fragment = openMap()
        assertTrue(TestBackend.waitUntil { fragment.binding.sequenceView.isPlaying })
        assertEquals(View.VISIBLE, fragment.binding.sequenceView.visibility)
    }

    @Test
    fun theSideMenusOpenTheirScreens() {
        openMapWithPins()
        val nav = activity.findNavController(R.id.fragment_container)
        val map = { activity.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments.first() as MapFragment }
        // Each entry pairs a way to reach a profile-menu button with the destination it should
        // open.
        val left = listOf<Pair<(MapFragment) -> View, Int>>(
            { f: MapFragment -> f.binding.profileMenu.settingsButton } to R.id.settingsFragment,
            { f: MapFragment -> f.binding.profileMenu.achievementButton } to R.id.badge2ListFragment,
            { f: MapFragment -> f.binding.profileMenu.rewardsCard } to R.id.rewardsPage,
            { f: MapFragment -> f.binding.profileMenu.root.findViewById<View>(R.id.my_account) } to R.id.myPlanFragment
        )
        // The map fragment is looked up again in each round, since returning to the map can create
        // a new fragment with a new binding.
        for ((button, destination) in left) {
            val fragment = map()
            fragment.binding.openProfileMenu.performClick()
            assertTrue(TestBackend.waitUntil { fragment.binding.profileMenu.root.isShown })
            button(fragment).performClick()
            // The destination's resource name is used as the failure message, so a failure shows
            // which button went wrong.
            assertTrue(activity.resources.getResourceEntryName(destination), TestBackend.waitUntil { nav.currentDestination?.id == destination })
            // The back stack is popped on the UI thread to return to the map before the next
            // button is tried.
            activity.runOnUiThread { nav.popBackStack() }
            assertTrue(TestBackend.waitUntil { nav.currentDestination?.id == R.id.mapFragment && map().view != null })
        }
    }

    @Test
    fun logoutClearsThePinsAndTheStationTables() {
        val fragment = openMapWithPins()
        // Once the cluster layers are in too.
        assertTrue(TestBackend.waitUntil { !fragment.viewModel.isGSCLoading })
        // Logout is posted only after the cluster layers have finished loading, so it has to clear
        // those too.
        EventBus.getDefault().post(LogoutEvent())
        // Logout removes the station pins and the fence circle from the map.
        assertTrue(TestBackend.waitUntil { stationPins(fragment).isEmpty() && fragment.map.circles.isEmpty() })
        val dao = app.kodein.direct.instance<AppDatabase>()
        // Both the station table and the cluster table are emptied.
        assertTrue(TestBackend.waitUntil { runBlocking { dao.goStationDao().getAll().isEmpty() && dao.goStationClusterDao().getAll().isEmpty() } })
    }
}
