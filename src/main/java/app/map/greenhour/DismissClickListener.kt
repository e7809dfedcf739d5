/*
 * Click listener that dismisses the given DayOfWeekPopup when its view is clicked.
 */
package app.map.greenhour

import android.view.View
import com.galmetia.network.maputil.greenhour.DayOfWeekSpinner

class DismissClickListener(private val dialog: DayOfWeekSpinner.DayOfWeekPopup) : View.OnClickListener {
    override fun onClick(view: View?) {
        dialog.dismiss()
    }
}
