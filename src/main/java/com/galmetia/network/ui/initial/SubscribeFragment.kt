/*
 * Runs an onboarding subscribe screen that inflates a data-bound layout, binds it to an injected
 * view model and config, and turns taps into navigation actions. onCreateView must assign the
 * binding before onViewCreated wires the pager, tabs, button texts and click handlers. onResume
 * attaches SubscribeContractObserver to the user contract LiveData from the binding, and
 * onDestroyView clears the view model's data and asks DialogHelper to dismiss its dialogs. The
 * config flags and the debug argument decide each destination: the map, the subscribe web page,
 * navigating up, or main after logout.
 */
package com.galmetia.network.ui.initial

import android.content.Context
import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import androidx.navigation.fragment.navArgs
import androidx.viewpager.widget.ViewPager
import com.galmetia.network.MainActivity
import com.galmetia.network.R
import app.databinding.FragmentSubscribeBinding
import app.util.LogoutEvent
import app.log.NetLog
import com.galmetia.network.model.Config
import com.galmetia.network.model.DevDataProvider
import app.notification.FcmRegistration as FirebaseInstanceRegistration
import app.dialog.DialogHelper
import com.galmetia.network.utils.autoCleared
import com.galmetia.network.viewModel.SubscribeViewModel
import org.greenrobot.eventbus.EventBus
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.x.kodein
import org.kodein.di.generic.instance
import app.ui.onboarding.SubscribeContractObserver
import app.ui.onboarding.SubscribeFragmentArgs
import app.ui.onboarding.SubscribeFragmentDirections

class SubscribeFragment : Fragment(), KodeinAware {

    companion object {
        private const val TAG = "SubscribeFragment"
    }

    /**
     * Assigned in onAttach and later used to load strings and show toasts, so it must not be read
     * before the fragment is attached.
     */
    lateinit var mContext: Context

    override val kodein: Kodein by kodein()

    val viewModel: SubscribeViewModel by instance()

    private val args: SubscribeFragmentArgs by navArgs()

    val config: Config by instance()

