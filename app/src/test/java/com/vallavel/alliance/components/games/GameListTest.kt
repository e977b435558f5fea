/*
 * Checks both schedule components against the content data served by ScreenHarness. team_schedule,
 * with scroll_to_game handling, groups its games into season tabs, selects the regular season and
 * scrolls to the first game that is not final. league_schedule shows one tab per week and selects
 * the week that holds that game.
 */
package com.vallavel.alliance.components.games

import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.tabs.TabLayout
import com.vallavel.alliance.components.ScreenHarness
import com.vallavel.alliance.core.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The schedule components from the launcher: games grouped in tabs, the list at the next game. */
@RunWith(RobolectricTestRunner::class)
class GameListTest : ScreenHarness() {
    @Test
    fun schedulesGroupTheGamesAndScrollToTheNextGame() {
        // team_schedule is listed first, so launch opens it, and league_schedule becomes the
        // second menu item.
        serveScreens(listOf(
            component("team_schedule", "key_game_handling" to "scroll_to_game"),
            component("league_schedule"),
        ))
        val schedule = launch()
        val games = list(schedule)
        val tabs = schedule.findViewById<TabLayout>(R.id.tab_layout)
        assertEquals(listOf("preseason", "regular season"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        assertEquals("regular season", tabs.getTabAt(tabs.selectedTabPosition)!!.text)
        // The 17 rows are the regular season's games alone, because the selected tab decides which
        // group the adapter holds.
        assertEquals(17, games.adapter!!.itemCount)
        val layout = games.layoutManager as LinearLayoutManager
        // Position 12 is laid out and position 0 is not, which shows the list scrolled rather than
        // opened at the top.
        assertNotNull(layout.findViewByPosition(12)) // week 13, the first game not final
        assertNull(layout.findViewByPosition(0))
        // rows reads only the attached children, so the index is taken relative to the first
        // visible position.
        assertEquals("vs PIT", rows(games)[12 - layout.findFirstVisibleItemPosition()])

        tabs.getTabAt(0)!!.select()
        // Changing tab reloads the adapter asynchronously, so the test waits until it holds the
        // two preseason games.
        waitFor("preseason games") { games.takeIf { it.adapter!!.itemCount == 2 } }

        val league = open("alliance://league_schedule")
        val weekly = list(league)
        val weeks = league.findViewById<TabLayout>(R.id.tab_layout)
        assertEquals(19, weeks.tabCount) // two preseason weeks, seventeen weeks
        assertEquals("Week 13", weeks.getTabAt(weeks.selectedTabPosition)!!.text)
        // Only the selected week's games are listed.
        assertEquals(listOf("vs PIT", "@ PHI"), rows(weekly))
    }
}
