/*
 * Shows a full-screen dialog with a Google map on which the user picks one station marker; the
 * picked item's data goes to mapItemPicked, and the back text reports the visible region to
 * mapViewPortChanged. onCreateView inflates the binding and starts the async map load. onMapReady
 * then styles the map, registers this class for camera, marker and map events, adds the
 * my-location marker and centres the camera. onResume observes visibleMarkersLiveData to redraw
 * station markers, and onCameraIdle keeps the view model's visible region and zoom current for
 * onGetMapItems. Marker selection is shared across selectedMarker,
 * webViewModel.currentSelectMarker and the bottom sheet state.
 */
package app.map.ads

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.widget.TextView
import android.widget.Toast

import androidx.databinding.DataBindingComponent
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment

import app.databinding.MapPickerBaseBinding
import app.log.NetLog
import app.map.callback.MapItemJsInterface
import app.map.callback.MarkerListener
import app.map.callback.RegionListener

import com.galmetia.network.R
import com.galmetia.network.model.web.MapPicker
import com.galmetia.network.ui.control.ImageButton
import com.galmetia.network.viewModel.MapViewModel
import com.galmetia.network.viewModel.WebViewMapPickerViewModel
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.VisibleRegion
import com.google.android.material.bottomsheet.BottomSheetBehavior

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.x.closestKodein
import org.kodein.di.generic.instance

class WebViewMapPicker : DialogFragment(), KodeinAware, CoroutineScope, OnMapReadyCallback, GoogleMap.OnCameraIdleListener, GoogleMap.OnMarkerClickListener, GoogleMap.OnMapClickListener, GoogleMap.OnCameraMoveStartedListener, GoogleMap.OnCameraMoveCanceledListener, MapItemJsInterface {
    /**
     * Tapping empty map area hides the sheet and restores the selected marker to the small icon;
     * reset also nulls selectedMarker and the view model's selection.
     */
    override fun onMapClick(p0: LatLng) {
        //點擊地圖收起panel，並還原選擇
        bottomSheetBehavior?.state = BottomSheetBehavior.STATE_HIDDEN
        selectedMarker?.reset()

    }

    /**
     * Runs each time camera movement settles and stores the idle flag, visible region and zoom in
     * the view model, so onGetMapItems filters against the latest region. When levelTooLarge
     * accepts the zoom, the zoom-in toast is shown. Otherwise whatever toast is current is
     * cancelled and forgotten, including one shown by onAvailableStationChanged.
     */
    override fun onCameraIdle() {
        webViewModel?.let { model ->
            model.isCameraIdle = true
            val region = googleMap?.projection?.visibleRegion
            region?.let {
                model.currentVisibleRegion = it
            }
            googleMap?.cameraPosition?.zoom?.let {
                model.currentZoomLevel = it
                if (model.levelTooLarge(it)) {
                    showToast(getString(R.string.battery_automation_zoomin_station_toast))
                } else {
                    toast?.cancel()
                    toast = null
                }
            }
        }

    }

    /**
     * Together with onCameraIdle, this keeps isCameraIdle false from the start of a move until it
     * settles.
     */
    override fun onCameraMoveStarted(p0: Int) {
        webViewModel?.isCameraIdle = false
    }

    override fun onCameraMoveCanceled() {}

    /**
     * Returning true consumes every tap, so the map's default marker handling does not run and
     * camera movement is done here explicitly. Taps on the my-location marker change nothing. The
     * old selection is reset first (which nulls selectedMarker), and only then is the new marker
     * assigned.
     */
    override fun onMarkerClick(marker: Marker): Boolean {
        if (marker != myLocationMarker) {
            selectedMarker?.reset()

            selectedMarker = marker
            webViewModel?.let {
                // The tag is set in onAvailableStationChanged. A marker without a VMData tag is
                // still selected and enlarged, but the camera does not move and
                // currentSelectMarker becomes null.
                val vm = marker.tag as? MapPicker.VMData
                vm?.let {
                    // Zoom 14 matches the level used by moveCamera, so selecting a station keeps
                    // the same scale as the initial view.
                    val update = CameraUpdateFactory.newLatLngZoom(
                        LatLng(
                            vm.coordinate.latitude,
                            vm.coordinate.longitude
                        ), 14f
                    )
                    googleMap?.animateCamera(update)

                }
                it.currentSelectMarker = vm
            }

            marker.setIcon(selectIcon)

            //調整pin 尖角位置在岐點
            marker.setAnchor(0.43f, 0.85f)
            bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED


        }

        return true
    }

