/*
 * Keeps Google Map markers for stations and cluster pins in step with lists of marker data, and
 * drives station selection, the detail panel, the loading view and the user's location marker.
 * Data comes from the repository LiveData getters and is stored through setGSResult and
 * zoomDataList. updateAllMarkers, updateAllClusters or updateClusterByLevel then put it on the
 * map, reusing cached Marker objects keyed by hashed strings and only creating, hiding or removing
 * what changed. Visibility follows the camera zoom through isCurrentZoomLevel, and every icon
 * refresh skips the selected marker in activeMarker so its selected icon stays. map, mapPinFormat,
 * loadingViewDelegate and bottomSheetBehavior must be set by the owner before the methods that use
 * them run, and a LogoutEvent wipes all map state.
 */
package com.galmetia.network.viewModel

import android.content.Intent
import android.location.Location
import android.net.Uri
import android.os.SystemClock
import android.util.SparseArray
import android.view.View
import android.widget.RelativeLayout
import androidx.databinding.ObservableField
import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import app.log.NetLog
import app.map.ads.ClusterPinFactory
import app.map.event.GoStationPinClickEvent
import app.map.event.PinClickEvent
import app.map.event.RangeParam
import app.map.event.StatusParam
import app.map.event.TypeParam
import app.map.greenhour.GreenHourChart
import app.map.marker.IndicatorMarkerView
import app.map.pin.GeneralBatteryCount
import app.map.pin.GeneralBatteryCountDiscountable
import app.map.pin.GeneralDiscountedCount
import app.map.pin.GeneralRange
import app.map.pin.GeneralRangeUnknownCount
import app.map.pin.MapPinData
import app.map.pin.MegaBatteryCount
import app.map.pin.MegaBatteryCountDiscountable
import app.map.pin.MegaDiscountedCount
import app.map.pin.MegaRange
import app.map.pin.MegaRangeUnknownCount
import app.map.pin.PinBitmapSelector
import app.map.pin.UnavailableGeneral
import app.map.pin.UnavailableMega
import app.net.AnalyticManager
import app.repository.AccountStore
import app.repository.GoStationRepository
import app.repository.GreenHourBoundRes
import app.repository.HolidayRepository
import app.repository.HolidayState
import app.repository.UserRepository
import app.util.LogoutEvent
import app.util.MapCenters
import app.util.AppUtils as Utils
import com.galmetia.network.R
import com.galmetia.network.maputil.pin.MapPinDataFactory
import com.galmetia.network.model.AdData
import com.galmetia.network.model.Config
import com.galmetia.network.model.GSRating
import com.galmetia.network.model.GoStationCluster
import com.galmetia.network.model.GoStationData
import com.galmetia.network.model.GreenHourData
import com.galmetia.network.model.MaintenanceNoticeData
import com.galmetia.network.model.Resource
import com.galmetia.network.model.User
import com.galmetia.network.model.UserContract
import com.galmetia.network.model.VmImagesData
import com.galmetia.network.model.VmNavigationEvent
import com.galmetia.network.model.marker.GSMarkerData
import com.galmetia.network.model.marker.MarkerData
import com.galmetia.network.ui.control.FlatButton
import com.galmetia.network.ui.map.MapFragment
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.Circle
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.material.bottomsheet.BottomSheetBehavior
import java.net.URL
import java.util.ArrayList
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.joda.time.DateTime

/**
 * Cluster layers, each named by its zoom level times ten: the macro layer 4.5, then one layer per
 * half level up to 11.
 */
val CLUSTER_LAYERS = (45..110 step 5).toList()

/**
 * The lateinit fields throw UninitializedPropertyAccessException if read before they are assigned.
 * map may stay null, in which case marker creation returns null and map calls are skipped.
 */
