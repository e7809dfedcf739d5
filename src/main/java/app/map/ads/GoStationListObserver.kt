/*
 * Turns go station list results into map markers for MapFragment. SUCCESS wraps each station in
 * GSMarkerData, hands the list to setGSResult and then calls updateMarkerInfo. ERROR hides the
 * loading state and refreshes the location marker.
 */
package app.map.ads

import android.os.SystemClock
import androidx.lifecycle.Observer
import app.log.NetLog
import com.galmetia.network.model.GoStationData
import com.galmetia.network.model.Resource
import com.galmetia.network.model.Status
import com.galmetia.network.model.marker.GSMarkerData
import com.galmetia.network.ui.map.MapFragment

class GoStationListObserver <T>(val fragment: MapFragment) : Observer<T> {
    /**
     * Called when the data is changed.

     * @param t  The new data
     */
    override fun onChanged(t: T) {
        val gsListResource = t as Resource<List<GoStationData>>
        if (fragment.isActive) {
            // The cache time is stamped for every status, LOADING and ERROR included. It uses
            // elapsedRealtime, which counts from boot and keeps counting through sleep.
            fragment.viewModel.goStationCacheTime = SystemClock.elapsedRealtime()
            when (gsListResource.status) {
                Status.LOADING -> {
                    NetLog.instance.logDebug(TAG, "Get go station list loading ...")
                }

                Status.ERROR -> {
                    NetLog.instance.logError(TAG, "get go station list error: ${gsListResource.serverResultCode}")
                    fragment.viewModel.showLoading(false)
                    fragment.viewModel.updateMyLocationMarker()
                }

                Status.SUCCESS -> {
                    NetLog.instance.logDebug(TAG, "get go station list success, length = ${gsListResource.data?.size}")
                    // A SUCCESS must carry data, because this non-null cast throws on null.
                    val gsList = gsListResource.data as List<GoStationData>
                    fragment.viewModel.setGSResult(gsList.map { GSMarkerData(it) })
                    fragment.updateMarkerInfo()
                }
            }
        }
    }

    companion object {
        private val TAG = "MapFragment"
    }

}
