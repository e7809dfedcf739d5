/*
 * Shows a non-cancelable dialog with a title, message, optional icon and one or two buttons, all
 * filled from its arguments bundle. newInstance stores only title and message, so button texts and
 * the image resource id must be added to the bundle by the caller. The left listener is set
 * through setLeftClickListener and the right one through its property. Both are read once in
 * onCreateView, so they must be set before the view is created.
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

class InfoDialog : DialogFragment() {
    private var leftClickListener: View.OnClickListener? = null
    var rightClickListener: View.OnClickListener? = null

    fun setLeftClickListener(leftClickListener: View.OnClickListener) {
        this.leftClickListener = leftClickListener
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // With no dialog at this point, showsDialog is switched off so the base onActivityCreated
        // skips its dialog setup instead of using a missing dialog.
        if (dialog == null) {
            NetLog.log("[InfoDialog] onActivityCreated getDialog() is null")
            showsDialog = false
        }
        super.onActivityCreated(savedInstanceState)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // STYLE_NO_TITLE drops the window title, and isCancelable = false stops back presses and
        // outside touches from closing the dialog.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppDialog)
        isCancelable = false
    }

    companion object {
        fun newInstance(title: String, msg: String): InfoDialog {
            val args = Bundle()
            args.putString("title", title)
            args.putString("message", msg)
            val fragment = InfoDialog()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val view = inflater.inflate(R.layout.info_dialog, container, false) as ViewGroup

        // Without arguments nothing below runs, so the layout's own texts, button visibility and
        // icon stay as inflated.
        arguments?.run {
            val title = this.getString("title")
            val buttonText = this.getString("button_text")
            val buttonRightText = this.getString("button_right_text")
            val imageResId = this.getInt("image_res_id", 0)

            // A null or empty title falls back to "Caution", and a missing message key leaves the
            // message view with null text.
            view.findViewById<FlatButton>(R.id.title)?.text = if (title.isNullOrEmpty()) "Caution" else title
            view.findViewById<FlatButton>(R.id.message)?.text = this.getString("message")
            view.findViewById<FlatButton>(R.id.button_left)?.text = if (buttonText.isNullOrEmpty()) resources.getString(android.R.string.ok) else buttonText
            view.findViewById<FlatButton>(R.id.button_left).text = if (buttonText.isNullOrEmpty()) resources.getString(android.R.string.ok) else buttonText
            // Without a left listener, a tap on the left button only dismisses the dialog.
            view.findViewById<FlatButton>(R.id.button_left).setOnClickListener(this@InfoDialog.leftClickListener ?: View.OnClickListener { dismiss() })
            // The right button is shown only when its text is non-empty, and a null
            // rightClickListener attaches no click handler to it here.
            if(!buttonRightText.isNullOrEmpty()) {
                view.findViewById<FlatButton>(R.id.button_right).text = buttonRightText
                view.findViewById<FlatButton>(R.id.button_right).visibility = View.VISIBLE
                rightClickListener?.let { view.findViewById<FlatButton>(R.id.button_right).setOnClickListener(it) }
            }

            // Any id other than 0 sets the icon; 0, also the default when the key is absent, hides
            // it.
            if (imageResId != 0) {
                view.findViewById<ImageView>(R.id.icon)?.setImageResource(imageResId)
            } else {
                view.findViewById<ImageView>(R.id.icon)?.visibility = View.GONE
            }
        }
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
