/*
 * Declares the state and backend access of the sender's assign flow: the stored event, its
 * tickets, the tickets still free, the assignees, the owner's kept ticket and dependants, and the
 * current step. Every member is a suspend function, so the use cases that wrap them call from
 * coroutines. setAssignInProgress and storeEvent put in the data that the getters read back, while
 * assign and cancelAssign change who holds which tickets.
 */
package com.dranotix.tickets.newarchitecture.assign.features.sender.domain

import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.model.Assignee
import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.model.Contact
import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.model.Ticket
import com.dranotix.tickets.newarchitecture.assign.features.sender.presentation.model.AssignInProgressUI
import com.dranotix.tickets.newarchitecture.assign.features.sender.presentation.model.TicketUI

/** The assign-to-others flow's tickets and assignees. */
interface AssignSenderRepository {
    suspend fun getAvailableTickets(): List<Ticket>
    suspend fun getUntakenTickets(): List<Ticket>
    /**
     * Null as well as an empty list can stand for no assignees; the use cases shown fold both with
     * orEmpty.
     */
    suspend fun getAssignees(): List<Assignee>?
    suspend fun getOwnerDependants(): List<Ticket>?
    suspend fun isAssignBulkCancelEnabled(): Boolean
    suspend fun storeEvent(eventId: String, eventName: String)
    /**
     * The pair holds the id first and the name second.
     */
    suspend fun getEvent(): Pair<String, String>?
    suspend fun setAssignInProgress(assignInProgress: AssignInProgressUI, allTickets: List<TicketUI>)
    suspend fun getCurrentStep(): Int
    suspend fun getOwnerTicket(): Ticket?
    /** The owner keeps [ticket] and its [dependants], or none; step 3 next. */
    suspend fun confirmOwner(ticket: Ticket?, dependants: List<Ticket>?)
    /** The owner chooses their ticket again (step 2). */
    suspend fun resetOwner()
    suspend fun getRecentContacts(): List<Contact>
    /** A picked device contact's addresses and numbers (the device's contacts, not the flow's cache). */
    suspend fun getContactDetails(contactUri: android.net.Uri): List<Contact>
    /** Gives [ticket] and its [dependants] to [contact] ([assignId] and [acceptUrl]: the backend's assignment). */
    suspend fun assign(contact: Contact, ticket: Ticket, dependants: List<Ticket>, acceptUrl: String = "", assignId: String = "")
    /** Takes back the tickets assigned to [contact] with [ticket]. */
    suspend fun cancelAssign(contact: Contact, ticket: Ticket)
}
