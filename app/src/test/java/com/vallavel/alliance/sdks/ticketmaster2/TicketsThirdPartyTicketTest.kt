/*
 * Opens one event's tickets through the ticket detail link and checks its single card: section and
 * row shown, seat empty, and an in-progress status. Clicking the card's info icon starts the
 * ticket info screen. That screen's message and white toolbar title are checked.
 */
package com.vallavel.alliance.sdks.ticketmaster2

import android.view.View
import android.widget.TextView
import com.dranotix.tickets.R
import com.dranotix.tickets.event_tickets.TmxThirdPartyTicketInfoView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A resale ticket whose seat the seller has not delivered shows no seat but an info icon, which tells why, under a white title. */
@RunWith(RobolectricTestRunner::class)
class TicketsThirdPartyTicketTest : EventTicketsHarness() {
    @Test
    fun resaleTicketWithoutSeatOpensItsInfo() {
        backend!!.start()
        serve()
        launch()
        signedIn()
        // single fails unless the event shows exactly one card.
        val card = cards(ticketDetailLink("EVT-090").get()).single()
        assertEquals(listOf("112", "K", ""), listOf(R.id.tickets_tv_section, R.id.tickets_tv_row, R.id.tickets_tv_seat).map { card.findViewById<TextView>(it).text.toString() })
        assertEquals("Tickets in progress", card.findViewById<TextView>(R.id.tickets_tv_ticket_status).text.toString())

        card.findViewById<View>(R.id.tickets_iv_ticket_info).performClick()
        val started = waitFor("the ticket info screen") {
            // Started activities are read from the application's shadow. Earlier intents are
            // drained until the info screen's intent appears.
            generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }
                .firstOrNull { it.component?.className == TmxThirdPartyTicketInfoView::class.java.name }
        }
        val info = Robolectric.buildActivity(TmxThirdPartyTicketInfoView::class.java, started).setup().get()
        // The message may be set after setup, so it is waited for.
        val message = waitFor("the ticket info") { info.findViewById<TextView>(R.id.tickets_tv_notification_message)?.text?.toString() }
        assertEquals("Your seat shows here once the seller delivers the ticket.", message)
        // the blue toolbar's title is white
        val toolbar = info.findViewById<androidx.appcompat.widget.Toolbar>(R.id.tickets_tb_third_party_ticket_info)
        // titleView picks the toolbar's TextView whose text equals the toolbar title.
        assertEquals(android.graphics.Color.WHITE, titleView(toolbar).currentTextColor)
    }
}
