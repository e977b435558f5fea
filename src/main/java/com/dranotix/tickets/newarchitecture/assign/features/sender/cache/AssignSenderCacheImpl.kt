package com.dranotix.tickets.newarchitecture.assign.features.sender.cache

import com.dranotix.tickets.newarchitecture.assign.features.sender.cache.sources.AssignSource
import com.dranotix.tickets.newarchitecture.assign.features.sender.cache.sources.TicketsSource
import com.dranotix.tickets.newarchitecture.assign.features.sender.cache.sources.contact.ContactsSource
import com.dranotix.tickets.newarchitecture.assign.features.sender.data.sources.AssignSenderCache
import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.model.Ticket

/** The flow's state: the event's tickets and the assignees, in memory. */
class AssignSenderCacheImpl(
    private val ticketsSource: TicketsSource,
    private val assignSource: AssignSource,
    private val contactsSource: ContactsSource,
) : AssignSenderCache {
    override suspend fun getAvailableTickets() = ticketsSource.tickets
    override suspend fun getUntakenTickets(): List<Ticket> {
        val taken = assignSource.assignees.flatMap { listOf(it.selectedTicket) + it.dependantTickets.orEmpty() }.map { it.id }.toSet()
        return ticketsSource.tickets.filter { it.id !in taken }
    }
    override suspend fun getAssignees() = assignSource.assignees.takeIf { it.isNotEmpty() }
    override suspend fun getOwnerDependants() = ticketsSource.ownerDependants
    override suspend fun isAssignBulkCancelEnabled() = assignSource.bulkCancelEnabled
}
