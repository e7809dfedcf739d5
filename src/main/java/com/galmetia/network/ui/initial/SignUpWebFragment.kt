/*
 * Shows a sign-up or e-mail verification web page inside a navigation fragment and hands data from
 * that page back to the app. onAttach stores the context that the static retry dialog helper
 * reads. onViewCreated then wires the close button, the page callbacks and a JavaScript callback,
 * clears the cache and finally loads the chosen URL. Load errors go to showRetryDialog, which
 * shows itself again while offline and reloads the page once online. onResume turns fullscreen
 * off, and onPause turns it back on.
 */
package com.galmetia.network.ui.initial

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation.findNavController
import androidx.navigation.fragment.navArgs
import app.log.NetLog
import app.dialog.DialogHelper
import app.ui.onboarding.SignUpWebFragmentArgs
import app.util.AppUtils
import com.galmetia.network.MainActivity
import com.galmetia.network.R
import com.galmetia.network.model.Config
import com.galmetia.network.ui.control.ImageButton
import com.galmetia.network.ui.control.ObservableWebView
import com.galmetia.network.viewModel.SignInViewModel
import org.kodein.di.KodeinAware
import org.kodein.di.android.x.closestKodein
import org.kodein.di.generic.instance

class SignUpWebFragment : Fragment(), KodeinAware {
    override val kodein by closestKodein()
    /**
     * Injected through Kodein; its serviceHost supplies the page URLs, and either level may be
     * null.
     */
    private val config: Config by instance()
    /**
     * Receives the e-mail that the web page passes back, so the sign-in form can be filled from
     * it.
     */
    private val viewModel by instance<SignInViewModel>()
    /**
     * Its extraAction value picks which page is loaded in onViewCreated.
     */
    private val args: SignUpWebFragmentArgs by navArgs()

    //Context of the activity
    lateinit var mContext: android.content.Context

    companion object {
        /**
         * The retry button calls this again, so the dialog reappears while still offline and
         * the page is reloaded once online. Needs mContext, which is set in onAttach.
         */
        fun showRetryDialog(display: SignUpWebFragment) {
            // Only offer the retry dialog when there is no data connection
            if (AppUtils.isOffline(display.mContext)) {
                // The first listener only dismisses the dialogs; the second checks the connection
                // again before acting.
                DialogHelper.showNoDataConnection(
                    display.activity,
                    View.OnClickListener { DialogHelper.dismissAll() },
                    View.OnClickListener {
                        if (AppUtils.isOffline(display.mContext)) {
                            showRetryDialog(display)
                        } else {
                            // The view is null once the fragment's view is destroyed, and then no
                            // reload happens.
                            display.view?.findViewById<ObservableWebView>(R.id.web_view)?.reload()
                        }
                    }
                )
            }
        }
    }

    override fun onAttach(context: android.content.Context) {
        super.onAttach(context)

        // showRetryDialog reads mContext; as a lateinit, reading it before this assignment throws.
        this.mContext = context

    }

        override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_sign_up, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()

        // The host must be MainActivity, since the cast throws for any other activity.
        NetLog.instance.logDebug("SignUpWebFragment", "onPause")
        (activity as MainActivity).setFullscreen(true)
    }

    override fun onResume() {
        super.onResume()

        NetLog.instance.logDebug("SignUpWebFragment", "onResume")
        (activity as MainActivity).setFullscreen(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        NetLog.instance.logWarn("SignUpWebFragment", "onViewCreated")

        // Closing pops this fragment off the navigation back stack.
        requireView().findViewById<ImageButton>(R.id.close_button).setOnClickListener {
            this@SignUpWebFragment.view?.let {
                findNavController(it).popBackStack()
            }

        }

        requireView().findViewById<ObservableWebView>(R.id.web_view).apply {
            setWebClient(object: ObservableWebView.WebClient {


                override fun shouldOverrideUrlLoading(url: String): Boolean {

                    return true
                }

                override fun onProgressChanged(progress: Int?) {
                    progress?.let {
                        // The loading overlay is hidden only when progress reaches exactly 100; a
                        // null progress changes nothing.
                        if (it == 100) {
                            this@SignUpWebFragment.view
                                ?.findViewById<LinearLayout>(R.id.loading_view)?.apply {
                                    visibility = View.GONE
                                }
                        }
                    }

                }

                override fun onReceivedError(errorCode: Int?) {
                    // Every error code leads here, but the dialog appears only when the device is
                    // offline.
                    showRetryDialog(this@SignUpWebFragment)
                }
            })
        }
        // The callback is bound to this fragment, and the e-mail it receives goes to the view
        // model.
        requireView().findViewById<ObservableWebView>(R.id.web_view).bindFragment(this@SignUpWebFragment, object: ObservableWebView.JavascriptCallback {
            override fun onEmailReceived(email: String) {
                viewModel.autoFillFromSignUp(email)
            }

        })
        requireView().findViewById<ObservableWebView>(R.id.web_view).clearCache(true)

        // Default when the config gives no URL. Example: with extraAction 2 and a null
        // serviceHost, the send-verify page is used. With any other action, signUpUrl is used if
        // it is set; otherwise this register page stays.
        var postUrl = "https://signup.example/register/"
        // Action 2 opens the e-mail verification page instead of the sign-up page
        if (args.extraAction == 2)
        {
            postUrl = config.serviceHost?.emailVerifyUrl?: "https://signup.example/send-verify"
        }
        else
        {
            config.serviceHost?.signUpUrl?.let {
                postUrl = it
            }
        }
        NetLog.instance.logWarn("SignUpWebFragment", "postUrl = $postUrl")
        // A failure to load is only logged, and no dialog is shown for it.
        try {
            requireView().findViewById<ObservableWebView>(R.id.web_view).loadUrl(postUrl)
        } catch (ex: Exception) {
            NetLog.instance.logError("SignUpWebFragment", "postUrl: exception = " + ex.message)
        }

    }
}
