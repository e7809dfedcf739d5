package app.badge.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.badge.image.BadgeConstants
import app.badge.category.BadgeCategoryAdapter as BadgeCategory
import app.log.NetLog
import com.galmetia.network.R
import com.galmetia.network.model.badge2.Badge
import java.lang.ref.WeakReference

/**
 * A composite adapter that delegates to multiple badge categories.
 * This adapter allows for displaying different types of badges in a single RecyclerView.
 */
class BadgeCategoryAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    
    /**
     * Interface for handling badge click events
     */
    interface OnBadgeClickListener {
        /**
         * Called when a badge item is clicked
         * 
         * @param itemView The view that was clicked
         * @param badge The badge that was clicked
         */
        fun onClick(itemView: View, badge: Badge)
    }

    // List of badge categories
    internal val categories: MutableList<BadgeCategory> = ArrayList()

    /**
     * Categories sit end to end in insertion order, so the total is the sum of their counts.
     */
    override fun getItemCount(): Int {
        var count = 0
        for (adapter in categories) {
            count += adapter.getItemCount()
        }

        return count
    }

    // Offset used to manage view types across different categories
    private var offset = BadgeConstants.DEFAULT_VALUE.toInt()
    
    /**
     * Adds a category to this composite adapter
     * 
     * @param category The category to add
     */
    fun addCategory(category: BadgeCategory) {
        // Each category gets its own view-type range starting at the running offset. For example,
        // categories with 2 and 3 types get 0–1 and 2–4.
        category.startViewTypeIndex = offset
        // A weak reference, so a category never keeps this adapter alive.
        val wr = WeakReference<BadgeCategoryAdapter>(this)
        category.adapterRef = wr
        categories.add(category)
        offset = offset + category.getViewTypeCount()
    }

    override fun getItemViewType(position: Int): Int {
        NetLog.logDebug("BadgeCategoryAdapter", "getItemViewType position:" + position)
        var start = 0
        for (adapter in categories) {
            // Walks cumulative counts to find the owning category. With counts 3 and 4, position 5
            // goes to the second category as local position 2.
            if (start <= position && (start + adapter.getItemCount()) > position) {
                return adapter.getItemViewType(position - start)
            }
            start += adapter.getItemCount()
        }
        NetLog.logError("BadgeCategoryAdapter", "getItemViewType invalid position cannot find type.")
        // -1 lies outside every range starting at offset 0, so onCreateViewHolder falls back to
        // the empty holder.
        return -1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        var start = 0
        for (adapter in categories) {
            if (start <= position && (start + adapter.getItemCount()) > position) {
                adapter.bindViewHolder(holder, position - start)
                return
            }
            start += adapter.getItemCount()
        }
        NetLog.logError("BadgeCategoryAdapter", "onBindViewHolder invalid position cannot find category.")
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        for (adapter in categories) {
            val adapterStart = adapter.startViewTypeIndex
            val adapterEnd = adapterStart + adapter.getViewTypeCount()
            // Matches on view type rather than position. The category receives the global
            // viewType, not one relative to its start.
            if (adapterStart <= viewType && adapterEnd > viewType) {
                NetLog.logDebug(
                    "BadgeCategoryAdapter",
                    "onCreateViewHolder viewType:" + viewType + " in " + adapter::class.simpleName
                )
                return adapter.createViewHolder(parent, viewType)
            }
        }

        NetLog.logError("BadgeCategoryAdapter", "can not find view holder")

        // Create an empty view as fallback
        val emptyView = LayoutInflater.from(parent.context)
            .inflate(R.layout.badge_category_item_empty, parent, false)

        return BadgeCategory.EmptyViewHolder(emptyView)
    }

    companion object
}
