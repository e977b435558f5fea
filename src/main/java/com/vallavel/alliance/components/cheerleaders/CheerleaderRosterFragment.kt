/*
 * Shows a cheerleader roster as a two-column grid fed by CheerleaderRosterViewModel, filling in
 * the hooks of AllianceListFragment. The view model is fetched first and then shared: the adapter
 * reads from it, load and refresh requests go to it, and its results LiveData drives the list and
 * the loading and empty flags. Deep-link URIs emitted by the view model are opened as ACTION_VIEW
 * intents.
 */
package com.vallavel.alliance.components.cheerleaders

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.vallavel.alliance.core.R
import com.vallavel.alliance.data.models.configuration.Component
import com.vallavel.alliance.sys.util.android.PackageUtils
import com.vallavel.alliance.ui.fragments.base.AllianceListFragment
import com.vallavel.alliance.ui.views.decorations.GridItemEqualSpacingDecoration

class CheerleaderRosterFragment : AllianceListFragment() {

    // region Member Data
    lateinit var mViewModel: CheerleaderRosterViewModel
    // endregion


    override fun getViewModel() {
        // Scoped to this fragment; this must run before any other hook here, since each one reads
        // the lateinit mViewModel and would throw if it were still unset.
        mViewModel = ViewModelProvider(this).get(CheerleaderRosterViewModel::class.java)
    }

    override fun setupRecyclerLayoutManager() {
        val layoutManager = GridLayoutManager(activity, 2)
        // full-width rows for headers and marketing cards, two columns for cheerleaders
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // Maps each view type to a number of columns out of 2: a header at position 0 fills
            // its own row, then two cheerleader items share the next row. Unknown types, or a null
            // result when no adapter is set yet, fall back to one column.
            override fun getSpanSize(position: Int): Int {
                return when(mRecyclerView.adapter?.getItemViewType(position)) {
                    R.layout.list_item_marketing_card -> 2
                    R.layout.grid_item_cheerleader -> 1
                    R.layout.list_item_header -> 2
                    R.layout.list_item_marketing_card_group_card -> 2
                    R.layout.list_item_marketing_card_group -> 2
                    else ->  1
                }
            }
        }

        mRecyclerView.layoutManager = layoutManager
    }

    override fun loadData() {
        mViewModel.loadData()
    }

    override fun setupRecyclerDividers() {
        mRecyclerView.addItemDecoration(
            GridItemEqualSpacingDecoration.Builder(activity)
                .setSizeResId(R.dimen.divider_cheer_roster)
                .build()
        )
    }

    override fun setupAdapter() {
        mAdapter = CheerleaderRosterRecyclerAdapter(mViewModel)
    }

    override fun refreshData() {
        mViewModel.refresh()
    }

    override fun setComponentToViewModel(component: Component) {
        mViewModel.setComponent(component)
    }

    override fun setupViewModelListeners() {
        mViewModel.addInternalDataObserver(this)
        //setup our list observer
        mViewModel.results.observe(this, {
            mAdapter.submitList(mViewModel.results.value)
            binding.isLoading = (false)
            // A null list counts as empty as well as a zero-size one.
            binding.isEmpty = (it == null || it.isEmpty())
            onRefreshComplete()
        })

        //handle any clicks
        mViewModel.onClickDeepLink.observe(this, {
            val mIntent = Intent(Intent.ACTION_VIEW, it)
            PackageUtils.safeLaunchIntent(context, mIntent)
        })
    }

    companion object {
        //creates a new instance with the given arguments
        @JvmStatic
        fun create(arguments: Bundle = Bundle()) = CheerleaderRosterFragment().apply {
            this.arguments = arguments
        }
    }
}
