/*
 * Purchase action for a ticket detail view, carrying the event id.
 */
package com.vallavel.alliance.sys.redux.actions

data class PurchaseTicketDetailAction(
    val eventId: String? = null
) : PurchaseAction
