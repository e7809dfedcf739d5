/*
 * Collects go station clusters for one zoom level per observer instance. On SUCCESS, each cluster
 * becomes a GSMarkerData and the list is stored in the view model's zoomDataList under this level.
 * updateClusterInfo runs only once isAllClustersComplete reports that the other levels are stored
 * too. LOADING and ERROR are only logged.
 */
package app.map.ads

import androidx.core.util.set
import androidx.lifecycle.Observer
import app.log.NetLog
import com.galmetia.network.model.GoStationCluster
import com.galmetia.network.model.Resource
import com.galmetia.network.model.Status
import com.galmetia.network.model.marker.GSMarkerData
import com.galmetia.network.ui.map.MapFragment

class GoStationClusterObserver <T>(val fragment: MapFragment, private val level: Int) : Observer<T> {
    /**
     * Called when the data is changed.

     * @param t  The new data
     */
    override fun onChanged(t: T) {
        val gsListResource = t as Resource<List<GoStationCluster>>
        // Emissions that arrive while the fragment is inactive are dropped and are not replayed by
        // this observer.
        if (fragment.isActive) {
            when (gsListResource.status) {
                Status.LOADING -> {
                    NetLog.instance.logDebug(TAG, "Get go station cluster (level=$level) loading ...")
                }

                Status.ERROR -> {
                    NetLog.instance.logError(TAG, "get go station cluster (level=$level) error: ${gsListResource.serverResultCode}")
                }

                Status.SUCCESS -> {
                    val gsList = gsListResource.data as List<GoStationCluster>
                    val markerData = arrayListOf<GSMarkerData>()
                    // map is used only for its side effect of filling markerData; its returned
                    // list is discarded.
                    gsList.map {
                        markerData.add(GSMarkerData(it))
                    }
                    // A later SUCCESS for the same level replaces the list stored before.
                    fragment.viewModel.zoomDataList[level] = markerData
                    val isAllLayerComplete = fragment.viewModel.isAllClustersComplete()
                    if (isAllLayerComplete) {
                        NetLog.instance.logWarn(TAG,"get go station cluster (level=$level) success, length = ${gsList.size}, all layers complete")
                        fragment.updateClusterInfo()
                    } else {
                        NetLog.instance.logWarn(TAG,"get go station cluster (level=$level) success, length = ${gsList.size}, wait for other layers")
                    }
                }
            }
        }
    }

    companion object {
        private val TAG = "MapFragment"
    }

}
