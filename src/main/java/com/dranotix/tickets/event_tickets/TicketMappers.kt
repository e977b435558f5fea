/*
 * Mappers that shape ticket lists after a fetch. They fill tickets from their event, build the
 * ticket for voided orders, turn postings into tickets, split tickets into those still postable or
 * transferable, and repoint host tickets from encoded order ids. EventTicketMapper,
 * EncodedOrderSetter and VoidedOrderAdder change tickets or the response body in place rather than
 * returning copies.
 */
package com.dranotix.tickets.event_tickets

import com.dranotix.tickets.event_tickets.TmxEventTicketsResponseBody.EventTicket
import com.dranotix.tickets.eventlist.TmxEventListModel
import com.dranotix.tickets.resale.TmxPostingDetailsResponseBody

/** Turns transfer details into tickets (the transfer part's lists). */
class TicketTransferMapper

/** Turns the member's postings into tickets that show as posted. */
class TicketPostingMapper {
    /**
     * A posting with no status shows as POSTED.
     */
    fun map(postings: List<TmxPostingDetailsResponseBody.TmxPostingItem>): List<EventTicket> = postings.map {
        EventTicket(
            mTicketId = it.ticketId,
            mSectionLabel = it.section,
            mRowLabel = it.row,
            mSeatLabel = it.seat,
            mPostingStatus = it.status ?: "POSTED",
            mPosting = EventTicket.Posting(it.postingId, it.addDatetime),
        )
    }
}

/** Fills each ticket with its event's details: name, description, date, venue, image, source and branding. */
class EventTicketMapper {
    /**
     * Fills tickets in place, and only fields the ticket lacks: an empty name or description, or a
     * null date, venue, image or branding. The flags are ORed, so true from either the ticket or
     * the event wins. The source is overwritten only when the event has one.
     */
    fun map(eventTicketList: List<EventTicket>, eventInfo: TmxEventListModel.EventInfo, description: String) {
        eventTicketList.forEach { ticket ->
            if (ticket.mEventName.isEmpty()) ticket.mEventName = eventInfo.mEventName.orEmpty()
            if (ticket.mEventDescription.isEmpty()) ticket.mEventDescription = description
            ticket.mEventDate = ticket.mEventDate ?: eventInfo.mEventDate
            ticket.mVenue = ticket.mVenue ?: eventInfo.mEventVenue
            ticket.mEventImageLink = ticket.mEventImageLink ?: eventInfo.mEventImageLink
            ticket.mPromoterBranding = ticket.mPromoterBranding ?: eventInfo.mPromoterBranding
            ticket.mStreamingEvent = ticket.mStreamingEvent || eventInfo.mStreamingEvent
            ticket.mIsF2FExchangeEnabled = ticket.mIsF2FExchangeEnabled || eventInfo.mF2FExchangeEnabled
            eventInfo.mSource?.let { ticket.source = it }
        }
    }
}

/** The ticket that stands for the member's voided orders of the event. */
class VoidTicketMapper {
    /**
     * One ticket stands for all the voided orders, with only the event's name, date and venue.
     */
    fun map(voidedOrders: List<String>, eventInfo: TmxEventListModel.EventInfo): EventTicket = EventTicket(
        mEventName = eventInfo.mEventName.orEmpty(),
        mEventDate = eventInfo.mEventDate,
        mVenue = eventInfo.mEventVenue,
        isVoidedOrder = true,
        voidedOrderIds = voidedOrders,
    )
}

/** The tickets that can still be posted for resale, and those that can still be transferred. */
class AvailablePostingTransferMapper {
    data class PostingTransferTickets(val postingTickets: List<EventTicket>, val transferTickets: List<EventTicket>)

    /**
     * Both filters ignore case and run independently, so one ticket can appear in both lists.
     */
    fun getAvailablePostingTransferTickets(tickets: List<EventTicket>) = PostingTransferTickets(
        tickets.filter { it.mPostingStatus.equals("AVAILABLE", true) },
        tickets.filter { it.mTransferStatus.equals("AVAILABLE", true) },
    )
}

/** Host tickets name their order by its encoded id: each such ticket is pointed at the order's legacy id. */
class EncodedOrderSetter(private val eventInfo: TmxEventListModel.EventInfo) {
    /**
     * A ticket whose order id equals a host order's non-null encoded id takes that order's legacy
     * id, or its order id if there is no legacy id. Unmatched tickets and a null list are left
     * unchanged.
     */
    fun setEncodedOrderIdToHostOrderIfNeeded(body: TmxEventTicketsResponseBody) {
        body.tickets?.forEach { ticket ->
            eventInfo.mHostOrders?.firstOrNull { it.mEncodedOrderId != null && it.mEncodedOrderId == ticket.mOrderId }
                ?.let { ticket.mOrderId = it.mLegacyOrderId ?: it.mOrderId }
        }
    }
}

/** Puts the ticket of the member's voided host orders first, as the archtics fetch does. */
class VoidedOrderAdder(private val eventInfo: TmxEventListModel.EventInfo, private val voidMapper: VoidTicketMapper) {
    fun setupTicketAsVoidedOrderIfNeeded(body: TmxEventTicketsResponseBody) {
        // A null or empty voided list leaves the body untouched.
        val voided = body.voidedOrders?.takeIf { it.isNotEmpty() } ?: return
        // The voided-order ticket goes to index 0. A new list is created if the body had no
        // tickets.
        body.tickets = (body.tickets ?: mutableListOf()).apply { add(0, voidMapper.map(voided, eventInfo)) }
    }
}
