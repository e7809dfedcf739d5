package app.screens

import androidx.lifecycle.Observer
import androidx.navigation.Navigation
import app.log.NetLog
import app.util.LogoutEvent
import com.galmetia.network.model.Resource
import com.galmetia.network.model.TokenData
import com.galmetia.network.ui.MainFragment
import org.greenrobot.eventbus.EventBus

class MainAuthObserver(private val fragment: MainFragment) : Observer<Resource<*>?> {

    /**
     * A null resource is treated as having no refresh token and takes the same logout path as a
     * logout-required error.
     */
    override fun onChanged(tokenResource: Resource<*>?) {
        if (tokenResource != null) {
            when (tokenResource.status) {
                Resource.Status.SUCCESS -> {
                    NetLog.instance.logInfo("MainFragment", "User logged in: ${tokenResource.data as TokenData?}")
                    // A user who has not agreed to the EULA goes to that screen first, with debug
                    // false. The contract is observed only after agreement.
                    if (MainFragment.getConfig(fragment).isEulaAgreed) {
                        NetLog.instance.logInfo("MainFragment", "Eula agreed")
                        MainFragment.observeUserContract(fragment)
                    } else {
                        // Navigation runs only while the fragment has a view; otherwise nothing
                        // moves.
                        fragment.view?.let {
                            val directions = MainFragmentDirections.actionMainToEula()
                            n.h.k.w.d.O(Navigation.findNavController(it), directions)
                        }
                    }
                }
                Resource.Status.ERROR -> {
                    NetLog.instance.logWarn("MainFragment", "cannot get valid token, ${tokenResource.message}, code = ${tokenResource.serverResultCode}")
                    // Logout order: post the event, clear all preferences, then go to landing.
                    // Preferences are cleared even when there is no view to navigate from.
                    if (tokenResource.serverResultCode.logoutRequired) {
                        // directly logout
                        EventBus.getDefault().f(LogoutEvent())
                        MainFragment.getConfig(fragment).cleanAllPreference()
                        fragment.view?.let {
                            val directions = MainFragmentDirections.actionMainToLanding()
                            n.h.k.w.d.O(Navigation.findNavController(it), directions)
                        }
                    } else {
                        // Other errors are treated as network trouble, and the contract check goes
                        // on without logout.
                        NetLog.instance.logWarn("MainFragment", "network problem, delay the check")
                        MainFragment.observeUserContract(fragment)
                    }
                }
                // Loading only logs and waits for the next state.
                Resource.Status.LOADING -> {
                    NetLog.instance.logWarn("MainFragment", "getAuthentication loading ...")
                }
            }
        } else {
            NetLog.instance.logError("MainFragment", "no refresh token lived, logout")
            // Same order as the logout-required error: event, preference clear, then landing.
            EventBus.getDefault().f(LogoutEvent())
            MainFragment.getConfig(fragment).cleanAllPreference()
            fragment.view?.let {
                val directions = MainFragmentDirections.actionMainToLanding()
                n.h.k.w.d.O(Navigation.findNavController(it), directions)
            }
        }
    }

}
