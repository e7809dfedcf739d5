/*
 * Glide target that puts a loaded bitmap into a Badge1CategoryAdapter card only while the card's
 * image tag still equals the hash it was requested with. This way a recycled card never shows a
 * bitmap meant for an earlier badge.
 */
package app.badge.category

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.text.TextUtils
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.galmetia.network.R

class Badge1ImageTarget(
    private val expectedTag: String,
    private val holder: Badge1CategoryAdapter.BadgeViewHolder
) : CustomTarget<Bitmap>() {
    override fun onLoadCleared(drawable: Drawable?) {
        // Nothing to do
    }

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        val tag = holder.binding.badgeImage.getTag(R.id.badge_image)
        if (tag == null || !TextUtils.equals(tag as String, expectedTag)) return

        holder.binding.badgeImage.setImageBitmap(resource)
    }
}
