/*
 * Behaves like the back listener: a click navigates up through the page's view and is skipped if
 * that view is null.
 */
package app.rewards.ui

import android.view.View
import com.galmetia.network.ui.rewards.RewardsPage
import androidx.navigation.Navigation

class RewardsCloseClickListener(private val page: RewardsPage) : View.OnClickListener {
    override fun onClick(view: View?) {
        page.view?.let { Navigation.findNavController(it).navigateUp() }
    }
}
