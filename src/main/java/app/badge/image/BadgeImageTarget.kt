package app.badge.image

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import app.log.NetLog
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.galmetia.network.ui.badge.BadgeDetailFragment

/**
 * A Target implementation for loading badge images into an ImageView.
 */
internal class BadgeImageTarget(
    private val imageUrl: String?, 
    private val requestOptions: RequestOptions, 
    private val imageView: ImageView, 
    private val detailHolder: BadgeDetailFragment.BadgeDetail?
) : CustomTarget<Bitmap>() {
    /**
     * The bitmap is set directly, so the transition is never applied.
     */
    override fun onResourceReady(bitmap: Bitmap, transition: Transition<in Bitmap>?) {
        imageView.setImageBitmap(bitmap)
    }

    /**
     * On failure, loads imageUrl again with the same options straight into imageView. This happens
     * only when the badge's first unlock level has a small file name; a null anywhere along that
     * chain skips the reload.
     */
    override fun onLoadFailed(errorDrawable: Drawable?) {
        NetLog.logWarn("BadgeDetailFragment", "onLoadFailed")
        if (detailHolder != null) {
            val badge = detailHolder.badge
            if (badge != null) {
                val unlockLv = badge.firstUnlockLvEntity
                if (unlockLv != null) {
                    val fileName = unlockLv.smallFileName
                    if (fileName != null) {
                        Glide.with(imageView.context)
                            .load(imageUrl)
                            .apply(requestOptions)
                            .into(imageView)
                    }
                }
            }
        }
    }

    override fun onLoadCleared(placeholder: Drawable?) {
        NetLog.logWarn("BadgeDetailFragment", "onLoadCleared")
    }
}
