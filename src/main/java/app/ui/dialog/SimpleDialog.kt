/*
 * Shows a non-cancelable two-button dialog whose title, message, button texts and icon all come
 * from its arguments bundle. Both listeners are public properties read once in onCreateView, so
 * they must be assigned before the view is created. A null listener makes its button dismiss the
 * dialog.
 */
package app.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import app.log.NetLog
import com.galmetia.network.R
import com.galmetia.network.ui.control.FlatButton

class SimpleDialog : DialogFragment() {
    var leftClickListener: View.OnClickListener? = null
    var rightClickListener: View.OnClickListener? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // Without a dialog, showsDialog is turned off so the base onActivityCreated does not set
        // up a missing dialog; a warning is logged.
        if (dialog == null) {
            NetLog.logWarn("SimpleDialog", "onActivityCreated getDialog() is null")
            showsDialog = false
        }
        super.onActivityCreated(savedInstanceState)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppDialog)
        isCancelable = false
    }

    companion object {
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val view = inflater.inflate(R.layout.simple_dialog, container, false) as ViewGroup


        // With no arguments, no texts or click listeners are set and the layout stays as inflated.
        arguments?.run {
            val title = this.getString("title")
            // An empty or missing title hides the title view rather than falling back to a default
            // text.
            if (!title.isNullOrEmpty()) {
                view.findViewById<FlatButton>(R.id.title).text = title
            } else {
                view.findViewById<FlatButton>(R.id.title).visibility = View.GONE
            }

            view.findViewById<FlatButton>(R.id.message).text = this.getString("message")

            val leftButtonText = this.getString("button_left_text")
            // A missing left text falls back to the platform's Cancel string.
            view.findViewById<FlatButton>(R.id.button_left).text = if (leftButtonText.isNullOrEmpty()) resources.getString(android.R.string.cancel) else leftButtonText
            // A listener not set before onCreateView runs, as after a recreation, leaves the button closing the dialog.
            view.findViewById<FlatButton>(R.id.button_left).setOnClickListener(leftClickListener ?: View.OnClickListener { dismiss() })

            val rightButtonText = this.getString("button_right_text")
            // A missing right text falls back to the platform's OK string, and the right button is
            // always made visible when arguments exist.
            view.findViewById<FlatButton>(R.id.button_right).text = if (rightButtonText.isNullOrEmpty()) resources.getString(android.R.string.ok) else rightButtonText
            view.findViewById<FlatButton>(R.id.button_right).visibility = View.VISIBLE

            view.findViewById<FlatButton>(R.id.button_right).setOnClickListener(rightClickListener ?: View.OnClickListener { dismiss() })
            val imageResId = this.getInt("image_res_id", 0)
            // An image id of 0, also the default for an absent key, hides the icon.
            if (imageResId != 0) {
                view.findViewById<ImageView>(R.id.icon).setImageResource(imageResId)
            } else {
                view.findViewById<ImageView>(R.id.icon).visibility = View.GONE
            }
        }
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
