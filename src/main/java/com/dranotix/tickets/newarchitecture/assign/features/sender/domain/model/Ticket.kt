package com.dranotix.tickets.newarchitecture.assign.features.sender.domain.model

/** A ticket of the event being assigned: whether it can be transferred, and whether it was scanned. */
data class Ticket(val id: String, val transferStatus: Status, val status: Status, val attended: Boolean = false) {
    enum class Status { AVAILABLE, INELIGIBLE }

    fun isAttended() = attended
}

/** A person the owner assigned tickets to: the main ticket and the dependants' tickets. */
data class Assignee(val selectedTicket: Ticket, val dependantTickets: List<Ticket>?)
