package com.dranotix.tickets.newarchitecture.assign.features.ticketspreview.navigation

/** Where a ticket card's assign actions lead. */
interface TicketPreviewNavigation {
    fun openBarcodeScreen()
    fun openAssignFlow()
    fun openTicketDetailsScreen()
}
