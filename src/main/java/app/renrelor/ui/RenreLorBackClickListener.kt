/*
 * A click navigates up from the page, using its view to find the NavController; if the page has no
 * view at that moment, nothing happens.
 */
package app.renrelor.ui

import android.view.View
import com.galmetia.network.ui.renrelor.RenreLorPage
import androidx.navigation.Navigation

class RenreLorBackClickListener(private val page: RenreLorPage) : View.OnClickListener {
    override fun onClick(view: View?) {
        page.view?.let { Navigation.findNavController(it).navigateUp() }
    }
}
