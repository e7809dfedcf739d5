/*
 * A card view that shows one notice line, taking its text, text colour and padding from XML
 * attributes and exposing them as properties. Each property reads and writes the inflated layout
 * directly: the text and colour go on noticeText and the padding on the layout's root, so there is
 * no separate state to keep in sync.
 */
package com.galmetia.network.maputil.ui

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.cardview.widget.CardView
import app.ui.styleables.Styleables
import app.map.util.core.databinding.LayoutBulletinBoardBinding
import app.ui.view.ext.dp
import com.galmetia.network.R

class BulletinBoard(context: Context, attrs: AttributeSet?) : CardView(context, attrs, R.attr.maintenanceNoticeCardStyle) {
    /**
     * This must stay declared above init, because Kotlin runs initializers in source order and the
     * init block's property setters go through binding.
     */
    private val binding = LayoutBulletinBoardBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        attrs?.let { set ->
            val typedArray = context.obtainStyledAttributes(set, Styleables.textAttrs)
            try {
                // styleable indices: 0 text colour, 1 text, 2 horizontal padding, 3 vertical padding
                typedArray.getText(1)?.let { text = it }
                typedArray.getColorStateList(0)?.let { mTextColor = it }
                // Missing padding attributes fall back to 16 dp; getDimension returns pixels as a
                // float, and toInt drops the fraction.
                paddingVertical = typedArray.getDimension(3, dp(16)).toInt()
                paddingHorizontal = typedArray.getDimension(2, dp(16)).toInt()
            } finally {
                typedArray.recycle()
            }
        }
    }

    var text: CharSequence?
        get() = binding.noticeText.text
        set(value) {
            binding.noticeText.text = value
        }

    var mTextColor: ColorStateList
        get() = binding.noticeText.textColors
        set(value) {
            binding.noticeText.setTextColor(value)
        }

    // -1 when top and bottom padding differ
    var paddingVertical: Int
        get() = binding.root.let { if (it.paddingTop == it.paddingBottom) it.paddingTop else -1 }
        set(value) {
            val root = binding.root
            // Top and bottom get the same value, so the getter then returns it; if top is later
            // set to 10 and bottom to 12, it reads -1.
            root.setPadding(root.paddingLeft, value, root.paddingRight, value)
        }

    // -1 when left and right padding differ
    var paddingHorizontal: Int
        get() = binding.root.let { if (it.paddingLeft == it.paddingRight) it.paddingLeft else -1 }
        set(value) {
            val root = binding.root
            root.setPadding(value, root.paddingTop, value, root.paddingBottom)
        }

    companion object
}
