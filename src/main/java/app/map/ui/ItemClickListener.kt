/*
 * Click handler tied to one image holder that relays each click to the holder's own callback, with
 * a fixed URL and position.
 */
package app.map.ui

import android.view.View

import com.galmetia.network.maputil.ui.ImagesSliderRecyclerView

import java.net.URL

/**
 * Item Click Listener
 *
 */
class ItemClickListener(
    val holder: ImagesSliderRecyclerView.ImageViewHolder,
    val url: URL?,
    val position: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        // Passes holder.itemView, not the clicked view v.
        holder.iRecycleViewItemClickListener.onItemClick(holder.itemView, url, position)
    }

}
