/*
 * Started resale listing: event details, quantity, price, buyer fees, original price, seller
 * payout and seller fees, and artist id and name. Unlike the edited action, it has no posting id.
 */
package com.vallavel.alliance.sys.redux.actions

data class PurchaseTicketResaleInitiatedAction(
    val eventId: String? = null,
    val eventName: String? = null,
    val date: String? = null,
    val eventInfo: String? = null,
    val quantity: Int? = null,
    val price: Double? = null,
    val buyerFees: Double? = null,
    val originalPrice: Double? = null,
    val sellerPayout: Double? = null,
    val sellerFees: Double? = null,
    val artistId: String? = null,
    val artistName: String? = null
) : PurchaseAction
