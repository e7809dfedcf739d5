/*
 * Supplies the single, fixed header row of the badge category list, showing the user's profile and
 * the selected scooter. On construction it observes the profile user resource and copies the name,
 * member-since date and photo URL into observable fields on ProfileViewModel, which the bound
 * layout reads. Each bind hands both view models and the select listener to the ProfileBinding. It
 * also keeps the scooter label in step with badgeViewModel.badge2.selectScooter, with at most one
 * observer per view holder.
 */
package app.badge.category

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ProfileBinding
import app.log.NetLog
import com.galmetia.network.R
import com.galmetia.network.model.Status
import com.galmetia.network.model.badge2.BadgeScooter
import com.galmetia.network.ui.badge2.BadgeListFragment
import com.galmetia.network.viewModel.BadgeViewModel
import com.galmetia.network.viewModel.ProfileViewModel
import java.text.SimpleDateFormat
import java.util.Locale

class BadgeHeaderAdapter(private val profileViewModel: ProfileViewModel,
                         private val badgeViewModel: BadgeViewModel,
                         private val lifecycleOwner: LifecycleOwner,
                         private val selectScooterListener: ScooterSelectListener)
    : BadgeCategoryAdapter() {

    /**
     * Handed to the header binding as badgeState; nothing in this class calls onSelect itself.
     */
    interface ScooterSelectListener {
        fun onSelect()
    }

    /**
     * One entry, so both the view type count and the item count are 1.
     */
    private val items = arrayOf(HEADER_TYPE)

    init {
        // Registered once, whether or not any header view exists yet; LiveData drops it when
        // lifecycleOwner is destroyed.
        profileViewModel.user.observe(lifecycleOwner, Observer { resource ->
            when (resource.status) {
                // finished loading, with or without success
                Status.SUCCESS, Status.ERROR -> {
                    NetLog.instance.logDebug("BadgeListFragment", "get user profile status ${resource.status}")
                    val nickName = profileViewModel.nickName
                    // A null resource or a null name becomes an empty string.
                    val name = resource.data?.name ?: ""
                    if (name !== nickName.get()) {
                        nickName.set(name)
                        nickName.notifyChange()
                    }
                    // Month and day have no leading zeros, and the year comes first with slash
                    // separators.
                    val dateFormat = SimpleDateFormat("yyyy/M/d", Locale.getDefault())
                    // Any null link in this chain gives null, and memberSince is then set to an
                    // empty string.
                    val memberSince = resource.data?.scooterDeliveryDate?.toLocalDateTime()?.toDate()
                    profileViewModel.memberSince.set(if (memberSince != null) dateFormat.format(memberSince) else "")
                    profileViewModel.photoUrl.set(resource.data?.photoUrl)
                }

                // loading
                Status.LOADING -> {
                    NetLog.instance.logDebug("BadgeListFragment", "get profile loading ...")
                }
            }
        })
    }

    override fun isFixedViewType(position: Int): Boolean = true

    override fun getViewTypeCount(): Int = items.size

    /**
     * With HEADER_TYPE 0, the type returned equals startViewTypeIndex from the base adapter.
     */
    override fun getItemViewType(position: Int): Int {
        return startViewTypeIndex + HEADER_TYPE
    }

    override fun getItemCount(): Int = items.size

    override fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView attaches the holder's view itself.
        val binding: ProfileBinding = DataBindingUtil.inflate(
                LayoutInflater.from(parent.context), R.layout.badge_header, parent, false)
        return BadgeHeaderViewHolder(binding)
    }

    override fun bindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is BadgeHeaderViewHolder) {
            holder.itemBinding.profileViewModel = profileViewModel
            holder.itemBinding.badgeViewModel = badgeViewModel
            holder.itemBinding.badgeState = selectScooterListener
            // Fills the label at once from the current selection, if one exists, before the
            // observer is registered.
            badgeViewModel.badge2.selectScooter.value?.let {
                bindScooterName(holder.itemBinding.tvScooterSelector, it)
            }
            // A recycled or rebound holder still has its previous observer; removing it stops old
            // observers piling up and writing to the same TextView.
            holder.scooterObserver?.let { badgeViewModel.badge2.selectScooter.removeObserver(it) }
            val observer = Observer<BadgeScooter?> {
                bindScooterName(holder.itemBinding.tvScooterSelector, it)
            }
            holder.scooterObserver = observer
            badgeViewModel.badge2.selectScooter.observe(lifecycleOwner, observer)
        }
    }

    class BadgeHeaderViewHolder(val itemBinding: ProfileBinding) : RecyclerView.ViewHolder(itemBinding.getRoot()) {
        /**
         * The observer currently registered for this holder's label, or null before the first
         * bind.
         */
        var scooterObserver: Observer<BadgeScooter?>? = null
    }

    /**
     * A null scooter clears the label to an empty string.
     */
    private fun bindScooterName(view: TextView, badgeScooter: BadgeScooter?) {
        view.text = badgeScooter?.let {
            BadgeListFragment.formatLabel(view.context, it)
        } ?: ""
    }

    companion object {
        const val HEADER_TYPE = 0
    }
}
