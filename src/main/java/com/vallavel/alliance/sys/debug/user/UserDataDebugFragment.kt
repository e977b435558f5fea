/*
 * Debug screen that shows user data as a list. The view model is fetched first, then each list
 * emitted by its mDebugData is submitted to the inherited adapter. The initial load and the Reload
 * button both call the same view model loadData, so new results reach the screen only through that
 * observer.
 */
package com.vallavel.alliance.sys.debug.user

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.vallavel.alliance.sys.debug.base.ui.DeveloperInfoFragment

class UserDataDebugFragment : DeveloperInfoFragment() {

    private var viewmodel: UserDataDebugViewModel? = null

    override fun loadViewModel() {
        viewmodel = ViewModelProvider(this).get(UserDataDebugViewModel::class.java)
    }

    override fun setupObservers() {
        // Tying the observer to viewLifecycleOwner stops updates once the fragment's view is
        // destroyed.
        viewmodel?.mDebugData?.observe(viewLifecycleOwner) { debugListings ->
            mAdapter?.submitList(debugListings)
        }
    }

    override fun loadData() {
        super.loadData()
        viewmodel?.loadData()
    }

    override fun setupButtons() {
        binding?.developerButtonOne?.apply {
            text = "Reload"
            visibility = View.VISIBLE
            setOnClickListener {
                viewmodel?.loadData()
            }
        }

        super.setupButtons()
    }

    companion object {
        @JvmStatic
        fun create(args: Bundle = Bundle()): DeveloperInfoFragment {
            val fragment = UserDataDebugFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
