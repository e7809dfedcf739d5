/*
 * Shows the EULA page, whose URL AppUtils builds from the activity and resources, inside an
 * ObservableWebView. JavaScript is enabled and the cache is cleared before the load. Links with an
 * http or https scheme are passed to an ACTION_VIEW intent in a new task. The close button first
 * steps back through the web view's history, and it leaves the screen only when no back entry
 * remains.
 */
package com.galmetia.network.ui.profile

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import app.log.NetLog
import app.util.AppUtils
import com.galmetia.network.R
import com.galmetia.network.model.Config
import com.galmetia.network.ui.control.ImageButton
import com.galmetia.network.ui.control.ObservableWebView
import org.kodein.di.KodeinAware
import org.kodein.di.android.x.closestKodein
import org.kodein.di.generic.instance

class LegalInfoFragment: Fragment(), KodeinAware {
    override val kodein by closestKodein()
    private val config: Config by instance()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_legal_info, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        NetLog.instance.logWarn(TAG, "onViewCreated")
        // Pressing close on page three of a browsing chain goes back to page two, then to page
        // one, and only the next press pops the fragment.
        view.findViewById<ImageButton>(R.id.close_button).setOnClickListener {
            val webView = requireView().findViewById<ObservableWebView>(R.id.web_view)
            if (webView.canGoBack()) {
                webView.goBack()
            } else {
                this@LegalInfoFragment.view?.let { fragmentView ->
                    Navigation.findNavController(fragmentView).navigateUp()
                }
            }
        }

        val url = AppUtils.getEulaUrl(activity, resources)
        val webView = requireView().findViewById<ObservableWebView>(R.id.web_view)
        webView.setWebClient(object : ObservableWebView.WebClient {
            // Load progress is ignored.
            override fun onProgressChanged(progress: Int?) { }

            // For http or https URLs, this starts an external view intent and returns false. Any
            // other scheme returns true without starting anything. The meaning of each return
            // value is set by ObservableWebView.WebClient.
            override fun shouldOverrideUrlLoading(url: String): Boolean {
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    // The intent is started from the activity, or not at all when the fragment is
                    // detached and activity is null.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    activity?.startActivity(intent)
                    return false
                }

                return true
            }

        })

        val settings = webView.settings
        settings.javaScriptEnabled = true
        // Clearing the cache before loadUrl keeps it from discarding the page that has just been
        // requested.
        webView.clearCache(true)
        webView.loadUrl(url)
    }

    companion object {
        private const val TAG = "LegalInfoFragment"
    }

}
