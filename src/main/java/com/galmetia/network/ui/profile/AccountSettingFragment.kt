/*
 * Shows the account settings screen and wires its close, log-out and delete-account buttons to
 * Navigation. Log-out runs only after the user confirms in a dialog. It then posts a LogoutEvent
 * on the default EventBus carrying the token data and FCM token read from the injected Config.
 * After that it clears all preferences and moves to the main fragment. The event is built before
 * cleanAllPreference runs, so it carries the values held at the moment of confirmation.
 */
package com.galmetia.network.ui.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.Navigation
import app.log.NetLog
import app.dialog.DialogHelper
import app.util.LogoutEvent
import com.galmetia.network.R
import com.galmetia.network.model.Config
import com.galmetia.network.ui.control.FlatButton
import com.galmetia.network.ui.control.ImageButton
import org.greenrobot.eventbus.EventBus
import org.kodein.di.KodeinAware
import org.kodein.di.android.x.closestKodein
import org.kodein.di.generic.instance

class AccountSettingFragment : Fragment(), KodeinAware {
    override val kodein by closestKodein()
    /**
     * Resolved lazily from the closest Kodein container on first access, so it is not read until
     * the logout callback runs.
     */
    private val config: Config by instance()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_account_setting, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        NetLog.instance.logWarn(TAG, "onViewCreated")
        view.findViewById<ImageButton>(R.id.close_button).setOnClickListener {
            // Reads the fragment's current view at click time rather than the captured one; if the
            // view is gone, the click does nothing.
            this@AccountSettingFragment.view?.let { fragmentView ->
                Navigation.findNavController(fragmentView).navigateUp()
            }
        }

        // The safe call skips wiring when the layout has no logout button; the same holds for the
        // delete button below.
        view.findViewById<FlatButton>(R.id.btn_logout)?.setOnClickListener {
            DialogHelper.instance.showLogout(activity, object: DialogHelper.LogoutCallback {
                override fun onPositive() {
                    NetLog.instance.logWarn(TAG, "initiating log out")
                    EventBus.getDefault().post(
                        LogoutEvent(
                            tokenData = config.tokenData,
                            deviceToken = config.fcmToken
                        )
                    )
                    // Runs after the post, so the event has already read tokenData and fcmToken
                    // from config.
                    config.cleanAllPreference()

                    this@AccountSettingFragment.view?.let { fragmentView ->
                        Navigation.findNavController(fragmentView).navigate(ActionOnlyNavDirections(R.id.action_account_setting_to_mainFragment))
                    }
                }

                // Dismissing the dialog leaves everything as it was, with no event, no clearing
                // and no navigation.
                override fun onNegative() {

                }
            })
        }

        view.findViewById<FlatButton>(R.id.btn_delete_account)?.setOnClickListener(DeleteAccountClickListener)
    }

    /**
     * A singleton object holds no reference to any fragment instance and finds the NavController
     * from the clicked view.
     */
    private object DeleteAccountClickListener: View.OnClickListener {
        override fun onClick(v: View) {
            Navigation.findNavController(v)
                .navigate(ActionOnlyNavDirections(R.id.action_account_setting_to_accountDeleteFragment))
        }
    }

    companion object {
        private const val TAG = "AccountSettingFragment"
    }

}
