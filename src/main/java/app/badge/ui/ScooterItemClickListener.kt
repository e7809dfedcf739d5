package app.badge.ui

import android.view.View
import android.widget.AdapterView
import com.galmetia.network.model.badge2.BadgeScooter

/**
 * Click listener for scooter items
 *
 * @property adapter The adapter containing scooter data
 * @property dialog The dialog containing the list view
 * @property scooters The list of scooter entities
 */
internal class ScooterItemClickListener(private val adapter: ScooterSelectDialog.ScooterAdapter, private val dialog: ScooterSelectDialog, private val scooters: List<BadgeScooter>, scooter: BadgeScooter?) :
    AdapterView.OnItemClickListener {
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Only records the choice on the dialog; the listener is told when done is pressed. Reads
        // adapter.scooters, not the scooters parameter.
        dialog.selectedScooter = adapter.scooters.get(position)
    }
}
