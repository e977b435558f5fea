/*
 * Shows a list of games backed by one of two view models, chosen by the "schedule_type" fragment
 * argument. handleArguments stores the type, getViewModel reads it to pick the league scores or
 * schedule view model, and the other overrides wire that view model into loading, refreshing, the
 * list adapter and the tabs. Results observed from the view model go to the adapter, the loading
 * and empty flags, and view tracking. Tab names come from the view model's tab list, tab clicks go
 * back to it, and a change to its liveGroup regroups the games.
 */
package com.vallavel.alliance.components.games

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.ViewModelProvider

import com.vallavel.alliance.components.games.leaguescores.LeagueScoresViewModel
import com.vallavel.alliance.components.games.schedule.ScheduleViewModel
import com.vallavel.alliance.core.R
import com.vallavel.alliance.data.models.configuration.Component
import com.vallavel.alliance.data.models.content.Game
import com.vallavel.alliance.sys.util.android.PackageUtils
import com.vallavel.alliance.ui.adapters.ContentRecyclerAdapter
import com.vallavel.alliance.ui.fragments.base.AllianceListFragment
import com.vallavel.alliance.ui.util.listhelpers.GameListHelper
import com.google.android.material.tabs.TabLayout
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration

class GameListingFragment : AllianceListFragment() {

    lateinit var mViewModel: GameViewModel
    /**
     * Set after the first auto-scroll so later list updates don't move the user's position again.
     */
    private var mHasScrolledToGame = false
    /**
     * getViewModel reads this, so a league scores type only takes effect if handleArguments has
     * run before the view model is picked.
     */
    var mScheduleType: ScheduleType? = ScheduleType.SCHEDULE

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        GameListHelper.reloadColorLookupMapIfNeeded()
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        mViewModel.activateGameListTracking()
        // Passes the view model's current results, which may still be null before the first load
        // finishes.
        mViewModel.trackGameListViewed(mComponent, mViewModel.results.value)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Turns pull-to-refresh on; setUpTabs may turn it off again once tabs are known.
        mRefreshLayout?.isEnabled = true
    }

    // Picks the view model matching the schedule type; schedule is the fallback
    override fun getViewModel() {
        mViewModel = when (mScheduleType) {
            ScheduleType.LEAGUESCORES -> ViewModelProvider(this).get(LeagueScoresViewModel::class.java)
            ScheduleType.SCHEDULE -> ViewModelProvider(this).get(ScheduleViewModel::class.java)
            else -> ViewModelProvider(this).get(ScheduleViewModel::class.java)
        }
    }

    override fun loadData() = mViewModel.loadData()

    override fun refreshData() = mViewModel.refresh()

    override fun setupAdapter() {
        mAdapter = object : ContentRecyclerAdapter(mViewModel) {
            override fun onCurrentListChanged(previousList: MutableList<Any>, currentList: MutableList<Any>) {
                super.onCurrentListChanged(previousList, currentList)

                // Scroll to the next game once
                if (mComponent?.getStringConfiguration("key_game_handling") == "scroll_to_game" && !mHasScrolledToGame) {
                    // indexOfFirst gives the index of the first Game whose isNextGame() is true,
                    // or -1 when there is none.
                    scrollToActivePosition(currentList.indexOfFirst { it is Game && it.isNextGame() })
                    mHasScrolledToGame = true
                }
            }
        }
    }

    private fun scrollToActivePosition(position: Int?) {
        // A null position falls back to the top of the list.
        mRecyclerView.layoutManager?.scrollToPosition(position ?: 0)
    }

    override fun setupRecyclerDividers() {
        mRecyclerView.addItemDecoration(
            HorizontalDividerItemDecoration.Builder(context)
                .sizeResId(R.dimen.divider_schedule)
                .colorResId(android.R.color.transparent)
                .build()
        )
    }

    override fun setupViewModelListeners() {
        with(mViewModel) {
            addInternalDataObserver(this@GameListingFragment)
            results.observe(this@GameListingFragment) { data ->
                mAdapter.submitList(data)
                binding.isLoading = false
                // A null list and an empty list both count as empty.
                binding.isEmpty = data.isNullOrEmpty()

                mViewModel.trackGameListViewed(mComponent, data)
                onRefreshComplete()
            }

            tabs.observe(this@GameListingFragment) {
                // Each tab entry is a triple: the first value is the tab name and the third its
                // content description, so tab names and descriptions line up by index.
                setUpTabs(it.map { tabs -> tabs.first }, it.map { tabs -> tabs.third })
            }
            onClickDeepLink.observe(this@GameListingFragment) {
                it?.let { uri ->
                    PackageUtils.safeLaunchIntent(context, Intent(Intent.ACTION_VIEW, uri))
                }
            }
            liveGroup.observe(this@GameListingFragment) {
                // Runs for every liveGroup value this observer receives, including a tab change
                // sent through onTabSelected.
                mViewModel.recomputeGamesInGrouping(true)
            }
        }
    }

    private fun setUpTabs(tabNames: List<String>, tabContentDescriptions: List<String>) {
        mTabs.removeAllTabs()
        // The listener is detached while tabs are rebuilt and selected, so these programmatic
        // changes are not sent to mViewModel.onTabSelected; it is attached again at the end.
        mTabs.removeOnTabSelectedListener(onTabSelectedListener)

        tabNames.forEachIndexed { index, title ->
            mTabs.addTab(mTabs.newTab().apply {
                text = title
                // With fewer descriptions than names, the extra tabs use their title; e.g. three
                // names and two descriptions give tab 2 its title.
                val contentDescription = if (index in 0 until tabContentDescriptions.size) {
                    tabContentDescriptions[index]
                } else {
                    title
                }
                this.contentDescription = contentDescription
            }, false)
        }
        mTabs.visibility = View.VISIBLE
        // A liveGroup value that matches no tab name gives index -1 here.
        mTabs.selectTab(mTabs.getTabAt(tabNames.indexOf(mViewModel.liveGroup.value)))
        // Pull-to-refresh stays on only for six tabs or fewer; seven tabs turn it off.
        mRefreshLayout?.isEnabled = mTabs.tabCount <= 6
        activity?.runOnUiThread { mTabs.getTabAt(mTabs.selectedTabPosition)?.select() }

        mTabs.addOnTabSelectedListener(onTabSelectedListener)
    }

    override fun setComponentToViewModel(component: Component) {
        mViewModel.setComponent(component)
    }

    override fun handleArguments() {
        super.handleArguments()
        arguments?.let {
            // A missing or non-ScheduleType value gives SCHEDULE; without an arguments bundle the
            // field keeps its current value.
            mScheduleType = (it.getSerializable("schedule_type") as? ScheduleType) ?: ScheduleType.SCHEDULE
        }
    }

    private val onTabSelectedListener = object : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab?) {
            tab?.let {
                mViewModel.onTabSelected(it.position, it.text.toString())
            }
        }

        override fun onTabUnselected(tab: TabLayout.Tab?) {}

        override fun onTabReselected(tab: TabLayout.Tab?) {}
    }

    companion object {
        @JvmStatic
        fun create(arguments: Bundle = Bundle()): GameListingFragment {
            val fragment = GameListingFragment()
            fragment.arguments = arguments
            return fragment
        }
    }
}
