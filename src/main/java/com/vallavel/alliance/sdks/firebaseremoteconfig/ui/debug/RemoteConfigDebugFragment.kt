/*
 * Shows a developer screen listing remote config values. It obtains a RemoteConfigViewModel, feeds
 * each list that model posts into the inherited adapter, and turns the first button into a reload.
 */
package com.vallavel.alliance.sdks.firebaseremoteconfig.ui.debug

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import com.vallavel.alliance.sys.debug.base.ui.DeveloperInfoFragment

class RemoteConfigDebugFragment : DeveloperInfoFragment() {
    /**
     * Null until loadViewModel assigns it; every use goes through a safe call, so anything invoked
     * before then does nothing.
     */
    private var viewmodel: RemoteConfigViewModel? = null

    companion object {
        @JvmStatic
        fun create(args: Bundle = bundleOf()): RemoteConfigDebugFragment {
            val fragment = RemoteConfigDebugFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun loadViewModel() {
        viewmodel = ViewModelProvider(this).get(RemoteConfigViewModel::class.java)
    }

    override fun setupObservers() {
        // Bound to the view lifecycle, so updates stop when the view is destroyed while the view
        // model lives on.
        viewmodel?.mDebugData?.observe(viewLifecycleOwner) { data ->
            mAdapter?.submitList(data)
        }
    }

    override fun loadData() {
        super.loadData()
        viewmodel?.loadData()
    }

    override fun setupButtons() {
        binding?.developerButtonOne?.text = "Reload"
        binding?.developerButtonOne?.setOnClickListener {
            viewmodel?.loadData()
        }
        // Only the first button is used; the other two are hidden before the base setup runs last.
        binding?.developerButtonTwo?.visibility = View.GONE
        binding?.developerButtonThree?.visibility = View.GONE
        super.setupButtons()
    }

}
