/*
 * Purchase action for a ticket barcode view, carrying the event id.
 */
package com.vallavel.alliance.sys.redux.actions

data class PurchaseTicketBarcodeViewAction(
    val eventId: String? = null
) : PurchaseAction
