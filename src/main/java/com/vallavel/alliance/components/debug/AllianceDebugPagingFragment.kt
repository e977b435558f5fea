/*
 * Builds a tabbed debug screen from a ViewPager fed by a child-fragment adapter, with a TabLayout
 * whose labels come from that adapter. Two parallel lists hold the pages and their labels at
 * matching indexes. reloadTabs refills both lists and notifies the adapter. onCreateView must run
 * first to inflate the binding and find the pager and tabs. onViewCreated then attaches the
 * adapter and loads the five pages.
 */
package com.vallavel.alliance.components.debug

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.vallavel.alliance.components.debug.env.EnvDebugFragment
import com.vallavel.alliance.components.debug.general.DeeplinkDebugFragment
import com.vallavel.alliance.components.debug.info.DebugInfoFragment
import com.vallavel.alliance.components.debug.sdks.SdkDebugToolsFragment
import com.vallavel.alliance.components.debug.utils.DebugUtilsFragment
import com.vallavel.alliance.core.R
import com.vallavel.alliance.core.databinding.FragmentPagingBinding
import com.vallavel.alliance.ui.fragments.AllianceFragment
import com.vallavel.alliance.ui.views.widgets.AllianceViewPager
import com.google.android.material.tabs.TabLayout

class AllianceDebugPagingFragment: AllianceFragment() {

    /**
     * Pages in tab order. Index i pairs with tabTitles[i], so every add method appends to both
     * lists.
     */
    private val fragments = ArrayList<Fragment>()
    private val tabTitles = ArrayList<String>()

    private var mPagerAdapter: PagerFragmentAdapter? = null
    private var mLookupKey: String? = null

    lateinit var binding: FragmentPagingBinding
    lateinit var mTabs: TabLayout
    lateinit var mViewPager: AllianceViewPager

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_paging, container, false)
        // The loading state stays until loadComponent clears it, which happens synchronously from
        // onViewCreated.
        binding.isLoading = true
        binding.isEmpty = false
        mRootViewGroup = binding.root

        mViewPager = mRootViewGroup.findViewById(R.id.pager_with_tabs)
        // Keeps one page on each side of the current one alive in the pager.
        mViewPager.offscreenPageLimit = 1
        mTabs = mRootViewGroup.findViewById(R.id.tabs)

        return mRootViewGroup
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Set up tabs
        mTabs.setupWithViewPager(mViewPager)

        // Set up adapter and page change listener
        val fragmentManager = childFragmentManager
        // childFragmentManager ties the pages to this fragment's lifecycle rather than the
        // activity's.
        mPagerAdapter = PagerFragmentAdapter(fragmentManager)
        mViewPager.adapter = mPagerAdapter
        mViewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                mViewPager.isEnabled = true
            }
        })

        loadComponent()
    }

    private fun loadComponent() {
        reloadTabs()
        binding.isLoading = false
        binding.isEmpty = false
    }

    private fun reloadTabs() {
        // Clearing first keeps a repeated call from duplicating tabs. The add order below fixes
        // the tab order as INFO, SDKS, UTILS, ENV, USER.
        fragments.clear()
        tabTitles.clear()

        addDebugInfoFragment()
        addSdkDebugFragment()
        addDebugUtilsFragment()
        addEnvFragment()
        addUserFragment()

        // This is null only if called before onViewCreated creates the adapter. The notification
        // lets the pager and tabs pick up the new page count.
        mPagerAdapter?.notifyDataSetChanged()
    }

    private fun addDebugInfoFragment() {
        val debugInfoFragment = DebugInfoFragment.create()
        tabTitles.add("INFO")
        fragments.add(debugInfoFragment)
    }

    private fun addSdkDebugFragment() {
        val sdkDebugFragment = SdkDebugToolsFragment.create()
        tabTitles.add("SDKS")
        fragments.add(sdkDebugFragment)
    }

    private fun addDebugUtilsFragment() {
        val debugUtilsFragment = DebugUtilsFragment.create()
        tabTitles.add("UTILS")
        fragments.add(debugUtilsFragment)
    }

    private fun addEnvFragment() {
        val envDebugFragment = EnvDebugFragment.create()
        tabTitles.add("ENV")
        fragments.add(envDebugFragment)
    }

    private fun addUserFragment() {
        // Reuses the deeplink debug page, configured by this key, as the USER tab.
        val userDebugFragment = DeeplinkDebugFragment.createWithConfigurationKey("user_interpolation_webviews")
        tabTitles.add("USER")
        fragments.add(userDebugFragment)
    }

    companion object {
        @JvmStatic
        fun create(args: Bundle = Bundle()) = AllianceDebugPagingFragment().apply {
            arguments = args
        }

    }

    /**
     * With this behaviour only the visible page reaches RESUMED, and the other pages stop at
     * STARTED.
     */
    protected inner class PagerFragmentAdapter(fragmentManager: FragmentManager) : FragmentPagerAdapter(fragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        override fun getPageTitle(position: Int): CharSequence {
            // With five pages, position 2 gives "UTILS" and position 7 gives "". A position inside
            // the range with no title falls back to "No Title".
            return if (position < fragments.size) tabTitles.getOrNull(position) ?: "No Title" else ""
        }

        override fun getCount(): Int {
            return fragments.size
        }

        override fun getItem(position: Int): Fragment {
            // Returns the stored instance. The pager calls this only when the manager holds no
            // fragment for that position yet.
            return fragments[position]
        }
    }
}
