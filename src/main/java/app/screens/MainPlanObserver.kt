/*
 * Reacts to user contract updates for MainFragment by either finishing startup or sending the user
 * to the subscribe screen. Finishing startup means updating the analytics user id and then
 * switching page if requested. On success, a contract that is present and not progressing finishes
 * startup, while a null or progressing contract goes to subscribe unless skipContractDebug is set.
 * On error, the debug flag or a contract already stored in config finishes startup, and otherwise
 * subscribe is shown. Each branch logs the seconds since the fragment was created.
 */
package app.screens

import androidx.lifecycle.Observer
import androidx.navigation.Navigation
import app.log.NetLog
import app.navigation.safeNavigate
import com.galmetia.network.model.Resource
import com.galmetia.network.model.Status
import com.galmetia.network.model.UserContract
import com.galmetia.network.ui.MainFragment

class MainPlanObserver(private val fragment: MainFragment) : Observer<Resource<*>> {

    override fun onChanged(userContractResource: Resource<*>) {
        // The cast to UserContract? throws ClassCastException here if data holds another type,
        // before any branch runs.
        NetLog.instance.logWarn("MainFragment", "user plan observe status = ${userContractResource.status}, data = ${userContractResource.data as UserContract?}, result = ${userContractResource.serverResultCode}")
        when (userContractResource.status) {
            Status.SUCCESS -> {
                val data = userContractResource.data as UserContract?
                if (data == null || data.isContractProgressing) {
                    when {
                        fragment.config.skipContractDebug -> {
                            // Elapsed time is logged in seconds, so a createdTimeMillis 1500 ms
                            // before now logs 1.5 sec.
                            NetLog.instance.logWarn("MainFragment", "somehow I clicked pick my plan, time = ${(System.currentTimeMillis() - fragment.createdTimeMillis) / 1000f} sec")
                            fragment.updateAnalyticUserId()
                            fragment.switchPageIfRequested()
                        }
                        else -> {
                            NetLog.instance.logWarn("MainFragment", "go to subscribe fragment, time = ${(System.currentTimeMillis() - fragment.createdTimeMillis) / 1000f} sec")
                            fragment.view?.let {
                                val directions = MainFragmentDirections.actionMainToSubscribe()
                                Navigation.findNavController(it).safeNavigate(directions)
                            }
                        }
                    }
                } else {
                    NetLog.instance.logWarn("MainFragment", "plan picked and go to map, time = ${(System.currentTimeMillis() - fragment.createdTimeMillis) / 1000f} sec")
                    fragment.updateAnalyticUserId()
                    fragment.switchPageIfRequested()
                }
            }
            Status.ERROR -> {
                NetLog.instance.logWarn("MainFragment", "get subscribe info error: ${userContractResource.serverResultCode}")
                when {
                    fragment.config.skipContractDebug -> {
                        NetLog.instance.logWarn("MainFragment", "somehow I clicked pick my plan, time = ${(System.currentTimeMillis() - fragment.createdTimeMillis) / 1000f} sec")
                        fragment.updateAnalyticUserId()
                        fragment.switchPageIfRequested()
                    }
                    else -> {
                        NetLog.instance.logWarn("MainFragment", "error and not pick any plan, time = ${(System.currentTimeMillis() - fragment.createdTimeMillis) / 1000f} sec")
                        // On this path, finishing startup also needs a view: when there is no
                        // view, neither the stored-contract path nor navigation runs.
                        fragment.view?.let {
                            if (fragment.config.userContract != null) {
                                fragment.updateAnalyticUserId()
                                fragment.switchPageIfRequested()
                            } else {
                                val directions = MainFragmentDirections.actionMainToSubscribe()
                                Navigation.findNavController(it).safeNavigate(directions)
                            }
                        }
                    }
                }
            }
            Status.LOADING -> {
                // Loading only logs, and the observer waits for the next update.
                NetLog.instance.logWarn("MainFragment", "Subscription loading ...")
            }
        }
    }

}
