package com.dranotix.tickets.newarchitecture.assign.features.sender.data.sources

import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.model.Contact
import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.model.Ticket

/** The backend's assignments. */
interface AssignSenderNetwork {
    /** Assigns [tickets] of [eventId] to [contact]; gives the assignment's id and the address where the contact accepts them. */
    suspend fun assign(eventId: String, contact: Contact, tickets: List<Ticket>): Pair<String, String>

    /** Takes back the assignment [assignId] of [eventId]. */
    suspend fun cancel(eventId: String, assignId: String)
}
