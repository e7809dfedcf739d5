/*
 * Shows the charging-station map screen and hosts the map, the station bottom sheet, an ad
 * carousel, and two slide-in menus. Setup runs in a fixed order. onCreateView attaches a child map
 * fragment. Its ready callback stores the map in MapViewModel and starts locateAndLoadData. The
 * location callback moves the camera, then startObservingStations loads markers and clusters from
 * cache or from LiveData. updateMarkerInfo then sets isLoading, which unblocks pending deeplinks.
 * Most state lives in MapViewModel, while this class keeps the flags, the timing stamps and the
 * listeners, which onDestroyView unwinds.
 */
package com.galmetia.network.ui.map

import android.Manifest
import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingComponent
import androidx.databinding.DataBindingUtil
import androidx.databinding.Observable
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.navigation.Navigation
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.Dash
import com.google.android.gms.maps.model.Gap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.Marker
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.galmetia.network.MainActivity
import com.galmetia.network.R
import app.repository.CampaignGameData
import app.repository.HolidayState
import app.databinding.MapFragmentBindingBase as FragmentMapBinding
import app.di.GlideHelper as GlideApp
import app.log.NetLog as AppLogger
import app.net.AnalyticManager
import app.net.GnLocationManager as GNLocationManager
import app.map.ads.*
import app.map.greenhour.DayOfWeekAdapter
import app.map.greenhour.GreenHourChart
import com.galmetia.network.maputil.greenhour.toDayOfWeekText
import app.sensor.azimuth.AzimuthProvider as AzimuthHelper
import com.galmetia.network.model.AdClickEvent
import com.galmetia.network.model.Config
import com.galmetia.network.model.DevDataProvider
import com.galmetia.network.model.Resource
import com.galmetia.network.model.Status
import com.galmetia.network.model.UserContract
import com.galmetia.network.model.marker.GSMarkerData
import com.galmetia.network.model.marker.MarkerData
import com.galmetia.network.ui.control.FlatButton
import app.dialog.DialogHelper
import app.util.AppUtils
import app.util.LogoutEvent
import com.galmetia.network.utils.autoCleared
import app.navigation.safeNavigate
import com.galmetia.network.viewModel.CLUSTER_LAYERS
import com.galmetia.network.viewModel.MapViewModel
import com.galmetia.network.viewModel.RewardsViewModel
import com.galmetia.network.viewModel.RenreLorViewModel
import unnamed.MapDrawerClickListener
import unnamed.MapMenuClickListener
import kotlinx.android.synthetic.main.fragment_map.map_loading
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.joda.time.DateTime
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.x.closestKodein
import org.kodein.di.generic.instance
import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions
import java.lang.ref.WeakReference
import java.net.URL
import kotlin.coroutines.CoroutineContext
import kotlin.math.abs

/**
 * Registers itself as the camera-idle, marker-click and map-click listener of the map once it is
 * ready, and runs its own coroutines on the main thread.
 */
