/*
 * Base for renderers that draw an inflated view into a new ARGB_8888 bitmap sized to the view's
 * unconstrained measurement.
 */
package app.map.pin

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View

abstract class ViewSnapshot(context: Context) {

    /**
     * This is set from createView during construction, before the subclass's own fields are
     * initialized.
     */
    var view: View = createView(context)

    protected abstract fun createView(context: Context): View

    protected open fun toBitmap(): Bitmap {
        // UNSPECIFIED lets the view size itself. The measure and layout steps must come before
        // draw, and a zero measured size makes createBitmap throw.
        view.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        val bitmap: Bitmap = Bitmap.createBitmap(
            view.measuredWidth, view.measuredHeight,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        view.draw(canvas)
        return bitmap
    }
}
