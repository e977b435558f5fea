/*
 * Reads the ticket passed in the screen's Intent and picks a message for its order status. It then
 * hands the view a bundle of title and message along with the ticket's id. Each call rebuilds the
 * whole content from the Intent.
 */
package com.dranotix.tickets.event_tickets

import androidx.core.os.bundleOf
import com.dranotix.tickets.R
import com.dranotix.tickets.event_tickets.TmxEventTicketsResponseBody.EventTicket

/** Chooses what the third-party ticket info screen tells about its ticket (`third_party_ticket`): by its order's state. */
class TmxThirdPartyTicketInfoPresenter(private val view: TmxThirdPartyTicketInfoView) {
    fun refreshView() {
        @Suppress("DEPRECATION")
        val ticket = view.intent.getSerializableExtra(EXTRA_TICKET) as? EventTicket
        // Statuses match ignoring case, so "confirmed" counts. A missing ticket or status compares
        // as null, matches neither branch and gets the default message.
        val message = when {
            ticket?.mOrderStatus.equals("CONFIRMED", true) -> R.string.tickets_third_party_info_confirmed
            ticket?.mOrderStatus.equals("TICKET_NOTIFICATION", true) -> R.string.tickets_third_party_info_notification
            else -> R.string.tickets_third_party_info_default
        }
        // The bundle keys are "title" and "message", and the ticket id may be null.
        view.loadThirdPartyTicketInfoView(
            bundleOf("title" to view.getString(R.string.tickets_third_party_info_title), "message" to view.getString(message)),
            ticket?.mTicketId
        )
    }

    companion object {
        const val EXTRA_TICKET = "third_party_ticket"
    }
}
