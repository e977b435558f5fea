package com.dranotix.tickets.event_tickets

import com.dranotix.tickets.eventlist.TmxEventListResponseBody
import java.io.Serializable
import java.time.Duration
import java.time.Instant
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

/** The backend's answer for an event's tickets. */
data class TmxEventTicketsResponseBody(val tickets: MutableList<EventTicket>? = null) : Serializable {
    /** One ticket of the event. */
    data class EventTicket(
        val mTicketId: String? = null,
        val mPurchaseDate: String? = null,
        val mEventName: String? = null,
        val mEventDate: TmxEventListResponseBody.EventDate? = null,
        val mVenue: String? = null,
        val mSectionLabel: String? = null,
        val mRowLabel: String? = null,
        val mSeatLabel: String? = null,
        val barcode: String? = null,
        val mDelivery: Delivery? = null,
        val mDeliveryServiceType: String? = null,
        val mOrderStatus: String? = null,
        val isSuperbowl: Boolean = false,
        var mTransferStatus: String? = null,
        var mPostingStatus: String? = null,
        var isVoidedOrder: Boolean = false,
        val mTicketType: TicketType? = null,
        val assign: com.dranotix.tickets.assign.EventTicketAssign? = null,
        val assignStatus: String? = null,
        val isAttended: Boolean = false,
        val source: com.dranotix.tickets.eventlist.EventSource? = null,
    ) : Serializable {
        enum class TicketType { Regular, Upsell }

        /** How the ticket is delivered: its barcode's segment type, the delivery date, a third party's status. */
        data class Delivery(
            val segmentType: String? = null,
            val mDeliveryDate: String? = null,
            val mThirdPartyStatus: String? = null,
        ) : Serializable

        /** Milliseconds until the delivery date (a date without a zone is UTC); 0 without one. */
        val durationToDeliveryDate: Long
            get() = mDelivery?.mDeliveryDate?.let {
                runCatching {
                    val date = ZonedDateTime.parse(it, DateTimeFormatter.ISO_DATE_TIME.withZone(ZoneId.of("UTC")))
                    Duration.between(Instant.now(), date.toInstant()).toMillis()
                }.getOrNull()
            } ?: 0
    }
}
