/*
 * On the keyboard's Done action, clears focus from an edit text, hides the soft keyboard and then
 * runs a click listener with the edit text as the clicked view.
 */
package app.screens

import android.content.Context
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView

class EditorActionListener(private val editText: EditText, private val clickListener: View.OnClickListener) : TextView.OnEditorActionListener {

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            editText.clearFocus()
            val imm = editText.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(editText.windowToken, 0)
            clickListener.onClick(editText)
        }
        // Returning false leaves every action unconsumed, so default IME handling still runs,
        // including for Done.
        return false
    }

}
