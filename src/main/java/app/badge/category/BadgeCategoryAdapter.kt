/*
 * Base for one list section. Each subclass supplies its row count, view-type ids and holders,
 * while whoever owns the list sets startViewTypeIndex and adapterRef. A section's type ids are the
 * companion offsets plus startViewTypeIndex.
 */
package app.badge.category

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.badge.ui.BadgeCategoryAdapter as BadgeListAdapter
import java.lang.ref.WeakReference

abstract class BadgeCategoryAdapter {
    abstract fun isFixedViewType(viewType: Int): Boolean
    abstract fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder
    abstract fun bindViewHolder(holder: RecyclerView.ViewHolder, positionOffset: Int)
    abstract fun getItemCount(): Int
    abstract fun getItemViewType(position: Int): Int
    abstract fun getViewTypeCount(): Int

    var startViewTypeIndex = 0
    /**
     * Held weakly, so a section never keeps the list adapter alive; a cleared reference only means
     * redraws are skipped.
     */
    var adapterRef = WeakReference<BadgeListAdapter>(null)

    /**
     * The size of this array, three, gives getViewTypeCount and the header-and-footer part of each
     * subclass's item count.
     */
    fun getViewTypes(): Array<Int> = arrayOf(
        BadgeCategoryAdapter.HEADER,
        BadgeCategoryAdapter.CATEGORY_ITEM,
        BadgeCategoryAdapter.FOOTER
    )

    class EmptyViewHolder(v: View) : RecyclerView.ViewHolder(v)
    class PlaceholderViewHolder(v: View) : RecyclerView.ViewHolder(v)

    companion object {
        // view type offsets relative to startViewTypeIndex
        const val HEADER = 0
        const val CATEGORY_ITEM = 1
        const val FOOTER = 2
    }
}
