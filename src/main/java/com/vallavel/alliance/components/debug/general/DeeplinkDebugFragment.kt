/*
 * Lists deeplink debug entries from a DeeplinkDebugViewModel, and uses the fragment arguments to
 * pick which JSON configuration key it reads. The view model must be obtained in loadViewModel
 * first, because setupObservers and loadData only act through null-safe calls on it.
 */
package com.vallavel.alliance.components.debug.general

import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import com.vallavel.alliance.sys.debug.base.ui.DeveloperInfoFragment
import kotlin.jvm.JvmStatic

class DeeplinkDebugFragment: DeveloperInfoFragment() {
    private var viewmodel: DeeplinkDebugViewModel? = null

    override fun loadViewModel() {
        viewmodel = ViewModelProvider(this).get(DeeplinkDebugViewModel::class.java)
    }

    override fun setupObservers() {
        viewmodel?.mDebugData?.observe(viewLifecycleOwner) {
            mAdapter?.submitList(it)
        }
    }

    override fun loadData() {
        // If there are no arguments or the key is absent, the user_interpolation_webviews
        // configuration is used.
        val configName = arguments?.getString("configuration_lookup_key") ?: "user_interpolation_webviews"
        // The key is set before loadData so that the load reads the chosen configuration.
        viewmodel?.jsonConfigurationKey = configName
        viewmodel?.loadData()
    }

    companion object {
        @JvmStatic
        fun createWithConfigurationKey(key: String) = DeeplinkDebugFragment().apply {
            arguments = bundleOf("configuration_lookup_key"  to key)
        }
    }
}