    /**
     * If context is null, styling, listener registration, the location marker and the initial
     * camera move are all skipped, but the map and icons are still stored below.
     */
    override fun onMapReady(gMap: GoogleMap) {
        context?.let { context ->

            gMap.setMapStyle(
                MapStyleOptions.loadRawResourceStyle(
                    context, R.raw.galmetia_map
                )
            )
            val uiSettings = gMap.uiSettings
            uiSettings.isMyLocationButtonEnabled = false
            uiSettings.isCompassEnabled = false
            uiSettings.isRotateGesturesEnabled = false
            // isAllGesturesEnabled switches every gesture at once, so it must come before the
            // lines that re-enable scroll, zoom and rotate individually.
            uiSettings.isAllGesturesEnabled = false

            uiSettings.isScrollGesturesEnabled = true
            uiSettings.isZoomGesturesEnabled = true
            uiSettings.isRotateGesturesEnabled = true

            gMap.setOnCameraIdleListener(this)
            gMap.setOnMapClickListener(this)
            gMap.setOnMarkerClickListener(this)
            gMap.setOnCameraMoveStartedListener(this)
            gMap.setOnCameraMoveCanceledListener(this)
            addMyLocationMarker(gMap, myLocationMarker)
            moveCamera(gMap)
        }

        // normalIcon and selectIcon exist only after this point; Marker.reset checks isInitialized
        // for that reason.
        googleMap = gMap
        normalIcon = BitmapDescriptorFactory.fromResource(

                R.drawable.pin_small

        )

        selectIcon = BitmapDescriptorFactory.fromResource(
                R.drawable.pin_large

        )


    }


    override val coroutineContext: CoroutineContext = Dispatchers.Main + Job()

    override val kodein: Kodein by closestKodein()

    /**
     * Passed to DataBindingUtil.inflate so the layout's bindings can use it.
     */
    private var bindingComponent: DataBindingComponent = FormatterProvider(this)

    private lateinit var layoutWebviewMapPickerBinding: MapPickerBaseBinding

    /**
     * Must be assigned before the back text is tapped; otherwise reading it throws.
     */
    lateinit var mapViewPortChanged: RegionListener<in VisibleRegion?>
    /**
     * Must be assigned before the appoint button is tapped while a tagged marker is selected.
     */
    lateinit var mapItemPicked: MarkerListener<in MapPicker.VMData>
    /**
     * At most one marker is held. onMarkerClick sets it; reset and clearSelection null it.
     */
    var selectedMarker: Marker? = null

    var googleMap: GoogleMap? = null
    var toast: Toast? = null
    lateinit var normalIcon: BitmapDescriptor
    lateinit var selectIcon: BitmapDescriptor
    /**
     * Replaced on every addMyLocationMarker call; onMarkerClick compares against it to ignore taps
     * on the user's position.
     */
    var myLocationMarker: Marker? = null

    private val mapViewModel: MapViewModel by instance()


    /**
     * Created on first access from the hosting activity; every use goes through ?. so a null
     * result is tolerated.
     */
    val webViewModel by lazy {
        WebViewMapPickerViewModel.getInstance(activity?.application, activity)
    }


    /**
     * Re-read from mapViewModel.lastKnownLocation and logged on every access. It serves as the
     * default destination of moveCamera and as the position of the my-location marker.
     */
    val currentLocation: LatLng
        get() = mapViewModel.lastKnownLocation.let {
            LatLng(
                it.latitude,
                it.longitude
            ).also { latLng ->
                NetLog.d("WebViewMapPicker", "current loc $latLng")
            }

        }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        NetLog.d("WebViewMapPicker", "onCreateView")
        val layout_binding =
            DataBindingUtil.inflate<MapPickerBaseBinding>(
                inflater,
                R.layout.layout_webview_map_picker,
                container,
                false,
                bindingComponent
            )
        // Stored before getMapAsync so that lifecycle forwarding and callbacks can reach mapView
        // through this field.
        layoutWebviewMapPickerBinding = layout_binding

        //inflate a MapView and asynchronously sets the callback to receive a GoogleMap
        layout_binding.mapView.let {
            // The MapView must receive onCreate before getMapAsync; the later lifecycle overrides
            // forward the matching calls.
            it.onCreate(savedInstanceState)

            //async initial Map  will triggers onMapReady , then we can store the instance
            it.getMapAsync(this)
        }



        layout_binding.setMapModel(mapViewModel)
        layout_binding.setWebViewModel(webViewModel)

