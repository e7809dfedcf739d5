/*
 * Updates the station image slider in the bottom sheet from image list results. Every status is
 * logged. After every update, including loading and error, the placeholder is hidden only when the
 * list is non-empty, and the slider's URLs are rebuilt from the current data.
 */
package app.map.ads

import android.view.View
import android.widget.ImageView
import androidx.lifecycle.Observer
import com.galmetia.network.R
import com.galmetia.network.model.Resource
import com.galmetia.network.model.Status
import com.galmetia.network.model.VmImagesData
import com.galmetia.network.ui.map.MapFragment
import app.log.NetLog
import java.net.URL

private const val TAG = "MapFragment"

class VmImagesObserver(private val mapFragment: MapFragment) : Observer<Resource<VmImagesData?>?> {

    override fun onChanged(it: Resource<VmImagesData?>?) {
        when (it!!.status) {
            Status.SUCCESS -> NetLog.instance.logDebug(
                TAG, "getVmImages SUCCESS \n " + it.data.toString()
            )

            Status.ERROR -> NetLog.instance.logDebug(TAG, "getVmImages ERROR")
            Status.LOADING -> NetLog.instance.logDebug(TAG, "getVmImages LOADING")
        }

        // The placeholder stays visible whenever the data or its list is null or empty.
        mapFragment.binding.bottomSheetFull.root.findViewById<ImageView>(R.id.place_holder)
            ?.let { view ->
                view.visibility = if (it?.data != null && it.data?.list?.isNotEmpty() == true) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
            }
        mapFragment.binding.bottomSheetFull.imageSlider.adapter?.run {
            // Entries with a null url are skipped, and each remaining string goes through URL,
            // which throws MalformedURLException for an invalid URL. Null data leaves urls null.
            this.urls = it?.data?.list?.filter { it.url != null }?.map { URL(it.url) }?.toTypedArray<URL?>()
            notifyDataSetChanged()
        }
    }
}
