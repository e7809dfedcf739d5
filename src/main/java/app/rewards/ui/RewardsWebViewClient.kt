/*
 * Web view callbacks for RewardsPage: an error and a finished load both call the page's static
 * offline check, and progress of exactly 100 hides the loading view.
 */
package app.rewards.ui

import android.view.View
import android.widget.LinearLayout
import app.log.NetLog
import com.galmetia.network.R
import com.galmetia.network.ui.control.ObservableWebView
import com.galmetia.network.ui.rewards.RewardsPage
import java.io.File

class RewardsWebViewClient(private val page: RewardsPage, folder: File?) : ObservableWebView.WebClient {

    override fun shouldOverrideUrlLoading(url: String): Boolean {
        return true
    }

    /**
     * The errorCode is not examined, so every error leads to the same offline check.
     */
    override fun onReceivedError(errorCode: Int?) {
        RewardsPage.showNoConnectionDialogIfOffline(page)
    }

    override fun onProgressChanged(progress: Int?) {
        // A null progress returns early. A value of 99 keeps the loader visible, while 100 hides
        // it if the page view and loading_view both exist.
        progress?: return

        if (progress == 100) {
            page.view?.findViewById<LinearLayout>(R.id.loading_view)?.apply {
                visibility = View.GONE
            }
        }
    }

    override fun onPageFinished(url: String?) {
        val title = "RewardsPage"
        NetLog.getInstance().logDebug(title, "onPageFinished => $url")
        RewardsPage.showNoConnectionDialogIfOffline(page)
    }
}
