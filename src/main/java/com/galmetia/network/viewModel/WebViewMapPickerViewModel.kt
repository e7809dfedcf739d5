/*
 * Holds the state for a WebView map picker: the full marker list, the visible region, the markers
 * currently offered and the selected marker. The setters for zoom level, camera idle and loading
 * each recompute isSearchAble. getInRangeMarker keeps the markers inside a visible region and
 * converts them to VMData. Assigning that result to currentAvailablePickerVm logs it and posts it
 * to visibleMarkersLiveData.
 */
package com.galmetia.network.viewModel

import android.app.Application
import android.location.Location

import androidx.databinding.ObservableBoolean
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

import app.log.NetLog
import app.util.AppUtils
import app.map.callback.MapItemJsInterface

import com.galmetia.network.model.marker.MarkerData
import com.galmetia.network.model.web.MapPicker
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.VisibleRegion

class WebViewMapPickerViewModel: ObservableViewModel() {
    companion object {
        /**
         * Returns null if either argument is null; otherwise it returns the instance scoped to the
         * given owner, so callers that pass the same owner share one view model.
         */
        @JvmStatic
        fun getInstance(application: Application?, activity: ViewModelStoreOwner?): WebViewMapPickerViewModel? {
            application ?: return null
            activity ?: return null
            return ViewModelProvider(activity, ViewModelProvider.AndroidViewModelFactory.getInstance(application))
                .get(WebViewMapPickerViewModel::class.java)
        }

        const val TAG = "WebViewMapPickerVM"
        const val SEARCH_ZOOM_LEVEL_LIMIT = 12.0f
    }

    val lastKnownLocMutableLiveData = MutableLiveData<Location?>()
    var returnBatteryScript: MapItemJsInterface? = null
    var allMarkerList: List<MarkerData>? = null
    var currentVisibleRegion: VisibleRegion? = null
    private val _visibleMarkers: MutableLiveData<List<MapPicker.VMData>> = MutableLiveData(emptyList())
    val visibleMarkersLiveData: LiveData<List<MapPicker.VMData>> get() = _visibleMarkers
    var currentAvailablePickerVm : List<MapPicker.VMData> = emptyList()
        set(value) {
            NetLog.logDebug(TAG, "currentAvailablePickerVm $value")
            field = value
            // postValue allows this setter to run off the main thread, and observers receive the
            // value later on the main thread.
            _visibleMarkers.postValue(value)
        }
    var currentZoomLevel : Float = 0f
        set(value) {
            field = value
            canSearchStateChange()
        }
    var isCameraIdle : Boolean = true
        set(value) {
            field = value
            canSearchStateChange()
        }
    var isLoading : Boolean = false
        set(value) {
            field = value
            canSearchStateChange()
        }
    var isSearchAble = ObservableBoolean(false)


    private fun canSearchStateChange() {
        // For example, zoom 12.0 gives false because the limit must be exceeded, while zoom 12.5
        // with an idle camera and no loading gives true.
        isSearchAble.set((this.currentZoomLevel > SEARCH_ZOOM_LEVEL_LIMIT) && isCameraIdle && !isLoading)
    }

    var currentSelectMarker : MapPicker.VMData? = null
        set(value) {
            field = value
            // notifyChange tells binding observers that every property may have changed, not only
            // the selected marker.
            notifyChange()
        }

    // filter current visible range marker data
    fun getInRangeMarker(visibleRegion: VisibleRegion): List<MapPicker.VMData> {
        // A null list yields an empty result rather than throwing.
        if (allMarkerList == null) {
            return emptyList()
        }
        val latLngBounds = visibleRegion.latLngBounds
        return allMarkerList!!.filter {
            latLngBounds.contains(
                LatLng(it.latitude, it.longitude)
            )
        }.map {
            // A name or address with no localized value becomes an empty string.
            MapPicker.VMData(
                it.id,
                AppUtils.getLocalizedValue(it.name) ?: "",
                AppUtils.getLocalizedValue(it.address) ?: "",
                MapPicker.Location(it.latitude, it.longitude)
            )
        }
    }

    /**
     * Returns true at or below 12.0, the exact opposite of the zoom condition in
     * canSearchStateChange; for example, 12.0 gives true and 12.1 gives false.
     */
    fun levelTooLarge(level: Float): Boolean {
        return level <= SEARCH_ZOOM_LEVEL_LIMIT
    }

}
