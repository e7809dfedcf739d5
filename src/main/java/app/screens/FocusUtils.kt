package app.screens

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.galmetia.network.R

object FocusUtils {

    /**
     * Restores the previous text of an edit text that loses focus while empty:
     * 1) On focus, keep a copy of the current text;
     * 2) On focus loss, restore the saved text if the text is empty;
     * 3) Then call the given focus listener, if any.
     */
    @JvmStatic
    fun attachFocusListener(editText: EditText, listener: View.OnFocusChangeListener?) {
        // Replaces any focus listener already set. The given listener is called only on focus
        // loss, never on gain.
        editText.onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                val focusView = v as TextView
                if (hasFocus) {
                    // The text is saved under a view tag so it is kept with the view across focus
                    // changes.
                    editText.setTag(R.id.previous_value, focusView.text.toString())
                } else {
                    // Only empty text is restored; edited non-empty text is kept.
                    if (focusView.text.isEmpty()) {
                        val prevText = focusView.getTag(R.id.previous_value) as CharSequence
                        focusView.text = prevText
                    }
                    listener?.onFocusChange(v, hasFocus)
                }
            }
        }
    }

    @JvmStatic
    fun setVisible(v: View, visible: Boolean) {
        if (visible) {
            v.visibility = View.VISIBLE
        } else {
            // GONE also removes the view from layout, unlike INVISIBLE.
            v.visibility = View.GONE
        }
    }

}
