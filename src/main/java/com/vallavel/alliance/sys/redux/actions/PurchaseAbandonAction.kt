/*
 * Purchase action for an abandoned purchase: event id and name, why it was dismissed, and where it
 * came from.
 */
package com.vallavel.alliance.sys.redux.actions

data class PurchaseAbandonAction(
    val eventId: String? = null,
    val eventName: String? = null,
    val dismissReason: String? = null,
    val cameFrom: String? = null
) : PurchaseAction
