/*
 * Mutable holder of the sender flow's event, tickets, owner and step, read and rewritten by
 * AssignSenderCacheImpl.
 */
package com.dranotix.tickets.newarchitecture.assign.features.sender.cache.sources

import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.model.Ticket

/** The event in the flow, its tickets, the owner's ticket and dependants' tickets, and the flow's step. */
class TicketsSource() {
    /**
     * Event id first and event name second, as storeEvent sets it.
     */
    var event: Pair<String, String>? = null
    var tickets: List<Ticket> = emptyList()
    var ownerTicket: Ticket? = null
    var ownerDependants: List<Ticket>? = null
    /**
     * AssignSenderCacheImpl sets it to 1, 2 or 3.
     */
    var step: Int = 1
}
