/*
 * RecyclerView adapter base for a row of week dates with single selection. Binding gives each row
 * a click listener that remembers its position. A click goes through SelectionRelay, which redraws
 * the previously selected row, stores the new date, redraws that row, and then tells the external
 * listener. Subclasses supply the ViewHolder and its bind logic. The dates default to the current
 * week from WeekDates.
 */
package app.map.greenhour

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import org.joda.time.DateTime

abstract class DayOfWeekAdapter<VH : DayOfWeekAdapter.ViewHolder> : RecyclerView.Adapter<VH>() {

    interface OnDateSelectedListener {
        fun onDateSelected(date: DateTime)
    }

    var selectedDate: DateTime? = null
    var listener: OnDateSelectedListener? = null

    private val selectionRelay = SelectionRelay()
    /**
     * Reassigning this array does not refresh the list by itself, and the relay's index lookups
     * use whichever array is current.
     */
    var dates: Array<DateTime> = WeekDates.getWeekDates()
    var enabled: Boolean = false

    inner class SelectionRelay : OnDateSelectedListener {
        override fun onDateSelected(date: DateTime) {
            // The old row is redrawn first so that its selected look is cleared before
            // selectedDate changes.
            selectedDate?.let { notifyItemChanged(dates.indexOf(it)) }
            selectedDate = date
            notifyItemChanged(dates.indexOf(date))
            listener?.onDateSelected(date)
        }
    }

    inner class ItemClickListener(private val position: Int) : View.OnClickListener {
        override fun onClick(view: View?) {
            selectionRelay.onDateSelected(dates[position])
        }
    }

    abstract class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        abstract fun bind(dateTime: DateTime)
    }

    /**
     * Returns -1 when no entry is equal. Joda DateTime equality compares the instant and the
     * chronology, so a date with the same day but a different time or zone does not match.
     */
    fun positionOf(dateTime: DateTime): Int {
        return dates.indexOf(dateTime)
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        holder.bind(dates[position])
        // A new listener is set on every bind and captures the position at that moment; the click
        // maps it back to dates[position].
        holder.itemView.setOnClickListener(ItemClickListener(position))
    }

    override fun getItemCount(): Int {
        return dates.size
    }
}
