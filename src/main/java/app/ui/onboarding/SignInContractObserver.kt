/*
 * Reacts to the user-contract resource on the sign-in screen. Both SUCCESS and ERROR log the
 * result, close every open dialog and navigate to the EULA screen with debug set to false. So a
 * failed contract load does not block the user from moving on. LOADING only logs. Navigation
 * happens only while the fragment still has a view.
 */
package app.ui.onboarding

import androidx.lifecycle.Observer
import androidx.navigation.Navigation
import app.dialog.DialogHelper
import app.log.NetLog
import com.galmetia.network.model.Resource
import com.galmetia.network.model.Status
import com.galmetia.network.ui.initial.SignInFragment

class SignInContractObserver<T>(private val fragment: SignInFragment) : Observer<T> {

    override fun onChanged(o: T) {
        // Unchecked cast: the LiveData must emit Resource values, or this throws
        // ClassCastException.
        val observed: Resource<T> = o as Resource<T>
        when (observed.status) {
            Status.SUCCESS -> {
                NetLog.instance.logWarn("SignInFragment", "user plan observe status = ${observed.status}, data = ${observed.data}, result = ${observed.serverResultCode}")
                DialogHelper.instance.dismissAll()
                // The view is null once the fragment's view is destroyed; navigation is then
                // skipped.
                fragment.view?.let { view ->
                    Navigation.findNavController(view).navigate(SignInFragmentDirections.ActionSignInToEula(false))
                }
            }

            // error
            Status.ERROR -> {
                NetLog.instance.logError("SignInFragment", "loading user contract error")
                DialogHelper.instance.dismissAll()
                fragment.view?.let { view ->
                    Navigation.findNavController(view).navigate(SignInFragmentDirections.ActionSignInToEula(false))
                }
            }

            // loading
            Status.LOADING -> {
                NetLog.instance.logDebug("SignInFragment", "loading user contract")
            }
        }
    }
}
