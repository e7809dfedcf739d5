/*
 * Reacts to token resource updates for MainFragment and decides where the user goes next. A
 * successful token leads to the contract check when the EULA is agreed, or to the EULA screen
 * otherwise. An error that requires logout, or a null resource, posts a LogoutEvent, clears all
 * preferences and navigates to landing. Other errors still go on to the contract check, and
 * loading only logs.
 */
package app.screens

import androidx.lifecycle.Observer
import androidx.navigation.Navigation
import app.log.NetLog
import app.util.LogoutEvent
import app.navigation.safeNavigate
import com.galmetia.network.model.Resource
import com.galmetia.network.model.Status
import com.galmetia.network.model.TokenData
import com.galmetia.network.ui.MainFragment
import org.greenrobot.eventbus.EventBus

class MainAuthObserver(private val fragment: MainFragment) : Observer<Resource<*>?> {

    override fun onChanged(tokenResource: Resource<*>?) {
        if (tokenResource != null) {
            when (tokenResource.status) {
                Status.SUCCESS -> {
                    NetLog.instance.logInfo("MainFragment", "User logged in: ${tokenResource.data as TokenData?}")
                    if (fragment.config.isEulaAgreed) {
                        NetLog.instance.logInfo("MainFragment", "Eula agreed")
                        fragment.userContractObserve()
                    } else {
                        // Navigation runs only while the fragment has a view; when view is null
                        // the step is skipped without logging.
                        fragment.view?.let {
                            val directions = MainFragmentDirections.actionMainToEula()
                            Navigation.findNavController(it).safeNavigate(directions)
                        }
                    }
                }
                Status.ERROR -> {
                    NetLog.instance.logWarn("MainFragment", "cannot get valid token, ${tokenResource.message}, code = ${tokenResource.serverResultCode}")
                    if (tokenResource.serverResultCode.logoutRequired) {
                        // directly logout
                        EventBus.getDefault().post(LogoutEvent())
                        fragment.config.cleanAllPreference()
                        fragment.view?.let {
                            val directions = MainFragmentDirections.actionMainToLanding()
                            Navigation.findNavController(it).safeNavigate(directions)
                        }
                    } else {
                        NetLog.instance.logWarn("MainFragment", "network problem, delay the check")
                        // A non-logout error is treated as a network problem, so the contract
                        // check runs anyway instead of logging the user out.
                        fragment.userContractObserve()
                    }
                }
                Status.LOADING -> {
                    NetLog.instance.logWarn("MainFragment", "getAuthentication loading ...")
                }
            }
        } else {
            // A null resource is taken to mean there is no refresh token, and it is handled as a
            // forced logout, the same as a logout-required error.
            NetLog.instance.logError("MainFragment", "no refresh token lived, logout")
            EventBus.getDefault().post(LogoutEvent())
            fragment.config.cleanAllPreference()
            fragment.view?.let {
                val directions = MainFragmentDirections.actionMainToLanding()
                Navigation.findNavController(it).safeNavigate(directions)
            }
        }
    }

}
