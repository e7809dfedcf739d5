/*
 * Shows a non-cancelable progress dialog inflated from progress_dialog, with its message text
 * taken from the "message" argument. The message view is kept in a field after inflation.
 */
package app.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.galmetia.network.R
import com.galmetia.network.ui.control.FlatButton
import com.galmetia.network.ui.control.ProgressView

class ProgressDialog : DialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppDialog)
        isCancelable = false
    }

    companion object {
    }

    private var messageView: FlatButton? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val view = inflater.inflate(R.layout.progress_dialog, container, false)

        // These casts throw at inflation if the layout's views are not of the expected types.
        val progressView = view.findViewById<View>(R.id.progress) as ProgressView
        val percentView = (view.findViewById<View>(R.id.percent_text) as FlatButton)
        messageView = (view.findViewById<View>(R.id.message) as FlatButton)

        // Without arguments the message keeps the layout's text.
        arguments?.let {
            messageView?.text = it.getString("message")
        }

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
