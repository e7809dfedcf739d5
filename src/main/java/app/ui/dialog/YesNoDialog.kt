/*
 * Shows a non-cancelable confirmation dialog with a title, message and positive and negative
 * buttons. newInstance stores the four texts under keys that onCreateView reads back, so the key
 * strings in both places must match. Each null text falls back to a default, and each null
 * listener makes its button dismiss the dialog.
 */
package app.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.galmetia.network.R
import com.galmetia.network.ui.control.FlatButton

class YesNoDialog : DialogFragment() {
    var positiveListener: View.OnClickListener? = null
    var negativeListener: View.OnClickListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppDialog)
        isCancelable = false
    }

    companion object {
        fun newInstance(title: String, msg: String, posButtonText: String, negButtonText: String): YesNoDialog {
            val args = Bundle()
            args.putString("title", title)
            args.putString("msg", msg)
            args.putString("posButtonText", posButtonText)
            args.putString("negButtonText", negButtonText)
            val fragment = YesNoDialog()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val view = inflater.inflate(R.layout.yes_no_dialog, container, false)
        // Arguments are null when the dialog is built without newInstance; every text then falls
        // back to its default.
        val title = arguments?.getString("title")
        val msg = arguments?.getString("msg")
        val posButtonText = arguments?.getString("posButtonText")
        val negButtonText = arguments?.getString("negButtonText")

        // A null or empty title becomes "Caution", and a missing message becomes an empty string.
        view.findViewById<FlatButton>(R.id.title).text = if (title.isNullOrEmpty()) "Caution" else title
        view.findViewById<FlatButton>(R.id.message).text = if (msg.isNullOrEmpty()) "" else msg

        view.findViewById<FlatButton>(R.id.pos_button).apply {
            if (posButtonText.isNullOrEmpty()) {
                // The resource overload shows the platform's OK string in the device language.
                setText(android.R.string.ok)
            } else {
                text = posButtonText
            }
            // The listener is read once here, so it must be assigned before the view is created.
            // If it is null, as after a recreation, the button closes the dialog.
            setOnClickListener(positiveListener ?: View.OnClickListener { dismiss() })
        }

        view.findViewById<FlatButton>(R.id.neg_button).apply {
            if (negButtonText.isNullOrEmpty()) {
                setText(android.R.string.cancel)
            } else {
                text = negButtonText
            }
            // As with the positive button, the negative listener is read only here.
            setOnClickListener(negativeListener ?: View.OnClickListener { dismiss() })
        }

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
