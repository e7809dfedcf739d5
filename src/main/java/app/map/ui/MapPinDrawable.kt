/*
 * Draws a circle pin icon and recolors it with one tint color. Bounds go to the wrapped icon,
 * while alpha and color filters are ignored.
 */
package app.map.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.drawable.Drawable

import com.galmetia.network.R

class MapPinDrawable(context: Context) : Drawable() {
    val pinDrawable: Drawable?
    var tintColor: Int = Color.WHITE

    init {
        // getDrawable may return null, so each use of pinDrawable below is null-safe.
        pinDrawable = context.getDrawable(R.drawable.icon_map_circle_pin)
    }

    override fun draw(canvas: Canvas) {
        pinDrawable?.draw(canvas)
        // With SRC_IN, the tint replaces the color of everything already drawn inside the canvas
        // clip and keeps that content's alpha.
        canvas.drawColor(tintColor, PorterDuff.Mode.SRC_IN)
    }

    override fun setAlpha(alpha: Int) {
        // Alpha is not supported
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        // Color filters are not supported
    }

    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }

    /**
     * Forwards the bounds to the wrapped icon without calling super.
     */
    override fun setBounds(left: Int, top: Int, right: Int, bottom: Int) {
        pinDrawable?.setBounds(left, top, right, bottom)
    }

    override fun setBounds(bounds: Rect) {
        pinDrawable?.bounds = bounds
    }

}
