/*
 * Observes Resource results for WebViewMapPicker, mirroring the loading flag onto its web view
 * model and, on success with data, replacing the marker list with one GSMarkerData per station.
 */
package app.map.ads

import androidx.lifecycle.Observer
import com.galmetia.network.model.GoStationData
import com.galmetia.network.model.Resource
import com.galmetia.network.model.Status
import com.galmetia.network.model.marker.GSMarkerData
import com.galmetia.network.viewModel.WebViewMapPickerViewModel

/**
 * 站點清單觀察者（回應結果）
 *
 * @param owner 持有地圖 view model 的畫面
 */
class StationListObserver<T> (private val owner: WebViewMapPicker) :
        Observer<T> {

    override fun onChanged(result: T) {
        val resource = result as Resource<*>
        // 是否加載中
        val isLoading = resource.status == Status.LOADING
        // Set on every emission, so SUCCESS or ERROR clears it; a null webViewModel makes both
        // updates no-ops.
        owner.webViewModel?.isLoading = isLoading
        // 加載完成
        if (resource.status == Status.SUCCESS && resource.data != null) {
            owner.webViewModel?.allMarkerList = (resource.data as Iterable<GoStationData>).map {
                GSMarkerData(it)
            }
        }
    }
}
