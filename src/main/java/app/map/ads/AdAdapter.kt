/*
 * Shows ads from the view model's adListCache as image cards in a RecyclerView. onCreateViewHolder
 * inflates R.layout.ad_item, and onBindViewHolder sizes each card from the screen width, sets its
 * start and end margins by position, and loads its image with Glide. The image is read from a
 * local file under /adCache/ when that file exists, and otherwise from the ad's imageUrl. Taps go
 * through AdViewHolder to the OnAdClickListener given to the constructor.
 */
package app.map.ads

import android.content.Context
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.databinding.CardImageBinding
import app.di.GlideHelper
import app.log.NetLog
import app.util.AppUtils
import com.galmetia.network.R
import com.galmetia.network.viewModel.MapViewModel
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import java.io.File

/**
 * Item count and data come from viewModel.adListCache, so a null viewModel or list shows no
 * cards.
 */
class AdAdapter(private val clickListener: OnAdClickListener, private var viewModel: MapViewModel?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface OnAdClickListener {
        fun onItemClick(v: View?, position: Int)
    }

    inner class AdViewHolder(val itemBinding: CardImageBinding) : RecyclerView.ViewHolder(itemBinding.root), View.OnClickListener {
        /**
         * Holds the position last passed to onBindViewHolder for this holder.
         */
        var boundPosition = 0

        init {
            itemView.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            // adapterPosition is read at tap time, so it follows later adapter changes and is
            // NO_POSITION (-1) while the item is being removed.
            clickListener.onItemClick(v, adapterPosition)
        }

    }



    override fun getItemCount(): Int {
        return viewModel?.adListCache?.get()?.size ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as AdViewHolder
        viewHolder.boundPosition = position

        if (position == position) {
            val wm = viewHolder.itemBinding.cardView.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val displayMetrics = DisplayMetrics()
            wm.defaultDisplay.getMetrics(displayMetrics)

            val screenWidth = displayMetrics.widthPixels
            val margin = viewHolder.itemBinding.cardView.resources.getDimensionPixelOffset(R.dimen.ad_item_margin)
            // Every card is the screen width less eight margins, for example 1080 - 12 * 8 = 984
            // pixels when the margin is 12.
            viewHolder.itemBinding.cardView.layoutParams.width = screenWidth - margin * 8


            val params = viewHolder.itemBinding.cardView.layoutParams as ViewGroup.MarginLayoutParams
            // The first card gets a wider start margin and the last a wider end margin. With a
            // single item, position 0 wins, so only the start margin is widened.
            if (position == 0) {
                    params.setMarginStart(margin * 4)
                    params.setMarginEnd(margin)
            } else if (position == itemCount - 1) {
                params.setMarginStart(margin)
                params.setMarginEnd(margin * 4)
            } else {
                params.setMarginStart(margin)
                params.setMarginEnd(margin)
            }
            // Holders are recycled, so all three branches set both margins; reassigning the params
            // and requesting layout applies them to a view already on screen.
            viewHolder.itemBinding.cardView.layoutParams = params
            viewHolder.itemBinding.cardView.requestLayout()


            // When viewModel or its list is null, data is null and no image load is started.
            val data = viewModel?.run { adListCache.get()?.get(position) }
            val context = viewHolder.itemBinding.adImage.context
            data?.let {
                val cachedFilePath = AppUtils.buildLocalFilePath(context, "/adCache/", data.imageUrl, data.id)

                val imgFile = File(cachedFilePath)
                NetLog.instance.logDebug(TAG, "image cache exist ${imgFile.exists()}")
                val loadPath = if (imgFile.exists()) imgFile.absolutePath else data.imageUrl
                // RESOURCE caches the cropped and rounded result on disk; RoundedCorners takes a
                // radius in pixels.
                GlideHelper.getManager(context).load(loadPath)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .transform(MultiTransformation(CenterCrop(), RoundedCorners(10)))
                    .into(viewHolder.itemBinding.adImage)
            }

        } else {
            GlideHelper.getManager(viewHolder.itemBinding.adImage.context).clear(viewHolder.itemBinding.adImage)
        }


    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // attachToParent is false because RecyclerView adds the item view itself.
        return AdViewHolder(DataBindingUtil.inflate(LayoutInflater.from(parent.context), R.layout.ad_item, parent, false))
    }

    companion object AdAdapterCompanion {
        private val TAG = "AdAdapter"
    }
}
