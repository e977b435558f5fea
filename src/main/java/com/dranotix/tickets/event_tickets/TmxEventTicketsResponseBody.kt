package com.dranotix.tickets.event_tickets

import java.io.Serializable

/** The backend's answer for an event's tickets. */
data class TmxEventTicketsResponseBody(val tickets: MutableList<EventTicket>? = null) : Serializable {
    /** One ticket of the event. */
    data class EventTicket(val mTicketId: String? = null, val mPurchaseDate: String? = null) : Serializable
}