    private val firebaseInstanceRegistration: FirebaseInstanceRegistration by instance()

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        NetLog.instance.logDebug(TAG, "onActivityCreated")
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        NetLog.instance.logDebug(TAG, "onAttach")
        this.mContext = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        NetLog.instance.logDebug(TAG, "onCreate")
    }

    /**
     * Only onCreateView assigns this, so onViewCreated and onResume depend on that call having run
     * first.
     */
    var binding: FragmentSubscribeBinding by autoCleared()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        NetLog.instance.logDebug(TAG, "onCreateView")

        binding = FragmentSubscribeBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        NetLog.instance.logDebug(TAG, "onDestroy")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        NetLog.instance.logDebug(TAG, "onDestroyView")
        // Runs during view teardown, so the next view created for this fragment starts from
        // cleared view model data.
        viewModel.clearData()
        DialogHelper.instance.dismissAll()
    }

    override fun onDetach() {
        super.onDetach()
        NetLog.instance.logDebug(TAG, "onDetach")
    }

    override fun onResume() {
        super.onResume()
        NetLog.instance.logDebug(TAG, "onResume")

        // Removing before adding means each resume leaves exactly one SubscribeContractObserver on
        // the contract, not one more per return to this screen.
        binding.userContract?.removeObservers(viewLifecycleOwner)
        binding.userContract?.observe(viewLifecycleOwner, SubscribeContractObserver(this))

    }

    override fun onStop() {
        super.onStop()
        NetLog.instance.logDebug(TAG, "onStop")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        NetLog.instance.logDebug(TAG, "onViewCreated - isSubscribeRecord:${config.isSubscribeRecord}, " +
                "skipContractDebug:${config.skipContractDebug}")

        binding.lifecycleOwner = viewLifecycleOwner
        binding.viewModel = viewModel
        // onResume reads this value, and if it is null the safe calls there skip observing.
        binding.userContract = viewModel.getUserContract()

        // The debug navigation argument is copied into an observable that the long-press, sign-out
        // and logo-tap handlers read later.
        viewModel.debugMode.set(args.debug)

        binding.viewPagerTutorial.adapter = viewModel.adapter
        binding.viewPagerTutorial.currentItem = 0
        binding.tabLayout.setupWithViewPager(this.view?.findViewById<ViewPager>(R.id.view_pager_tutorial))

        binding.logoImg.setOnClickListener(ButtonClickListener(0,this))

        // This is true when the service host is the DEV flavor or the debug argument was passed,
        // and false in every other case.
        viewModel.debugForSubscribe.set(
            config.serviceHost == DevDataProvider.Flavor.DEV || viewModel.debugMode.get())
        // for real subscribe mode
        binding.subscribeButton.setOnClickListener(ButtonClickListener(1, this))

        // for debug mode
        binding.logoImg.setOnLongClickListener(object: View.OnLongClickListener{
            // Returning true consumes the long press, so the logo's click listener does not also
            // fire for it.
            override fun onLongClick(v: View?): Boolean {

                // for debug mode
                if (viewModel.debugMode.get()) {
                    this@SubscribeFragment.view?.let {
                        Navigation.findNavController(it).navigateUp()
                    }
                    return true
                }

                // for product
                if ("pro" == DevDataProvider.Flavor.PRO.des && !config.debugSU)
                    // When the PRO flavor's des equals "pro" and debugSU is off, this returns
                    // false, so nothing changes and the press is not consumed.
                    return false

                // for skip login
                config.skipContractDebug = true
                config.isSubscribeRecord = true
                binding.viewPager.visibility = View.GONE
                binding.subscribeDoneView.visibility = View.VISIBLE
                binding.signOutView.visibility = View.GONE
                // The swapped views and this label show the finished state without going through a
                // real subscription.
                viewModel.nextButtonText.set(mContext.getString(R.string.welcome_congrats_gotomap_btn))

                return true
            }
        })

        // underlined sign-out link
        binding.signOutView.apply {
            // The OR adds underline and keeps the flags the view already has.
            paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
            setOnClickListener(object: View.OnClickListener{
                override fun onClick(v: View?) {

                    if (viewModel.debugMode.get()) {
                        Toast.makeText(mContext, "You should sign out in settings dude", Toast.LENGTH_SHORT).show()
                    } else {
                        DialogHelper.instance.showLogout(activity, object: DialogHelper.LogoutCallback {
                            override fun onPositive() {
                                // The event is posted before cleanAllPreference so it takes the
                                // token and FCM token from the config before the preferences are
                                // wiped.
                                EventBus.getDefault().post(LogoutEvent(tokenData = config.tokenData,
                                    deviceToken = config.fcmToken))
                                config.cleanAllPreference()

                                this@SubscribeFragment.view?.let {
                                    Navigation.findNavController(it).navigate(SubscribeFragmentDirections.actionSubscribeToMain())
                                }
                            }

                            override fun onNegative() {}
                        })
                    }

                }
            })
        }

        // footer height matches the navigation bar
        binding.footerView.apply {
            val layoutParams = this.layoutParams
            // This assumes the host activity is MainActivity, and it gives the footer the same
            // height as the navigation bar.
            layoutParams.height = (activity as MainActivity).getNavigationBarHeight()
            this.layoutParams = layoutParams
        }

        // The button reads the continue text if a subscription was already started, and the
        // new-subscription text if not.
        viewModel.nextButtonText.set(if(config.isSubscribeContinued)mContext.getString(R.string.welcome_progress_continue)
        else mContext.getString(R.string.welcome_new_sub_btn))

        // register firebase
        firebaseInstanceRegistration.fetchToken()

    }

    /**
     * One class handles both clicks, and index picks the branch: 0 for the logo and 1 for the
     * subscribe button.
     */
    private class ButtonClickListener(private val index:Int, private val fragment:Any): View.OnClickListener {

        override fun onClick(view: View?) {

            when(index) {
                // Example: if isSubscribeRecord is true and debugMode is false, the tap goes to
                // the map, but if debugMode is true the same tap opens the subscribe web page.
                0 -> {
                    (fragment as SubscribeFragment).view?.let {
                        Navigation.findNavController(it).navigate(
                            if (fragment.config.isSubscribeRecord && !fragment.viewModel.debugMode.get())
                                SubscribeFragmentDirections.actionSubscribeToMap(null)
                            else
                                SubscribeFragmentDirections.actionSubscribeToSubscribeWeb(null)
                        )
                    }
                }
                // The subscribe button always opens the web page with a null argument, whatever
                // the flags are.
                1 -> {
                    (fragment as SubscribeFragment).view?.let {
                        Navigation.findNavController(it).navigate(SubscribeFragmentDirections.actionSubscribeToSubscribeWeb(
                            null))
                    }
                }
            }
        }
    }
}
