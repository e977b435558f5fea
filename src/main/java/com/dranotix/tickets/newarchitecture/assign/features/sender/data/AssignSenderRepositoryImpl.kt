/*
 * Implements the sender repository by delegating to the cache, with three exceptions. Contact
 * lookup goes to the device picker. Assign and cancel call the backend first and update the cache
 * only after that call returns.
 */
package com.dranotix.tickets.newarchitecture.assign.features.sender.data

import com.dranotix.tickets.newarchitecture.assign.features.sender.data.sources.AssignSenderCache
import com.dranotix.tickets.newarchitecture.assign.features.sender.data.sources.AssignSenderContactsPicker
import com.dranotix.tickets.newarchitecture.assign.features.sender.data.sources.AssignSenderNetwork
import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.AssignSenderRepository
import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.model.Contact
import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.model.Ticket

/** The flow's tickets and assignees, as its cache holds them; an assignment goes to the backend first. */
class AssignSenderRepositoryImpl(
    private val assignSenderCache: AssignSenderCache,
    private val assignSenderNetwork: AssignSenderNetwork,
    private val assignSenderContactsPicker: AssignSenderContactsPicker,
) : AssignSenderRepository by assignSenderCache {
    override suspend fun getContactDetails(contactUri: android.net.Uri) = assignSenderContactsPicker.getContactDetails(contactUri)

    override suspend fun assign(contact: Contact, ticket: Ticket, dependants: List<Ticket>, acceptUrl: String, assignId: String) {
        // Throws IllegalStateException when storeEvent has not stored an event.
        val eventId = assignSenderCache.getEvent()?.first ?: error("No event in the assign flow")
        // The backend's assign id and accept URL are stored in place of the acceptUrl and assignId
        // arguments.
        val (id, url) = assignSenderNetwork.assign(eventId, contact, listOf(ticket) + dependants)
        assignSenderCache.assign(contact, ticket, dependants, url, id)
    }

    override suspend fun cancelAssign(contact: Contact, ticket: Ticket) {
        val eventId = assignSenderCache.getEvent()?.first ?: error("No event in the assign flow")
        // first throws NoSuchElementException if no assignee holds the ticket, which also happens
        // when getAssignees gives null.
        val assignee = assignSenderCache.getAssignees().orEmpty().first { it.selectedTicket.id == ticket.id }
        // If the backend cancel throws, the cache keeps the assignee.
        assignSenderNetwork.cancel(eventId, assignee.assignId)
        assignSenderCache.cancelAssign(contact, ticket)
    }
}
