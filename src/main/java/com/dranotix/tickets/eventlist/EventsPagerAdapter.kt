/*
 * Feeds a ViewPager2 one TmxEventListView page per EventsScreenType, in the enum's declared order.
 */
package com.dranotix.tickets.eventlist

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.dranotix.tickets.event_tickets.EventsScreenType

/** The events screen's two pages: upcoming and past. */
class EventsPagerAdapter(fragmentManager: FragmentManager, lifecycle: Lifecycle) : FragmentStateAdapter(fragmentManager, lifecycle) {
    override fun getItemCount() = EventsScreenType.entries.size

    /**
     * The position indexes the enum entries directly, so reordering the enum reorders the pages.
     * getItemCount keeps every position in range.
     */
    override fun createFragment(position: Int): Fragment = TmxEventListView.newInstance(EventsScreenType.entries[position])
}
