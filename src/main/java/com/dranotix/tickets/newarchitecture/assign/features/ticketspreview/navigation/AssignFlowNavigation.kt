package com.dranotix.tickets.newarchitecture.assign.features.ticketspreview.navigation

import android.content.Context
import com.dranotix.tickets.event_tickets.TmxEventTicketsResponseBody.EventTicket
import com.dranotix.tickets.newarchitecture.assign.features.sender.presentation.AssignSenderActivity

/** A ticket card's assign actions: the assign flow on the event's tickets; the barcode and the details show the barcode. */
class AssignFlowNavigation(
    private val context: Context,
    private val eventId: String,
    private val eventName: String,
    private val tickets: List<EventTicket>,
    private val showBarcode: () -> Unit,
) : TicketPreviewNavigation {
    override fun openBarcodeScreen() = showBarcode()

    override fun openAssignFlow() = context.startActivity(AssignSenderActivity.intent(context, eventId, eventName, tickets))

    override fun openTicketDetailsScreen() = showBarcode()
}
