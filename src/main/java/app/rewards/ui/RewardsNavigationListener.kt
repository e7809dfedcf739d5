/*
 * Any link clicked in the observed web view sends the rewards page back up its navigation stack,
 * whatever the url is.
 */
package app.rewards.ui

import androidx.navigation.fragment.findNavController
import com.galmetia.network.ui.control.ObservableWebView
import com.galmetia.network.ui.rewards.RewardsPage
import java.io.File

class RewardsNavigationListener(private val page: RewardsPage, folder: File?) : ObservableWebView.UrlListener {
    override fun onLinkClicked(url: String) {
        page.findNavController().navigateUp()
    }
}
