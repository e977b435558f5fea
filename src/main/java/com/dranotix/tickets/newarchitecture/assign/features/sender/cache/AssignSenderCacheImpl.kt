/*
 * Holds the sender's assign flow in memory over three shared sources: TicketsSource for the event,
 * tickets, owner and step, AssignSource for the assignees, and ContactsSource for recent contacts.
 * Reads compute views such as the untaken tickets from these sources, and writes update them and
 * move the step. AssignSenderRepositoryImpl calls assign and cancelAssign here only after its
 * backend call returns.
 */
package com.dranotix.tickets.newarchitecture.assign.features.sender.cache

import com.dranotix.tickets.newarchitecture.assign.features.sender.cache.sources.AssignSource
import com.dranotix.tickets.newarchitecture.assign.features.sender.cache.sources.TicketsSource
import com.dranotix.tickets.newarchitecture.assign.features.sender.cache.sources.contact.ContactsSource
import com.dranotix.tickets.newarchitecture.assign.features.sender.data.sources.AssignSenderCache
import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.model.Assignee
import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.model.Contact
import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.model.Ticket
import com.dranotix.tickets.newarchitecture.assign.features.sender.presentation.model.AssignInProgressUI
import com.dranotix.tickets.newarchitecture.assign.features.sender.presentation.model.TicketUI

/** The flow's state: the event's tickets, the owner's ticket and the assignees, in memory. */
class AssignSenderCacheImpl(
    private val ticketsSource: TicketsSource,
    private val assignSource: AssignSource,
    private val contactsSource: ContactsSource,
) : AssignSenderCache {
    override suspend fun getAvailableTickets() = ticketsSource.tickets
    override suspend fun getUntakenTickets(): List<Ticket> {
        // A ticket is taken if it is an assignee's selected or dependant ticket, or the owner's
        // ticket or one of the owner's dependants. For example, with tickets A, B, C and D, B
        // assigned with dependant C, and owner A, only D is left.
        val taken = assignSource.assignees.flatMap { listOf(it.selectedTicket) + it.dependantTickets.orEmpty() }.map { it.id }.toSet() +
            listOfNotNull(ticketsSource.ownerTicket).plus(ticketsSource.ownerDependants.orEmpty()).map { it.id }
        return ticketsSource.tickets.filter { it.id !in taken }
    }
    /**
     * An empty list comes back as null, so callers treat no assignees as absent.
     */
    override suspend fun getAssignees() = assignSource.assignees.takeIf { it.isNotEmpty() }
    override suspend fun getOwnerDependants() = ticketsSource.ownerDependants
    override suspend fun isAssignBulkCancelEnabled() = assignSource.bulkCancelEnabled
    override suspend fun storeEvent(eventId: String, eventName: String) {
        ticketsSource.event = eventId to eventName
    }
    override suspend fun getEvent() = ticketsSource.event

    override suspend fun setAssignInProgress(assignInProgress: AssignInProgressUI, allTickets: List<TicketUI>) {
        // Maps a UI ticket to a domain ticket. Any status other than AVAILABLE becomes INELIGIBLE,
        // for transfer and assign alike.
        fun TicketUI.toTicket() = Ticket(
            id,
            if (transferStatus == TicketUI.Status.AVAILABLE) Ticket.Status.AVAILABLE else Ticket.Status.INELIGIBLE,
            if (assignStatus == TicketUI.Status.AVAILABLE) Ticket.Status.AVAILABLE else Ticket.Status.INELIGIBLE,
            attracted,
            seatInformation,
        )
        ticketsSource.tickets = allTickets.map { it.toTicket() }
        ticketsSource.ownerTicket = assignInProgress.mainTicket?.toTicket()
        // The in-progress model carries no owner dependants, so they are cleared.
        ticketsSource.ownerDependants = null
        // With no assignees the flow restarts at step 1; otherwise it resumes at step 3.
        ticketsSource.step = if (assignInProgress.assignee.isEmpty()) 1 else 3
        assignSource.assignees = assignInProgress.assignee.mapNotNull { a ->
            val contact = a.contact ?: return@mapNotNull null
            Assignee(
                a.ticket.toTicket(),
                a.dependantTickets?.map { it.toTicket() },
                Contact(contact.firstName, contact.lastName, Contact.Type.valueOf(contact.type.name), contact.info),
                assignId = a.assignOperation?.assignOperationId.orEmpty(),
            )
        }
    }

    override suspend fun getCurrentStep() = ticketsSource.step
    override suspend fun getOwnerTicket() = ticketsSource.ownerTicket
    override suspend fun confirmOwner(ticket: Ticket?, dependants: List<Ticket>?) {
        ticketsSource.ownerTicket = ticket
        ticketsSource.ownerDependants = dependants
        // Confirming the owner moves the flow to step 3.
        ticketsSource.step = 3
    }
    override suspend fun resetOwner() {
        // Clears the owner and dependants, then overrides the step 3 that confirmOwner sets with
        // step 2.
        confirmOwner(null, null)
        ticketsSource.step = 2
    }
    override suspend fun getRecentContacts() = contactsSource.recentContacts
    /**
     * Gives nothing here; AssignSenderRepositoryImpl overrides this with the device contacts
     * picker.
     */
    override suspend fun getContactDetails(contactUri: android.net.Uri) = emptyList<Contact>()

    override suspend fun cancelAssign(contact: Contact, ticket: Ticket) {
        // Matches on the selected ticket id alone, so every assignee holding that ticket is
        // removed.
        assignSource.assignees = assignSource.assignees.filterNot { it.selectedTicket.id == ticket.id }
    }

    override suspend fun assign(contact: Contact, ticket: Ticket, dependants: List<Ticket>, acceptUrl: String, assignId: String) {
        // The new assignee is appended after the earlier ones.
        assignSource.assignees = assignSource.assignees + Assignee(ticket, dependants, contact, acceptUrl, assignId)
        contactsSource.recentContacts = listOf(contact) + contactsSource.recentContacts.filterNot { it.info.equals(contact.info, ignoreCase = true) }
        ticketsSource.step = 3
    }
}
