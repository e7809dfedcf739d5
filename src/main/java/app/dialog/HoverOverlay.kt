/*
 * Holds the drawing state of a translucent overlay over a view: its alpha, a mode and two flags.
 * The view is held weakly so the overlay does not keep it alive, and invalidator changes alpha
 * only while running is true.
 */
package app.dialog

import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.View
import java.lang.ref.WeakReference

class HoverOverlay(view: View) {
    val viewRef: WeakReference<View> = WeakReference(view)
    var alpha: Int = 0
    var mode: Int = 0
    val handler = Handler(Looper.getMainLooper())
    // Applies the overlay alpha for the current mode and redraws the view, while still running
    val invalidator = Runnable {
        if(running) {
            alpha = when (mode) {
                // Mode 0 gives 38, the same alpha as darkColor; any other mode gives 26, the alpha
                // of lightColor.
                0 -> 38
                else -> 26
            }
            viewRef.get()?.invalidate()
        }
    }
    var pending: Boolean = false
    var running: Boolean = false

    companion object {
        val darkColor = Color.argb(38, 0, 0, 0)
        val lightColor = Color.argb(26, 255, 255, 255)
    }
}
