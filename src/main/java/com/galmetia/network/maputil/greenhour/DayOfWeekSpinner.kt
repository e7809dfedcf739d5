/*
 * Text view that opens a bottom-sheet day picker when tapped and shows the picked day as its own
 * text. The picker's adapter reports the chosen date to the spinner, which updates its text and
 * forwards the date to mOnItemClickListener. The popup title and done-button text come from XML
 * attributes. Each is stored on the popup for when its view is created, and applied at once if the
 * view already exists. setOnClickListener is overridden so that outside listeners run after the
 * popup opens instead of replacing the spinner's own handler.
 */
package com.galmetia.network.maputil.greenhour

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import app.ui.styleables.Styleables
import app.ui.binding.ItemNameBinding as ItemDayofweekBinding
import app.ui.binding.DayPickerBinding as LayoutDayOfWeekSpinnerPopupBinding
import app.map.greenhour.DayOfWeekAdapter
import app.map.greenhour.DismissClickListener
import app.map.greenhour.WeekDates
import com.galmetia.network.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import org.joda.time.DateTime

class DayOfWeekSpinner : AppCompatTextView, View.OnClickListener, DayOfWeekAdapter.OnDateSelectedListener {
    /**
     * The setter forwards the value to the popup, which keeps it until onCreateView applies it.
     */
    var popCloseText: String? = null
        set(value) {
            field = value
            popup.setDoneText(value)
        }

    var popTitle: String? = null
        set(value) {
            field = value
            popup.setTitleText(value)
        }

    var clickListener: View.OnClickListener? = null

    var mOnItemClickListener: DayOfWeekAdapter.OnDateSelectedListener? = null

    /**
     * One popup per spinner, reused for every show.
     */
    private var popup: DayOfWeekPopup = DayOfWeekPopup()

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        popup.listener = this
        // Set here because the adapter was built in the popup's initializer, while popup.listener
        // was still null.
        popup.adapter.listener = this

        // Both texts are still null at this point; the real values arrive later from the
        // attributes through the property setters.
        popup.setTitleText(popTitle)

        popup.setDoneText(popCloseText)

        popup.doneAction = DismissClickListener(popup)
        // Attach the done action right away if the popup view already exists
        val popupView = popup.view
        if (popupView != null) {
            LayoutDayOfWeekSpinnerPopupBinding.bind(popupView).buttonDone.setOnClickListener(popup.doneAction)
        }

        // Calls super because this class's own override only stores the listener; this registers
        // the spinner as the actual handler.
        super.setOnClickListener(this)

        setCompoundDrawablesWithIntrinsicBounds(null, null, context.getDrawable(R.drawable.arrow_drop_down_weekday), null)

        if (attrs != null) {
            val styledAttrs = context.obtainStyledAttributes(attrs, Styleables.dayListAttrs, 0, 0)
            try {
                // Index 1 of Styleables.dayListAttrs is the done text and index 0 the title;
                // assigning through the setters pushes both into the popup.
                popCloseText = styledAttrs.getString(1)
                popTitle = styledAttrs.getString(0)
            } finally {
                // Recycled in finally so the TypedArray is returned even if a read throws.
                styledAttrs.recycle()
            }
        }
    }

    override fun onDateSelected(dateTime: DateTime) {
        setText(dateTime.toDayOfWeekText())

        if (this.mOnItemClickListener != null) {
            this.mOnItemClickListener!!.onDateSelected(dateTime)
        }
    }

    override fun onClick(v: View?) {
        // When the context is neither an AppCompatActivity nor a Fragment, no manager is found and
        // the popup is not shown, but clickListener still runs.
        val manager = if (context is AppCompatActivity) {
            (context as AppCompatActivity).supportFragmentManager
        } else if (context is Fragment) {
            (context as Fragment).childFragmentManager
        } else {
            null
        }

        if (manager != null) {
            // Dismissed first when already added, because showing a fragment that is already added
            // throws an IllegalStateException.
            if (popup.isAdded) {
                popup.dismiss()
            }
            popup.show(manager, "DayPick")
        }

        // The outside listener runs after the show attempt, whether or not the popup was shown.
        if (clickListener != null) {
            clickListener!!.onClick(v)
        }
    }

    /**
     * Stores the listener instead of registering it, so onClick stays the view's handler and calls
     * this listener itself.
     */
    override fun setOnClickListener(l: View.OnClickListener?) {
        clickListener = l
    }

    class DayOfWeekPopup : BottomSheetDialogFragment() {
        override fun getTheme(): Int {
            return R.style.DayOfWeekSpinnerDialogTheme
        }

        var listener: DayOfWeekAdapter.OnDateSelectedListener? = null

        /**
         * Built during construction, when listener is still null, so the adapter starts with no
         * listener until the spinner assigns one; it is enabled and loaded with the week's dates
         * before any RecyclerView is attached.
         */
        val adapter: DayOfWeekPopupAdapter = run {
            val dayAdapter = DayOfWeekPopupAdapter()
            dayAdapter.enabled = true
            dayAdapter.dates = WeekDates.getWeekDates()
            dayAdapter.notifyDataSetChanged()
            dayAdapter.listener = listener
            dayAdapter
        }

        var title: String? = null

        var buttonDoneText: String? = null

        var doneAction: View.OnClickListener? = null

        /**
         * The text is kept for onCreateView and, if the view already exists, written to the button
         * immediately.
         */
        fun setDoneText(text: String?) {
            buttonDoneText = text
            if (view != null) {
                LayoutDayOfWeekSpinnerPopupBinding.bind(view!!).buttonDone.text = buttonDoneText
            }
        }

        fun setTitleText(text: String?) {
            title = text
            if (view != null) {
                LayoutDayOfWeekSpinnerPopupBinding.bind(view!!).title.text = title
            }
        }

        /**
         * Runs on every show and inflates a new layout, but reuses the same adapter, which keeps
         * its dates and selection between shows.
         */
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
            val binding = LayoutDayOfWeekSpinnerPopupBinding.bind(inflater.inflate(R.layout.layout_day_of_week_spinner_popup, container, false))
            binding.dayList.adapter = adapter
            binding.title.text = title
            binding.buttonDone.text = buttonDoneText
            // doneAction is assigned in the spinner's constructor, before any show, so it is set
            // by the time this runs.
            binding.buttonDone.setOnClickListener(doneAction)
            return binding.root
        }
    }

    class DayOfWeekPopupAdapter : DayOfWeekAdapter<DayOfWeekPopupAdapter.DayViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DayViewHolder {
            val binding = ItemDayofweekBinding.bind(LayoutInflater.from(parent.context).inflate(R.layout.item_dayofweek, parent, false))
            return DayViewHolder(binding.root)
        }

        override fun onBindViewHolder(holder: DayViewHolder, position: Int) {
            holder.bind(dates[position])
            // Each bind attaches a new click listener built with this row's position.
            holder.itemView.setOnClickListener(ItemClickListener(position))

            // Only the row whose position equals the index of selectedDate in dates is
            // highlighted; if selectedDate is not in dates, indexOf returns -1 and no row is
            // highlighted.
            ItemDayofweekBinding.bind(holder.itemView).selectedBackground.visibility =
                if (position == dates.indexOf(selectedDate)) View.VISIBLE else View.GONE
        }

        class DayViewHolder(itemView: View) : DayOfWeekAdapter.ViewHolder(itemView) {
            /**
             * Row text uses the same toDayOfWeekText formatting as the spinner's own text.
             */
            override fun bind(date: DateTime) {
                ItemDayofweekBinding.bind(itemView).itemName.text = date.toDayOfWeekText()
            }
        }
    }
}
