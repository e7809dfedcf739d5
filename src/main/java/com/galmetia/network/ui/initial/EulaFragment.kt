/*
 * Shows the user agreement in a web view before the main screen and records acceptance in the
 * shared Config. When the agreement is already accepted outside debug mode, it goes straight to
 * main. Otherwise it loads the agreement with Next disabled, and the web view callbacks enable
 * Next only once the first page has been scrolled to its end. In debug mode Cancel and Next just
 * pop back; otherwise Cancel posts a logout event and clears preferences, and Next stores
 * acceptance.
 */
package com.galmetia.network.ui.initial

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import androidx.navigation.findNavController
import androidx.navigation.fragment.navArgs
import app.log.NetLog
import app.ui.onboarding.EulaFragmentArgs
import app.ui.onboarding.EulaFragmentDirections
import app.util.AppUtils
import app.util.LogoutEvent
import app.navigation.safeNavigate as navigateTo
import com.galmetia.network.MainActivity
import com.galmetia.network.R
import com.galmetia.network.model.Config
import com.galmetia.network.ui.control.FlatButton
import com.galmetia.network.ui.control.ImageButton
import com.galmetia.network.ui.control.ObservableWebView
import org.greenrobot.eventbus.EventBus
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.x.kodein
import org.kodein.di.generic.instance

class EulaFragment : Fragment(), KodeinAware {

    override val kodein: Kodein by kodein()
    private val args: EulaFragmentArgs by navArgs()

    private val config: Config by instance()

    private companion object {
        const val TAG = "EulaFragment"

        // Uses view!!, so it throws if called before the view is created or after it is destroyed.
        // Disabling makes the container unclickable and dims the button and arrow to 0.3 alpha;
        // enabling restores full alpha.
        private fun Fragment.updateNextButton(enabled: Boolean) {
            view!!.findViewById<LinearLayout>(R.id.nextButtonView).run {
                isEnabled = enabled
            }
            view!!.findViewById<FlatButton>(R.id.nextButton).run {
                alpha = if (enabled) 1F else 0.3F
            }
            view!!.findViewById<ImageView>(R.id.arrow).run {
                alpha = if (enabled) 1F else 0.3F
            }
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_eula, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Steps the web view back one page if it has history and then hides itself, so it is
        // visible only after a file link has been followed.
        view.findViewById<ImageButton>(R.id.back_button)?.run {
            setOnClickListener {
                view.findViewById<ObservableWebView>(R.id.web_view)?.run {
                    if(canGoBack()) view.findViewById<ObservableWebView>(R.id.web_view)?.goBack()
                }
                view.findViewById<ImageButton>(R.id.back_button)?.visibility = View.GONE
            }
        }

        // The debug argument forces the agreement to show even after acceptance. The return skips
        // all listener setup, because the fragment is leaving.
        if (config.isEulaAgreed && !args.debug) {
            NetLog.instance.log(TAG, "eula passed by default")
            this.view?.let { Navigation.findNavController(it).navigateTo(EulaFragmentDirections.actionEulaToMain()) }
            return
        }

        // Next waits until the page has been read to its end.
        updateNextButton(false)

        // 用者同意權利義務
        val eulaUrl = AppUtils.getEulaUrl(activity, resources)
        NetLog.instance.log(TAG, "loading url: $eulaUrl")

        view.findViewById<ObservableWebView>(R.id.web_view)?.run {
            loadUrl(eulaUrl)
        }

        view.findViewById<ObservableWebView>(R.id.web_view)?.run {
            setWebClient( object : ObservableWebView.WebClient {
                override fun shouldOverrideUrlLoading(url: String): Boolean {
                    if(url.startsWith("http://") || url.startsWith("https://")){
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        activity?.startActivity(intent)
                        return false
                    }else if(url.startsWith("file:///")){
                        NetLog.instance.log(TAG, "dealing with privacy and FOSS")
                        view.findViewById<ImageButton>(R.id.back_button)?.visibility = View.VISIBLE
                    }
                    return true
                }

                override fun onProgressChanged(progress: Int?) {

                }

                // On the agreement itself, where there is no back history, Next follows
                // isAtBottom, so a page already at its end enables it at once. On any page reached
                // from there, Next is forced off.
                override fun onPageFinished(s: String?) {
                    view.findViewById<ObservableWebView>(R.id.web_view)?.run {
                        updateNextButton( if(!canGoBack()) isAtBottom else false)
                    }
                }

                override fun onReceivedError(code: Int?) {

                }
            }
            )
        }

        view.findViewById<ObservableWebView>(R.id.web_view).run {

            setOnScrollChangedListener( object : ObservableWebView.OnScrollChangedListener {
                override fun onScrollChanged(view: ObservableWebView, l: Int, t: Int, oldL: Int, oldT: Int) {
                }

                // This only ever enables Next, and only on the first page. Scrolling back up does
                // not disable it again.
                override fun onScrollEnded(view: ObservableWebView) {
                    view.run{
                        if(!canGoBack()) updateNextButton(true)
                    }
                }
            })
        }

        view.findViewById<FlatButton>(R.id.cancelButton).setOnClickListener {
            if (args.debug) {
                this.view?.let { it.findNavController().popBackStack() }
            } else {
                // Token data and the FCM token are read into the event before cleanAllPreference
                // runs. Clearing first could send emptied values.
                EventBus.getDefault().post(
                        LogoutEvent(
                                tokenData = config.run { tokenData },
                                deviceToken = config.run { fcmToken }
                        )
                )
                config.cleanAllPreference()
                this.view?.let { Navigation.findNavController(it).navigateTo(EulaFragmentDirections.actionEulaToMain()) }
            }
        }
        view.findViewById<LinearLayout>(R.id.nextButtonView).setOnClickListener {
            if (args.debug) {
                this.view?.let { it.findNavController().popBackStack() }
            } else {
                // Persisting this flag is what makes the check in onViewCreated skip this screen
                // on later visits.
                config.isEulaAgreed = true
                this.view?.let { Navigation.findNavController(it).navigateTo(EulaFragmentDirections.actionEulaToMain()) }
            }
        }
        (view.findViewById<LinearLayout>(R.id.confirm_view)?.layoutParams as? ViewGroup.MarginLayoutParams)?.run {
            // The confirm bar's bottom margin is set to the navigation bar height so the buttons
            // sit above it. The cast throws if the host activity is not MainActivity.
            // requestLayout applies the changed margin.
            val act = activity as MainActivity
            bottomMargin = act.getNavigationBarHeight()
            view.findViewById<LinearLayout>(R.id.confirm_view)?.requestLayout()
        }
    }
}
