/*
 * Web view callbacks for RenreLorPage: a load error and a finished page both run the page's static
 * offline check, and progress reaching 100 hides the loading view.
 */
package app.renrelor.ui

import android.view.View
import android.widget.LinearLayout
import app.log.NetLog
import com.galmetia.network.R
import com.galmetia.network.ui.control.ObservableWebView
import com.galmetia.network.ui.renrelor.RenreLorPage

class RenreLorWebViewClient(private val page: RenreLorPage) : ObservableWebView.WebClient {
    /**
     * Returns true for every url without looking at it.
     */
    override fun shouldOverrideUrlLoading(url: String): Boolean {
        return true
    }

    override fun onReceivedError(errorCode: Int?) {
        RenreLorPage.showNoConnectionDialogIfOffline(page)
    }

    override fun onProgressChanged(progress: Int?) {
        // A null progress is ignored. Only exactly 100 hides the loader: 99 leaves it shown, and
        // nothing happens if the page view or loading_view is missing.
        progress?: return

        if (progress == 100) {
            page.view?.findViewById<LinearLayout>(R.id.loading_view)?.apply { visibility = View.GONE }
        }
    }

    override fun onPageFinished(url: String?) {
        NetLog.getInstance().logDebug("RenreLorPage", "onPageFinished => $url")
        RenreLorPage.showNoConnectionDialogIfOffline(page)
    }
}
