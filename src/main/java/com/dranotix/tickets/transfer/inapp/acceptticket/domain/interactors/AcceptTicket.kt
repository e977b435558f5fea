/*
 * Forwards an accept request to the repository. As an operator invoke, it is called like a
 * function, and failures pass through to the caller.
 */
package com.dranotix.tickets.transfer.inapp.acceptticket.domain.interactors

import com.dranotix.tickets.eventlist.EventSource
import com.dranotix.tickets.transfer.inapp.acceptticket.domain.repository.AcceptTicketRepository

/** Accepts a transfer sent to the member. */
class AcceptTicket(private val acceptTicketRepository: AcceptTicketRepository) {
    suspend operator fun invoke(inviteId: String, eventId: String, orderId: String?, source: EventSource?) =
        acceptTicketRepository.accept(inviteId, eventId, orderId, source)
}
