/*
 * Shows the account-deletion terms and keeps the agree button disabled and faded until the scroll
 * view's last child has its bottom on screen, whether through scrolling or through layout. The
 * scroll and layout listeners added in onViewCreated run that check, and onDestroyView removes
 * them and drops their references. When online, agree opens a contact web page. When offline, it
 * shows a no-connection dialog whose two choices both end by navigating up.
 */
package com.galmetia.network.ui.profile

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.dialog.DialogHelper
import app.log.NetLog
import app.util.AppUtils
import com.galmetia.network.MainActivity
import com.galmetia.network.R
import com.galmetia.network.model.Config
import kotlinx.android.synthetic.main.fragment_account_delete.*
import androidx.navigation.Navigation
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.TypeReference
import org.kodein.di.android.x.closestKodein
import org.kodein.di.generic.instance

class AccountDeleteFragment : Fragment(), KodeinAware {
    override val kodein: Kodein by closestKodein()
    private val config: Config by instance()
    /**
     * These three are kept so that onDestroyView can reach the same observer and remove both
     * listeners, and all three are cleared there so no view outlives the fragment's view.
     */
    private var scrollView: ScrollView? = null
    private var scrollListener: ViewTreeObserver.OnScrollChangedListener? = null
    private var layoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_account_delete, container, false)
    }

    override fun onDestroyView() {
        // Listeners are removed only from a live observer, because a ViewTreeObserver that is no
        // longer alive throws on these calls.
        scrollView?.viewTreeObserver?.let { obs ->
            if (obs.isAlive) {
                scrollListener?.let { obs.removeOnScrollChangedListener(it) }
                layoutListener?.let { obs.removeOnGlobalLayoutListener(it) }
            }
        }
        scrollListener = null
        layoutListener = null
        scrollView = null
        super.onDestroyView()
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        NetLog.instance.logWarn("LegalInfoFragment", "onViewCreated")
        // Close navigates up only while the fragment still has a view, since findNavController
        // looks up the controller from a view.
        close_button.setOnClickListener {
            this.view?.let { Navigation.findNavController(it).navigateUp() }
        }
        val scroll: ScrollView = view.findViewById(R.id.scroll_view)
        scrollView = scroll
        scrollListener = OnScrollChangeListener(scroll, this).also { scroll.viewTreeObserver.addOnScrollChangedListener(it) }
        // Terms that fit on the screen never scroll, so the end is also checked after each layout.
        layoutListener = ViewTreeObserver.OnGlobalLayoutListener { OnScrollChangeListener(scroll, this).onScrollChanged() }
            .also { scroll.viewTreeObserver.addOnGlobalLayoutListener(it) }

        btn_agree.setOnClickListener {
            // The dialog gets listener index 0 for the Wi-Fi settings choice and index 1 for plain
            // back navigation.
            if (AppUtils.isOffline(activity))
                DialogHelper.instance.showNoDataConnection(activity, DialogClickListener(0, this), DialogClickListener(1, this))
            else {
                val uri = Uri.parse("https://network.company.example/tw/contact-us/");
                // FLAG_ACTIVITY_NEW_TASK opens the web page in its own task.
                val intent = Intent(Intent.ACTION_VIEW, uri).apply { flags = Intent.FLAG_ACTIVITY_NEW_TASK }
                activity?.startActivity(intent)
            }
        }

        // The agree bar's bottom margin is set to the navigation bar height so the bar sits above
        // it, and the cast requires the host activity to be MainActivity.
        agree_view.layoutParams.let {
            if (it is ViewGroup.MarginLayoutParams) {
                it.bottomMargin = (activity as MainActivity).getNavigationBarHeight()
                agree_view.requestLayout()
            }
        }

        // Starts disabled and is enabled once the bottom of the terms is on screen.
        setAgreeEnabled(false)
    }

    /**
     * A null button is tolerated, so the call then does nothing. Enabled means full opacity and
     * disabled means 0.1, and nothing in this file disables the button again once the bottom has
     * been reached.
     */
    fun setAgreeEnabled(enabled: Boolean) {
        val button = btn_agree as TextView?
        button?.let {
            it.isEnabled = enabled
            it.alpha = if(enabled){1f} else {0.1f}
        }
    }

    // Enables the agree button once the scroll view reaches its bottom.
    class OnScrollChangeListener(private val scrollView: ScrollView, private val fragment: AccountDeleteFragment) : ViewTreeObserver.OnScrollChangedListener {
        override fun onScrollChanged() {
            // The last child is taken as the content, so at least one child is needed. diff is how
            // far the child's bottom lies below the visible window. For example, bottom 2000,
            // height 800 and scrollY 1200 give 0, so the button is enabled, while scrollY 1100
            // gives 100 and nothing changes.
            val view = scrollView.getChildAt(scrollView.childCount - 1)
            val diff: Int = view.bottom - (scrollView.height + scrollView.scrollY)
            if (diff <= 0){
                fragment.setAgreeEnabled(true)
            }
        }
    }

    /**
     * Index 0 dismisses all dialogs, opens Wi-Fi settings and navigates up, while index 1 only
     * navigates up.
     */
    internal class DialogClickListener(private val index: Int, private val fragment: AccountDeleteFragment) : View.OnClickListener {
        override fun onClick(v: View?) {
            when (index) {
                0-> {
                    DialogHelper.instance.dismissAll()
                    val intent = Intent(android.provider.Settings.ACTION_WIFI_SETTINGS)
                    fragment.activity?.startActivity(intent)
                    fragment.view?.let { Navigation.findNavController(it).navigateUp() }
                }
                1-> {
                    fragment.view?.let { Navigation.findNavController(it).navigateUp() }
                }
                else -> throw NullPointerException()
            }
        }
    }


    companion object

    class ConfigType: TypeReference<Config>()
}
