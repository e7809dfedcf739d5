/*
 * A horizontal, page-snapping image slider whose items are full-size image views built for an
 * array of URLs. Drawing each image is left to a caller-supplied bind action, which runs on every
 * bind with the view and its URL. The adapter and its holders carry this view as their click
 * callback, and onItemClick forwards clicks to mRecycleViewItemClickListener. Whole-data change
 * notices from the adapter reach adapterDataObserver through ForwardingDataObserver.
 */
package com.galmetia.network.maputil.ui

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import app.map.ui.ItemClickCallback
import app.map.ui.ItemClickListener
import java.net.URL

class ImagesSliderRecyclerView(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs), ItemClickCallback<URL?>{

    private var itemClickListener: ItemClickCallback<in URL?>? = null

    var mRecycleViewItemClickListener: ItemClickCallback<in URL?>?
        get() = itemClickListener
        set(callback) { itemClickListener = callback }

    private var onBindAction: ((view: View, item: URL?) -> Unit)? = null

    var mOnBindAction: ((view: View, item: URL?) -> Unit)?
        get() = onBindAction
        set(action) {
            onBindAction = action
            // Holders copy the action when they are created, so a change here reaches only holders
            // created afterwards. It has no effect when the adapter is not an ImageAdapter.
            getAdapter()?.onBindAction = onBindAction
        }

    var adapterDataObserver: RecyclerView.AdapterDataObserver? = null
    private val dataObserver = ForwardingDataObserver()

    init {
        this.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        // The adapter is built with a null bind action, since onBindAction is still unset here.
        // The observer is registered in apply, then setAdapter unregisters and registers it again,
        // leaving one registration; registering the same observer twice would throw
        // IllegalStateException.
        setAdapter(ImageAdapter(this, onBindAction).apply {
            registerAdapterDataObserver(dataObserver)
        })
        // attach the snap helper to the slider
        PagerSnapHelper().attachToRecyclerView(this)
    }

    class ImageAdapter(
        var iRecycleViewItemClickListener: ItemClickCallback<in URL?>,
        var onBindAction: ((view: View, item: URL?) -> Unit)?
    ) : RecyclerView.Adapter<ImageViewHolder>() {
        var urls: Array<URL?>? = null

        override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
            // Binding only happens for positions below getItemCount, which is 0 when urls is null,
            // but an element itself may be null and is passed on as null.
            val url = urls?.get(position)
            Log.d("124", "onBind $url ${holder.itemView}")

            holder.itemView.setOnClickListener(
                ItemClickListener(
                    holder,
                    url,
                    position
                )
            )
            // This uses the action copied into the holder, not the adapter's current one.
            holder.onBindAction?.invoke(holder.itemView, url)
        }

        override fun getItemCount(): Int {
            return (urls?.size ?: 0)
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): ImageViewHolder {
            val image = AppCompatImageView(parent.context).apply {
                // Each image view fills the parent in both directions so it takes a whole page for
                // the snap helper. FIT_CENTER scales the image to fit while keeping its aspect
                // ratio.
                layoutParams = RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.MATCH_PARENT
                )
                scaleType = ImageView.ScaleType.FIT_CENTER
            }
            return ImageViewHolder(image, iRecycleViewItemClickListener, onBindAction)
        }
    }

    class ImageViewHolder(
        view: AppCompatImageView,
        val iRecycleViewItemClickListener: ItemClickCallback<in URL?>,
        var onBindAction: ((view: View, item: URL?) -> Unit)?
    ) :
        RecyclerView.ViewHolder(view)

    override fun onItemClick(view: View?, item: URL?, position: Int) {
        itemClickListener?.onItemClick(view, item, position)
    }
    override fun getAdapter(): ImageAdapter? = super.getAdapter() as? ImageAdapter

    override fun setAdapter(adapter: RecyclerView.Adapter<*>?) {
        adapter?.unregisterAdapterDataObserver(dataObserver)
        super.setAdapter(adapter)
        (adapter as? ImageAdapter)?.apply {
            // This points click handling at this view so onItemClick can forward to
            // mRecycleViewItemClickListener; holders already created keep the callback they were
            // given.
            iRecycleViewItemClickListener = this@ImagesSliderRecyclerView
            registerAdapterDataObserver(dataObserver)
        }
    }

    // passes change notifications of the slider's adapter on to adapterDataObserver
    inner class ForwardingDataObserver: RecyclerView.AdapterDataObserver() {
        /**
         * Only whole-data changes are forwarded; range notifications such as inserts or moves do
         * not reach adapterDataObserver.
         */
        override fun onChanged() {
            super.onChanged()
            adapterDataObserver?.onChanged()
        }
    }
}
