/*
 * Navigates up from the page whenever any link is clicked in the observed web view; the url itself
 * is ignored.
 */
package app.renrelor.ui

import androidx.navigation.fragment.findNavController
import com.galmetia.network.ui.control.ObservableWebView
import com.galmetia.network.ui.renrelor.RenreLorPage

class RenreLorNavigationListener(private val page: RenreLorPage) : ObservableWebView.UrlListener {
    override fun onLinkClicked(url: String) {
        page.findNavController().navigateUp()
    }
}