class MapViewModel(
    private val config: Config,
    private val analytics: AnalyticManager,
    private val userRepository: UserRepository,
    private val goStationRepository: GoStationRepository,
    private val adRepository: AccountStore,
    private val holidayRepository: HolidayRepository
) : ObservableViewModel() {

    init {
        // Registration is what lets clearDataWhenLogout receive LogoutEvent; the default EventBus
        // holds a reference to this object while it is registered.
        EventBus.getDefault().register(this)
    }

    // Every station marker created by updateAllMarkers plus the user's location marker.
    // findMarkerById searches only this list, and it passes over the location marker because that
    // marker carries no tag.
    private val mapMarkers: ArrayList<Marker> = arrayListOf()
    // Cluster markers on the map. removeClustersInMap deletes from here and from the map together,
    // so it only removes a cluster that is in this list.
    private val mapClusters: ArrayList<Marker> = arrayListOf()
    // Station markers keyed by getMarkerDataKey, so a later update for the same id and type reuses
    // the marker instead of adding a second one.
    private val markerCache: SparseArray<Marker> = SparseArray()
    // Cluster markers for all layers, keyed by the hash of id, zoom level and count;
    // updateAllClusters replaces the whole array after each pass.
    private var clusterCache: SparseArray<Marker> = SparseArray()
    // One cluster cache per layer level, used only by updateClusterByLevel and kept apart from
    // clusterCache.
    private val clusterLevelCache: SparseArray<SparseArray<Marker>> = SparseArray()
    // Markers that got a discount icon in the last updateMarkersForOffPeakFare; clearOldDiscount
    // redraws them first so that stale discounts disappear.
    private val discountMarkers: ArrayList<Marker> = arrayListOf()
    // Backing list, exposed read-only through markerDataList. setGSResult and clearGSList write
    // it, and updateAllMarkers casts every item to GSMarkerData.
    private val _markerDataList: ArrayList<MarkerData> = arrayListOf()

    val markerDataList: List<MarkerData>
        get() = _markerDataList

    var lastZoomLevel = DEF_ZOOM_LEVEL
    // A new Location starts at latitude and longitude 0. Until a real fix is stored here,
    // distances, the location marker and the nearest-station search are measured from that point.
    var lastKnownLocation = Location("default")
    // The user's radar marker; updateMyLocationMarker removes and recreates it, and clearMapData
    // sets it to null.
    var currentLocation: Marker? = null

    // Cluster data per layer, checked by isAllClustersComplete against the values in
    // CLUSTER_LAYERS (45 for zoom 4.5, up to 110). While it is empty, isCurrentZoomLevel treats
    // every marker as visible.
    var zoomDataList: SparseArray<ArrayList<GSMarkerData>> = SparseArray()
    // Batches of ratings; findNearbyGoStation flattens them and updateMarkersForOffPeakFare walks
    // every batch.
    var defaultRatingList: ArrayList<List<GSRating>> = arrayListOf()

    val hideAdBanner = ObservableField<Boolean>()
    val currentMarkerData = ObservableField<MarkerData>()
    val adListCache = ObservableField<List<AdData>>()
    val userProfile = ObservableField<User>()
    val contract = ObservableField<UserContract>()
    // Each assignment calls notifyChange, even when the value is unchanged.
    var radarOrientation = 0
        set(value) {
            field = value
            notifyChange()
        }

    // The station marker currently selected. updateMarker, updateMarkersForOffPeakFare and
    // clearOldDiscount leave its icon alone; selectMarker and hideActiveMarker are where it
    // changes.
    var activeMarker: Marker? = null
    var currentFence: Circle? = null
    // Must be set before toggleDetail or updateMarkerDetail(null), because both read or write its
    // state.
    lateinit var bottomSheetBehavior: BottomSheetBehavior<RelativeLayout>
    // Reset to 0 on logout.
    var goStationCacheTime = 0L

    var isRatingLoading = false
    // showLoadingComplete hides the loading view only once both this flag and isGSCLoading are
    // false, so each load must clear its own flag.
    var isGSLoading = false
    var isGSCLoading = false

    // Base elapsedRealtime value for the total time that showLoadingComplete logs; the logged time
    // is measured from it.
    var totalLoadingTime = 0L
    // When null or empty, noticeFor returns null for every station.
    var maintenanceNoticeList: List<MaintenanceNoticeData>? = null

    /** The kept maintenance notice of a station (its VmGuid is the station id) that has not ended. */
    fun noticeFor(markerData: MarkerData?): MaintenanceNoticeData? = markerData?.let { data ->
        maintenanceNoticeList?.firstOrNull { it.vmGuid.equals(data.id, ignoreCase = true) && it.endTime.isAfterNow }
    }

    // Used by showLoading and updateMyLocationMarker; it must be assigned before either runs.
    lateinit var loadingViewDelegate: MapFragment.LoadingHandler

    // While this is null, marker and cluster creation return null, camera moves are skipped and
    // currentZoomLevel falls back to DEF_ZOOM_LEVEL.
    var map: GoogleMap? = null
    // Supplies the station icon cache, the cluster icon cache and layout, the holiday state and
    // the context for selected icons.
    lateinit var mapPinFormat: ClusterPinFactory

    // Reconciles the cluster markers of every layer with zoomDataList. A key already in the old
    // cache reuses its marker and only updates its visibility. A new key creates a marker. Keys
    // left over belong to data no longer present, and their markers are removed from the map. For
    // example, a cluster whose count goes from 12 to 13 gets a new key, so a new pin with the new
    // number is created and the old pin is removed. Newly created clusters are not counted in the
    // logged visible and hidden totals.
    fun updateAllClusters() {
        NetLog.instance.logDebug(TAG, "updateAllClusters+")
        val start = System.currentTimeMillis()
        val newClusterCache = SparseArray<Marker>()
        // Works on a copy, so removing matched keys leaves clusterCache untouched and what remains
        // at the end is exactly the stale set.
        val oldClusterCache = clusterCache.clone()
        var clusterVisibleCount = 0
        var clusterHiddenCount = 0
        for (zIndex in 0 until zoomDataList.size()) {
            zoomDataList.valueAt(zIndex).forEach { markerData ->
                val cachedKey =
                    "id: ${markerData.id}, zoomLevel: ${markerData.zoomLevel}, count: ${markerData.count}".hashCode()
                val cacheItem = oldClusterCache.get(cachedKey)
                val marker: Marker?
                if (cacheItem == null) {
                    marker = createCluster(markerData)
                    if (null != marker) {
                        mapClusters.add(marker)
                    }
                } else {
                    val isVisible = markerVisible(markerData)
                    if (isVisible) {
                        clusterVisibleCount++
                    } else {
                        clusterHiddenCount++
                    }
                    marker = cacheItem
                    marker?.isVisible = isVisible
                    // Dropping the matched key keeps this cluster out of the removal below.
                    oldClusterCache.remove(cachedKey)
                }
                // With no map, the marker is null and is stored that way, so the next pass finds
                // no cache item and tries to create it again.
                newClusterCache.put(cachedKey, marker)
            }
        }
        val end = System.currentTimeMillis()
        NetLog.instance.logDebug(TAG, "updateAllClusters-: ${end - start} ms, visible = $clusterVisibleCount, invisible = $clusterHiddenCount")
        // Stale markers are taken off the map before the cache is swapped, so neither cache can
        // still reach them.
        removeClustersInMap(oldClusterCache)
        clusterCache = newClusterCache
    }

    // Same reconciliation as updateAllClusters, limited to one layer and its own cache in
    // clusterLevelCache. A level missing from zoomDataList is treated as an empty list, so every
    // cached cluster of that level is removed. Reused clusters take their visibility straight from
    // isCurrentZoomLevel. New ones go through markerVisible, so they also depend on
    // config.isMapCluster.
    fun updateClusterByLevel(level: Int) {
        val start = System.currentTimeMillis()
        val newClusterCache = SparseArray<Marker>()
        val oldClusterCache = clusterLevelCache.get(level)?.clone() ?: SparseArray()
        val clusterDataList = zoomDataList.get(level) ?: arrayListOf()
        NetLog.instance.logDebug(TAG, "updateClusterByLevel($level)+, size = ${clusterDataList.size}")
        var clusterVisibleCount = 0
        var clusterHiddenCount = 0
        clusterDataList.forEach { markerData ->
            val cachedKey =
                "id: ${markerData.id}, zoomLevel: ${markerData.zoomLevel}, count: ${markerData.count}".hashCode()
            val cacheItem = oldClusterCache.get(cachedKey)
            val marker: Marker?
            if (cacheItem == null) {
                marker = createCluster(markerData)
                if (null != marker) {
                    mapClusters.add(marker)
                }
            } else {
                val isVisible = isCurrentZoomLevel(markerData.zoomLevel)
                if (isVisible) {
                    clusterVisibleCount++
                } else {
                    clusterHiddenCount++
                }
                marker = cacheItem
                marker.isVisible = isVisible
                oldClusterCache.remove(cachedKey)
            }
            newClusterCache.put(cachedKey, marker)
        }
        val end = System.currentTimeMillis()
        NetLog.instance.logDebug(TAG, "updateAllClusters-: ${end - start} ms, visible = $clusterVisibleCount, invisible = $clusterHiddenCount")
        removeClustersInMap(oldClusterCache)
        clusterLevelCache.put(level, newClusterCache)
    }

    // Puts _markerDataList on the map. A cached marker is updated in place; otherwise a marker is
    // created with its pin icon. Every item must be a GSMarkerData, because both branches cast it.
    fun updateAllMarkers() {
        NetLog.instance.logDebug(TAG, "updateAllMarkers+")
        val start = SystemClock.elapsedRealtime()
        NetLog.instance.logDebug(TAG, "scooter list: ${contract.get()?.printScooterId()}, flex plan = ${contract.get()?.isFlexPlan}, markerDataList size = ${_markerDataList.size}")
        var markerVisibleCount = 0
        var markerHiddenCount = 0
        _markerDataList.forEach { markerData ->
            val cachedKey = getMarkerDataKey(markerData)
            val marker: Marker?
            val cacheItem = markerCache[cachedKey, null]
            if (cacheItem == null) {
                marker = createMarker(markerData, getIconBitmapDescriptor(markerData as GSMarkerData))
                if (null != marker) {
                    mapMarkers.add(marker)
                }
            } else {
                val updatedMarker = updateMarker(cacheItem, markerData)
                if (updatedMarker.isVisible) {
                    markerVisibleCount++
                } else {
                    markerHiddenCount++
                }
                marker = updatedMarker
            }
            // As with clusters, a null marker from a missing map is stored, and the next pass
            // tries again.
            markerCache.put(cachedKey, marker)
        }
        val end = SystemClock.elapsedRealtime()
        NetLog.instance.logDebug(TAG, "updateAllMarkers-: ${end - start} ms, show $markerVisibleCount markers, hide $markerHiddenCount markers")
    }

    // Builds keys from id and marker type. updateMarkersForOffPeakFare builds the same "id: …,
    // type: 0" string to find a marker, so the two formats must stay in step.
    private fun getMarkerDataKey(marker: MarkerData): Int {
        return "id: ${marker.id}, type: ${marker.markerType}".hashCode()
    }

    // Refreshes visibility and, unless this is the active marker, the icon. It then rebinds the
    // tag so later reads of marker.tag see the new data object.
    private fun updateMarker(marker: Marker, markerData: MarkerData): Marker {
        val visible = markerVisible(markerData)
        marker.isVisible = visible
        // The active marker keeps its selected icon.
        if (marker != activeMarker) {
            marker.setIcon(getIconBitmapDescriptor(markerData as GSMarkerData))
        }
        marker.tag = markerData
        return marker
    }

    // Adds a station marker centred on its position. Super stations get zIndex 1.0 and so draw
    // above ordinary ones at 0.0. A null icon is only logged, and the marker is still added.
    // Returns null when there is no map.
    private fun createMarker(markerData: MarkerData, icon: BitmapDescriptor?): Marker? {
        var mapMarker: Marker? = null
        if (icon == null) {
            NetLog.instance.logError(TAG, "create marker with null descriptor!")
        }
        val options = MarkerOptions()
            .icon(icon)
            .position(LatLng(markerData.latitude, markerData.longitude))
            .anchor(0.5f, 0.5f)
            .zIndex(if (isSuperStation((markerData as GSMarkerData).stationType)) MARKER_SUPER_GOSTATION_ZINDEX else DEF_MARKER_ZINDEX)

        map?.let {
            mapMarker = it.addMarker(options)
        }
        mapMarker?.let {
            it.tag = markerData
            it.isVisible = markerVisible(markerData)
        }
        return mapMarker
    }

    // Builds a cluster pin that shows the cluster's count. The shared clustering layout is edited
    // and then rendered in the same step, so each render shows the text set just before it. A
    // rendering error is logged, leaves the icon null and still adds the marker.
    private fun createCluster(markerData: GSMarkerData): Marker? {
        val options = MarkerOptions()
            .position(LatLng(markerData.latitude, markerData.longitude))

        val pinFormat = mapPinFormat
        val count = markerData.count
        // Cluster icons are rendered from the clustering layout once per count and cached.
        val icon = try {
            pinFormat.clusterIconCache.get(count) ?: run {
                val countText = pinFormat.clusteringLayout.findViewById<FlatButton>(R.id.num_txt)
                countText.text = count.toString()
                BitmapDescriptorFactory.fromBitmap(ClusterPinFactory.renderToBitmap(pinFormat.clusteringLayout)).also {
                    pinFormat.clusterIconCache.put(count, it)
                }
            }
        } catch (e: Exception) {
            NetLog.instance.logError("MapPinFormat", " createClusteringBitmap:$e,${Utils.getStackTraceString(e)}")
            null
        }
        options.icon(icon)
        val marker = map?.addMarker(options)
        marker?.let {
            it.tag = markerData
            it.isVisible = markerVisible(markerData)
        }
        return marker
    }

    // With clustering on, visibility depends only on the zoom layer. With it off, only GS-type
    // markers that are not disabled show, at any zoom.
    private fun markerVisible(markerData: MarkerData): Boolean {
        return if (config.isMapCluster) {
            isCurrentZoomLevel(markerData.zoomLevel)
        } else {
            markerData.markerType == MarkerData.MarkerType.GS && markerData.state != MarkerData.STATE_DISABLE
        }
    }

    // Picks which layer shows at the current camera zoom. At zoom 12 (above 11) only data with
    // zoomLevel 16 shows. At zoom 3 (below 4.5) only the 4.5 layer shows. At zoom 7.3 only the 7.0
    // layer shows, because 7.3 lies in [7.0, 7.5). At exactly 11 the last branch applies and the
    // 11.0 layer shows. With no cluster data loaded, every item counts as visible.
    private fun isCurrentZoomLevel(zoomLevel: Float): Boolean {
        return if (zoomDataList.size() == 0) {
            true
        } else if (currentZoomLevel > CLUSTER_LEVEL) {
            zoomLevel == VISIBLE_LEVEL
        } else if (currentZoomLevel < MACRO_LEVEL) {
            zoomLevel == MACRO_LEVEL
        } else {
            currentZoomLevel >= zoomLevel && currentZoomLevel < zoomLevel + 0.5f
        }
    }

    // Falls back to DEF_ZOOM_LEVEL (14) when there is no map or camera position.
    val currentZoomLevel: Float get() {
        return map?.let {
            it.cameraPosition?.let { cameraPosition ->
                cameraPosition.zoom
            } ?: DEF_ZOOM_LEVEL
        } ?: DEF_ZOOM_LEVEL
    }

    // Compares ids case-insensitively and returns the first match, or null. Every tagged marker in
    // mapMarkers must carry MarkerData, because the tag is cast without a check.
    fun findMarkerById(id: String): Marker? {
        val suitableMarkerList = mapMarkers.filter {
            it.tag != null && id.lowercase(Locale.getDefault()) ==
                    (it.tag as MarkerData).id.lowercase(Locale.getDefault())
        }
        val result = if (suitableMarkerList.isNotEmpty()) suitableMarkerList[0] else null
        NetLog.instance.logDebug(TAG, "findMarkerById $id, marker : $result")
        return result
    }

    // A custom getter, so each read builds a new LiveData and starts a new repository request. The
    // other getters below work the same way.
    val goStationList: LiveData<Resource<List<GoStationData>>> get() =
        liveData {
            emitSource(
                source = goStationRepository.getGoStation()
            )
        }

    val userContract: LiveData<Resource<UserContract>> get() =
        liveData {
            emitSource(
                source = userRepository.getUserContract()
            )
        }

    val user: LiveData<Resource<User>> get() =
        liveData {
            emitSource(
                source = userRepository.getUserProfile()
            )
        }

    // Returns a new LiveData on each call, carrying the cluster data for the given layer level.
    fun getGSCluster(layerLevel: Int): LiveData<Resource<List<GoStationCluster>>> =
        liveData {
            emitSource(
                source = goStationRepository.getGscData(layerLevel)
            )
        }

    // Returns the repository's rating synchronously, or null when none is held for the id.
    private fun getGSRating(markerData: MarkerData): GSRating? = goStationRepository.getGsRating(markerData.id)

    fun getGSRating(id: String): GSRating? = goStationRepository.getGsRating(id)

    fun getGSRatingList(idList: Array<String>): LiveData<Resource<List<GSRating>>> =
        liveData {
            emitSource(
                source = goStationRepository.getGsRatingList(idList)
            )
        }

    // Requests green hour data for today's local calendar day.
    fun getGreenHour(vmId: String): LiveData<Resource<GreenHourData?>> =
        liveData {
            emitSource(
                source = goStationRepository.getGreenHour(vmId, getGreenHourRequireTimeRangeToday())
            )
        }

    // Same request for the calendar day that contains startDateTime; only its date is used.
    fun getGreenHour(vmId: String, startDateTime: DateTime): LiveData<Resource<GreenHourData?>> =
        liveData {
            emitSource(
                source = goStationRepository.getGreenHour(
                    vmId,
                    getGreenHourRequireTimeRange(startDateTime)
                )
            )
        }

    fun getVmImages(vmId: String): LiveData<Resource<VmImagesData?>> =
        liveData {
            emitSource(
                source = goStationRepository.getVmsImages(vmId)
            )
        }

    val adList: LiveData<Resource<List<AdData>>> get() =
        liveData {
            emitSource(
                source = adRepository.getAdList()
            )
        }

    val resHoliday: LiveData<Resource<HolidayState>> get() =
        liveData {
            emitSource(
                source = holidayRepository.getHolidayEvent()
            )
        }

    val maintenanceNotice: LiveData<Resource<List<MaintenanceNoticeData>?>> get() =
        liveData {
            emitSource(
                source = goStationRepository.getMaintenanceNotice()
            )
        }

    // Turns a date into the range from its local midnight to the next local midnight, in epoch
    // seconds. Any time on a given day maps to the same pair. On an ordinary day, end minus start
    // is 86400. plusDays keeps the local time, so a daylight-saving day spans 23 or 25 hours.
    private fun getGreenHourRequireTimeRange(dateTime: DateTime): GreenHourBoundRes.TimeRange {
        val startDateTime = DateTime(dateTime.year, dateTime.monthOfYear, dateTime.dayOfMonth, 0, 0)
        val start = TimeUnit.MILLISECONDS.toSeconds(startDateTime.millis)
        val end = TimeUnit.MILLISECONDS.toSeconds(startDateTime.plusDays(1).millis)
        return GreenHourBoundRes.TimeRange(start, end)
    }

    private fun getGreenHourRequireTimeRangeToday(): GreenHourBoundRes.TimeRange {
        return getGreenHourRequireTimeRange(DateTime.now())
    }

    // Drops every cached marker and list, then clears the map itself, which removes all markers
    // including the location marker. activeMarker and currentLocation are set to null because
    // their markers are gone. The fence is hidden before its reference is dropped, and the
    // repository's rating cache is emptied too.
    fun clearMapData() {
        NetLog.instance.logDebug(TAG, "clearMapData")
        goStationRepository.gsRatingCache.clear()
        mapMarkers.clear()
        mapClusters.clear()
        discountMarkers.clear()
        markerCache.clear()
        clusterCache.clear()
        clusterLevelCache.clear()
        clearGSList()
        zoomDataList.clear()
        defaultRatingList.clear()
        map?.clear()
        activeMarker = null
        currentLocation = null
        currentFence?.isVisible = false
        currentFence = null
    }

    // Logs two analytics events for a station pin click. The first names the pin kind from the
    // MapPinData subtype; the second has separate range, status and type fields. Data that is not
    // a GSMarkerData logs nothing.
    fun sendAnalyticMarkerClickEvent(markerData: MarkerData) {
        if (markerData is GSMarkerData) {
            val data = markerDataToMapPinData(markerData)
            // A when used as an expression must cover every case, and this one has no else branch,
            // so a new MapPinData subtype needs a branch here. Both unknown-count kinds report as
            // Standard.
            val mapPinType: String = when (data) {
                is GeneralDiscountedCount -> "Nearby_Recommended_GoStation"
                is MegaDiscountedCount -> "Nearby_Recommended_SuperGoStation"
                is GeneralBatteryCount -> "Nearby_Standard_GoStation"
                is MegaBatteryCount -> "Nearby_Standard_SuperGoStation"
                is GeneralRange -> "Nearby_Charging_GoStation"
                is MegaRange -> "Nearby_Charging_SuperGoStation"
                is GeneralBatteryCountDiscountable -> "Distant_Standard_GoStation"
                is MegaBatteryCountDiscountable -> "Distant_Standard_SuperGoStation"
                is UnavailableGeneral ->
                    if (data.near) {
                        "Nearby_NotInService_GoStation"
                    } else {
                        "Distant_NotInService_GoStation"
                    }
                is UnavailableMega ->
                    if (data.near) {
                        "Nearby_NotInService_SuperGoStation"
                    } else {
                        "Distant_NotInService_SuperGoStation"
                    }
                is GeneralRangeUnknownCount -> "Nearby_Standard_GoStation"
                is MegaRangeUnknownCount -> "Nearby_Standard_SuperGoStation"
            }
            val pinClickEvent = GoStationPinClickEvent(mapPinType)
            analytics.logEvent("map_gostation_pin_click", pinClickEvent.bundle)
            val isNear = if (data.near) "Nearby" else "Distant"
            // Status is chosen in this order. A discounted station reports Recommended even with
            // zero batteries. Otherwise any battery count above 0 gives Standard, an unavailable
            // station gives NotInService, and the rest report Charging.
            val type = if (data.discounting) {
                "Recommended"
            } else if (data.batteryCount > 0) {
                "Standard"
            } else if (!data.available) {
                "NotInService"
            } else {
                "Charging"
            }

            val vmType = if (data.megaStation) "SuperGoStation" else "GoStation"

            val clickEvent = PinClickEvent(
                RangeParam(isNear),
                StatusParam(type),
                TypeParam(vmType)
            )
            analytics.logEvent("map_pin_click", clickEvent.bundle)
        }
    }

    // activeMarker must already point at the clicked marker. The middle step refreshes that
    // marker's icon and rating before the panel receives the data.
    fun showActiveMarker(markerData: MarkerData) {
        sendAnalyticMarkerClickEvent(markerData)
        updateActiveMarkerAndPanel()
        updateMarkerDetail(markerData)
    }

    // Looks up the pin icon by the key derived from its pin data, creating and storing it on a
    // miss, so stations with equal pin data share one descriptor.
    private fun getIconBitmapDescriptor(markerData: GSMarkerData): BitmapDescriptor {
        val pinData = markerDataToMapPinData(markerData)
        val iconCache = mapPinFormat.iconCache
        var icon = iconCache.cache.get(iconCache.keyGenerator.getKey(pinData))
        if (icon == null) {
            icon = iconCache.itemCreator.create(pinData)
            iconCache.cache.put(iconCache.keyGenerator.getKey(pinData), icon)
        }
        return icon as BitmapDescriptor
    }

    private fun isSuperStation(type: GSMarkerData.StationType): Boolean {
        return type == GSMarkerData.StationType.SUPER_STATION
    }

    // Reduces station data to pin data. Here "available" means both in service and within business
    // hours, and the battery count is null when no rating is attached.
    private fun markerDataToMapPinData(markerData: GSMarkerData): MapPinData {
        return MapPinDataFactory.createMapPinData(
            markerData.distance,
            markerData.dpRatingData?.batteryCount,
            markerData.isAvailable() && markerData.isBusinessHour(),
            markerData.discounting,
            isSuperStation(markerData.stationType)
        )
    }

    // Renders a fresh selected-pin bitmap on every call, without caching; an active holiday state
    // switches to indicator marker views.
    private fun getSelectIconBitmapDescriptor(markerData: GSMarkerData): BitmapDescriptor {
        val pinData = markerDataToMapPinData(markerData)
        val selector = if (mapPinFormat.holidayState is HolidayState.Active) {
            PinBitmapSelector(IndicatorMarkerView(mapPinFormat.context), IndicatorMarkerView(mapPinFormat.context))
        } else {
            PinBitmapSelector(mapPinFormat.context)
        }
        return BitmapDescriptorFactory.fromBitmap(selector.select(pinData))
    }

    // True only when all 14 layers from 45 to 110 have an entry in zoomDataList, even an empty
    // list.
    fun isAllClustersComplete(): Boolean {
        CLUSTER_LAYERS.forEach {
            if (zoomDataList[it] == null) {
                return false
            }
        }
        return true
    }

    fun getGSInRange(location: Location, meter: Int = 5000): List<MarkerData> {
        return _markerDataList.filter {
            (it.isAvailable() && location.distanceTo(
                Location(LOCATION_PROVIDER).also { location ->
                    location.latitude = it.latitude
                    location.longitude = it.longitude
                }
            ) <= meter)
        }
    }

    // Returns one group of rated stations. Ratings whose id matches no station in _markerDataList
    // are skipped. Example: rated stations A and B are both available and open; A has 3 batteries
    // and B has none, so only A is returned, however far away it is. Null or empty ratings, or
    // ratings that match nothing, return the whole station list.
    private fun getGSCandidate(ratings: List<GSRating>?): List<MarkerData> {
        val businessDiscountGs = arrayListOf<MarkerData>()
        val businessGs = arrayListOf<MarkerData>()
        val closeDiscountGs = arrayListOf<MarkerData>()
        val unavailableGs = arrayListOf<MarkerData>()
        if (ratings != null && ratings.isNotEmpty()) {
            // Group the rated stations by priority; the first non-empty group is used.
            ratings.forEach { rating ->
                val markerData = getMarkerDataById(rating.id.toString())
                markerData?.let {
                    if (it.isAvailable()) {
                        if (markerData.isBusinessHour()) {
                            if (rating.batteryCount > 0) {
                                businessDiscountGs.add(it)       // in service with batteries: highest priority.
                            } else {
                                businessGs.add(it)  // in service without batteries.
                            }
                        } else {
                            closeDiscountGs.add(it) // available but outside business hours.
                        }
                    } else {
                        unavailableGs.add(it)       // unavailable stations come last.
                    }
                }
            }
        }

        return when {
            businessDiscountGs.size > 0 -> {
                businessDiscountGs
            }
            businessGs.size > 0 -> {
                businessGs
            }
            closeDiscountGs.size > 0 -> {
                closeDiscountGs
            }
            unavailableGs.size > 0 -> {
                unavailableGs
            }
            else -> {
                return _markerDataList
            }
        }
    }

    // The group is chosen before distance, so a nearer station in a lower group loses to a farther
    // station in a higher group.
    private fun getNearbyGS(location: Location, gsRatings: List<GSRating>?): MarkerData? {
        val candidate = getGSCandidate(gsRatings)
        return getNearestGS(location, candidate)
    }

    // Picks the candidate closest to the location.
    private fun getNearestGS(location: Location, markerList: List<MarkerData>): MarkerData? {
        // Starting bound in metres: a station at or beyond this distance is never chosen, and an
        // empty list gives null.
        var distance = 6371009f
        var foundMarker: MarkerData? = null
        markerList.forEach { markerData ->
            val calculatedDistance = location.distanceTo(
                Location(LOCATION_PROVIDER).also { location ->
                    location.latitude = markerData.latitude
                    location.longitude = markerData.longitude
                }
            )
            if (calculatedDistance < distance) {
                distance = calculatedDistance
                foundMarker = markerData
            }
        }
        return foundMarker
    }

    // Exact, case-sensitive id match, unlike findMarkerById; returns the first match or null.
    private fun getMarkerDataById(id: String): MarkerData? {
        val suitableMarkerList = _markerDataList.filter { it.id == id }
        return if (suitableMarkerList.isNotEmpty()) suitableMarkerList[0] else null
    }

    // Local hour of day from 0 to 23, passed to the chart as the current hour.
    private fun currentHour(): Int {
        return Date(System.currentTimeMillis()).hours
    }

    // Converts a compass azimuth into one relative to the rotated map by subtracting the camera
    // bearing. Kotlin's % keeps the sign of the left side, so azimuth 10 with bearing 90 gives
    // -80. Without a map, the azimuth is returned unchanged.
    private fun getMapCorrectionAzimuth(azimuth: Float): Float {
        return map?.let {
            it.cameraPosition?.let { cameraPosition ->
                (azimuth - cameraPosition.bearing) % 360
            } ?: azimuth
        } ?: azimuth
    }

    // Gives the passed marker the selected icon built from the active marker's data; the only
    // caller passes activeMarker itself. Holiday pins anchor at bottom centre (0.5, 1.0); other
    // selected pins anchor at (0.43, 0.85).
    private fun selectGSMarker(marker: Marker?) {
        if (activeMarker?.tag == null) {
            return
        }
        (activeMarker?.tag as GSMarkerData).let {
            marker?.setIcon(getSelectIconBitmapDescriptor(it))
            if (mapPinFormat.holidayState is HolidayState.Active) {
                marker?.setAnchor(UN_SELECT_MARKER_ANCHOR_U, 1.0f)
            } else {
                marker?.setAnchor(SELECT_MARKER_ANCHOR_U, SELECT_MARKER_ANCHOR_V)
            }
        }
    }

    // Attaches the latest rating to the data and redraws the active marker as selected. It then
    // calls notifyChange on currentMarkerData, which alerts bound views even though the held
    // object was not replaced.
    fun updateGSMarker(markerData: GSMarkerData) {
        val dpRating = getGSRating(markerData)
        NetLog.instance.logWarn(TAG, "updateGSMarker(${markerData.latitude} ${markerData.longitude}), rating: $dpRating")
        if (dpRating != null) {
            markerData.setDPRatingData(markerData.id, dpRating)
        }
        if (activeMarker != null) {
            NetLog.instance.logWarn(TAG, "activeMarker: $activeMarker, isVisible = ${activeMarker?.isVisible}")
            val markerDataInfo = (activeMarker?.tag as? GSMarkerData)
            NetLog.instance.logWarn(TAG, markerDataInfo?.dpRatingData.toString())
            selectGSMarker(activeMarker)
        } else {
            NetLog.instance.logWarn(TAG, "updateGSMarker with no active marker!")
        }
        currentMarkerData.notifyChange()
    }

    // Refreshes only GS markers; a tag that is not MarkerData ends the call.
    private fun updateActiveMarkerAndPanel() {
        activeMarker?.let { marker ->
            if (marker.tag !is MarkerData) {
                return
            }
            val markerData: MarkerData = marker.tag as MarkerData
            when (markerData.markerType) {
                MarkerData.MarkerType.GS -> {
                    updateGSMarker(markerData as GSMarkerData)
                }
                else -> {
                }
            }
        }
    }

    fun clearGSList() {
        _markerDataList.clear()
    }

    // Replaces the list contents; the markers change only after updateAllMarkers runs.
    fun setGSResult(list: List<MarkerData>) {
        _markerDataList.clear()
        _markerDataList.addAll(list)
    }

    // Sets the panel data only when that data is the active marker's tag. Null data collapses the
    // bottom sheet and clears the panel, which needs bottomSheetBehavior set. Data for any other
    // marker is logged and ignored.
    fun updateMarkerDetail(markerData: MarkerData?) {
        val hasActiveMarker = activeMarker?.let {
            (it.tag is MarkerData && it.tag == markerData)
        } ?: false
        if (hasActiveMarker) {
            // Check if it is marker update event.
            currentMarkerData.set(markerData)
        } else {
            if (markerData == null) {
                // No marker selected: collapse the panel and clear the detail.
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
                currentMarkerData.set(markerData)
            } else {
                // Skip when the data does not belong to the active marker.
                NetLog.instance.logWarn(TAG, "marker detail update skipped: consecutive marker click")
            }
        }
    }

    // For each cached cluster with a MarkerData id, scans mapClusters for that same marker object
    // and removes it from both the map and the list. Removal goes through the iterator, so the
    // list can shrink during the scan. Any exception stops the pass and is logged, leaving later
    // entries in place.
    private fun removeClustersInMap(cache: SparseArray<Marker>?) {
        cache ?: return
        var total = 0
        try {
            for (index in 0 until cache.size()) {
                val marker = cache.valueAt(index)
                marker?.let {
                    val data = marker.tag as? MarkerData
                    data?.let {
                        data.id?.let { id ->
                            val iter = mapClusters.iterator()
                            while (iter.hasNext()) {
                                val cluster = iter.next()
                                cluster?.let {
                                    val c = cluster.tag as? MarkerData
                                    c?.let {
                                        c.id?.let {
                                            // Matching on the object as well as the id keeps a
                                            // newer cluster with the same id but a different count
                                            // from being removed.
                                            if (it == id && cluster == marker) {
                                                cluster.isVisible = false
                                                cluster.remove()
                                                iter.remove()
                                                total += 1
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            NetLog.instance.logError(TAG, "removeClustersInMap error: ${Utils.getStackTraceString(e)}")
        }
        if (total > 0) {
            NetLog.instance.logWarn(TAG, "removeClustersInMap-: removed $total clusters")
        }
    }

    // True when the two angles differ by more than 5 degrees: a change of 3 degrees keeps the old
    // rotation, and a change of 6 degrees replaces it.
    private fun shouldUpdateAzimuth(preAzimuth: Float, inputAzimuth: Float): Boolean {
        return abs(inputAzimuth - preAzimuth) > THRESHOLD_AZIMUTH_ANGLE_CHANGE
    }

    // Null data gives false. Otherwise the chart shows unless isPreBuild or isConstruct is set.
    fun shouldShowGreenHourDiagram(markerData: MarkerData?): Boolean {
        return markerData?.let {
            !it.isPreBuild && !it.isConstruct
        } ?: false
    }

    // The fence shows at zoom 11 and above.
    private fun shouldShowCircleFence(): Boolean {
        return currentZoomLevel >= CIRCLE_LEVEL
    }

    // Maps a station to the pin style used for navigation analytics, checking in this order:
    // unavailable, then no batteries as CHARGING, then discounted (split by inRange), else
    // STANDARD. For example, an available, discounted station out of range gives
    // DISCOUNT_OUTRANGE.
    private fun gsStatus(markerData: GSMarkerData): ClusterPinFactory.PinStyle {
        val isNear = markerData.inRange
        val isDiscount = markerData.discounting
        val isAvailable = markerData.isAvailable()
        val hasBattery = markerData.hasBattery

        return if (!isAvailable) {
            // unavailable
            ClusterPinFactory.PinStyle.UNAVAILABLE
        } else if (!hasBattery) {
            // no batteries
            ClusterPinFactory.PinStyle.CHARGING
        } else if (hasBattery && isDiscount) {
            // discounted
            if (isNear) {
                ClusterPinFactory.PinStyle.DISCOUNT_INRANGE
            } else {
                ClusterPinFactory.PinStyle.DISCOUNT_OUTRANGE
            }
        } else {
            ClusterPinFactory.PinStyle.STANDARD
        }
    }

    // Hides the marker through transparency, so it keeps its place. The bearing and info window
    // are applied only when showing and no station is selected.
    fun showMyLocation(show: Boolean) {
        currentLocation?.let {
            it.alpha = if (show) 1.0f else 0.0f
            if (show && activeMarker == null) {
                it.rotation = lastKnownLocation.bearing
                it.showInfoWindow()
            }
        }
    }

    // Writes the straight-line distance in metres from location into each station's data, reusing
    // one Location object. Pin data takes this distance, so icons drawn before this call use the
    // old value.
    fun updateAllMarkerDistance(location: Location = lastKnownLocation) {
        val range = Location(LOCATION_PROVIDER)
        _markerDataList.forEach {
            range.latitude = it.latitude
            range.longitude = it.longitude
            it.distance = location.distanceTo(range)
        }
    }

    // First resets the discount icons from the last pass. Then it applies every rating batch to
    // the cached marker of the same id, redrawing the icon unless the marker is active, and
    // records discounted markers for the next reset. Ratings with no cached marker are skipped.
    // For example, a station discounted last time but not now is redrawn by clearOldDiscount and
    // not added back.
    fun updateMarkersForOffPeakFare() {
        NetLog.instance.logDebug(TAG, "updateMarkersForOffPeakFare+, batch size = ${defaultRatingList.size}")
        var discountCount = 0
        val clearCount = clearOldDiscount()
        defaultRatingList.forEach { ratingList ->
            NetLog.instance.logDebug(TAG, "off-peak fare list size = ${ratingList.size}")
            ratingList.forEach { rating ->
                val markerId = "id: ${rating.id}, type: 0".hashCode()
                markerCache[markerId]?.let { marker ->
                    val markerData = marker.tag as GSMarkerData
                    markerData.setDPRatingData(rating = rating)
                    val hasDiscount = markerData.discounting
                    if (marker != activeMarker) {
                        marker.setIcon(getIconBitmapDescriptor(markerData))
                    }
                    if (hasDiscount) {
                        discountCount += 1
                        discountMarkers.add(marker)
                    }
                }
            }
        }
        NetLog.instance.logDebug(TAG, "updateMarkersForOffPeakFare-, clear $clearCount markers, update $discountCount markers")
    }

    // Redraws every recorded discount marker except the active one, then empties the list, active
    // marker included. The returned count leaves out the active marker.
    private fun clearOldDiscount(): Int {
        var count = 0
        discountMarkers.forEach { marker ->
            (marker.tag as? MarkerData)?.let {
                if (marker != activeMarker) {
                    marker.setIcon(getIconBitmapDescriptor(it as GSMarkerData))
                    count += 1
                }
            }
        }
        discountMarkers.clear()
        return count
    }

    // Shows or hides the fence according to the current zoom; with no fence, nothing happens.
    fun updateCircleFenceVisible() {
        currentFence?.let {
            it.isVisible = shouldShowCircleFence()
        }
    }

    // While the loading view shows, the location marker is transparent and scroll and zoom
    // gestures are off; hiding restores both.
    val loadingViewListener = object : MapFragment.LoadingHandler.LoadingViewListener {
        override fun onShow() {
            showMyLocation(false)
            enableGesture(false)
        }

        override fun onHide() {
            showMyLocation(true)
            enableGesture(true)
        }
    }

    // Hides loading only after both station and cluster loads finish; when the first of the two
    // finishes, this call does nothing.
    fun showLoadingComplete() {
        if (!isGSLoading && !isGSCLoading) {
            showLoading(show = false)
            NetLog.instance.logInfo(TAG, "all objects load complete, time = ${SystemClock.elapsedRealtime() - totalLoadingTime} ms")
        }
    }

    // When showing, the time is recorded only if the loading view is found. alphaMode keeps the
    // view INVISIBLE, yet onShow still runs. Example of hiding: shown at 0 ms and hidden at 300 ms
    // posts the hide for 700 ms later; hiding at 1500 ms gives -500 and hides at once.
    fun showLoading(show: Boolean, alphaMode: Boolean = false) {
        loadingViewDelegate.apply {
            if (show) {
                isShowing = true
                // MSG_HIDE_LOADING carries the delayed hide. Removing it here keeps a hide that is
                // still pending from closing the loading view that was just shown.
                removeMessages(MapFragment.LoadingHandler.MSG_HIDE_LOADING)
                mapFragmentRef.get()?.let { fragment ->
                    val roundLoading = if (fragment.isAdded) {
                        fragment.view?.findViewById<View>(R.id.map_loading) as RelativeLayout?
                    } else {
                        null
                    }
                    roundLoading?.let {
                        timestamp = SystemClock.elapsedRealtime()
                        roundLoading.visibility = if (alphaMode) {
                            View.INVISIBLE
                        } else {
                            View.VISIBLE
                        }
                    }
                    listener?.onShow()
                }
            } else {
                removeMessages(MapFragment.LoadingHandler.MSG_HIDE_LOADING)
                // The loading view stays visible for at least one second.
                val delta = 1000L - (SystemClock.elapsedRealtime() - timestamp)
                if (delta >= 0) {
                    sendEmptyMessageDelayed(MapFragment.LoadingHandler.MSG_HIDE_LOADING, delta)
                } else {
                    hideLoadingImmediate()
                }
            }
        }
    }

    // Runs on the main thread because it clears map objects.
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun clearDataWhenLogout(event: LogoutEvent) {
        clearMapData()
        goStationCacheTime = 0L
    }

    // Rotates the location marker to the map-corrected azimuth only when that differs from its
    // current rotation by more than 5 degrees.
    fun onAzimuthChanged(azimuth: Float?) {
        azimuth?.let { newAzimuth ->
            currentLocation?.let {
                val correctAzimuth = getMapCorrectionAzimuth(newAzimuth)
                if (shouldUpdateAzimuth(correctAzimuth, it.rotation)) {
                    it.rotation = correctAzimuth
                }
            }
        }
    }

    // Switches scroll and zoom gestures together; other gestures keep their settings.
    fun enableGesture(enable: Boolean) {
        map?.uiSettings?.let {
            it.isScrollGesturesEnabled = enable
            it.isZoomGesturesEnabled = enable
        }
    }

    // With a location, centres on it at zoom 14; if building the update throws, the method returns
    // null and the caller does nothing. Without a location, it returns a fixed centre at zoom 5.
    fun createCameraUpdate(location: Location?): CameraUpdate? {
        location?.let {
            val cameraPosition = LatLng(location.latitude, location.longitude)
            val cameraUpdate = CameraPosition.Builder()
                .target(cameraPosition)
                .zoom(DEF_ZOOM_LEVEL)
                .build()
            return try {
                CameraUpdateFactory.newCameraPosition(cameraUpdate)
            } catch (e: Exception) {
                NetLog.instance.logWarn(TAG, "create camera update fail in position $cameraPosition")
                null
            }
        }
        return CameraUpdateFactory.newLatLngZoom(MapCenters.taipeiCenter, 5.0f)
    }

    // Null data is only logged. Otherwise the camera animates to the station. When the move
    // finishes, the old selection is deselected, the new marker is found by id and shown with its
    // info window. Both finish and cancel hide the loading view. If no marker in mapMarkers has
    // that id, activeMarker stays null.
    fun selectMarker(markerData: MarkerData?) {
        NetLog.instance.logDebug(TAG, "selectMarker $markerData")
        if (markerData == null) {
            NetLog.instance.logError(TAG, "cannot get any nearby GoStation")
            return
        }
        val range = Location("nearestGS")
        range.latitude = markerData.latitude
        range.longitude = markerData.longitude

        createCameraUpdate(range)?.let { cameraUpdate ->
            map?.animateCamera(cameraUpdate, object : GoogleMap.CancelableCallback {
                override fun onCancel() {
                    NetLog.instance.logWarn(TAG, "find nearest GS camera move get cancelled!")
                    showLoading(show = false)
                }

                override fun onFinish() {
                    if (activeMarker != null) {
                        deselectMarker(activeMarker)
                    }

                    activeMarker = findMarkerById(markerData.id)

                    activeMarker?.let {
                        showActiveMarker(markerData)
                        it.showInfoWindow()
                    }
                    showLoading(show = false)
                }
            })
        }
    }

    // Restores the normal icon and the centred anchor; markers whose tag is not MarkerData are
    // left alone.
    fun deselectMarker(marker: Marker?) {
        if (marker == null) {
            return
        }
        (marker.tag as? MarkerData)?.let { markerData ->
            marker.setIcon(getIconBitmapDescriptor(markerData as GSMarkerData))
            marker.setAnchor(UN_SELECT_MARKER_ANCHOR_U, UN_SELECT_MARKER_ANCHOR_V)
        }
    }

    // Clearing activeMarker before updateMarkerDetail(null) makes that call take its null branch,
    // which collapses the panel.
    fun hideActiveMarker() {
        activeMarker?.let {
            deselectMarker(it)
            activeMarker = null
        }
        updateMarkerDetail(null)
        currentLocation?.showInfoWindow()
    }

    // Replaces the radar marker at lastKnownLocation. A marker created while loading shows starts
    // transparent, matching showMyLocation(false). Any failure is logged and leaves
    // currentLocation null.
    fun updateMyLocationMarker() {
        NetLog.instance.logDebug(TAG, "updateMyLocationMarker $lastKnownLocation")
        var mapMarker: Marker? = null
        currentLocation?.let {
            // Remove current user marker.
            it.remove()
            mapMarkers.remove(it)
        }
        currentLocation = null

        try {
            map?.let {
                val options = MarkerOptions()
                mapMarker = it.addMarker(
                    options
                        .position(LatLng(lastKnownLocation.latitude, lastKnownLocation.longitude))
                        .icon(
                            BitmapDescriptorFactory.fromResource(
                                R.drawable.map_marker_radar
                            )
                        )
                        .anchor(0.5f, 0.5f)
                )
            }

            mapMarker?.let {
                currentLocation = it
                mapMarkers.add(it)
                if (loadingViewDelegate.isShowing) {
                    it.alpha = 0.0f
                }
            }

        } catch (e: Exception) {
            NetLog.instance.logError(TAG, "updateMyLocationMarker: $e, ${Utils.getStackTraceString(e)}")
        }

    }

    // Logs a navigation event for the active station's pin style (none for UNAVAILABLE), then asks
    // the Google Maps app to show the station's position.
    fun navigation(view: View) {
        if (activeMarker?.tag is MarkerData) {
            val markerData = activeMarker?.tag as? MarkerData
            markerData?.let {
                val type = gsStatus(markerData as GSMarkerData)
                val event = when (type) {
                    ClusterPinFactory.PinStyle.STANDARD -> VmNavigationEvent("standard_vm")
                    ClusterPinFactory.PinStyle.CHARGING -> VmNavigationEvent("charging_vm")
                    ClusterPinFactory.PinStyle.DISCOUNT_INRANGE -> VmNavigationEvent("highlighted_low_demand_vm")
                    ClusterPinFactory.PinStyle.DISCOUNT_OUTRANGE -> VmNavigationEvent("low_demand_vm")
                    else -> null
                }
                event?.let {
                    analytics.sendEvent(event)
                }
                // Open the station in Google Maps.
                val context = view.context
                // Locale.US keeps a dot as the decimal separator, and %f gives six decimals, e.g.
                // "geo:0,0?q=25.500000,121.500000".
                val uri = Uri.parse(String.format(Locale.US, "geo:0,0?q=%1\$f,%2\$f", it.latitude, it.longitude))
                val intent = Intent(Intent.ACTION_VIEW, uri)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // Limits the intent to the Google Maps app; if no activity can handle it,
                // startActivity throws and the error is logged.
                intent.setPackage("com.google.android.apps.maps")
                try {
                    context.startActivity(intent)
                } catch (e: Exception) {
                    NetLog.instance.logError("Utils", "get directions exception: ${e.printStackTrace()}")
                }
            }
        }
    }

    // True only for a non-null URL whose text contains no '#'.
    fun isValidVmImageUrl(url: URL?): Boolean {
        return if (url?.toString()?.contains('#') == false) {
            true
        } else {
            false
        }
    }

    // Builds 24 hourly values for the chart. Each slot starts at 0.001. Each item goes to the slot
    // for its local hour, capped at totalCount, and later items for the same hour overwrite
    // earlier ones. The upper bound is totalCount plus 1, or 101 when totalCount is not positive.
    // Example: totalCount 40 and avgCount 55 at 14:00 put 40 in slot 14 and give a bound of 41.
    fun chartDataWrap(greenHourData: GreenHourData): GreenHourChart.Companion.ChartData {
        val zeroPDataSource = java.util.ArrayList<Float>()
        val globalLimited = greenHourData.totalCount

        for (i in 0..23) {
            zeroPDataSource.add(i, 0.001f)
        }

        for (item in greenHourData.timeCountList) {
            val dateTime = DateTime(TimeUnit.SECONDS.toMillis(item.timeAsSecond))
            var y = item.avgCount
            y = if (y > globalLimited) {
                globalLimited
            } else {
                y
            }
            zeroPDataSource[dateTime.hourOfDay] = y
        }

        val baseCount = greenHourData.baseCount
        val currentHour = currentHour()
        return GreenHourChart.Companion.ChartData(
            zeroPDataSource, baseCount, currentHour,
            1 + if (greenHourData.totalCount > 0) {
                greenHourData.totalCount
            } else {
                100
            }.toInt()
        )
    }

    // Only switches between collapsed and expanded; dragging, settling and hidden states are left
    // as they are.
    fun toggleDetail() {
        when (bottomSheetBehavior.state) {
            BottomSheetBehavior.STATE_COLLAPSED -> {
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
            BottomSheetBehavior.STATE_EXPANDED -> {
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
            }
            else -> {
            }
        }
    }

    // Flattens all rating batches, picks the nearest station of the best group from
    // lastKnownLocation and selects it, which moves the camera.
    fun findNearbyGoStation() {
        val ratings = arrayListOf<GSRating>()
        defaultRatingList.forEach { ratings.addAll(it) }
        selectMarker(getNearbyGS(lastKnownLocation, ratings))
    }

    // Falls back to a fixed centre when there is no map, camera position or target.
    val cameraPosition: LatLng get() {
        return map?.let {
            it.cameraPosition?.let { cameraPosition ->
                cameraPosition.target ?: MapCenters.centralTaiwanCenter
            }
        } ?: MapCenters.centralTaiwanCenter
    }

    companion object {
        const val TAG = "MapViewModel"

        /**
         * Above this zoom, only the station layer (zoomLevel 16) shows.
         */
        const val CLUSTER_LEVEL = 11f
        /**
         * Below this zoom, only the 4.5 layer shows.
         */
        const val MACRO_LEVEL = 4.5f

        const val VISIBLE_LEVEL = 16f

        const val DEF_ZOOM_LEVEL = 14f
        /**
         * The fence appears from the same zoom as CLUSTER_LEVEL.
         */
        const val CIRCLE_LEVEL = CLUSTER_LEVEL

        /**
         * Anchor for a selected pin outside holiday mode.
         */
        const val SELECT_MARKER_ANCHOR_U = 0.43f
        const val SELECT_MARKER_ANCHOR_V = 0.85f

        const val UN_SELECT_MARKER_ANCHOR_U = 0.5f
        const val UN_SELECT_MARKER_ANCHOR_V = 0.5f

        /**
         * Provider name on the temporary Location objects used for distance checks.
         */
        const val LOCATION_PROVIDER = "NearByGS"

        const val DEF_MARKER_ZINDEX = 0.0f
        const val MARKER_SUPER_GOSTATION_ZINDEX = 1.0f

        /**
         * Angle in degrees that the azimuth must change by, exceeded, before the location marker
         * rotates.
         */
        const val THRESHOLD_AZIMUTH_ANGLE_CHANGE = 5.0f
    }
}
