/*
 * Hosts the badge list screen: a three-column grid whose single adapter is built from three
 * category adapters, a header, badge2 badges and badge1 badges, in that order. BadgeSpanSizeLookup
 * maps each grid position back to its category to decide whether that item fills the whole row.
 * onResume starts the view-model syncs that feed those categories. The header calls back into
 * onSelect, which opens a scooter picker and passes the chosen scooter to
 * badgeViewModel.updateSelectScooter.
 */
package com.galmetia.network.ui.badge2

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import com.galmetia.network.MainActivity
import com.galmetia.network.R
import com.galmetia.network.model.badge2.BadgeScooter
import com.galmetia.network.viewModel.BadgeViewModel
import com.galmetia.network.viewModel.ProfileViewModel
import app.badge.category.BadgeHeaderAdapter
import app.badge.category.Badge1CategoryAdapter
import app.badge.category.Badge2CategoryAdapter
import app.badge.ui.BadgeCategoryAdapter
import app.badge.ui.ListSelectRunnable
import app.badge.ui.ScooterItemClickListener
import app.badge.ui.ScooterSelectDialog
import app.databinding.RecyclerBaseBinding
import app.dialog.DialogHelper
import app.log.NetLog
import app.net.AnalyticManager
import com.galmetia.network.utils.trackScreen
import org.kodein.di.KodeinAware
import org.kodein.di.android.x.closestKodein
import org.kodein.di.generic.instance

class BadgeListFragment : Fragment(), KodeinAware,BadgeHeaderAdapter.ScooterSelectListener {
    /**
     * Does nothing without a context. The current selection and the scooter list are read once
     * when the dialog opens, and a null list is treated as empty.
     */
    override fun onSelect() {
        context?.let{ context ->
            val selector= ScooterSelectDialog(context)
            val originalScooter: BadgeScooter? = badgeViewModel.badge2.selectScooter.value
            val scooterList = badgeViewModel.badge2.badgeScooterList.value?: arrayListOf()
            selector.listener = object : ScooterSelectDialog.ScooterSelectListener{
                override fun onScooterSelected(scooter: BadgeScooter?) {
                    // A null choice leaves the selection unchanged.
                    scooter?.let {
                        badgeViewModel.updateSelectScooter(it)
                    }
                }
            }
            // The list is set up only if the dialog contains list_scooter; the dialog is shown
            // either way.
            selector.findViewById<ListView>(R.id.list_scooter)?.let { listView ->
                NetLog.instance.logDebug("BadgeScooterSelectorDialog","scooter list size: "+scooterList.size)
                val adapter=ScooterSelectDialog.ScooterAdapter(scooterList,listView.context)
                listView.adapter = adapter
                val count=listView.adapter.count
                var defaultIndex=0
                // With more than five scooters, the list height is capped at five rows: the first
                // row is measured with unspecified size, and its height is multiplied by five, so
                // 48 px rows give 240 px.
                if(count>5){
                    val item=listView.adapter.getView(0,null,listView)
                    item.measure(0,0)
                    listView.layoutParams.height =item.measuredHeight*5
                }
                // Preselects the first row whose scooterHashId matches the current selection; with
                // no selection or no match, index 0 is used.
                if(originalScooter!=null){
                    run loop@{
                        scooterList.forEachIndexed{index,item->
                            if(item.scooterHashId==originalScooter.scooterHashId){
                                NetLog.instance.logDebug("BadgeScooterSelectorDialog","default index: "+index)
                                defaultIndex=index
                                return@loop
                            }
                        }
                    }
                }
                NetLog.instance.logDebug("BadgeScooterSelectorDialog","setSelect:$defaultIndex")
                // Posted, so the selection runs later from the list's message queue rather than
                // during this setup.
                listView.post(ListSelectRunnable(listView,defaultIndex))

                listView.onItemClickListener=
                        ScooterItemClickListener(adapter, selector, scooterList, originalScooter)
            }
            selector.show()
        }
    }

