/*
 * Copies a float animator's current value, truncated to an int, into an overlay's alpha, then
 * redraws the optional view.
 */
package app.dialog

import android.animation.ValueAnimator
import android.view.View

class AlphaUpdateListener(val overlay: HoverOverlay, val view: View?) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
        overlay.alpha = (valueAnimator.animatedValue as Float).toInt()
        view?.invalidate()
    }
}
