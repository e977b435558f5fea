/*
 * Signs in a member with no upcoming events and reads the single row of the upcoming page.
 * Clicking that row's Refresh must make the events list fetch again.
 */
package com.vallavel.alliance.sdks.ticketmaster2

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** With no upcoming events, the no-events card shows, and its refresh asks the backend again. */
@RunWith(RobolectricTestRunner::class)
class TicketsNoEventsTest : TicketsHarness() {
    @Test
    fun withNoUpcomingEventsTheNoEventsCardShowsAndItsRefreshAsksAgain() {
        backend!!.start()
        serve()
        launch()
        val tickets = signIn("past@example.com", "seasons-ago")

        val card = eventsPage(tickets, 0, 1)[0]
        assertTrue(card.toString(), card.contains("No upcoming events"))
        // Counts the fetches before the click, so the wait passes only on a new fetch.
        val asked = backend!!.requests.count { it == "GET /api/v1/member/events.json" }
        clickRow(tickets, 0, 0, "Refresh")
        waitFor("the list to ask again") { if (backend!!.requests.count { it == "GET /api/v1/member/events.json" } > asked) true else null }
    }
}
