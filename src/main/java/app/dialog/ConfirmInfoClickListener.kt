/*
 * Click listener that closes every tracked dialog and then calls its non-null confirm callback.
 */
package app.dialog

import android.view.View

class ConfirmInfoClickListener internal constructor(private val callback: DialogHelper.DialogCallback) : View
.OnClickListener {

    override fun onClick(v: View) {
        DialogHelper.dismissAll()
        callback.onConfirm()
    }
}
