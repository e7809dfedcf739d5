package app.badge.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.galmetia.network.R
import com.galmetia.network.model.badge2.BadgeScooter
import com.galmetia.network.ui.badge2.BadgeListFragment
import com.google.android.material.bottomsheet.BottomSheetDialog
import java.lang.ref.WeakReference

/**
 * Bottom sheet dialog for selecting a scooter.
 */
internal class ScooterSelectDialog(context: Context) : BottomSheetDialog(context) {
    /**
     * Custom adapter for displaying scooter items in a list.
     */
    class ScooterAdapter(val scooters: List<BadgeScooter>, context: Context) : BaseAdapter() {
        /**
         * A weak reference, so the adapter never keeps the context alive.
         */
        private val contextRef: WeakReference<Context?>

        override fun getCount(): Int {
            return scooters.size
        }

        override fun getItem(position: Int): Any {
            return scooters.get(position)
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            var view = convertView
            if (view == null) {
                // With a null parent, the root's layout_ attributes from the XML are not applied.
                view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.badge_scooter_item, null)
            }

            val textView = view!!.findViewById<TextView>(R.id.tv_scooter)
            val scooter = scooters.get(position)
            val ctx = contextRef.get()
            // The label is empty when the context has been collected or formatLabel returns null.
            val scooterText = if (ctx != null) BadgeListFragment.formatLabel(ctx, scooter) ?: "" else ""
            textView.setText(scooterText)

            return view
        }

        init {
            this.contextRef = WeakReference<Context?>(context)
        }
    }

    /**
     * Listener interface for scooter selection events.
     */
    interface ScooterSelectListener {
        /**
         * Called when a scooter is selected or when selection is confirmed.
         * 
         * @param scooter The selected scooter, may be null
         */
        fun onScooterSelected(scooter: BadgeScooter?)
    }

    // Currently selected scooter
    var selectedScooter: BadgeScooter? = null

    // Listener for selection events
    var listener: ScooterSelectListener? = null

    init {
        setContentView(R.layout.bottom_sheet_dialog_scooter_select)
        // The done button hands the current selection to the listener and closes the dialog
        findViewById<TextView>(R.id.btn_select_done)?.setOnClickListener {
            // The selection may still be null if no row was tapped. Closing by cancel never calls
            // the listener.
            listener?.onScooterSelected(selectedScooter)
            dismiss()
        }
        // The following setCanceledOnTouchOutside(true) makes the dialog cancelable again, so back
        // also cancels. Swapping the two calls would change that.
        setCancelable(false)
        setCanceledOnTouchOutside(true)
    }

    companion object
}