    override val kodein by closestKodein()
    private  val profileViewModel: ProfileViewModel by instance()
    private val badgeViewModel: BadgeViewModel by instance()
    private val analyticManager: AnalyticManager by instance()
    private lateinit var binding: RecyclerBaseBinding
    private lateinit var categoryAdapter: BadgeCategoryAdapter
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        NetLog.instance.logDebug("BadgeListFragment","onCreateView")
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_badge2_list, container, false)
        binding.lifecycleOwner = this
        return binding.root
    }

    override fun onDestroyView() {
        NetLog.instance.logDebug("BadgeListFragment","onDestroyView")
        super.onDestroyView()
        // Closes any dialogs still tracked by DialogHelper once the view is gone.
        DialogHelper.instance.dismissAll()
    }

    @Override
    override fun onResume() {
        super.onResume()
        NetLog.instance.logDebug("BadgeListFragment","onResume")
        // The cast below throws if the host activity is not MainActivity.
        badgeViewModel.badge2.syncScooterListAndBadge()
        badgeViewModel.badge1.syncBadgeList()
        trackScreen(analyticManager,"Achievement")
        (activity as MainActivity).setFullscreen(false)
    }

    @Override
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        NetLog.instance.logDebug("BadgeListFragment","onViewCreated")
        // categoryAdapter must be assigned before the span lookup is installed below, since
        // getSpanSize reads it. The order of the addCategory calls fixes each category's range of
        // positions, and the header gets this fragment as its listener, which routes to onSelect.
        binding.recyclerView.apply{
            categoryAdapter= BadgeCategoryAdapter()
            categoryAdapter.addCategory(
                BadgeHeaderAdapter(
                    profileViewModel,
                    badgeViewModel,
                    viewLifecycleOwner,
                    this@BadgeListFragment
                )
            )
            categoryAdapter.addCategory(
                Badge2CategoryAdapter(
                    badgeViewModel,
                    viewLifecycleOwner,
                    analyticManager
                )
            )
            categoryAdapter.addCategory(
                Badge1CategoryAdapter(
                    badgeViewModel,
                    viewLifecycleOwner,
                    analyticManager
                )
            )
            adapter = categoryAdapter
        }
        binding.recyclerView.apply{
            layoutManager = GridLayoutManager(this@BadgeListFragment.context,3).apply {
                spanSizeLookup = BadgeSpanSizeLookup(
                    this,
                    this@BadgeListFragment
                )
            }
        }

    }

    /**
     * @param manager 外部的Mgr
     */
    class BadgeSpanSizeLookup(
            private val manager: GridLayoutManager,
            private val fragment: BadgeListFragment
    ) : GridLayoutManager.SpanSizeLookup() {
        /**
         * Sums category item counts to find the category holding position, then asks it whether
         * the local index is a fixed view type. Fixed types span all manager.spanCount columns;
         * other items take one. With counts 1 and 6, position 3 falls in the second category at
         * local index 2.
         */
        override fun getSpanSize(position: Int): Int {
            var initialPosition = 0
            var isHeader = false
            run loop@{
                fragment.categoryAdapter.categories.forEach {
                    val boundary = initialPosition + it.getItemCount()
                    if (initialPosition <= position && boundary > position) {
                        isHeader = it.isFixedViewType(position - initialPosition)
                        return@loop
                    } else {
                        initialPosition += it.getItemCount()
                    }
                }
                // Reached only when no category contains position; isHeader then stays false and
                // the item gets span 1.
                NetLog.instance.logError("BadgeCategoryAdapter", "can not check item span position :$position")
            }
            return if (isHeader){
                manager.spanCount
            }else{
                1
            }
        }
    }

    companion object{
        /**
         * Owned scooters show their plate. Others show the badge_scooter_status text in
         * parentheses, then "VIN: " and getVinLastString(6).
         */
        fun formatLabel(context: Context,scooter:BadgeScooter):String{
            return if (scooter.own){
                scooter.plate
            }else{
                "("+context.getString(R.string.badge_scooter_status)+") VIN: "+scooter.getVinLastString(6)
            }
        }
    }
}
