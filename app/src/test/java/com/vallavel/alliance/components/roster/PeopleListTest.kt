/*
 * Tests the roster, coach and cheerleader listings. The roster groups players under the configured
 * keys in their given order and sorts them by last name. A tap on its header sorts them by
 * position.
 */
package com.vallavel.alliance.components.roster

import androidx.recyclerview.widget.GridLayoutManager
import com.vallavel.alliance.components.ScreenHarness
import com.vallavel.alliance.core.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The people components from the launcher: the roster grouped and sorted as configured, coaches, the cheerleader grid. */
@RunWith(RobolectricTestRunner::class)
class PeopleListTest : ScreenHarness() {
    /**
     * The group keys are separated by a pipe and set the order of the headings. The roster comes
     * first, so launch() opens it.
     */
    private fun servePeople() = serveScreens(listOf(
        component("roster", "group_by_keys" to "offense|defense|special_teams", "sort_by_key" to "last_name"),
        component("coach_listing"),
        component("cheerleader_listing"),
    ))

    @Test
    fun rosterGroupsAndSortsPlayersAndTheOtherListsShowTheirPeople() {
        servePeople()
        val roster = launch()
        val players = list(roster)
        assertEquals(listOf("Number Name Position", "OFFENSE", "Alex Baker", "Casey Young", "DEFENSE", "Jordan Adams"), rows(players).take(6))

        // The position column of the header row is tapped. The rows change only after the tap is
        // handled, so the test polls until the third row changes.
        players.getChildAt(0).findViewById<android.view.View>(R.id.roster_sort_position).performClick()
        waitFor("players by position") { players.takeIf { rows(it).getOrNull(2) == "Casey Young" } } // QB before WR
        assertEquals(listOf("OFFENSE", "Casey Young", "Alex Baker", "DEFENSE", "Jordan Adams", "Sam Miles"), rows(players).subList(1, 7))

        assertEquals(listOf("Dana Reyes", "Lee Morgan"), rows(list(open("alliance://coach_listing"))))
        val grid = list(open("alliance://cheerleader_listing"))
        // The cheerleader list is a two-column grid.
        assertEquals(2, (grid.layoutManager as GridLayoutManager).spanCount)
        assertEquals(listOf("Ava Lund", "Maya Cole", "Nina Shaw"), rows(grid))
    }

    @Test
    fun aFailedMarketingCardRequestStillListsThePeople() {
        servePeople()
        cardsFail = true
        // A failing marketing card field must still leave all three lists filled.
        assertEquals(listOf("Number Name Position", "OFFENSE", "Alex Baker"), rows(list(launch())).take(3))
        assertEquals(listOf("Dana Reyes", "Lee Morgan"), rows(list(open("alliance://coach_listing"))))
        assertEquals(listOf("Ava Lund", "Maya Cole", "Nina Shaw"), rows(list(open("alliance://cheerleader_listing"))))
    }
}
