/*
 * Shows the general debug info rows by getting a DebugInfoViewModel in loadViewModel, sending each
 * list it posts to mAdapter in setupObservers, and asking it to load in loadData. All view model
 * calls are null-safe, so nothing happens before loadViewModel has run.
 */
package com.vallavel.alliance.components.debug.info

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.vallavel.alliance.sys.debug.base.ui.DebugViewModel
import com.vallavel.alliance.sys.debug.base.ui.DeveloperInfoFragment
import kotlin.jvm.JvmStatic

public class DebugInfoFragment : DeveloperInfoFragment() {
    private var viewmodel : DebugViewModel? = null

    override fun loadViewModel() {
        viewmodel = ViewModelProvider(this).get(DebugInfoViewModel::class.java)
    }

    override fun setupObservers() {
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
            val frag = DebugInfoFragment()
            // With the default argument the fragment gets an empty Bundle rather than null
            // arguments.
            frag.arguments = args
            return frag
        }
    }
}
