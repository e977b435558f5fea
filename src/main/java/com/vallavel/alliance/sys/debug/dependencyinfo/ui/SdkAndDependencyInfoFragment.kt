/*
 * Shows the SDK and dependency list from DependencyViewModel, relying on the base fragment's call
 * order. The view model is fetched in onCreate, the observer is attached during onCreateView, and
 * loading starts in onViewCreated, so the observer is in place before data arrives. Each emitted
 * list goes to the adapter's submitList.
 */
package com.vallavel.alliance.sys.debug.dependencyinfo.ui

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.vallavel.alliance.sys.debug.base.ui.DeveloperInfoFragment

/**
 * Displays a run-time list of the SDKs and dependencies supplied by [DependencyViewModel].
 */
class SdkAndDependencyInfoFragment : DeveloperInfoFragment() {

    private var viewmodel: DependencyViewModel? = null

    override fun loadViewModel() {
        viewmodel = ViewModelProvider(this).get(DependencyViewModel::class.java)
    }

    override fun setupObservers() {
        // Observing with viewLifecycleOwner ties the observer to the fragment's view, so it stops
        // when that view is destroyed.
        viewmodel?.mDebugData?.observe(viewLifecycleOwner, Observer {
            mAdapter?.submitList(it)
        })
    }

    override fun loadData() {
        super.loadData()
        viewmodel?.loadData()
    }

    companion object {

        @JvmStatic
        fun create(args: Bundle = bundleOf()) = SdkAndDependencyInfoFragment().also {
            it.arguments = args
        }
    }

}
