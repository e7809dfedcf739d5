/*
 * Shows one badge category as a list section: a divider header, one card per badge from the view
 * model's badge1 list, and an empty footer. Each emission of the badgeList LiveData replaces the
 * badges field and asks the list adapter in adapterRef to redraw. Positions map to types through
 * getViewType. View-type ids are shifted up by startViewTypeIndex in getItemViewType and back down
 * in createViewHolder. Binding resets each card's image and tags it with the file hash before the
 * Glide load starts, so Badge1ImageTarget applies only a bitmap whose hash still matches. A tap
 * sends analytics, stores the badge as the detail value and navigates.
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
import app.databinding.BaseBadgeBinding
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

class Badge1CategoryAdapter(
    private val viewModel: BadgeViewModel,
    private val lifecycleOwner: LifecycleOwner,
    private val analyticManager: AnalyticManager
) : BadgeCategoryAdapter() {

    private val viewTypes = getViewTypes()

    /**
     * Starts empty, so getItemCount is 0 and the section shows nothing, not even its header, until
     * the first list arrives.
     */
    private var badges: List<Badge> = ArrayList()

    /**
     * One instance is shared by every card holder. The analytics event is sent only when the badge
     * has info. The badge is stored as badgeDetail before navigating, so the value is already set
     * when the detail destination opens.
     */
    private val clickListener = object : OnBadgeClickListener {
        override fun onClick(view: View, item: Badge) {
            // analytic
            item.info?.run {
                analyticManager.sendEvent(ClickBadgeEvent(this.name))
            }

            viewModel.badge1.badgeDetail.value = item
            val action = ActionOnlyNavDirections(R.id.action_badge2List_to_badgeDetail)
            Navigation.findNavController(view).safeNavigate(action)
        }
    }

    init {
        // Observation follows lifecycleOwner. If adapterRef is unset or its adapter has been
        // collected, the new list is still kept but no redraw is requested.
        viewModel.badge1.badgeList.observe(lifecycleOwner, object : Observer<List<Badge>> {
            override fun onChanged(list: List<Badge>) {
                badges = list
                adapterRef.get()?.notifyDataSetChanged()
            }
        })
    }

    class BadgeViewHolder(
        val binding: BaseBadgeBinding,
        private val clickListener: OnBadgeClickListener
    ) : RecyclerView.ViewHolder(binding.root), View.OnClickListener {

        init {
            itemView.setOnClickListener(this)
        }

        /**
         * binding.badge stays null until bindViewHolder assigns a badge, so such taps are logged
         * and ignored.
         */
        override fun onClick(v: View) {
            val b = binding.badge
            if (b != null) {
                NetLog.instance.logDebug(TAG, "onClick: ${b.info?.name}")
                clickListener.onClick(v, b)
            } else {
                NetLog.instance.logError(TAG, "onClick badge1 is null")
            }
        }
    }

    inner class DividerHeaderViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        init {
            val tv = itemView.findViewById<TextView>(R.id.tv_badge_item_label)
            tv?.setText(R.string.achievement_caption_archive)
        }
    }

    override fun bindViewHolder(holder: RecyclerView.ViewHolder, positionOffset: Int) {
        // Header and footer holders get their content when they are created, so only item
        // positions go on to bind data.
        if (getViewType(positionOffset) != CATEGORY_ITEM) return
        if (holder !is BadgeViewHolder) {
            NetLog.instance.logError(TAG,"view holder can not bind with positionOffset:$positionOffset")
            return
        }

        // Position 0 is the header, so items start at offset 1: with 3 badges, offset 1 binds
        // badges[0] and offset 3 binds badges[2].
        val dataPosition = positionOffset - 1

        if (dataPosition < badges.size) {
            val badge = badges[dataPosition]

            holder.binding.badge = badge
            holder.binding.button.setText(badge.info?.name ?: "")

            // A recycled holder may still show the previous badge's image and hold its tag.
            // Resetting both means a badge without file info shows the default image, and any late
            // load for the old hash is rejected by Badge1ImageTarget.
            holder.binding.badgeImage.setImageResource(R.drawable.badge_default_s)
            holder.binding.badgeImage.setTag(R.id.badge_image, null)

            val (name, hash) = listOf(
                badge.firstUnlockLvEntity?.smallFileName,
                badge.firstUnlockLvEntity?.smallFileHash
            )

            if (name == null || hash == null) return

            try {
                // The tag is set before the request starts, so the target can compare against it
                // when the bitmap arrives.
                holder.binding.badgeImage.setTag(R.id.badge_image, hash)

                // ObjectKey(hash) makes the cache key depend on the file hash, so a new hash for
                // the same name loads afresh instead of reusing a cached bitmap.
                GlideApp.with(holder.binding.root.context)
                    .asBitmap()
                    .format(DecodeFormat.PREFER_ARGB_8888)
                    .load(name)
                    .dontAnimate()
                    .placeholder(R.drawable.badge_default_s)
                    .signature(ObjectKey(hash)) // replace default signature
                    .error(R.drawable.badge_default_s)
                    .into(Badge1ImageTarget(hash, holder))
            } catch (e: Exception) {
                NetLog.instance.logError(TAG, "Badge1Holder: $e, ${AppUtils.getStackTraceString(e)}")
            }
        } else {
            NetLog.instance.logError(TAG,"view holder bind out of bound, dataPosition:$dataPosition")
        }
    }

    override fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        NetLog.instance.logDebug(
            TAG,
            "getViewHolder with view type:$viewType, startViewTypeIndex:$startViewTypeIndex"
        )

        // getItemViewType added startViewTypeIndex, so subtracting it recovers the local offset;
        // with startViewTypeIndex 3, type 4 becomes CATEGORY_ITEM.
        return when (viewType - startViewTypeIndex) {
            HEADER -> DividerHeaderViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.badge_category_item_divider_header, parent, false
                )
            )
            CATEGORY_ITEM -> {
                BadgeViewHolder(
                    DataBindingUtil.inflate<ViewDataBinding>(
                        LayoutInflater.from(parent.context),
                        R.layout.badge_item,
                        parent,
                        false
                    ) as BaseBadgeBinding,
                    clickListener
                )
            }
            FOOTER -> BadgeCategoryAdapter.EmptyViewHolder(
                LayoutInflater
                    .from(parent.context)
                    .inflate(R.layout.badge_category_item_empty, parent, false)
            )
            else -> {
                // An unknown type is logged and still gets an empty holder, so creating a holder
                // never fails here.
                NetLog.instance.logError(
                    TAG,
                    "getViewHolder: can not find view holder:${viewType - startViewTypeIndex}"
                )

                BadgeCategoryAdapter.EmptyViewHolder(
                    LayoutInflater
                        .from(parent.context)
                        .inflate(R.layout.badge_category_item_empty, parent, false)
                )
            }
        }
    }

    /**
     * One row per badge plus a header and a footer: viewTypes has three entries, so 3 badges give
     * 3 + 3 - 1 = 5 rows.
     */
    override fun getItemCount(): Int = if (badges.isEmpty()) 0 else (badges.size + viewTypes.size - 1)

    override fun getItemViewType(position: Int): Int = startViewTypeIndex + getViewType(position)

    /**
     * Maps a local position to a type offset. With 5 rows, index 0 is HEADER, indices 1 to 3 are
     * CATEGORY_ITEM and index 4 (footerIndex) is FOOTER. Any index past the footer is also treated
     * as FOOTER, but it is logged as out of bound.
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

    companion object {
        private const val TAG = "CategoryBadge1"
    }
}
