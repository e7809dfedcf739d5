package app.screens

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import app.log.NetLog
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.request.transition.Transition

class AnimationImageTarget(private val imageView: LottieAnimationView) : f.d.a.q.i.c<Bitmap>() {

    /**
     * The bitmap is applied before the view is made visible.
     */
    override fun b(resource: Bitmap, transition: Transition<in Bitmap>?) {
        imageView.setImageBitmap(resource)
        imageView.visibility = View.VISIBLE
    }

    /**
     * A failed load hides the view.
     */
    override fun c(errorDrawable: Drawable?) {
        NetLog.instance.logWarn(TAG, "onLoadFailed")
        imageView.visibility = View.GONE
    }

    override fun f(placeholder: Drawable?) {
        NetLog.instance.logWarn(TAG, "onLoadCleared")
    }

    companion object {
        /**
         * Logs from this class appear under the same tag as the Lottie listeners.
         */
        private const val TAG = "RenreLorViewModel"
    }

}
