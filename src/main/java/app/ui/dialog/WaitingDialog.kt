/*
 * Shows a non-cancelable waiting dialog whose optional message comes from the message property
 * rather than from arguments. The property must be set before onCreateView runs. Being a plain
 * field, it is not restored when the fragment is recreated, so a recreated dialog shows no
 * message.
 */
package app.ui.dialog

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.galmetia.network.R
import com.galmetia.network.ui.control.FlatButton

class WaitingDialog : DialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppDialog)
        isCancelable = false
    }

    companion object {
    }

    private var messageView: FlatButton? = null
    var message: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val view = inflater.inflate(R.layout.waiting_dialog, container, false)

        messageView = view.findViewById<FlatButton>(R.id.message)
        // A null or empty message hides the message view entirely.
        if (!TextUtils.isEmpty(message)) {
            messageView?.text = message
        } else {
            messageView?.visibility = View.GONE
        }

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
