/*
 * Ticket management action: event id, name and date, quantity, event info and order id.
 */
package com.vallavel.alliance.sys.redux.actions

data class PurchaseTicketManageAction(
    val eventId: String? = null,
    val eventName: String? = null,
    val date: String? = null,
    val quantity: Int? = null,
    val eventInfo: String? = null,
    val orderId: String? = null
) : PurchaseAction
