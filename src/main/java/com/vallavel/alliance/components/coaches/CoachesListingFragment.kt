/*
 * Lists coaches fed by CoachesViewModel, filling in the hooks of AllianceListFragment: the view
 * model is obtained first, the adapter is built around it, loads and refreshes are delegated to
 * it, and its results update the list and the loading and empty flags. Clicks arrive as deep-link
 * URIs that are opened through ACTION_VIEW intents.
 */
package com.vallavel.alliance.components.coaches

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.vallavel.alliance.core.R
import com.vallavel.alliance.data.models.configuration.Component
import com.vallavel.alliance.sys.util.android.PackageUtils
import com.vallavel.alliance.ui.adapters.decorations.AllianceHorizontalDividerItemDecoration
import com.vallavel.alliance.ui.fragments.base.AllianceListFragment

class CoachesListingFragment : AllianceListFragment() {

    // region Member Data
    lateinit var mViewModel: CoachesViewModel
    // endregion


    override fun getViewModel() {
        // This must run before the other hooks, because all of them dereference the lateinit
        // mViewModel.
        mViewModel = ViewModelProvider(this).get(CoachesViewModel::class.java)
    }

    override fun loadData() {
        mViewModel.loadData()
    }

    override fun setupRecyclerDividers() {
        mRecyclerView.addItemDecoration(
            AllianceHorizontalDividerItemDecoration.Builder(context)
                .sizeResIds(  R.dimen.divider_roster,  R.dimen.divider_roster_marketing)
                .colorResId(android.R.color.darker_gray, android.R.color.transparent)
                .build()
        )
    }

    override fun setupAdapter() {
        mAdapter = CoachesRecyclerAdapter(mViewModel)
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
            // isEmpty is true for a null list as well as a zero-size one, and onRefreshComplete
            // runs on every emission, including empty results.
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
        fun create(arguments: Bundle = Bundle()) = CoachesListingFragment().apply {
            this.arguments = arguments
        }
    }
}
