/*
 * Image view that darkens itself with a grey multiply filter while pressed, if it is clickable,
 * and removes the filter when the touch ends or is cancelled.
 */
package com.galmetia.network.ui.control

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatImageView

class ImageButton(context: Context, attributeSet: AttributeSet) : AppCompatImageView(context, attributeSet) {

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        var ret = super.onTouchEvent(event)
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                if (isClickable) {
                    setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY)
                }
                // Claiming DOWN even when the view is not clickable keeps the gesture here, so the
                // later UP or CANCEL arrives to clear the filter.
                ret = true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                this.clearColorFilter()
            }
        }
        return ret
    }

}
