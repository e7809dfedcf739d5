package app.badge.ui

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.galmetia.network.R
import com.galmetia.network.model.badge2.BadgeLevelEntity
import com.galmetia.network.ui.badge2.Badge2DetailFragment

/**
 * Target for loading level badge images.
 *
 * @property view The view to update with the loaded bitmap
 */
internal class LevelBadgeTarget(
    key: String?,
    private val view: View,
    fragment: Badge2DetailFragment,
    entity: BadgeLevelEntity?,
    index: Int
) : CustomTarget<Bitmap>() {
    /**
     * The image view is looked up on every delivery, so view must contain iv_level_badge.
     * Otherwise the lookup yields null and setting the bitmap throws.
     */
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        val badgeImageView = view.findViewById<ImageView>(R.id.iv_level_badge)
        badgeImageView.setImageBitmap(resource)
    }

    override fun onLoadCleared(placeholder: Drawable?) {
        // Nothing to do
    }
}
