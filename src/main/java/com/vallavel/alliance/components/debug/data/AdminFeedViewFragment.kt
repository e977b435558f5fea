package com.vallavel.alliance.components.debug.data

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.vallavel.alliance.sys.debug.base.ui.DeveloperInfoFragment

/**
 * A fragment that lists the admin feeds and cached data for developers.
 * Extends the [DeveloperInfoFragment] class.
 *
 * Use the [AdminFeedViewFragment.Companion.create] static function to create an instance of this fragment.
 *
 */
class AdminFeedViewFragment : DeveloperInfoFragment() {

    /**
     * Null until loadViewModel runs. Before that, observers and loading quietly do nothing.
     */
    private var viewmodel: AdminFeedViewViewModel? = null

    override fun loadViewModel() {
        viewmodel = ViewModelProvider(this).get<AdminFeedViewViewModel>(AdminFeedViewViewModel::class.java)
    }

    override fun setupObservers() {
        viewmodel?.let { viewModel ->
            viewModel.mDebugData?.observe(viewLifecycleOwner) { data ->
                mAdapter?.submitList(data)
            }
        }
    }

    override fun loadData() {
        viewmodel?.let { viewModel ->
            viewModel.loadData(this.arguments?.getString("mode") ?: "feeds")
        }
    }

    companion object {

        /**
         * The default empty Bundle carries no "mode", so the fragment opens in "feeds" mode.
         */
        @JvmStatic
        fun create(args: Bundle = Bundle()): DeveloperInfoFragment = AdminFeedViewFragment().apply { arguments = args }
    }
}
