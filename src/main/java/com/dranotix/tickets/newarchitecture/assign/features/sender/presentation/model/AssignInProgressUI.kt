package com.dranotix.tickets.newarchitecture.assign.features.sender.presentation.model

/** An event's assignments as the sender left them: the owner's ticket, the tickets still to send and the assignees. */
data class AssignInProgressUI(
    val sentAssignOperation: AssignOperationUI?,
    val mainTicket: TicketUI?,
    val ticketsToSend: List<TicketUI>,
    val assignee: List<AssigneeUI>,
) {
    data class AssignOperationUI(val assignOperationId: String?, val message: String)

    data class AssigneeUI(
        val contact: ContactUI?,
        val ticket: TicketUI,
        val status: Status,
        val dependantTickets: List<TicketUI>?,
        val assignOperation: AssignOperationUI?,
    ) {
        enum class Status { ACCEPTED, PENDING }
    }

    data class ContactUI(val firstName: String, val lastName: String, val info: String, val type: Type) {
        enum class Type { MAIL, PHONE }
    }
}

/** A ticket of the assign flow: its seat, whether it can be transferred and assigned, whether it was scanned. */
data class TicketUI(
    val id: String,
    val seatInformation: String,
    val transferStatus: Status,
    val assignStatus: Status,
    val attracted: Boolean,
    val attractionRivals: Boolean,
) {
    enum class Status { AVAILABLE, INELIGIBLE }
}
