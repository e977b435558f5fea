/*
 * Opens the marketplace and checks its five tabs and two events. It opens the first event, narrows
 * its seven items by category and orders them by price, and checks that both choices reached the
 * server. It then opens the Partner Collection tile, whose screen is drawn over the event's.
 * tapOnScreen sends raw touch events to a point where one of the event's tiles lies underneath.
 * The screen on top must stay unchanged, which shows that its opaque background takes the touch
 * instead of letting it through.
 */
package com.vallavel.alliance.sdks.igotit

import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.igotitinc.igilibraryv2.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The i_got_it_launch link opens the marketplace; Collections lists the events; an event's items, filtered and sorted;
 * the Partner Collection tile lists the partners' items on a screen that covers the event's, whose taps it takes.
 */
@RunWith(RobolectricTestRunner::class)
class MarketplaceBrowseTest : MarketplaceHarness() {
    @Test
    fun theLinkOpensTheMarketplaceWhoseEventsAndItemsCanBeBrowsedFilteredAndSorted() {
        val main = openMarketplace()
        val tabs = main.findViewById<BottomNavigationView>(R.id.bottomNavigationView).menu
        assertEquals(listOf("Collections", "Current", "History", "Settings", "More"), (0 until tabs.size()).map { tabs.getItem(it).title.toString() })

        val events = waitFor("the events") { main.findViewById<RecyclerView>(R.id.recycler_view).takeIf { it.childCount == 2 } }
        assertEquals(listOf("Game Worn", "Signed Collection"), texts(events, R.id.event_title))

        tapRow(events, 0)
        val grid = waitFor("the event's items") { topList(main)?.takeIf { it.childCount > 0 } }
        // itemCount counts all seven items, including rows not laid out, unlike childCount.
        assertEquals(7, waitFor("all of e1's items") { grid.adapter!!.itemCount.takeIf { it == 7 } })

        tapText(main.findViewById(R.id.flFragment), "Filter")
        choose("Category: All")
        choose("Jerseys")
        // The set comparison ignores order, since the sort is applied only on the next step.
        waitFor("the jerseys") { texts(grid, R.id.title_text_view).takeIf { it.toSet() == setOf("Home Jersey", "Away Jersey") } }

        tapText(main.findViewById(R.id.flFragment), "Sort")
        choose("Price: Low to High")
        waitFor("the jerseys by price") { texts(grid, R.id.title_text_view).takeIf { it == listOf("Away Jersey", "Home Jersey") } }
        // The category and the sort are sent together as query parameters of one event_items
        // request.
        assert(market.received.any { it.contains("event_items.json") && it.contains("sort_filter=price_asc") && it.contains("category=Jerseys") })

        val tiles = topScreen(main).findViewById<RecyclerView>(R.id.mini_titles_recycler_view)
        // The second tile, at index 1, is the Partner Collection.
        tiles.getChildAt(1).performClick()
        waitFor("the partners' items") { topList(main)?.takeIf { texts(it, R.id.title_text_view) == listOf("Signed Photo") } }
        val partners = topScreen(main)
        // An alpha of 255 means the partners' screen is fully opaque.
        assertEquals(255, (partners.background as ColorDrawable).alpha)
        tapOnScreen(main, tiles.getChildAt(2)) // where the event's Giveaways tile lies, under the partners' (empty) tile row
        assertSame(partners, topScreen(main))
    }

    private fun tapOnScreen(main: android.app.Activity, under: View) {
        // Takes the view's position in window coordinates; the tap lands at its horizontal centre,
        // a quarter of the way down.
        val at = IntArray(2).also { under.getLocationInWindow(it) }
        val t = SystemClock.uptimeMillis()
        // Down and up share one timestamp and point, so they make a tap with no movement.
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) main.window.decorView
            .dispatchTouchEvent(MotionEvent.obtain(t, t, action, at[0] + under.width / 2f, at[1] + under.height / 4f, 0))
        // Runs any click posted by the touch before the top screen is checked.
        shadowOf(Looper.getMainLooper()).idle()
    }
}
