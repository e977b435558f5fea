/*
 * Connects the developer-info base fragment to DebugUtilsViewModel, providing the view model, the
 * observer and the load hook. Every posted list is submitted unchanged to the base adapter.
 */
package com.vallavel.alliance.components.debug.utils

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.vallavel.alliance.sys.debug.base.ui.DebugViewModel
import com.vallavel.alliance.sys.debug.base.ui.DeveloperInfoFragment
import kotlin.jvm.JvmStatic

public class DebugUtilsFragment : DeveloperInfoFragment() {
    private var viewmodel : DebugViewModel? = null

    override fun loadViewModel() {
        // Fragment-scoped, so the listing is kept across configuration changes.
        viewmodel = ViewModelProvider(this).get(DebugUtilsViewModel::class.java)
    }

    override fun setupObservers() {
        // Observed through the view lifecycle, so no list is submitted after the view is gone.
        viewmodel?.mDebugData?.observe(viewLifecycleOwner) {
            mAdapter?.submitList(it)
        }
    }

    override fun loadData() {
        viewmodel?.loadData()
    }

    companion object {
        @JvmStatic
        public fun create(args: Bundle = Bundle()): DeveloperInfoFragment {
            val frag = DebugUtilsFragment()
            frag.arguments = args
            return frag
        }
    }
}
