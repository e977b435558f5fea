/*
 * Lists roster entries by filling in the hooks of AllianceListFragment. getViewModel assigns the
 * lateinit mViewModel, and the loading, refresh and component hooks hand off to it. Observers push
 * each results list into the ContentRecyclerAdapter and set the binding's loading and empty flags.
 * They also open deep links that the view model emits.
 */
package com.vallavel.alliance.components.roster

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.vallavel.alliance.core.R
import com.vallavel.alliance.data.models.configuration.Component
import com.vallavel.alliance.sys.util.android.PackageUtils
import com.vallavel.alliance.ui.adapters.ContentRecyclerAdapter
import com.vallavel.alliance.ui.adapters.decorations.AllianceHorizontalDividerItemDecoration
import com.vallavel.alliance.ui.fragments.base.AllianceListFragment

class RosterListingFragment : AllianceListFragment() {
    var sort: String = "LastName ASC"
    lateinit var mViewModel: RosterViewModel

    /**
     * Creates or fetches the RosterViewModel and assigns mViewModel. It has to run before
     * setupAdapter and the listeners, which touch the lateinit field.
     */
    override fun getViewModel() {
        mViewModel = ViewModelProvider(this).get(RosterViewModel::class.java)
    }

    override fun setupAdapter() {
        mAdapter = ContentRecyclerAdapter(mViewModel)
    }

    override fun setupViewModelListeners() {
        mViewModel.addInternalDataObserver(this)
        // Clears the loading flag and marks the list empty when results are null or empty, then
        // ends the refresh through onRefreshComplete. binding!! throws if the view binding is
        // null.
        mViewModel.results.observe(this) { results ->
            mAdapter.submitList(mViewModel.results.value)
            binding!!.isLoading = false
            binding!!.isEmpty = results == null || results.isEmpty()
            onRefreshComplete()
        }

        // Each URI the view model emits is opened with an ACTION_VIEW intent.
        mViewModel.onClickDeepLink.observe(this) { uri ->
            PackageUtils.safeLaunchIntent(
                context = context,
                intent = Intent(Intent.ACTION_VIEW, uri)
            )
        }
    }

    override fun loadData() {
        mViewModel.loadData()
    }

    override fun refreshData() {
        mViewModel.refresh()
    }

    override fun setComponentToViewModel(component: Component) {
        mViewModel.setComponent(component)
    }

    override fun setupRecyclerDividers() {
        mRecyclerView?.addItemDecoration(
            AllianceHorizontalDividerItemDecoration.Builder(context)
                .sizeResIds(R.dimen.divider_roster, R.dimen.divider_roster_marketing)
                .colorResId(android.R.color.darker_gray, android.R.color.transparent)
                .build()
        )
    }

    companion object {
        @JvmStatic
        fun create(arguments: Bundle = Bundle()): RosterListingFragment {
            return RosterListingFragment().apply {
                this.arguments = arguments
            }
        }
    }
}
