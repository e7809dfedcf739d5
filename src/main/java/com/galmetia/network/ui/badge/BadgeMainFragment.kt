/*
 * Shows the badge screen as a three-column grid. The first adapter position is a full-width row,
 * and every other position maps to an entry of badgeViewModel.badgeListCache shifted by one. Views
 * are looked up through findCachedView, which keeps found views in a map; onDestroyView empties
 * that map so a recreated view hierarchy is searched again. On view creation the fragment either
 * starts observing the view model's user data or, when a selected badge is still set, clears it.
 * Tapping a badge stores it as selectedBadge before navigating to the detail screen, and that is
 * the state the check reads later.
 */
package com.galmetia.network.ui.badge

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.Navigation
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galmetia.network.MainActivity
import com.galmetia.network.R
import com.galmetia.network.extension.logScreenView
import com.galmetia.network.extension.safeNavigate
import com.galmetia.network.manager.AnalyticManager
import com.galmetia.network.ui.control.ImageButton
import com.galmetia.network.ui.dialog.LoadingDialog
import com.galmetia.network.util.Log
import com.galmetia.network.viewModel.BadgeViewModel
import java.util.HashMap
import org.kodein.di.KodeinAware
import org.kodein.di.android.x.kodein
import org.kodein.di.generic.instance

class BadgeMainFragment : Fragment(), KodeinAware {
    /**
     * Set in onAttach, so it is only usable from attach onward; onViewCreated needs it to build
     * the layout manager.
     */
    private lateinit var mContext: Context
    private var mAdapter: BadgeAdapter? = null
    /**
     * Created lazily by findCachedView and keyed by view id.
     */
    private var _viewCache: MutableMap<Int, View?>? = null

    override val kodein by kodein()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        Log.debug(TAG, "onCreateView")
        return inflater.inflate(R.layout.badge_main, container, false)
    }

    override fun onDestroyView() {
        Log.debug(TAG, "onDestroyView")
        super.onDestroyView()

        // Closes any loading dialog still showing, so it does not outlive this view.
        LoadingDialog.dismiss()

        // The cached views belong to the destroyed hierarchy; clearing the map forces fresh
        // lookups once the view is recreated.
        _viewCache?.clear()
    }

    override fun onResume() {
        super.onResume()
        Log.debug(TAG, "onResume")

        logScreenView(analyticManager, "Achievement")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Log.debug(TAG, "onViewCreated")

        (findCachedView(R.id.header_close_button) as ImageButton?)?.setOnClickListener {
            // Navigates up from the fragment's current root view, and does nothing if the view is
            // already gone.
            this@BadgeMainFragment.view?.let {
                Navigation.findNavController(it).navigateUp()
            }
        }

        //check back from DetailFragment
        if (badgeViewModel.selectedBadge.value == null) {
            Log.info(TAG, "start observing user data")
            badgeViewModel.user.observe(
                viewLifecycleOwner,
                ObserverAdapter(this@BadgeMainFragment)
            )
        } else {
            // A badge still selected means the detail screen was just left; clearing it here sends
            // the next view creation down the observing branch.
            badgeViewModel.selectedBadge.value =
                null
        }
        //Handle Bottom Margin
        val params = (findCachedView(R.id.badge_list) as RecyclerView).getLayoutParams()
        if (params is ViewGroup.MarginLayoutParams) {
            // Takes the host activity's content bottom margin; requestLayout makes the list apply
            // the changed margin.
            params.bottomMargin = (this.activity as MainActivity).getContentBottomMargin()
            (findCachedView(R.id.badge_list) as RecyclerView?)?.requestLayout()
        }
        //RecyclerView
        mAdapter = BadgeAdapter(object : BadgeAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                // Position 0 is the full-width first row and ignores taps. Other positions are
                // offset by one, so tapping position 3 selects badgeListCache[2]. The selection
                // must be set before navigating, because the next onViewCreated uses it to
                // recognise a return from the detail screen.
                if (position > 0) {
                    badgeViewModel.selectedBadge.value = badgeViewModel.badgeListCache.value?.get(position - 1)

                    this@BadgeMainFragment.view?.let {
                        Navigation.findNavController(it)
                            .safeNavigate(BadgeMainFragmentDirections.actionBadgeMainToBadgeDetail())
                    }
                }
            }
        })
        mAdapter!!.viewModel = badgeViewModel
        mAdapter!!.notifyDataSetChanged()

        val mLayoutManager: GridLayoutManager = GridLayoutManager(mContext, 3)
        val spanSizeLookup: GridLayoutManager.SpanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // Position 0 spans all spanCount (3) columns and every other position takes one
            // column, which gives rows of three badges under a full-width first row.
            override fun getSpanSize(position: Int): Int {
                if (mAdapter != null) {
                    if (position == 0) {
                        return mLayoutManager.spanCount
                    }
                }
                return 1
            }
        }
        mLayoutManager.spanSizeLookup = spanSizeLookup

        (findCachedView(R.id.badge_list) as RecyclerView?)
            ?.setLayoutManager(mLayoutManager)
        (findCachedView(R.id.badge_list) as RecyclerView?)
            ?.setAdapter(mAdapter)
    }

    /**
     * Returns the child with this id from the fragment's view, or null before the view exists or
     * after it is gone. A null lookup is stored too, but it is searched again on the next call,
     * because only non-null entries count as cached.
     */
    fun findCachedView(id: Int): View? {
        if (_viewCache == null) {
            _viewCache = HashMap()
        }

        var cache = _viewCache!![id]

        if (cache == null) {
            val root = view ?: return null
            cache = root.findViewById(id)
            _viewCache!!.put(id, cache)
        }

        return cache
    }

    private val badgeViewModel: BadgeViewModel by instance()

    private val analyticManager: AnalyticManager by instance()

    companion object {
        private const val TAG = "BadgeMainFragment"
    }

}
