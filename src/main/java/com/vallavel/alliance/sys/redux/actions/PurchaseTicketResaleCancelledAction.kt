/*
 * Cancelled resale listing: event id, name, date and info, artist id and name, and the posting id.
 */
package com.vallavel.alliance.sys.redux.actions

data class PurchaseTicketResaleCancelledAction(
    val eventId: String? = null,
    val eventName: String? = null,
    val date: String? = null,
    val eventInfo: String? = null,
    val artistId: String? = null,
    val artistName: String? = null,
    val postingId: String? = null
) : PurchaseAction
