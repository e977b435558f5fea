/*
 * Signs in, then opens the ticket detail link for one event. It checks the event title and each
 * card's section, row, seat and status, for three tickets and for the card of a voided order,
 * whose seat fields show dashes.
 */
package com.vallavel.alliance.sdks.ticketmaster2

import android.widget.TextView
import com.dranotix.tickets.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Event tickets: the `ticketmaster_ignite_ticket_detail` link with an event id opens that event's tickets. */
@RunWith(RobolectricTestRunner::class)
class TicketsTicketDetailLinkTest : EventTicketsHarness() {
    @Test
    fun ticketDetailLinkOpensThatEventsTickets() {
        backend!!.start()
        serve()
        launch()
        signedIn()
        val screen = ticketDetailLink("EVT-102").get()

        val cards = cards(screen)
        // The shown title is read from the screen after the cards are there.
        assertEquals(screen.findViewById<TextView>(R.id.tickets_tv_event_title).text.toString(), "Texans vs. Titans")
        // its three tickets and the card of its voided order
        assertEquals(listOf(listOf("517", "F", "3", "Entry: Gate 1"), listOf("517", "F", "4", "Entry: Gate 1"), listOf("517", "F", "5", "This ticket is not available yet"),
            listOf("-", "-", "-", "Order voided")),
            cards.map { card ->
                listOf(R.id.tickets_tv_section, R.id.tickets_tv_row, R.id.tickets_tv_seat, R.id.tickets_tv_ticket_status).map { card.findViewById<TextView>(it).text.toString() }
            })
    }
}
