/*
 * Click listener that closes every dialog DialogHelper tracks, then calls the optional confirm
 * callback if one was given.
 */
package app.dialog

import android.view.View

class CallbackClickListener internal constructor(private val callback: DialogHelper.DialogCallback?) :
        View.OnClickListener {

    override fun onClick(v: View) {
        DialogHelper.dismissAll()
        callback?.onConfirm()
    }
}
