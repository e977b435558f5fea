package com.vallavel.alliance.sdks.ticketmaster2

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 1: "my events" without a session signs in through the sign-in service, then lists the member's events. */
@RunWith(RobolectricTestRunner::class)
class TicketsSignInTest : TicketsHarness() {
    @Test
    fun manageTicketsSignsInAndListsUpcomingAndPastEvents() {
        backend!!.start()
        serve()
        launch()
        val tickets = signIn("fan@example.com", "bulls-on-parade")

        val upcoming = eventsPage(tickets, 0, 2)
        assertTrue(upcoming[0].toString(), upcoming[0].containsAll(listOf("TEXANS VS. COLTS", "4")))
        assertTrue(upcoming[0].toString(), upcoming[0].contains("SUN, SEP 15, 12:00 PM"))
        assertTrue(upcoming[1].toString(), upcoming[1].containsAll(listOf("TEXANS VS. TITANS", "2")))
        val past = eventsPage(tickets, 1, 1)
        assertTrue(past[0].toString(), past[0].contains("TEXANS VS. JAGUARS"))
        assertEquals(listOf("POST /auth/authorize", "POST /auth/token"), backend!!.requests.filter { it.contains("/auth/a") || it.contains("token") })
    }
}
