package app.map.ads

import androidx.lifecycle.Observer
import app.log.NetLog
import com.galmetia.network.model.Resource
import com.galmetia.network.model.Status
import com.galmetia.network.model.MaintenanceNoticeData
import com.galmetia.network.ui.map.MapFragment

private const val TAG = "MapFragment"

/**
 * Observes the result of a maintenance notice query.
 * The expected result is a [Resource] object containing a [List] of maintenance notices.
 * The received list is handed to the view model on success, and on error or loading when present.
 */
class MaintenanceNoticeObserver(private val mapFragment: MapFragment) : Observer<Resource<List<MaintenanceNoticeData>?>?> {


    override fun onChanged(it: Resource<List<MaintenanceNoticeData>?>?) {
        // A null emission throws here.
        when (it!!.status) {
            Status.SUCCESS -> {
                NetLog.instance.logDebug(
                    TAG, "getMaintenanceNoticeList SUCCESS \n " + it.data.toString()
                )
                // On success the data is passed on even when null. Error and loading pass it only
                // when present, so the last list is kept otherwise.
                mapFragment.viewModel.maintenanceNoticeList = it.data
            }

            Status.ERROR -> {
                NetLog.instance.logDebug(
                    TAG, "getMaintenanceNoticeList ERROR"
                )
                if (it.data != null) {
                    mapFragment.viewModel.maintenanceNoticeList = it.data
                }
            }

            Status.LOADING -> {
                NetLog.instance.logDebug(
                    TAG, "getMaintenanceNoticeList LOADING"
                )
                if (it.data != null) {
                    mapFragment.viewModel.maintenanceNoticeList = it.data
                }
            }
        }
    }
}
