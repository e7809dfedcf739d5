/*
 * Handles each update of a default rating request for the map, made either for one marker or as
 * one of several expected responses. Success and error share one path: both update the marker's
 * battery status and append any returned list to the view model's defaultRatingList. Once enough
 * lists have arrived, the map refreshes either nearby stations or off-peak fares. The view model's
 * loading flag is set while loading and cleared after every success or error.
 */
package app.map.ads

import androidx.lifecycle.Observer
import app.log.NetLog
import com.galmetia.network.model.GSRating
import com.galmetia.network.model.Resource
import com.galmetia.network.model.Status
import com.galmetia.network.model.marker.GSMarkerData
import com.galmetia.network.model.marker.MarkerData
import com.galmetia.network.ui.map.MapFragment
import kotlinx.coroutines.launch

private const val TAG = "MapFragment"

class DefaultRatingObserver(
    private val mapFragment: MapFragment,
    private val marker: MarkerData?,
    private val expectedCount: Int,
    private val nearbyOnly: Boolean
) : Observer<Resource<List<GSRating>>?> {

    override fun onChanged(result: Resource<List<GSRating>>?) {
        // A null resource throws here, so the observed value must always be set.
        when (result!!.status) {
            Status.SUCCESS, Status.ERROR -> {
                if (result.status == Status.SUCCESS) {
                    NetLog.instance.logWarn(
                        TAG, "get default rating list(size=" +
                        "${result.data?.size}): " + result.data.toString()
                    )
                    marker?.let {
                        if (it.isAvailable()) {
                            mapFragment.showBatteryCountStatus(it.id)
                        }
                        mapFragment.viewModel.run {
                            // The marker must be a GSMarkerData, because any other MarkerData type
                            // fails this cast.
                            updateGSMarker(it as GSMarkerData)
                            updateMarkerDetail(it)
                        }
                    }
                }
                if (result.status == Status.ERROR) {
                    NetLog.instance.logError(
                        TAG,
                        "can't get default rating data ... ${result.serverResultCode}, ${result.message}"
                    )
                    marker?.let {
                        mapFragment.showBatteryCountStatus(it.id)
                    }

                }
                // A list is added even on error when one is present. A response with null data
                // adds nothing, so it does not count toward expectedCount.
                result.data?.let {
                    mapFragment.viewModel.defaultRatingList.add(it)
                }

                // With a marker, the refresh runs after every response. Otherwise it waits until
                // the list count matches; for example, with expectedCount 3 it runs when the third
                // non-null list is added.
                if (mapFragment.viewModel.defaultRatingList.size == expectedCount || marker != null) {
                    if (nearbyOnly) {
                        mapFragment.viewModel.findNearbyGoStation()
                    } else {
                        mapFragment.launch {
                            mapFragment.viewModel.updateMarkersForOffPeakFare()
                        }
                    }
                    mapFragment.isViewInflated = false

                }
                mapFragment.viewModel.isRatingLoading = false
            }
            Status.LOADING -> {
                NetLog.instance.logWarn(
                    TAG,
                    "loading default rating data ..."
                )
                mapFragment.viewModel.isRatingLoading = true
            }
        }
    }
}
