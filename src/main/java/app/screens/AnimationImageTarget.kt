/*
 * Receives a Glide bitmap load into a Lottie view. On success it shows the view with the bitmap,
 * on failure it hides the view, and when the request is cleared it only logs.
 */
package app.screens

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import app.log.NetLog
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.request.transition.Transition

class AnimationImageTarget(private val imageView: LottieAnimationView) : com.bumptech.glide.request.target.CustomTarget<Bitmap>() {

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        imageView.setImageBitmap(resource)
        imageView.visibility = View.VISIBLE
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        NetLog.instance.logWarn(TAG, "onLoadFailed")
        imageView.visibility = View.GONE
    }

    override fun onLoadCleared(placeholder: Drawable?) {
        NetLog.instance.logWarn(TAG, "onLoadCleared")
    }

    companion object {
        /**
         * The same tag is used by LottieErrorListener, so log lines from both appear under one
         * tag.
         */
        private const val TAG = "RenreLorViewModel"
    }

}
