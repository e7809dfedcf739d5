/*
 * Reacts to token resource updates for RenreLorPage. A success or an error both call
 * page.loadPage(true), so the page loads whichever way the token request ends. A loading status
 * only logs, and a null value logs an error and also loads the page.
 */
package app.renrelor.ui

import androidx.lifecycle.Observer
import app.log.NetLog
import com.galmetia.network.model.Resource
import com.galmetia.network.model.Status
import com.galmetia.network.ui.renrelor.RenreLorPage

/**
 * Observes the token resource and loads the page once a result, or null, arrives.
 */
class RenreLorTokenObserver<T>(private val page: RenreLorPage) : Observer<T> {
    /**
     * The value is cast to Resource<*>?, so a non-null value of any other type throws
     * ClassCastException. Statuses other than the three named are ignored.
     */
    override fun onChanged(value: T) {
        val title = "RenreLorPage"

        (value as Resource<*>?)?.let { resource ->
            when (resource.status) {
                Status.SUCCESS, Status.ERROR -> {
                    NetLog.getInstance().logDebug(title, "load token ${resource.status.name}")
                    page.loadPage(true)
                }
                Status.LOADING -> {
                    NetLog.getInstance().logDebug(title, "loading token ...")
                }
                else -> {
                }
            }
        } ?: run {
            NetLog.getInstance().logError(title, "load token null")
            page.loadPage(true)
        }
    }
}
