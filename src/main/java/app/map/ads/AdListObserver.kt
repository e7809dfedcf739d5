/*
 * Reacts to ad list loads for MapFragment. A LOADING emission is only logged. SUCCESS puts the
 * list into the view model's adListCache. ERROR does the same with any data the resource still
 * carries, after storing that data in AccountStore.cache. Both then refresh the fragment's ad
 * adapter.
 */
package app.map.ads

import androidx.lifecycle.Observer
import app.log.NetLog
import app.repository.AccountStore
import com.galmetia.network.model.AdData
import com.galmetia.network.model.Resource
import com.galmetia.network.model.Status
import com.galmetia.network.ui.map.MapFragment

class AdListObserver <T>(private val fragment: MapFragment): Observer<T> {    /**
 * Called when the data is changed.

 * @param t  The new data
 */
    override fun onChanged(t: T) {
        // Only the Resource type is checked at runtime; the element type of the list is not.
        val resource  = t as Resource<List<AdData>>
        when(resource.status) {
            Status.LOADING -> {
                NetLog.instance.logDebug(TAG, "loading ad list ...")

            }

            Status.ERROR -> {
                NetLog.instance.logError(TAG, "observe ad list error!")
                // An ERROR with null data changes nothing beyond the log line.
                resource.data?.let {
                    AccountStore.cache.store(it, "ad data with local")
                    val adListCache = fragment.viewModel.adListCache
                    // This is a reference check: notifyChange() runs only for a new list instance, but the
                    // adapter is refreshed either way.
                    if (it !== adListCache.get()) {
                        adListCache.set(it)
                        adListCache.notifyChange()
                    }
                    fragment.adListAdapter?.notifyDataSetChanged()
                }
            }

            Status.SUCCESS -> {
                NetLog.instance.logDebug(TAG, "observe get ad list result = ${resource.data}")
                val adListCache = fragment.viewModel.adListCache
                // A SUCCESS is expected to carry data; null data makes this non-null cast throw.
                val adList = resource.data as List<AdData>
                if (adList !== adListCache.get()) {
                    adListCache.set(adList)
                    adListCache.notifyChange()
                }
                fragment.adListAdapter?.notifyDataSetChanged()
            }
        }
    }

    companion object {
        private val TAG = "MapFragment"
    }
}
