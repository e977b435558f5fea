/*
 * Shows environment debug entries by getting an EnvDebugViewModel in loadViewModel, passing each
 * list it posts to mAdapter in setupObservers, and asking it to load in loadData. Every call on
 * the view model is null-safe, so setupObservers and loadData do nothing until loadViewModel has
 * run.
 */
package com.vallavel.alliance.components.debug.env

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.vallavel.alliance.sys.debug.base.ui.DebugViewModel
import com.vallavel.alliance.sys.debug.base.ui.DeveloperInfoFragment
import kotlin.jvm.JvmStatic

public class EnvDebugFragment : DeveloperInfoFragment() {
    private var viewmodel : DebugViewModel? = null

    override fun loadViewModel() {
        viewmodel = ViewModelProvider(this).get(EnvDebugViewModel::class.java)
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
            // If no Bundle is passed, an empty one is used, so arguments is never null on a
            // fragment built here.
            val frag = EnvDebugFragment()
            frag.arguments = args
            return frag
        }
    }
}
