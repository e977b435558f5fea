package com.vallavel.alliance.sdks.igotit

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.igotitinc.igilibraryv2.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 1: the i_got_it_launch link opens the marketplace; Collections lists the events; an event's items, filtered and sorted. */
@RunWith(RobolectricTestRunner::class)
class MarketplaceBrowseTest : MarketplaceHarness() {
    @Test
    fun theLinkOpensTheMarketplaceWhoseEventsAndItemsCanBeBrowsedFilteredAndSorted() {
        val main = openMarketplace()
        val tabs = main.findViewById<BottomNavigationView>(R.id.bottomNavigationView).menu
        assertEquals(listOf("Collections", "Current", "History", "Settings", "More"), (0 until tabs.size()).map { tabs.getItem(it).title.toString() })

        val events = waitFor("the events") { main.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler_view).takeIf { it.childCount == 2 } }
        assertEquals(listOf("Game Worn", "Signed Collection"), texts(events, R.id.event_title))

        tapRow(events, 0)
        val grid = waitFor("the event's items") { topList(main)?.takeIf { it.childCount > 0 } }
        assertEquals(7, waitFor("all of e1's items") { grid.adapter!!.itemCount.takeIf { it == 7 } })

        main.findViewById<android.view.View>(R.id.text_filter).performClick()
        choose("Category: All")
        choose("Jerseys")
        waitFor("the jerseys") { texts(grid, R.id.title_text_view).takeIf { it.toSet() == setOf("Home Jersey", "Away Jersey") } }

        main.findViewById<android.view.View>(R.id.text_sort).performClick()
        choose("Price: Low to High")
        waitFor("the jerseys by price") { texts(grid, R.id.title_text_view).takeIf { it == listOf("Away Jersey", "Home Jersey") } }
        assert(market.received.any { it.contains("event_items.json") && it.contains("sort_filter=price_asc") && it.contains("category=Jerseys") })
    }
}
