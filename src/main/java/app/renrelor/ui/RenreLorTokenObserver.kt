package app.renrelor.ui

import androidx.lifecycle.Observer
import app.log.NetLog
import com.galmetia.network.model.Resource
import com.galmetia.network.ui.renrelor.RenreLorPage

/**
 * Observes the token resource and loads the page once a result, or null, arrives.
 */
class RenreLorTokenObserver<T>(private val page: RenreLorPage) : Observer<T> {
    override fun onChanged(value: T) {
        val title = "RenreLorPage"

        (value as Resource<*>?)?.let { resource ->
            when (resource.status.ordinal) {
                // Matching on ordinals ties this to the status enum's declaration order.
                // Reordering it changes which states load the page.
                0, 1 -> {
                    NetLog.getInstance().logDebug(title, "load token ${resource.status.name}")
                    page.loadPage(true)
                }
                // Only logs; the page waits for a later value.
                2 -> {
                    NetLog.getInstance().logDebug(title, "loading token ...")
                }
                else -> {
                }
            }
        } ?: run {
            // A null value still loads the page, so a missing token does not block loading.
            NetLog.getInstance().logError(title, "load token null")
            page.loadPage(true)
        }
    }
}
