/*
 * Models the event's tickets and the people the owner has handed some of them to.
 */
package com.dranotix.tickets.newarchitecture.assign.features.sender.domain.model

/** A ticket of the event being assigned: its seat, whether it can be transferred or assigned, whether it was scanned. */
data class Ticket(val id: String, val transferStatus: Status, val status: Status, val attended: Boolean = false, val seatInformation: String = "") {
    /**
     * Used for both transferStatus and status.
     */
    enum class Status { AVAILABLE, INELIGIBLE }

    /**
     * Gives the attended value as a call.
     */
    fun isAttended() = attended
}

/** A person the owner assigned tickets to: the main ticket, the dependants' tickets, and where they accept them. */
data class Assignee(val selectedTicket: Ticket, val dependantTickets: List<Ticket>?, val contact: Contact, val acceptUrl: String = "", val assignId: String = "")
