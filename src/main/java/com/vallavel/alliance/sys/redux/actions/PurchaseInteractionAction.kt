/*
 * Purchase interaction for an event, attraction and venue, with a date. The mobile-order and
 * checkout flags both default to false.
 */
package com.vallavel.alliance.sys.redux.actions

data class PurchaseInteractionAction(
    val eventId: String? = null,
    val eventName: String? = null,
    val date: String? = null,
    val attractionId: String? = null,
    val attractionName: String? = null,
    val venueId: String? = null,
    val venueName: String? = null,
    val isMobileOrder: Boolean = false,
    val isCheckout: Boolean = false
) : PurchaseAction
