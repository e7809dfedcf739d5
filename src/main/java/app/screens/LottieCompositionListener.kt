/*
 * Once a Lottie composition loads, sets it on the view, starts playback unless it is already
 * running, and makes the view visible.
 */
package app.screens

import android.view.View
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieListener

class LottieCompositionListener(private val animationView: LottieAnimationView) : LottieListener<LottieComposition> {

    override fun onResult(result: LottieComposition) {
        animationView.setComposition(result)
        // The check keeps an animation that is already in progress from being restarted.
        if (!animationView.isAnimating) {
            animationView.playAnimation()
        }
        animationView.visibility = View.VISIBLE
    }

}