        // The station list fills the picker view model's markers, which onGetMapItems filters.
        mapViewModel.goStationList.observe(viewLifecycleOwner, StationListObserver(this))

        // hideSheet also clears every station marker. The region passed on is null if the map is
        // not ready yet.
        layout_binding.backText.setOnClickListener {
            hideSheet()
            mapViewPortChanged.onRegion(googleMap?.projection?.visibleRegion)
        }

        layout_binding.root.run {


            //find title bar view
            val titleBar = this.findViewById<View>(R.id.title_bar)
            //find close button

            val closeButton = titleBar.findViewById<ImageButton>(R.id.btn_close)



            //click to close dialog
            closeButton.setOnClickListener {
                hideSheet()
                this@WebViewMapPicker.dismiss()
            }

            // Unlike the back text, this keeps the station markers: it only deselects and animates
            // back to the current location.
            layout_binding.backImage.setOnClickListener {
                bottomSheetBehavior?.state = BottomSheetBehavior.STATE_HIDDEN
                selectedMarker?.reset()
                moveCamera(googleMap, animated = true)
            }

            // Only the selected marker's data is sent. With nothing selected, or no VMData tag,
            // the dialog still closes without calling mapItemPicked.
            layout_binding.pickerBinding.appointButton.setOnClickListener {
                //取得目前選中的的item。 不應該全部都通知，
                selectedMarker?.let {
                    (it.tag as? MapPicker.VMData)?.let { vmData ->
                        mapItemPicked.onMarker(vmData)
                    }

                }

                hideSheet()
                this@WebViewMapPicker.dismiss()
            }
        }

