/*
 * Started ticket transfer: event id, name, date and info, plus quantity and price.
 */
package com.vallavel.alliance.sys.redux.actions

data class PurchaseTicketTransferInitiatedAction(
    val eventId: String? = null,
    val eventName: String? = null,
    val date: String? = null,
    val eventInfo: String? = null,
    val quantity: Int? = null,
    val price: Double? = null
) : PurchaseAction
