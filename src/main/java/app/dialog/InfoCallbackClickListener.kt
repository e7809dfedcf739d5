/*
 * Click listener that closes every tracked dialog, then calls the optional confirm callback.
 */
package app.dialog

import android.view.View

class InfoCallbackClickListener internal constructor(private  val callback: DialogHelper.DialogCallback?) :
        View.OnClickListener {

    override fun onClick(v: View) {
        DialogHelper.dismissAll()
        callback?.onConfirm()
    }
}