class MapFragment : Fragment(), KodeinAware, CoroutineScope, GoogleMap.OnCameraIdleListener,
    GoogleMap.OnMarkerClickListener, GoogleMap.OnMapClickListener {

    override val kodein: Kodein by closestKodein()

    /**
     * The SupervisorJob keeps one failed launch from cancelling the others, and onDestroyView
     * cancels only the children, so the scope stays usable when a new view is created.
     */
    override val coroutineContext: CoroutineContext = Dispatchers.Main + SupervisorJob()

    val viewModel: MapViewModel by instance()
    val rewardsViewModel: RewardsViewModel by instance()
    private val renreLorViewModel: RenreLorViewModel by instance()
    val gnLocationManager: GNLocationManager by instance()
    val analyticManager: AnalyticManager by instance()
    val sensorManager: SensorManager by instance()
    private val azimuthHelper: AzimuthHelper by instance()
    private lateinit var mContext: Context

    var bindingComponent: DataBindingComponent = FormatterProvider(this)
    var binding: FragmentMapBinding by autoCleared()
    val config: Config by instance()
    var greenHourChart: GreenHourChart? = null
    /**
     * Set true in onCreateView and false in onDestroyView; onStart reads it with isMapReady before
     * reloading data.
     */
    var isActive = true
    /**
     * Becomes true in the map-ready callback and stays true for the fragment's life, so a
     * recreated view re-checks location permission.
     */
    private var isMapReady = false
    /**
     * Stays false until updateMarkerInfo finishes its first marker pass; handleDeeplink keeps
     * re-posting itself while it is false.
     */
    private var isLoading = false
    private var vmImagesLiveData: LiveData<*>? = null
    private var maintenanceNoticeLiveData: LiveData<*>? = null
    /**
     * Created on the thread that constructs the fragment; onDestroy clears every pending deeplink
     * retry posted to it.
     */
    private val deeplinkHandler = Handler()

    var isViewInflated = false
    private var isShowSpecificVm = false
    var menuVisible = false
    private lateinit var mapContainer: MapContainer

    /**
     * Elapsed-realtime stamp of the last location request; 0 means no request yet, which
     * locateAndLoadData treats as outside the 60-second cache window.
     */
    private var lastLocateTime: Long = 0L
    private var clusterLoadStart = 0L
    private var goStationLoadStart = 0L

    /**
     * Swaps the green-hour chart image for the loading animation, so the sheet shows the animation
     * instead of stale data for another station.
     */
    fun hideGreenHourDiagram() {
        showGreenHourLottie(true)
        binding.bottomSheetFull.dayOfWeekBinding.image.visibility = View.GONE
    }

    /**
     * Decides from the currently selected marker whether the green-hour diagram applies. With no
     * marker, or a station type the view model rejects, the diagram is hidden. Otherwise the data
     * for that station and day is requested, and GreenHourObserver renders it.
     */
    private fun updateGreenHour(time: DateTime) {
        val markerData = viewModel.currentMarkerData.get()
        AppLogger.debug(TAG, "currentMarker $markerData")
        //Marker deselect
        if (markerData == null) {
            AppLogger.debug(TAG, "Marker deselect")
            hideGreenHourDiagram()
        } else {
            AppLogger.debug(TAG, "Marker select ")
            // Marker select

            val shouldGreenHourVisible = viewModel.shouldShowGreenHourDiagram(markerData)
            AppLogger.debug(TAG, "Should show GreenHour diagram $shouldGreenHourVisible")
            //Select GoStation Marker
            if (shouldGreenHourVisible) {
                //Request GreenHour
                val id = markerData.id
                AppLogger.debug("GreenHour", "getGreenHour Id $id")
                // A fresh LiveData is observed on every call with the view lifecycle, so picking
                // several days adds one observer per request until the view is destroyed.
                val greenHourData = viewModel.getGreenHour(id, time)
                greenHourData.observe(viewLifecycleOwner, GreenHourObserver(this))
            } else {
                hideGreenHourDiagram()
            }
        }
    }

    /**
     * Builds the horizontal ad carousel in the bottom sheet. A click looks the ad up by adapter
     * position in adListCache, reports its name to analytics, and then either routes the link
     * through MainActivity or opens it with an external ACTION_VIEW intent.
     */
    private fun initBSRecyclerView() {

        adListAdapter = AdAdapter(object : AdAdapter.OnAdClickListener {
            override fun onItemClick(view: View?, position: Int) {
                // The position indexes adListCache, so the cache must hold the same list, in the
                // same order, that the adapter shows; a missing entry yields a null url and no
                // analytics event.
                val url = viewModel.adListCache.get()?.get(position)?.intentUrl
                AppLogger.debug(TAG, "AD Click url is $url")
                viewModel.adListCache.get()?.get(position)?.name?.let {
                    analyticManager.sendEvent(AdClickEvent(it))
                }

                //In-app link, dispatch it inside the app
                if (url != null && url.startsWith("https://app-network.example/")) {
                    //If it's from MainActivity, dispatch inner intent
                    val activity = activity
                    // Links under the app's own host prefix go to MainActivity.onNewIntent as a
                    // new intent with that data, so the app handles them itself; under any other
                    // host activity nothing happens.
                    if (activity is MainActivity) {
                        val intent = Intent(context, MainActivity::class.java)
                        intent.data = Uri.parse(url)
                        activity.onNewIntent(intent)
                    }
                } else {
                    var intent: Intent? = null
                    if (url != null) {
                        intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    }
                    // NEW_TASK lets the browser start in its own task; launch failures, such as no
                    // app able to view the link, are caught and only logged.
                    intent?.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    try {
                        startActivity(intent)
                    } catch (e: Exception) {
                        AppLogger.warn(TAG, "fail in launch browser: $e")
                    }
                }

            }
        }, viewModel)

        AppLogger.debug(TAG, "onViewCreated - enableAdsBanner:" + config.enableAdsBanner)
        // The banner is hidden whenever the config flag disables ads, before the adapter gets any
        // data.
        viewModel.hideAdBanner.set(!config.enableAdsBanner)
        binding.recyclerView.apply {
            adapter = adListAdapter
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            // PagerSnapHelper makes each fling settle on exactly one ad, giving a paged carousel.
            val snapHelper = PagerSnapHelper()
            snapHelper.attachToRecyclerView(this)
        }
    }

    var adListAdapter: AdAdapter? = null

    /**
     * Either fine or coarse location is enough; only when neither is held is the user asked.
     */
    fun hasLocationPermission(): Boolean {
        return EasyPermissions.hasPermissions(
            mContext, Manifest.permission.ACCESS_FINE_LOCATION
        ) ||
                EasyPermissions.hasPermissions(
                    mContext,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                )
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    /**
     * EasyPermissions calls this method again once both location permissions are granted for
     * request code 123. With permission held it only sets the map's my-location layer off; without
     * it, it asks for fine and coarse location together, showing the rationale string.
     */
    @AfterPermissionGranted(REQUEST_CODE_LOCATION)
    @SuppressLint("MissingPermission")
    fun checkLocationPermission() {
        if (hasLocationPermission()) {
            viewModel.map?.isMyLocationEnabled = false
        } else {
            activity?.let {
                EasyPermissions.requestPermissions(
                    it,
                    getString(R.string.android_location_permission_missing_msg),
                    REQUEST_CODE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppLogger.debug(TAG, "onCreate")

        // A "uri" argument is treated as a deeplink right away; handleDeeplink retries until the
        // stations have loaded, so calling it before the view exists is expected.
        arguments?.run {
            val uri = getString("uri")
            uri?.run {
                handleDeeplink(Uri.parse(this))
            }
        }

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        AppLogger.debug(TAG, "onActivityCreated")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        AppLogger.debug(TAG, "onCreateView, savedInstanceState = $savedInstanceState")
        isActive = true
        isViewInflated = true
        binding =
            DataBindingUtil.inflate(inflater, R.layout.fragment_map, container, false, bindingComponent)

        context?.let { greenHourChart = GreenHourChart(it) }

        // On a fresh start a new child map fragment is committed under the tag "MapFragmentTag";
        // that tag is how the restored branch finds it again.
        if (savedInstanceState == null) {
            val mapFragment = MySupportMapFragment()
            mapFragment.readyListener = mapReadyCallback
            val transaction = childFragmentManager.beginTransaction()
            transaction.replace(R.id.map, mapFragment, "MapFragmentTag")
            transaction.commit()
        } else {
            // After a restore the child is found by tag, or a new instance is taken from
            // getInstance; the ready listener is set on it again either way.
            val mapFragment =
                childFragmentManager.findFragmentByTag("MapFragmentTag") as MySupportMapFragment?
                    ?: MySupportMapFragment.getInstance()
            mapFragment.readyListener = mapReadyCallback
        }

        // Needs a Context, so the pin factory is created per view; the holiday observer later
        // writes holidayState into this same object.
        viewModel.mapPinFormat = ClusterPinFactory(requireContext())

        // if already got ready, check location permission again
        if (isMapReady) {
            AppLogger.warn(TAG, "reload onCreateView")
            checkLocationPermission()
        }

        // Follows changes of location providers while the view exists; onDestroyView unregisters
        // it with the same receiver instance.
        activity?.registerReceiver(providerReceiver, IntentFilter("android.location.PROVIDERS_CHANGED"))
        return binding.root
    }

    /**
     * On a provider change, open dialogs are closed when GPS is on, and the location-settings
     * dialog is shown when it is off; only the GPS provider is checked, not network location.
     */
    private val providerReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            AppLogger.warn(TAG, "onReceive action = ${intent?.action}")
            val locationManager =
                (context?.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                DialogHelper.dismissAll()
            } else {
                DialogHelper.showLocationSettings(this@MapFragment.activity)
            }
        }
    }

    /**
     * Runs once the child map fragment has its map. It wires this fragment as the map listener,
     * applies the raw style resource and gesture settings, starts the loading view and location
     * lookup, moves to the last known location, and finally hands the map to the root container.
     */
    private val mapReadyCallback = object : MySupportMapFragment.MapReadyListener {
        override fun onMapReady(map: GoogleMap) {
            AppLogger.info(TAG, "onMapReady, $map")
            if (map == null) return
            viewModel.map = map
            // Marks the start of the full load; the view model reads it when loading completes.
            viewModel.totalLoadingTime = SystemClock.elapsedRealtime()
            isMapReady = true
            viewModel.map?.run {
                setOnMarkerClickListener(this@MapFragment)
                setOnMapClickListener(this@MapFragment)
                setOnCameraIdleListener(this@MapFragment)
                setMapStyle(MapStyleOptions.loadRawResourceStyle(mContext, R.raw.galmetia_map))
                uiSettings.run {
                    isMyLocationButtonEnabled = false
                    isCompassEnabled = true
                    isRotateGesturesEnabled = true
                    isScrollGesturesEnabled = true
                    isZoomGesturesEnabled = true
                }
            }
            // Loading is shown before any data request; it is turned off through
            // showLoadingComplete, or on location failure and timeout.
            viewModel.showLoading(true)
            if (view != null) {
                // Only while a view exists, since the observer is bound to viewLifecycleOwner and
                // draws into the binding.
                viewModel.resHoliday.observe(viewLifecycleOwner, Observer { resource ->
                    AppLogger.debug(TAG, "observe Holiday")
                    if (resource.data is HolidayState.Active) {
                        val frames = ArrayList<String>()
                        // Builds 102 frame paths, numbered 0 to 101 with three zero-padded digits
                        // after "00"; i = 7 gives "xmas_overlay_00007.png".
                        for (i in 0 until 102) {
                            frames.add(String.format("holiday/xmas_snow/xmas_overlay_00%03d.png", i))
                        }
                        binding.sequenceView.play(frames.toTypedArray())
                    }
                    viewModel.mapPinFormat.holidayState = resource.data
                })
            }
            // Location is requested before the permission check; a missing permission shows up as
            // a SecurityException that locateAndLoadData catches.
            locateAndLoadData()
            checkLocationPermission()
            // Map gestures stay off while the loading view is showing.
            viewModel.enableGesture(!viewModel.loadingViewDelegate.isShowing)
            // The camera jumps with no animation to the stored location, so the first frame is
            // near the user before a new fix arrives; a failed move is only logged.
            val cuLocate = viewModel.createCameraUpdate(viewModel.lastKnownLocation)
            if (cuLocate != null) {
                try {
                    viewModel.map?.moveCamera(cuLocate)
                } catch (e: Exception) {
                    AppLogger.logError(TAG, "fail to move camera: ${e.message}")
                }
            }
            // The root container gets the map only at the end, after the map has listeners and
            // style.
            mapContainer.map = viewModel.map
        }
    }

    /**
     * Turns geomagnetic rotation-vector readings into a compass heading relative to the map, and
     * rotates the current-location marker to match.
     */
    private val azimuthListener: SensorEventListener =
        object : SensorEventListener {
            var firstValue: Double? = null

            override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
                AppLogger.debug("GeomagneticRotationVectorListener", "onAccuracyChanged $accuracy")
            }

            override fun onSensorChanged(event: SensorEvent?) {
                event?.run {
                    if (sensor.type == Sensor.TYPE_GEOMAGNETIC_ROTATION_VECTOR) {
                        // azimuth in degrees, normalized to [0, 360)
                        val orientation = FloatArray(3)
                        val rotationMatrix = FloatArray(9)
                        // Rotation vector to a 3×3 matrix, then getOrientation puts azimuth in
                        // radians, from -π to π, into orientation[0].
                        SensorManager.getRotationMatrixFromVector(rotationMatrix, values)
                        SensorManager.getOrientation(rotationMatrix, orientation)
                        // Adding 360 before the modulo maps negative azimuths into [0, 360): -30°
                        // becomes 330°.
                        val s = (Math.toDegrees(orientation[0].toDouble()) + 360) % 360
                        if (firstValue == null) {
                            firstValue = s
                        }

                        viewModel.map?.run {
                            val mapBearing = cameraPosition?.bearing ?: return@run
                            viewModel.currentLocation?.run {
                                // Heading relative to the map. With s = 350 and bearing = 20 the
                                // result is 330; Kotlin's % keeps the sign, so s = 10 and bearing
                                // = 30 give -20. The marker turns only when its rotation differs
                                // by more than 5 degrees.
                                val angleOfCheckSum = (s - mapBearing) % 360

                                //Use thread limit as checksum
                                if (abs(rotation - angleOfCheckSum) > 5.0) {
                                    rotation = angleOfCheckSum.toFloat()
                                }
                            }
                        }
                    }
                }
            }
        }

    /**
     * Watches the view model's selected marker: each change resets the day picker to today,
     * reloads green-hour data for today, and switches the photo slider to the new station.
     */
    private val markerDataCallback = object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
            if (sender == viewModel.currentMarkerData) {
                AppLogger.debug(TAG, "OnPropertyChangedCallback currentMarkerData change")
                DateTime.now().run {
                    binding.bottomSheetFull.dayOfWeekBinding.daySpinner.text = toDayOfWeekText()
                    updateGreenHour(this)
                }
                // With no selection the id is null and image observation is left as it was.
                viewModel.currentMarkerData.get()?.id?.let {
                    observeVmImages(it)
                }
            }
        }
    }

    /**
     * Drops the observers of the previous station's images first, so only the newest station's
     * LiveData feeds the slider.
     */
    private fun observeVmImages(vmId: String) {
        vmImagesLiveData?.removeObservers(viewLifecycleOwner)
        vmImagesLiveData = viewModel.getVmImages(vmId).also { it.observe(viewLifecycleOwner, VmImagesObserver(this)) }
    }

    /**
     * Binds the view model, wires every button through index-based click listeners, and starts
     * observing the user profile. It then sets up the loading handler, the ad carousel, the
     * selection callback and the azimuth feed. onMapReady depends on mapContainer, and
     * markerDataCallback on the day spinner, both of which are set here.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        AppLogger.debug(TAG, "onViewCreated++")
        binding.lifecycleOwner = viewLifecycleOwner
        binding.setMapViewModel(viewModel)
        // The layout root must be a MapContainer or this cast throws; onMapReady later writes the
        // map into it.
        mapContainer = view as MapContainer

        binding.bottomSheetFull.dayOfWeekBinding.daySpinner.also {
            val time = DateTime.now()
            it.text = time.toDayOfWeekText()
            // The numeric argument picks the action inside the shared listener class; the same
            // pattern is used for MapDrawerClickListener and MapMenuClickListener below.
            it.clickListener = ClickListener(0, this)
            it.mOnItemClickListener = object : DayOfWeekAdapter.OnDateSelectedListener {
                override fun onDateSelected(dateTime: DateTime) {
                    updateGreenHour(dateTime)
                }
            }
        }

        // init bottom sheet callback
        val behavior = BottomSheetBehavior.from(binding.bottomSheetFull.contentLayout)
        // The view model drives the sheet's state through this behavior instance.
        viewModel.bottomSheetBehavior = behavior

        binding.contractBanner.setOnClickListener(ClickListener(1, this))
        binding.root.findViewById<View>(R.id.find_nearest_gs_image).setOnClickListener(ClickListener(2, this))
        binding.openProfileMenu.setOnClickListener(MapDrawerClickListener(0, this))
        binding.profileMenu.root.findViewById<ImageView>(R.id.close_profile_menu_button).setOnClickListener(
            MapDrawerClickListener(1, this)
        )
        binding.profileMenu.root.findViewById<FlatButton>(R.id.my_account).setOnClickListener(MapDrawerClickListener(2, this))
        // 正式機不顯示
        binding.profileMenu.root.findViewById<FlatButton>(R.id.my_account2).visibility =
            if (config.serviceHost == DevDataProvider.Flavor.DEV) View.VISIBLE else View.GONE
        binding.profileMenu.root.findViewById<FlatButton>(R.id.my_account2).setOnClickListener(
            MapDrawerClickListener(3, this)
        )
        binding.profileMenu.rewardsCard.setOnClickListener(MapDrawerClickListener(4, this))
        binding.renreLor.run {
            setRenreLorViewModel(this@MapFragment.renreLorViewModel)
            setMapFragmentListener(CampaignEventListener(this@MapFragment))
        }

        // setup rewards card
        with(binding.profileMenu.rewardsCard.binding) {
            setRewardsViewModel(this@MapFragment.rewardsViewModel)
            // The rewards card uses the fragment lifecycle, not the view lifecycle used by the
            // main binding.
            lifecycleOwner = this@MapFragment
        }
        binding.profileMenu.achievementButton.setOnClickListener(
            MapDrawerClickListener(5, this)
        )
        binding.profileMenu.settingsButton.setOnClickListener(
            MapDrawerClickListener(6, this)
        )
        binding.buttonSupport.setOnClickListener(MapMenuClickListener(0, this))
        binding.rightMenu.findViewById<ImageView>(R.id.close_support_menu_button)
            .setOnClickListener(MapMenuClickListener(1, this))
        //Setup menu
        binding.rightMenu.findViewById<FlatButton>(R.id.menu_support).setOnClickListener(MapMenuClickListener(2, this))
        binding.rightMenu.findViewById<FlatButton>(R.id.menu_feedback).setOnClickListener(MapMenuClickListener(3, this))
        binding.rightMenu.findViewById<FlatButton>(R.id.menu_website).setOnClickListener(MapMenuClickListener(4, this))
        binding.rightMenu.findViewById<FlatButton>(R.id.menu_chatbot).setOnClickListener(MapMenuClickListener(5, this))

        // On error the cached profile from config fills in for the server result. When the server
        // code requires logout, a LogoutEvent is posted, all preferences are cleared and the app
        // navigates back to main, before that fallback is set.
        val userResult = viewModel.user
        userResult.observe(viewLifecycleOwner, Observer { it ->
            when (it.status) {
                Status.SUCCESS -> {
                    AppLogger.debug(TAG, "observe user result = ${it.data}")
                    viewModel.userProfile.set(it.data)
                }
                Status.ERROR -> {
                    AppLogger.logError(TAG, "observe user error")
                    if (it.serverResultCode.logoutRequired) {
                        EventBus.getDefault().post(LogoutEvent())
                        config.cleanAllPreference()
                        view?.let { v ->
                            Navigation.findNavController(v).safeNavigate(MapFragmentDirections.actionMapToMain())
                        }
                    }
                    //set button logo
                    viewModel.userProfile.set(config.userProfile?.toUser())
                }
                Status.LOADING -> {
                    AppLogger.debug(TAG, "loading user ...")
                }
            }
        })
        // The footer spacer is resized to the status bar height saved in config.
        val lp = binding.footerView.layoutParams
        lp.height = config.statusBarHeight
        binding.footerView.layoutParams = lp
        // The handler keeps only a weak reference to the fragment, so a pending hide message
        // cannot hold a destroyed fragment in memory.
        viewModel.loadingViewDelegate = LoadingHandler(this, viewModel.loadingViewListener)
        // The persisted location is loaded before the map is ready, so onMapReady can move the
        // camera to it.
        viewModel.lastKnownLocation = config.lastKnownLocation
        menuVisible = false
        initBSRecyclerView()
        // The slider calls back into onVmImageUpdate for each image view it binds.
        binding.bottomSheetFull.imageSlider.mOnBindAction = ::onVmImageUpdate
        // Removed again in onDestroyView; without that, callbacks would reach a binding already
        // cleared.
        viewModel.currentMarkerData.addOnPropertyChangedCallback(markerDataCallback)

        // azimuth helper
        azimuthHelper.register(sensorManager).observe(this, Observer {
            // Each azimuth value from the helper is handed to the view model as a float, and a
            // missing angle is passed as null.
            viewModel.onAzimuthChanged(it?.angle?.toFloat())
        })
        AppLogger.debug(TAG, "onViewCreated--")
    }

    /**
     * Visibility and playback change together, so a hidden animation never keeps running.
     */
    fun showGreenHourLottie(show: Boolean) {
        binding.bottomSheetFull.dayOfWeekBinding.lottieView.apply {
            if (show) playAnimation() else cancelAnimation()
            visibility = if (show) View.VISIBLE else View.GONE
        }
    }

    /**
     * Slides a menu panel in or out. Showing sets menuVisible and makes the view visible before
     * the animation starts, so it is drawn while it moves. Hiding clears them only at the end. Map
     * gestures are disabled while a menu is shown and re-enabled after it hides.
     */
    fun slideMenu(v: View, animationId: Int, show: Boolean) {
        val animation = AnimationUtils.loadAnimation(
            context, animationId
        )
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation) {
            }

            override fun onAnimationEnd(animation: Animation) {
                if (!show) {
                    v.visibility = View.GONE
                    menuVisible = false
                }
                viewModel.enableGesture(!show)
            }

            override fun onAnimationStart(animation: Animation) {
            }
        })
        if (show) {
            menuVisible = true
            v.requestLayout()
            v.visibility = View.VISIBLE
        }
        v.startAnimation(animation)
    }

    /**
     * Undoes view setup: sensor listener, coroutines, the selection callback, location updates and
     * the provider receiver. It also resets the marker, the loading view and the map data.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        AppLogger.debug(TAG, "onDestroyView")
        sensorManager.unregisterListener(azimuthListener)
        isActive = false
        // Only the children are cancelled; the scope's job stays active for the next view.
        coroutineContext.cancelChildren()

        viewModel.currentMarkerData.removeOnPropertyChangedCallback(markerDataCallback)
        viewModel.hideActiveMarker()
        viewModel.showLoading(false)
        gnLocationManager.cancelUpdates(true)
        gnLocationManager.listener = null

        // Switching off the my-location layer can throw SecurityException when permission is
        // missing; that is caught and logged.
        try {
            viewModel.map?.isMyLocationEnabled = false
        } catch (ex: SecurityException) {
            AppLogger.logError(TAG, "user does not grant permission ${AppUtils.getStackTraceString(ex)}")
        }
        activity?.unregisterReceiver(providerReceiver)
        viewModel.clearMapData()
        azimuthHelper.unregister(sensorManager)
    }

    /**
     * Rebuilds markers or clusters only when the zoom change matters, comparing lastZoomLevel with
     * the new zoom, and always stores the new zoom and refreshes the fence visibility. All of this
     * runs only when clustering is on.
     */
    override fun onCameraIdle() {
        val zoom = viewModel.currentZoomLevel
        val cameraPosition = viewModel.cameraPosition
        AppLogger.warn(
            TAG, "onCameraIdle, old zoom = ${viewModel.lastZoomLevel}, new zoom = $zoom, "
                    + "isMapCluster = ${config.isMapCluster}, "
                    + "position = (${cameraPosition.latitude}, ${cameraPosition.longitude})"
        )

        if (config.isMapCluster) {
            // Crossing zoom 11 in either direction, for example from 10.8 to 11.2, redraws markers
            // and clusters.
            if ((viewModel.lastZoomLevel >= ZOOM_BOUND_CLUSTER && zoom < ZOOM_BOUND_CLUSTER)
                || (viewModel.lastZoomLevel < ZOOM_BOUND_CLUSTER && zoom >= ZOOM_BOUND_CLUSTER)
            ) {
                launch {
                    viewModel.updateAllMarkers()
                    viewModel.updateAllClusters()
                }
            }

            // Crossing 4.5 in either direction redraws clusters only.
            if ((viewModel.lastZoomLevel >= ZOOM_BOUND_SPIDERFY && zoom < ZOOM_BOUND_SPIDERFY)
                || (viewModel.lastZoomLevel < ZOOM_BOUND_SPIDERFY && zoom >= ZOOM_BOUND_SPIDERFY)
            ) {
                launch {
                    viewModel.updateAllClusters()
                }
            }

            // Between 4.5 and 11, clusters are redrawn per half zoom step. From 6.4 to 6.6 the
            // doubled values truncate to 12 and 13, so they are redrawn; from 6.6 to 6.9 both give
            // 13, so they are not.
            if (viewModel.lastZoomLevel >= ZOOM_BOUND_SPIDERFY && zoom >= ZOOM_BOUND_SPIDERFY
                && viewModel.lastZoomLevel < ZOOM_BOUND_CLUSTER && zoom < ZOOM_BOUND_CLUSTER
            ) {
                val previousZoom = (viewModel.lastZoomLevel * 2).toInt()
                val currentZoom = (zoom * 2).toInt()
                if (abs(previousZoom - currentZoom) >= 1) {
                    launch {
                        viewModel.updateAllClusters()
                    }
                }
            }
        }

        viewModel.lastZoomLevel = zoom
        viewModel.updateCircleFenceVisible()
    }

    /**
     * Handles every marker tap and returns true, so the map does not apply its own centering or
     * info window. The exception is false when the fragment is detached.
     */
    override fun onMarkerClick(marker: Marker): Boolean {
        if (!isAdded) return false
        // A second tap on the active marker is ignored while loading is showing.
        if (marker == viewModel.activeMarker
            && viewModel.loadingViewDelegate.isShowing
        ) return true

        // Hidden markers are not handled.
        if (!marker.isVisible) {
            AppLogger.warn(TAG, "ghost marker!")
            return true
        }

        // Markers without MarkerData, such as the current-location marker, just re-show the info
        // window of the active marker, or else of the location marker.
        val data = if (marker.tag is MarkerData) marker.tag as MarkerData else null
        if (data == null) {
            if (viewModel.activeMarker != null)
                viewModel.activeMarker?.showInfoWindow()
            else
                viewModel.currentLocation?.showInfoWindow()
            return true
        }

        // Taps on grouped station pins below zoom 16 zoom toward them instead of selecting.
        if (data is GSMarkerData && data.zoomLevel < ZOOM_MIN_MARKER) {
            AppLogger.warn(TAG, "data: ${data.id}, "
                        + "lat = ${data.latitude}, lon = ${data.longitude}")

            // A group of more than one station steps in by +2 or +1 while that stays below 16,
            // then caps at 16. At zoom 13 the target is 15, at 14.5 it is 15.5, and at 15.2 it is
            // 16. A single station goes straight to 16.
            val bundleZoom = if (data.count != 1) {
                when {
                    viewModel.currentZoomLevel + 2f < ZOOM_MIN_MARKER ->
                        viewModel.currentZoomLevel + 2
                    viewModel.currentZoomLevel + 1f < ZOOM_MIN_MARKER ->
                        viewModel.currentZoomLevel + 1
                    else -> ZOOM_MIN_MARKER.toFloat()
                }
            } else {
                ZOOM_MIN_MARKER.toFloat()
            }

            val position = LatLng(data.latitude, data.longitude)
            viewModel.map?.animateCamera(
                CameraUpdateFactory.newLatLngZoom(position, bundleZoom)
            )

            return true
        }

        // With nothing active yet, the location marker's info window is shown first.
        if (viewModel.activeMarker == null && viewModel.currentLocation != null) {
            viewModel.currentLocation?.showInfoWindow()
        }

        // The old selection is cleared before the new marker becomes active, so at most one marker
        // is active.
        if (viewModel.activeMarker != null)
            viewModel.deselectMarker(viewModel.activeMarker)
        viewModel.activeMarker = marker

        if (marker.tag !is MarkerData) {
            AppLogger.warn(TAG, "wrong marker without marker data")
            return true
        }

        viewModel.showActiveMarker(data)

        if (data.markerType == MarkerData.MarkerType.GS) {
            AppLogger.info(TAG, (data as GSMarkerData).toJsonString())

            // show battery
            if (data.isAvailable()) {
                // Battery ratings are fetched only for available stations; the info window is
                // shown either way.
                syncRatingData(data)
            }
        }
        marker.showInfoWindow()

        return true
    }

    /**
     * Tapping empty map clears the selection.
     */
    override fun onMapClick(lng: LatLng?) {
        viewModel.hideActiveMarker()
    }

    /**
     * Hides the status bar through MainActivity and refreshes ads, maintenance notice, reward
     * points and campaign data on every resume.
     */
    override fun onResume() {
        AppLogger.debug(TAG, "onResume")
        super.onResume()
        analyticManager.trackScreen(requireActivity(), "HOME")
        (activity as MainActivity).setFullscreen(true)
        val adList = viewModel.adList
        adList.observe(viewLifecycleOwner, AdListObserver(this))
        // The old notice LiveData's observers are removed before the new one is observed, so only
        // one notice observer is active at a time.
        maintenanceNoticeLiveData?.removeObservers(this)
        maintenanceNoticeLiveData = viewModel.maintenanceNotice.also { it.observe(this, MaintenanceNoticeObserver(this)) }

        rewardsViewModel.apply {
            fetchPoints(false)
        }

        renreLorViewModel.apply {
            syncRenreLorEvent()
        }
    }

    /**
     * Reloads stations only when the map is ready, this fragment is active and isViewInflated is
     * false. It also observes the user contract, which decides whether the map may stay open.
     */
    override fun onStart() {
        super.onStart()
        AppLogger.debug(
            TAG, "onStart - isSubscribeRecord:" + config.isSubscribeRecord
        )
        if (!isViewInflated && isMapReady && isActive) {
            locateAndLoadData()
        }

        val contract = viewModel.userContract
        contract.observe(viewLifecycleOwner, Observer {
            when (it.status) {
                Status.SUCCESS -> {
                    AppLogger.debug(TAG, "observe userContract result = ${it.data}")
                    val contract = it.data
                    // A contract that is present and not in progress is accepted and drives the
                    // banner. Otherwise the user is sent back to main, unless skipContractDebug
                    // forces acceptance.
                    if (contract != null && !contract.isContractProgressing) {
                        viewModel.contract.set(contract)
                        handleContractBannerStatus()
                    } else {
                        // skip contract debug
                        if (config.skipContractDebug) {
                            viewModel.contract.set(contract)
                            handleContractBannerStatus()
                            return@Observer
                        }

                        view?.let { v ->
                            val action =
                                MapFragmentDirections.actionMapToMain()
                            Navigation.findNavController(v).safeNavigate(action)
                        }
                    }
                }
                Status.ERROR -> {
                    AppLogger.logError(TAG, "observe userContract error")
                    // On error the contract is rebuilt from config's stored value, so the banner
                    // still reflects the last known state.
                    val mUserContract = UserContract(config.userContract)
                    viewModel.contract.set(mUserContract)
                    handleContractBannerStatus()
                }
                Status.LOADING -> {
                    AppLogger.debug(TAG, "loading contract ...")
                }
            }
        })
    }

    /**
     * Dialogs shown by this screen are closed when it leaves the foreground.
     */
    override fun onStop() {
        super.onStop()
        AppLogger.debug(TAG, "onStop")
        DialogHelper.dismissAll()
    }

    override fun onPause() {
        AppLogger.debug(TAG, "onPause")
        super.onPause()
    }

    /**
     * Stops deeplink retries queued on deeplinkHandler before the fragment goes away.
     */
    override fun onDestroy() {
        deeplinkHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    /**
     * Once stations are loaded, any open side menu is closed, and the station_id query parameter
     * picks the marker. Its ratings are synced and it is selected. A link without station_id, or
     * with an id that no loaded marker has, only sets isShowSpecificVm and closes the menu.
     */
    fun handleDeeplink(uri: Uri) {
        AppLogger.debug(TAG, "deeplinkTrigger $uri, isLoading : $isLoading ")
        // Until the first marker load finishes, the deeplink is re-posted every second with no
        // retry limit. The Handler uses the looper of the thread that created the fragment.
        if (!isLoading) {
            deeplinkHandler.postDelayed({
                handleDeeplink(uri)
            }, 1_000)
        } else {
            // Makes the next location fix skip its camera move, so the selected station stays in
            // view.
            isShowSpecificVm = true
            //close menu
            if (menuVisible) {
                if (binding.profileMenu.root.visibility == View.VISIBLE)
                    slideMenu(
                        binding.profileMenu.root,
                        R.anim.slide_out_left, false
                    )
                else if (binding.rightMenu.visibility == View.VISIBLE)
                    slideMenu(
                        binding.rightMenu,
                        R.anim.slide_out_right, false
                    )
            }
            //Share Code will carry id otherwise not
            val id = uri.getQueryParameter("station_id") ?: return
            //Find marker
            val targetMarker = viewModel.findMarkerById(id)
            //Select marker
            val data = targetMarker?.tag as MarkerData? ?: return
            //Get Battery Count
            syncRatingData(data)
            viewModel.selectMarker(data)
        }
    }

    /**
     * Requests battery ratings for the stations within range 1000 of the given one, in a single
     * call.
     */
    fun syncRatingData(markerData: MarkerData) {
        AppLogger.debug(TAG, "syncRatingData: id = ${markerData.id}")

        val location = Location(markerData.id)
        location.latitude = markerData.latitude
        location.longitude = markerData.longitude
        // With no station list loaded, a range lookup cannot work, so nothing is requested.
        if (viewModel.markerDataList.isEmpty()) {
            AppLogger.logError(TAG, "syncRatingData but list is empty")
            return
        }

        // Queries the stations within range 1000 of the chosen one in a single call. The chosen
        // station goes first, so it stays among the ids the request can carry.
        val idList = viewModel.getGSInRange(location, 1000).map { it.id }.sortedBy { it != markerData.id }
        observeGSRatingList(idList.toTypedArray(), markerData = markerData)
    }

    /**
     * Picks one of three paths. With location off, the settings dialog is shown. A request within
     * the last 60 seconds reuses the previous location and loads stations now. Otherwise it
     * records the time and asks for one location fix, which continues in locationCallback.
     */
    fun locateAndLoadData() {
        try {
            gnLocationManager.listener = locationCallback
            if (!gnLocationManager.isProviderEnabled()) {
                // if location disabled, show dialog
                showLocationDisabledDialog()
            } else if (SystemClock.elapsedRealtime() - lastLocateTime < 60_000L && lastLocateTime != 0L) {
                // In the cache window no new fix is requested; lastLocateTime is not renewed, so
                // the window counts from the last real request.
                AppLogger.warn(TAG, "locate and load data: in cache time")
                startObservingStations()
            } else if (gnLocationManager.isProviderEnabled()) {
                viewModel.hideActiveMarker()
                // The stamp is set before the request starts, so calls made while it runs fall
                // into the cache path.
                lastLocateTime = SystemClock.elapsedRealtime()
                AppLogger.warn(TAG, "locate and load data: start update location")
                gnLocationManager.updateLocationOnce()
            } else {
                viewModel.showLoading(false)
                DialogHelper.showLocationSettings(activity)
            }
        } catch (ex: SecurityException) {
            // A SecurityException means location permission is missing; MainActivity then asks for
            // it.
            AppLogger.logError(
                TAG, "location permission exception: "
                        + "${ex.message}, ${AppUtils.getStackTraceString(ex)}"
            )
            (activity as MainActivity).requestLocationPermissions()
        } catch (ex: Exception) {
            AppLogger.logError(
                TAG, "locate and load data exception: ${AppUtils.getStackTraceString(ex)}"
            )
        }
    }

    /**
     * Clears the bottom sheet's station detail along with showing the location-settings dialog.
     */
    fun showLocationDisabledDialog() {
        DialogHelper.showLocationSettings(
            activity
        )
        viewModel.updateMarkerDetail(null)
    }

    /**
     * Fetches default battery ratings for every station in range of the location, in batches of up
     * to 30 ids, one LiveData per batch. Each batch is told the total number of batches, so
     * DefaultRatingObserver can tell when all have answered.
     */
    fun syncDefaultRatingData(location: Location, startLoading: Boolean) {
        AppLogger.debug(TAG, "syncDefaultRatingData+")
        if (viewModel.markerDataList.isEmpty()) {
            AppLogger.logError(TAG, "syncDefaultRatingData- (all marker list is empty)")
            viewModel.showLoading(false)
            return
        }

        // Old results are dropped first, so ratings from a previous location do not mix with new
        // ones.
        viewModel.defaultRatingList.clear()

        val idList = ArrayList(viewModel.getGSInRange(location).map { it.id })
        val listSize = idList.size
        // Batch count rounds up: 65 ids give ceil(65 / 30) = 3 calls, covering ids 0–29, 30–59 and
        // 60–64, with the last bound clamped to listSize.
        val totalCount = Math.ceil((listSize.toDouble() / MAX_QUERY_STATIONS)).toInt()
        AppLogger.warn(TAG, "nearby id list size = $listSize, total calls = $totalCount")

        var i = 0
        while (i < listSize) {
            var k = i + MAX_QUERY_STATIONS
            if (k > listSize) k = listSize

            val queryList = idList.subList(i, k)
            observeGSRatingList(queryList.toTypedArray(), totalCount, startLoading)
            i += MAX_QUERY_STATIONS
        }

    }

    /**
     * totalCount defaults to the number of ids, so a single call counts as a single batch.
     */
    private fun observeGSRatingList(
        ids: Array<String>,
        totalCount: Int = ids.size,
        startLoading: Boolean = false,
        markerData: MarkerData? = null
    ) {
        val liveData = viewModel.getGSRatingList(ids)
        // Observed with the hosting activity's lifecycle, not the view's, so the observers stay
        // registered across view recreation until the activity is destroyed.
        liveData.observe(
            mContext as LifecycleOwner,
            DefaultRatingObserver(this, markerData, totalCount, startLoading)
        )
    }

    /**
     * Loads station markers and zoom-level clusters, from memory when the GS cache time in config
     * is still in the future and markers exist, or from fresh LiveData otherwise. It then creates
     * or re-centres the fence circle around the last known location.
     */
    fun startObservingStations() {
        AppLogger.warn(TAG, "start observing")

        // Start stamps used only to log how long markers and clusters take to appear.
        goStationLoadStart = SystemClock.elapsedRealtime()
        clusterLoadStart = SystemClock.elapsedRealtime()

        val cacheExpiration =
            60_000L - (SystemClock.elapsedRealtime()
                        - viewModel.goStationCacheTime)

        // Both flags are set before either path runs; updateMarkerInfo and updateClusterInfo clear
        // them when done.
        viewModel.isGSLoading = true
        viewModel.isGSCLoading = true

        val gsValidAt = config.getCacheTime(Config.CacheTime.GS)

        // The cache is used only while its expiry is after now and the in-memory list is not
        // empty; cacheExpiration only appears in the log.
        if (gsValidAt != null && gsValidAt.isAfterNow
            && !viewModel.markerDataList.isEmpty()
        ) {
            AppLogger.info(TAG, "update go station cache time"
                        + " remain ${cacheExpiration}ms, use cache")
            updateMarkerInfo()
            updateClusterInfo()
        } else {
            // The list is cleared before the fresh request, so observers fill it from empty.
            viewModel.clearGSList()
            val goStationLiveData = viewModel.goStationList
            goStationLiveData.observe(
                mContext as LifecycleOwner, GoStationListObserver(this)
            )

            viewModel.zoomDataList.clear()
            // Each layer in CLUSTER_LAYERS gets its own LiveData and observer, which is told its
            // zoom level.
            for (zoomLevel in CLUSTER_LAYERS) {
                val goStationCluster = viewModel.getGSCluster(zoomLevel)
                goStationCluster.observe(
                    mContext as LifecycleOwner, GoStationClusterObserver(this, zoomLevel)
                )
            }
        }

        // add circle fence range of my location
        if (viewModel.currentFence == null) {
            // The fence is created once, with a 5000 m radius, a dashed outline and zIndex 500 to
            // draw above other shapes; if the map or context is missing, it is created on a later
            // call.
            viewModel.map?.run {
                context?.let {
                    viewModel.currentFence = addCircle(
                        CircleOptions()
                            .strokeWidth(4f)
                            .visible(true)
                            .center(
                                LatLng(
                                    viewModel.lastKnownLocation.latitude,
                                    viewModel.lastKnownLocation.longitude
                                )
                            )
                            .radius(5000.0)
                            .strokeColor(ContextCompat.getColor(it, R.color.fence_location))
                            .strokePattern(arrayListOf(Dash(16f), Gap(16f)))
                            .zIndex(500f)
                    )
                }
            }
        } else {
            // On later calls the existing circle is only moved, not re-added.
            viewModel.currentFence?.run {
                center = LatLng(
                    viewModel.lastKnownLocation.latitude, viewModel.lastKnownLocation.longitude
                )
            }
        }

        // Fence visibility also depends on zoom, so it is recomputed after every move.
        viewModel.updateCircleFenceVisible()
    }

    /**
     * Receives the result of updateLocationOnce. A fix stores the location in the view model and
     * in config, then moves the camera before stations load. Cancel and timeout fall back to
     * asking whether to use the stored location.
     */
    private val locationCallback =
        object : GNLocationManager.LocationEvents {
            // For a stale location only ratings are reloaded, with loading shown; the camera does
            // not move.
            override fun onStaleLocation(location: Location) {
                AppLogger.debug(TAG, "onLocationAdjusted")
                location?.also {
                    viewModel.lastKnownLocation = it
                    config.lastKnownLocation = viewModel.lastKnownLocation

                    syncDefaultRatingData(viewModel.lastKnownLocation, true)
                }
            }

            override fun onCancelled() {
                AppLogger.debug(TAG, "update location onCancelled")
                removeUpdateLocal()
            }

            override fun onTimeout() {
                AppLogger.debug(TAG, "update location timeout")
                removeUpdateLocal()
            }

            override fun onLocationError() {
                (activity as MainActivity).requestLocationPermissions()
            }

            // Stations start loading only once the camera animation finishes. If it is cancelled,
            // only a warning is logged and stations are not loaded from this fix.
            override fun onLocationChanged(location: Location) {
                AppLogger.info(
                    TAG, "onLocationChanged, time = "
                            + "${SystemClock.elapsedRealtime() - lastLocateTime} ms,"
                            + " isShowSpecificVM=$isShowSpecificVm"
                )

                val time = SystemClock.elapsedRealtime()
                location?.also {
                    viewModel.lastKnownLocation = it
                    config.lastKnownLocation = viewModel.lastKnownLocation

                    // The deeplink flag is consumed here, so only one fix skips the camera move.
                    if (isShowSpecificVm) {
                        isShowSpecificVm = false
                        return
                    }

                    // When createCameraUpdate returns null the camera stays where it is, and
                    // stations are not loaded from this fix.
                    val cuLocate = viewModel.createCameraUpdate(
                        viewModel.lastKnownLocation
                    )
                    cuLocate?.run {
                        viewModel.map?.animateCamera(
                            this,
                            object : GoogleMap.CancelableCallback {
                                override fun onFinish() {
                                    AppLogger.info(
                                        TAG, "camera animate finish, time = "
                                                + "${SystemClock.elapsedRealtime() - time}ms"
                                    )
                                    startObservingStations()
                                }

                                override fun onCancel() {
                                    onCameraLocateCurrentCancel()
                                }
                            })
                    }
                } ?: run {
                    AppLogger.logError(TAG, "can't get current location")
                    viewModel.showLoading(false)
                }
            }

            // Hides loading. With a provider still on, it offers to reuse the location saved in
            // config, moving the camera there and loading stations after the animation. With
            // providers off no dialog appears.
            private fun removeUpdateLocal() {
                viewModel.showLoading(false)
                if (gnLocationManager.isProviderEnabled()) {
                    //ask to read from last record
                    val dialogListener = object : DialogHelper.DialogCallback {
                        override fun onConfirm() {
                            viewModel.lastKnownLocation = config.lastKnownLocation
                            val cuLocate = viewModel.createCameraUpdate(
                                viewModel.lastKnownLocation
                            )
                            cuLocate?.run {
                                viewModel.map?.animateCamera(
                                    this,
                                    object : GoogleMap.CancelableCallback {
                                        override fun onFinish() {
                                            startObservingStations()
                                        }

                                        override fun onCancel() {
                                            onCameraLocateCurrentCancel()
                                        }
                                    })
                            }
                        }
                    }

                    DialogHelper.showInfo(activity, R.string.map_location_unknown_title, R.string.map_location_unknown_msg, dialogListener)
                }
            }
        }

    /**
     * Runs at most once per startObservingStations: the first caller clears isGSCLoading, and
     * later calls return early.
     */
    fun updateClusterInfo() {
        if (!viewModel.isGSCLoading) {
            return
        }

        launch {
            viewModel.updateAllClusters()
            AppLogger.info(
                TAG, "observe GSC and update time = "
                        + "${SystemClock.elapsedRealtime() - clusterLoadStart} ms"
            )
            viewModel.isGSCLoading = false
            viewModel.showLoadingComplete()
        }
    }

    /**
     * Finishes the marker load. It waits out the holiday animation, syncs default ratings without
     * the loading view, and refreshes the location marker, station distances and marker pins, then
     * marks the load complete.
     */
    fun updateMarkerInfo() {
        AppLogger.warn(TAG, "get go station list complete, sync default rating data")

        launch {
            // wait until the playing frame animation is done
            if (binding.sequenceView.isPlaying) {
                // Remaining frames times frame duration, passed to delay as milliseconds. At
                // nextIndex 41 of lastIndex 101 with 40 ms frames, the wait is 60 × 40 = 2400 ms.
                val timeRemain = (binding.sequenceView.playInfo.lastIndex - binding.sequenceView.playInfo.nextIndex) *
                        binding.sequenceView.playInfo.frameDuration
                AppLogger.debug(TAG, "delay update marker, show remainder time: $timeRemain")

                delay(timeRemain)
            }

            syncDefaultRatingData(viewModel.lastKnownLocation, false)
            viewModel.updateMyLocationMarker()
            viewModel.updateAllMarkerDistance()

            viewModel.updateAllMarkers()
            AppLogger.info(
                TAG, "observe GS and update time = "
                        + "${SystemClock.elapsedRealtime() - goStationLoadStart} ms"
            )
            viewModel.isGSLoading = false
            viewModel.showLoadingComplete()

            // Set last, after markers exist, so a waiting deeplink can find its station.
            isLoading = true
        }
    }

    /**
     * Binds one slider image. A URL the view model accepts is loaded from the network; any other
     * shows the placeholder.
     */
    private fun onVmImageUpdate(v: View, url: URL?) {
        val iv = v as? ImageView ?: return
        // Memory caching is skipped but disk caching kept; the placeholder drawable serves as
        // thumbnail and error image, and GoStationPhotoTarget gets the start time and URL.
        if (viewModel.isValidVmImageUrl(url)) {
            val startTime = System.currentTimeMillis()
            iv.run {
                GlideApp.with(this)
                    .load(url?.toString().orEmpty())
                    .thumbnail(GlideApp.with(this).load(R.drawable.map_no_image))
                    .skipMemoryCache(true)
                    .diskCacheStrategy(
                        DiskCacheStrategy.ALL
                    )
                    .error(R.drawable.map_no_image)
                    .into(
                        GoStationPhotoTarget(
                            startTime,
                            this@MapFragment,
                            url!!,
                            v
                        )
                    )
            }
        } else {
            // Invalid or null URLs show the placeholder only, with no network request.
            GlideApp.with(iv)
                .load(R.drawable.map_no_image)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(iv)
        }
    }

    /**
     * Does nothing when the fragment has no view; the URL goes in the "url" argument of the
     * browser destination.
     */
    fun gotoBrowserPage(url: String) {
        view?.run {
            AppLogger.debug(TAG, "gotoBrowserPage > url: $url")
            Navigation.findNavController(this).safeNavigate(R.id.action_to_browser, Bundle().apply { putString("url", url) })
        }
    }

    fun gotoMyPlanPage(url: String?, query: String?) {
        view?.let {
            AppLogger.debug(TAG, "gotoMyPlanPage > url: $url, query: $query")
            Navigation.findNavController(it).safeNavigate(R.id.action_to_myPlan, Bundle().also { bundle ->
                bundle.putString("url", url)
                bundle.putString("query", query)
            })
        }
    }

    /**
     * The banner shows only when the contract has a pending event; with no contract the banner
     * keeps its current visibility.
     */
    private fun handleContractBannerStatus() {
        val contract = viewModel.contract.get()
        if (contract != null) {
            AppLogger.debug(TAG, "handleContractBannerStatus > contractStateList :  ${contract.contractStateList}")
            binding.contractBanner.visibility =
                if (contract.hasPendingEvent) View.VISIBLE else View.GONE
        }
    }

    private fun onCameraLocateCurrentCancel() {
        AppLogger.warn(TAG, "onCameraLocateCurrentCancel")
    }

    /**
     * Warns with a toast when the station has no rating, or when its rating was last updated more
     * than 30 minutes ago. For example, a rating updated 40 minutes ago is older than the cutoff,
     * so the toast appears; one updated 10 minutes ago shows nothing.
     */
    internal fun showBatteryCountStatus(stationId: String) {
        val data = viewModel.getGSRating(stationId)
        if (data == null) {
            AppLogger.logError(TAG, "can't get battery count info out dated")
            activity?.also { it ->
                Toast.makeText(
                    it,
                    R.string.map_vm_available_battery_count_unknown,
                    Toast.LENGTH_SHORT
                ).show()
            }
        } else {
            val timeout = DateTime().minusMinutes(30)
            if (timeout.isAfter(data.updateTime)) {
                AppLogger.info(
                    TAG, "Battery count time is over 30 min"
                            + " (now = $timeout, battery time = ${data.updateTime})"
                )

                activity?.also { it ->
                    Toast.makeText(
                        it,
                        R.string.map_vm_available_battery_count_unknown,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }

    interface ResultListener {
        fun onResult(result: CampaignGameData?)
    }

    /**
     * Runs on the creating thread's looper and controls the loading overlay, hiding it when a
     * MSG_HIDE_LOADING message arrives.
     */
    class LoadingHandler(
        mapFragment: MapFragment,
        val listener: LoadingViewListener?
    ) : Handler() {
        var timestamp: Long = 0
        var isShowing = false
        /**
         * Weak, so the handler does not keep the fragment alive; after collection the view step is
         * skipped, but the listener is still told.
         */
        val mapFragmentRef = WeakReference(mapFragment)

        /**
         * Drops any queued hide message, so the overlay is hidden once now and not again later.
         */
        fun hideLoadingImmediate() {
            AppLogger.debug(TAG, "hideLoadingImmediate")
            isShowing = false
            removeMessages(MSG_HIDE_LOADING)
            val fragment = mapFragmentRef.get() ?: return
            if (fragment.isAdded && fragment.map_loading != null) {
                fragment.map_loading?.visibility = View.GONE
            }
            listener?.onHide()
        }

        override fun handleMessage(msg: Message) {
            if (msg.what == MSG_HIDE_LOADING) {
                hideLoadingImmediate()
            }
        }

        interface LoadingViewListener {
            fun onHide()

            fun onShow()
        }

        companion object {
            const val MSG_HIDE_LOADING = 1000
        }
    }

    companion object {
        private const val TAG = "MapFragment"
        private const val REQUEST_CODE_LOCATION = 123
        /**
         * Ids per rating request in syncDefaultRatingData.
         */
        private const val MAX_QUERY_STATIONS = 30
        /**
         * Zoom at which markers and clusters are swapped in onCameraIdle.
         */
        private const val ZOOM_BOUND_CLUSTER = 11f
        /**
         * Lower zoom bound for cluster redraws; between this and 11, redraws happen per half zoom
         * step.
         */
        private const val ZOOM_BOUND_SPIDERFY = 4.5f
        /**
         * Grouped station pins below this zoom are zoomed into on tap instead of being selected.
         */
        private const val ZOOM_MIN_MARKER = 16
    }

}
