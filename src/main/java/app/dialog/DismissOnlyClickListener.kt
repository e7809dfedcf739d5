/*
 * Stateless click listener shared by all callers; a click only closes every dialog DialogHelper
 * tracks.
 */
package app.dialog

import android.view.View

object DismissOnlyClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        DialogHelper.dismissAll()
    }
}
