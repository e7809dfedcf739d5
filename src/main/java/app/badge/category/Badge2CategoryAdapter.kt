/*
 * Shows the badge2 category as a list section: a header, one card per visible badge from the view
 * model's badge2 list, and a placeholder footer. Each LiveData emission drops badges marked
 * shouldHide, stores the rest and asks the list adapter in adapterRef to redraw. Positions map to
 * types through getViewType. View-type ids are shifted up by startViewTypeIndex in getItemViewType
 * and back down in createViewHolder. Binding tags each icon with its file hash before a Glide
 * load, so Badge2ImageTarget applies only bitmaps for the card's current badge. A tap sends
 * analytics, stores the badge as the badge2 detail and navigates.
 */
package app.badge.category

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import app.badge.ui.BadgeCategoryAdapter.OnBadgeClickListener
import app.databinding.BadgeBinding
import app.di.GlideHelper as GlideApp
import app.log.NetLog
import app.net.AnalyticManager
import app.util.AppUtils
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.signature.ObjectKey
import com.galmetia.network.R
import com.galmetia.network.model.ClickBadgeEvent
import com.galmetia.network.model.badge2.Badge
import com.galmetia.network.viewModel.BadgeViewModel
import app.navigation.safeNavigate

class Badge2CategoryAdapter(
    private val viewModel: BadgeViewModel,
    private val lifecycleOwner: LifecycleOwner,
    private val analyticManager: AnalyticManager
) : BadgeCategoryAdapter() {
    companion object {
        const val INITIAL_INDEX = 0
        private const val TAG = "CategoryBadge2"
    }

    private val viewTypes = getViewTypes()
    /**
     * Holds only badges whose shouldHide is false. It starts empty, so the section has no rows
     * until the first list arrives.
     */
    private var badges: List<Badge> = ArrayList()

    /**
     * One instance is shared by every card holder. Analytics are sent only when the badge has
     * info. The badge is stored as the badge2 detail before navigating, so the value is in place
     * when the detail destination opens.
     */
    private val clickListener = object : OnBadgeClickListener {
        override fun onClick(view: View, item: Badge) {
            // analytic when click badge
            item.info?.run {
                analyticManager.sendEvent(ClickBadgeEvent(this.name))
            }

            viewModel.badge2.badgeDetail.value = item
            val action = ActionOnlyNavDirections(R.id.action_badge2List_to_badge2Detail)
            Navigation.findNavController(view).safeNavigate(action)
        }
    }

    init {
        viewModel.badge2.badgeList.observe(lifecycleOwner, object :
            Observer<List<Badge>> {
            override fun onChanged(list: List<Badge>) {
                // Hidden badges are dropped before anything is counted, so getItemCount and
                // dataPosition refer to the filtered list. If adapterRef holds no adapter, the
                // list is still stored but no redraw is requested.
                badges = list.filter { !it.shouldHide }
                adapterRef.get()?.notifyDataSetChanged()
            }
        })
    }

    class Badge2ViewHolder(
        val binding: BadgeBinding,
        private val clickListener: OnBadgeClickListener
    ) : RecyclerView.ViewHolder(binding.root), View.OnClickListener {

        init {
            itemView.setOnClickListener(this)
        }

        /**
         * binding.badge is null until bindViewHolder assigns one, so such taps are logged and
         * dropped.
         */
        override fun onClick(v: View) {
            val b = binding.badge
            if (b != null) {
                NetLog.instance.logDebug(TAG, "onClick: ${b.info?.name}")
                clickListener.onClick(v, b)
            } else {
                NetLog.instance.logError(TAG, "onClick badge2 is null")
            }
        }
    }

    inner class HeaderViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        init {
            val tv = itemView.findViewById<TextView>(R.id.tv_badge_item_label)
            tv?.setText(R.string.achievement_caption_new)
        }
    }

    override fun bindViewHolder(holder: RecyclerView.ViewHolder, positionOffset: Int) {
        // Header and footer need no per-position data, so only item positions are bound.
        if (getViewType(positionOffset) != CATEGORY_ITEM) return
        if (holder !is Badge2ViewHolder) {
            NetLog.instance.logError(TAG,"view holder can not bind with positionOffset:$positionOffset")
            return
        }

        // Offset 0 is the header, so item offsets start at 1: with 2 visible badges, offsets 1 and
        // 2 bind badges[0] and badges[1].
        val dataPosition = positionOffset - 1

        if (dataPosition < badges.size) {
            val badge = badges[dataPosition]

            holder.binding.badge = badge

            // A badge at level 0 shows the default icon. The tag is cleared so that a load started
            // for an earlier badge on this recycled holder is rejected by Badge2ImageTarget.
            if (badge.actualLevel == 0) {
                holder.binding.icon.setTag(R.id.iv_badge, null)
                holder.binding.icon.setImageResource(R.drawable.badge_default_s)
                return
            }

            // Images come from the actual level's entity. Both name and hash are required; if
            // either is missing, the card falls back the same way as the level-0 case.
            val (name, hash) = listOf(
                badge.actualLvEntity?.smallFileName,
                badge.actualLvEntity?.smallFileHash
            )

            if (name == null || hash == null) {
                holder.binding.icon.setTag(R.id.iv_badge, null)
                holder.binding.icon.setImageResource(R.drawable.badge_default_s)
                return
            }

            try {
                // The tag is set before the request so the target can check it when the bitmap
                // arrives.
                holder.binding.icon.setTag(R.id.iv_badge, hash)

                // ObjectKey(hash) makes the cache key depend on the file hash, so a changed hash
                // forces a fresh load for the same name.
                GlideApp.with(holder.binding.root.context)
                    .asBitmap()
                    .format(DecodeFormat.PREFER_ARGB_8888)
                    .load(name)
                    .dontAnimate()
                    .placeholder(R.drawable.badge_default_s)
                    .signature(ObjectKey(hash)) // replace default signature
                    .error(R.drawable.badge_default_s)
                    .into(Badge2ImageTarget(hash, holder))
            } catch (e: Exception) {
                NetLog.instance.logError(TAG, "Badge2Holder: $e, ${AppUtils.getStackTraceString(e)}")
            }
        } else {
            NetLog.instance.logError(TAG,"view holder bind out of bound, dataPosition:$dataPosition")
        }
    }

    override fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        NetLog.instance.logDebug(
            TAG, "getViewHolder with view type:$viewType, startViewTypeIndex:$startViewTypeIndex"
        )

        // getItemViewType added startViewTypeIndex, so subtracting it gives the local offset; with
        // startViewTypeIndex 6, type 8 is FOOTER.
        return when (viewType - startViewTypeIndex) {
            HEADER -> HeaderViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.badge_category_item_header, parent, false)
            )
            CATEGORY_ITEM -> {
                Badge2ViewHolder(
                    DataBindingUtil.inflate<ViewDataBinding>(
                        LayoutInflater.from(parent.context),
                        R.layout.badge2_item,
                        parent,
                        false
                    ) as BadgeBinding,
                    clickListener
                )
            }
            // The footer uses PlaceholderViewHolder, while unknown types fall through to
            // EmptyViewHolder after being logged.
            FOOTER -> PlaceholderViewHolder(
                LayoutInflater
                    .from(parent.context)
                    .inflate(R.layout.badge_category_item_empty, parent, false)
            )
            else -> {
                NetLog.instance.logError(
                    TAG,
                    "getViewHolder: can not find view holder:${viewType - startViewTypeIndex}"
                )

                EmptyViewHolder(
                    LayoutInflater
                        .from(parent.context)
                        .inflate(R.layout.badge_category_item_empty, parent, false)
                )
            }
        }
    }

    /**
     * Badges plus a header and a footer: viewTypes has three entries, so 4 visible badges give 4 +
     * 3 - 1 = 6 rows.
     */
    override fun getItemCount(): Int = if (badges.isEmpty()) 0 else (badges.size + viewTypes.size - 1)

    override fun getItemViewType(position: Int): Int = startViewTypeIndex + getViewType(position)

    /**
     * Index 0 is HEADER, indices from 1 up to before footerIndex are CATEGORY_ITEM, and
     * footerIndex is FOOTER. With 6 rows, indices 1 to 4 are items and index 5 is the footer.
     * Larger indices also become FOOTER, but they are logged.
     */
    fun getViewType(index: Int): Int {
        // header and footer type
        val size = getItemCount()
        var viewType = BadgeCategoryAdapter.CATEGORY_ITEM

        val footerIndex = size - 1
        if (index == 0) {
            viewType = BadgeCategoryAdapter.HEADER
        } else if (!(BadgeCategoryAdapter.CATEGORY_ITEM <= index && footerIndex > index)) {
            if (index != footerIndex) NetLog.instance.logError(TAG, "get view type index is out of bound")
            viewType = BadgeCategoryAdapter.FOOTER
        }

        return viewType
    }

    override fun isFixedViewType(viewType: Int): Boolean {
        val category = getViewType(viewType)
        return category == BadgeCategoryAdapter.HEADER ||
                category == BadgeCategoryAdapter.FOOTER
    }

    override fun getViewTypeCount(): Int = viewTypes.size
}
