package com.dranotix.tickets.newarchitecture.assign.features.sender.cache.sources

import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.model.Ticket

/** The event's tickets in the flow, and the owner's dependants' tickets. */
class TicketsSource() {
    var tickets: List<Ticket> = emptyList()
    var ownerDependants: List<Ticket>? = null
}
