/*
 * Reacts to the user-contract resource on the subscribe screen. Every status is logged first.
 * LOADING shows a loading dialog with the general loading message. SUCCESS and ERROR both dismiss
 * every dialog. On success, a non-null contract that is no longer in progress marks the
 * subscription as recorded in the fragment's config. It also changes the next button to the
 * go-to-map text.
 */
package app.ui.onboarding

import androidx.lifecycle.Observer
import app.dialog.DialogHelper
import app.log.NetLog
import com.galmetia.network.R
import com.galmetia.network.model.Resource
import com.galmetia.network.model.Status
import com.galmetia.network.model.UserContract
import com.galmetia.network.ui.initial.SubscribeFragment

class SubscribeContractObserver<T>(private val fragment: SubscribeFragment) : Observer<T> {

    override fun onChanged(o: T) {
        // Unchecked cast; a non-Resource value throws ClassCastException.
        val observed: Resource<T> = o as Resource<T>
        NetLog.instance.logWarn("SubscribeFragment", "user contract observe status = ${observed.status}, data = ${observed.data}, result = ${observed.serverResultCode}")
        when (observed.status) {

            Status.SUCCESS -> {
                // A null data value or an in-progress contract leaves both the config flag and the
                // button text unchanged.
                val userContract: UserContract? = observed.data as UserContract?
                if (userContract != null && !userContract.isContractProgressing) {
                    fragment.config.isSubscribeRecord = true
                    fragment.viewModel.nextButtonText.set(fragment.getString(R.string.welcome_congrats_gotomap_btn))
                }
                DialogHelper.instance.dismissAll()
            }

            // error
            Status.ERROR -> {
                NetLog.instance.logWarn("SubscribeFragment", "get subscribe info error: ${observed.serverResultCode}")
                DialogHelper.instance.dismissAll()
            }

            // loading
            Status.LOADING -> {
                NetLog.instance.logWarn("SubscribeFragment", "Subscription loading ...")
                DialogHelper.instance.showInput(fragment.activity, fragment.getString(R.string.general_loading_msg))
            }
        }
    }
}
