package com.vallavel.alliance.sdks.ticketmaster2

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A second open with the backend down shows the no-connection banner over the events list model's cached list. */
@RunWith(RobolectricTestRunner::class)
class TicketsCacheTest : TicketsHarness() {
    @Test
    fun aSecondOpenWithTheBackendDownShowsTheCachedEvents() {
        backend!!.start()
        serve()
        launch()
        val first = signedInScreen("fan@example.com", "bulls-on-parade")
        eventsPage(first.get(), 0, 2)
        first.pause().stop().destroy()

        backend!!.stop()
        val second = openLink("alliance://ticketmaster_manage_tickets").get()
        val rows = eventsPage(second, 0, 3) // the error banner, then the cached events
        assertEquals(listOf("No internet connection"), rows[0])
        assertEquals(rows.toString(), listOf("TEXANS VS. COLTS", "TEXANS VS. TITANS"), rows.drop(1).map { it.first { t -> t.startsWith("TEXANS") } })
    }
}
