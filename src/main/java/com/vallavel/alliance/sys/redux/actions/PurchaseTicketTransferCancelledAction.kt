/*
 * Cancelled ticket transfer, carrying the transfer id and the transfer order id.
 */
package com.vallavel.alliance.sys.redux.actions

data class PurchaseTicketTransferCancelledAction(
    val transferId: String? = null,
    val transferOrderId: String? = null
) : PurchaseAction
