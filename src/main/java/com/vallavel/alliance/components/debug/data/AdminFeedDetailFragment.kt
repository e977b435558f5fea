/*
 * Shows one admin feed's title, cache key and raw data, taken from the "title", "cache_key" and
 * "feed_key" arguments. onCreateView inflates the binding, gets the view model and starts
 * observing its debug data. onViewCreated then fills the labels and asks the view model to load.
 * The observer writes the result into the scrollable feedData text.
 */
package com.vallavel.alliance.components.debug.data

import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.vallavel.alliance.core.R
import com.vallavel.alliance.core.databinding.FragmentDebugFeedDetailBinding
import com.vallavel.alliance.sys.util.android.ContextUtils

class AdminFeedDetailFragment: Fragment() {

    private var viewmodel: AdminFeedDetailViewModel? = null
    var binding: FragmentDebugFeedDetailBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_debug_feed_detail, container, false)

        // Scoped to this fragment, so the same view model instance is returned across
        // configuration changes.
        viewmodel = ViewModelProvider(this).get(AdminFeedDetailViewModel::class.java)

        setupObservers()

        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.feedTitle?.let {
            // A missing argument shows an empty value, e.g. "Feed Title: ".
            val title = arguments?.getString("title") ?: ""
            it.text = "Feed Title: $title"
        }

        binding?.feedCacheKey?.let {
            val cacheKey = arguments?.getString("cache_key") ?: ""
            it.text = "Cache Key: $cacheKey"
        }

        binding?.feedData?.let {
            // This lets the TextView scroll long feed text inside its bounds.
            it.movementMethod = ScrollingMovementMethod()
        }

        binding?.feedData?.let {
            it.setOnLongClickListener{
                ContextUtils.copyTextToClipboard(context, label = "Admin Feed Data", text = (binding?.feedData?.text ?: "").toString(), showToast = true)
                // Returning true consumes the long click, so no other handler runs.
                true
            }
        }

        viewmodel?.loadData(arguments?.getString("feed_key") ?: "", arguments?.getString("cache_key") ?: "")
    }

    private fun setupObservers() {
        // Bound to the view lifecycle, so updates stop when the view is destroyed.
        viewmodel?.mDebugData?.observe(viewLifecycleOwner, {
            binding?.feedData?.text = it
        })
    }

    companion object {
        @JvmStatic
        fun create(args: Bundle = Bundle()): Fragment = AdminFeedDetailFragment().apply {
            arguments = args
        }
    }
}
