/*
 * GA purchase interaction with event, attraction and venue ids and names, plus date, currency,
 * value, origin, item list and items. isCheckout defaults to false, which marks a non-checkout
 * interaction.
 */
package com.vallavel.alliance.sys.redux.actions

import com.vallavel.alliance.data.models.extras.GAItem

data class GAPurchaseInteractionAction(
    val eventId: String? = null,
    val eventName: String? = null,
    val date: String? = null,
    val attractionId: String? = null,
    val attractionName: String? = null,
    val venueId: String? = null,
    val venueName: String? = null,
    val currency: String? = null,
    val value: Double? = null,
    val cameFrom: String? = null,
    val itemListId: String? = null,
    val itemListName: String? = null,
    val items: List<GAItem>? = null,
    val isCheckout: Boolean = false
) : PurchaseAction
