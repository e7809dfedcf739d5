/*
 * Inflates the main layout and, once the view exists, starts observing the view model's auth token
 * through a MainAuthObserver bound to this fragment. The other public methods are not called in
 * this class: userContractObserve adds a MainPlanObserver, updateAnalyticUserId pushes the stored
 * user id to Firebase Analytics, and switchPageIfRequested navigates to the map. Both observe
 * methods use the context saved in onAttach, cast to LifecycleOwner, so they need onAttach to have
 * run and a host that is a LifecycleOwner; otherwise the cast throws.
 */
package com.galmetia.network.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.Navigation
import app.log.NetLog
import app.navigation.safeNavigate
import app.net.AnalyticManager
import app.notification.FcmRegistration
import app.screens.MainAuthObserver
import app.screens.MainFragmentDirections
import app.screens.MainPlanObserver
import com.galmetia.network.MainActivity
import com.galmetia.network.R
import com.galmetia.network.model.Config
import com.galmetia.network.viewModel.MainViewModel
import org.kodein.di.KodeinAware
import org.kodein.di.android.x.closestKodein
import org.kodein.di.generic.instance

class MainFragment : Fragment(), KodeinAware {

    override val kodein by closestKodein()
    val config: Config by instance()
    private val viewModel: MainViewModel by instance()
    private val firebaseInstanceRegistration: FcmRegistration by instance()
    private val analyticManager: AnalyticManager by instance()
    /**
     * Wall-clock time taken when the fragment object is constructed, not when it is attached or
     * shown.
     */
    val createdTimeMillis = System.currentTimeMillis()
    /**
     * Saved in onAttach and never cleared, so after detach it still points at the old host.
     */
    private var attachedContext: Context? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        attachedContext = context
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_main, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        NetLog.instance.logWarn("MainFragment", "check authentication")

        authObserve()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * 觀察 auth token
     */
    private fun authObserve() {
        // The host, not viewLifecycleOwner, is the lifecycle owner, so this observation is tied to
        // the activity's lifecycle rather than to this fragment's view.
        viewModel.authToken.observe(
            attachedContext as LifecycleOwner,
            MainAuthObserver(this)
        )
    }

    /**
     * 觀察用戶合約狀態
     */
    fun userContractObserve() {
        viewModel.userContract.observe(
            attachedContext as LifecycleOwner,
            MainPlanObserver(this)
        )
    }

    /**
     * update analytic user tracking id
     */
    fun updateAnalyticUserId() {
        // fetchToken is started first, but the user id comes from whatever config.tokenData
        // already holds; if that is null, no user id is set.
        firebaseInstanceRegistration.fetchToken()
        config.tokenData?.let { token ->
            analyticManager.firebaseAnalytics.setUserId(token.userId)
        }
    }

    /**
     * 依據 Intent Bundle 中的 key_switch_page 導向對應頁面
     */
    fun switchPageIfRequested() {
        // Does nothing when the view is not created or is already destroyed.
        view?.let {
            // 取得 switch page
            val servicePage = activity?.let { activity ->
                activity.intent.extras?.getString(MainActivity.KEY_SWITCH_PAGE) ?: ""
            } ?: ""
            // A missing activity, extras bundle or key all give an empty string, and navigation to
            // the map still happens with it.
            NetLog.instance.logWarn("MainFragment", "switch page in map: $servicePage")
            val switchDirection = MainFragmentDirections.actionMainToMap(servicePage)
            Navigation.findNavController(it).safeNavigate(switchDirection)
        }
    }
}
