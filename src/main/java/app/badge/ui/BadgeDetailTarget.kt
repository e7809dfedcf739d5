package app.badge.ui

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.galmetia.network.ui.badge2.Badge2DetailFragment

/**
 * Target for loading badge detail images.
 *
 * @property fragment The Fragment context for displaying the badge image
 */
internal class BadgeDetailTarget(private val fragment: Badge2DetailFragment) : CustomTarget<Bitmap>() {
    /**
     * Writes through the fragment's binding, so the fragment's view must still exist when the load
     * completes.
     */
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        fragment.binding.badgeImage.setImageBitmap(resource)
    }

    override fun onLoadCleared(placeholder: Drawable?) {
        // Nothing to do
    }
}
