package com.dranotix.tickets.event_tickets

import java.io.Serializable

/** The backend's answer for an event's tickets. */
data class TmxEventTicketsResponseBody(val tickets: MutableList<EventTicket>? = null) : Serializable {
    /** One ticket of the event. */
    data class EventTicket(
        val mTicketId: String? = null,
        val mPurchaseDate: String? = null,
        val mSectionLabel: String? = null,
        val mRowLabel: String? = null,
        val mSeatLabel: String? = null,
        var mTransferStatus: String? = null,
        var mPostingStatus: String? = null,
        var isVoidedOrder: Boolean = false,
        val mTicketType: TicketType? = null,
    ) : Serializable {
        enum class TicketType { Regular, Upsell }
    }
}
