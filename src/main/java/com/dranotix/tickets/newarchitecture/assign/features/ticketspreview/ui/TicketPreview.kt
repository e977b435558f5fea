package com.dranotix.tickets.newarchitecture.assign.features.ticketspreview.ui

/** A ticket card's assign line: its status, to whom it is assigned, and the actions it offers. */
data class TicketPreviewUI(
    val status: STATUS?,
    val assignedTo: String,
    val orderId: String? = null,
    val viewTicketClick: (() -> Unit)?,
    val ticketDetailsClick: (() -> Unit)?,
    val assignFlowClick: (() -> Unit)?,
) {
    enum class STATUS { AVAILABLE, NOT_AVAILABLE, PENDING, ACCEPTED, SCANNED }
}