        return layoutWebviewMapPickerBinding.root
    }

    /**
     * 移動自訂義地圖位置。預設移動到當前位置。
     */
    private fun moveCamera(
        googleMap: GoogleMap?,
        animated: Boolean = false,
        destination: LatLng = currentLocation
    ) {
        // For example, moveCamera(map) jumps straight to currentLocation at zoom 14, while the
        // back image passes animated = true to glide there.
        CameraUpdateFactory.newLatLngZoom(destination, 14f).run {
            if (animated) googleMap?.animateCamera(this)
            else
                googleMap?.moveCamera(this)
        }
    }

    override fun getTheme(): Int {
        return R.style.FullScreenDialog


    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        NetLog.d("WebViewMapPicker", "onViewCreated")
        // Hideable is set before the state so the sheet can start hidden; it stays null if the
        // binding cannot be found on the view.
        bottomSheetBehavior?.let {
            it.isHideable = true
            it.state = BottomSheetBehavior.STATE_HIDDEN
        }


    }

    override fun onResume() {
        super.onResume()
        layoutWebviewMapPickerBinding.mapView.onResume()
        NetLog.d("WebViewMapPicker", "onResume")
        NetLog.d("WebViewMapPicker", "picker : $this")
        NetLog.d("ObservableWebView", "picker WebViewMapPickerViewModel =>$webViewModel")
        NetLog.d("WebViewMapPicker", "visibleMarkersLiveData observer : ${webViewModel?.visibleMarkersLiveData?.hasObservers() ?: false}")
        // onResume can run many times for one view, so earlier observers are removed before
        // re-observing, leaving a single subscription.
        webViewModel?.let { model ->
            model.visibleMarkersLiveData?.removeObservers(viewLifecycleOwner)
            model.visibleMarkersLiveData?.observe(viewLifecycleOwner, ::onAvailableStationChanged)
        }
    }

    /**
     * Each emission redraws the map. clearSelection wipes every marker and re-adds the location
     * marker, then one small centred marker is added per item, tagged for onMarkerClick and the
     * appoint button. For example, 3 items give 4 markers and the search toast; an empty list
     * gives only the location marker and the no-station toast. The toast is shown even when the
     * map is not ready.
     */
    fun onAvailableStationChanged(list: List<MapPicker.VMData>) {
        NetLog.d("WebViewMapPicker", "onAvailableStationChanged ${list.toTypedArray().contentDeepToString()}")
        googleMap?.let {
            clearSelection()
            list.forEach { itData ->
                it.addMarker(
                    MarkerOptions()
                        .position(
                            LatLng(
                                itData.coordinate.latitude,
                                itData.coordinate.longitude
                            )
                        )
                        .icon(normalIcon).anchor(0.5f, 0.5f)
                ).apply {
                    tag = itData
                }
            }

        }

        val msg =
            if (list.isNotEmpty()) R.string.battery_automation_search_station_toast else R.string.battery_automation_no_available_station_toast

        showToast(getString(msg))
    }

    /**
     * The previous toast is cancelled even if activity is null and nothing new is shown. The new
     * toast is stored in toast so that onCameraIdle and later calls can cancel it.
     */
    fun showToast(charSequence: CharSequence) {
        toast?.cancel()
        activity?.let { context ->
            val params = ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            params.setMargins(20, 0, 20, 0)
            val textView = TextView(context).apply {
                text = charSequence
                layoutParams = params
                gravity = Gravity.CENTER_HORIZONTAL
                setPadding(32, 12, 32, 12)
                setTextColor(Color.WHITE)
                setBackgroundResource(R.drawable.round_bg_toast_return_battery)
            }
            Toast(context).apply {
                view = textView
                duration = Toast.LENGTH_SHORT
                setGravity(Gravity.BOTTOM, 0, 200)
                toast = this
                show()
            }
        }
    }

    private fun clearSelection() {
        // Clearing removes every marker, so selectedMarker would point at a removed marker; it and
        // the view model's selection are nulled below.
        googleMap?.clear()
        addMyLocationMarker(googleMap, myLocationMarker)
        selectedMarker = null
        webViewModel?.currentSelectMarker = null
    }


    override fun onPause() {
        super.onPause()
        layoutWebviewMapPickerBinding.mapView.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        hideSheet()
        // Forwards destruction to the MapView, matching the onCreate forwarded in onCreateView.
        layoutWebviewMapPickerBinding.mapView.onDestroy()
        webViewModel?.run {
            visibleMarkersLiveData?.removeObserver(::onAvailableStationChanged)
        }
    }

    private fun hideSheet() {
        bottomSheetBehavior?.state = BottomSheetBehavior.STATE_HIDDEN

        clearSelection()

    }

    /**
     * Looked up again on every read from the binding attached to the current view. It is null
     * before the view exists or once it is gone, so callers use ?. throughout.
     */
    private val bottomSheetBehavior: BottomSheetBehavior<View>?
        get() {
            val bottomSheet: View? = view?.let {
                DataBindingUtil.findBinding<MapPickerBaseBinding>(it)?.pickerBinding?.root
            }
            return if (null != bottomSheet) {
                BottomSheetBehavior.from(bottomSheet)
            } else null
        }

    override fun onLowMemory() {
        super.onLowMemory()
        layoutWebviewMapPickerBinding.mapView.onLowMemory()
    }

    public override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        layoutWebviewMapPickerBinding.mapView.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        layoutWebviewMapPickerBinding.mapView.onStart()
    }

    override fun onStop() {
        super.onStop()
        layoutWebviewMapPickerBinding.mapView.onStop()
    }

    /**
     * Declared inside the fragment so it can clear selectedMarker and the view model's selection
     * whichever marker it is called on. It does nothing before onMapReady has created normalIcon.
     */
    fun Marker.reset() {
        if (::normalIcon.isInitialized) {
            setIcon(normalIcon)
            setAnchor(0.5f, 0.5f)
            selectedMarker = null
            webViewModel?.currentSelectMarker = null
        }
    }


    private fun addMyLocationMarker(
        googleMap: GoogleMap?,
        oldLocation: Marker?
    ) {
        // The old marker is removed before a new one is added at currentLocation. zIndex -1 draws
        // it beneath the station markers, and its centre anchor puts its middle on the position.
        googleMap?.let { gMap ->
            oldLocation?.remove()
            myLocationMarker = gMap.addMarker(
                MarkerOptions()
                    .position(currentLocation)

                    .icon(
                        BitmapDescriptorFactory.fromResource(
                            R.drawable.my_location_pin
                        )
                    ).flat(true)
                    .anchor(
                        0.5f,
                        0.5f
                    ).zIndex(-1f)
            )

        }

    }

    /**
     * Returns, as JSON, the markers the view model finds inside the last visible region recorded
     * by onCameraIdle. Before the first idle the region is null, so the list is empty; a null
     * toJson result falls back to an empty string.
     */
    override fun onGetMapItems(): String {
        return (webViewModel?.run {
            currentVisibleRegion?.let { getInRangeMarker(it) }
        } ?: emptyList()).let { MapPicker.MapItems(it) }.run {
            this.toJson() ?: ""
        }
    }


    @JavascriptInterface
    override fun onSetMapItems(json: String) {
        super.onSetMapItems(json)
    }

    @JavascriptInterface
    override fun onNativeMapItemPicker() {
        super.onNativeMapItemPicker()
    }
}
