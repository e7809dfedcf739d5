/*
 * Runs one of three MapFragment click actions, chosen by the index given at construction: sending
 * a pick event, opening the plan page for a pending contract, or starting a station
 * recommendation. The target is held as Any and cast to MapFragment only inside the chosen branch,
 * so a wrong target type fails at click time, not when the listener is built.
 */
package com.galmetia.network.ui.map

import android.view.View
import app.dialog.DialogHelper
import app.log.NetLog
import app.net.LastLocationResultHandler
import app.util.AppUtils
import com.galmetia.network.model.EventOnly

internal class ClickListener(private val index: Int, private val target: Any) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (index) {
            0-> {(target as MapFragment).analyticManager.sendEvent(EventOnly.create(EventOnly.Companion.TYPE.GREEN_HOUR_PICK))}
            1-> {
                val fragment = target as MapFragment
// With no contract nothing happens; otherwise the pending scooter's vin and id are logged and
// passed as query parameters to the plan page.
fragment.viewModel.contract.get()?.let {  val contract = it
                    NetLog.instance.logDebug("MapFragment", "contractBanner > vin: ${contract.getPendingScooterVin()}, scooterGuid: ${contract.getPendingScooterId()}")
                    fragment.gotoMyPlanPage("https://network-my.company.example/web-request/user-token/shortcut/", "screen=activate&vin=${contract.getPendingScooterVin()}&scooterGuid=${contract.getPendingScooterId()}")}
            }
            2-> {
                val fragment = target as MapFragment
                // Checks run in order, so a showing loading view or a rating load swallows the
                // click before any permission, network or provider check.
                when {
                    fragment.viewModel.loadingViewDelegate.isShowing  || fragment.viewModel.isRatingLoading -> { }
                    !fragment.hasLocationPermission() -> fragment.checkLocationPermission()
                    AppUtils.isOffline(fragment.activity) -> DialogHelper.showNoDataConnection(fragment.activity)
                    !fragment.gnLocationManager.isProviderEnabled() -> DialogHelper.showLocationSettings(fragment.activity)
                    else -> {
                        fragment.analyticManager.sendEvent(EventOnly.create(EventOnly.Companion.TYPE.GoStationRecommendation))
                        fragment.viewModel.showLoading(show = true, alphaMode = true)
                        fragment.viewModel.hideActiveMarker()
                        with(fragment.gnLocationManager) {
                            // A last-known-location request is made only when the manager is not
                            // already updating, and its result goes to a handler built on that
                            // same manager.
                            if (!isUpdating)
                                getLastKnownLocation(LastLocationResultHandler(fragment.gnLocationManager))
                        }
                    }
                }
            }
            else -> throw NullPointerException()
        }
    }

}
