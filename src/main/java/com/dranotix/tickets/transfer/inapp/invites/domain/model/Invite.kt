/*
 * Only eventId and inviteId are required. Every other field defaults to null or a zero ticket
 * count, so code can build an invite from its two ids alone.
 */
package com.dranotix.tickets.transfer.inapp.invites.domain.model

import com.dranotix.tickets.eventlist.EventSource

/** A ticket transfer sent to the member, waiting to be accepted. */
data class Invite(
    val eventId: String,
    val inviteId: String,
    val orderId: String? = null,
    val source: EventSource? = null,
    val customAttributes: Map<String, String>? = null,
    val eventName: String? = null,
    val ticketCount: Int = 0,
    val eventImage: String? = null,
    val eventDate: InviteDate? = null,
    val eventPlace: String? = null,
    val eventCity: String? = null,
) {
    /**
     * Date and time are kept as two separate nullable strings and are never parsed.
     */
    data class InviteDate(val date: String?, val time: String?)
}
