/*
 * Works like the back listener: a click navigates up through the page's view and is skipped when
 * that view is null.
 */
package app.renrelor.ui

import android.view.View
import com.galmetia.network.ui.renrelor.RenreLorPage
import androidx.navigation.Navigation

class RenreLorCloseClickListener(private val page: RenreLorPage) : View.OnClickListener {
    override fun onClick(view: View?) {
        page.view?.let { Navigation.findNavController(it).navigateUp() }
    }
}
