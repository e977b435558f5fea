/*
 * GA cart change with date, venue, currency, value, origin, item list and items. isAdded tells an
 * addition from a removal and defaults to false.
 */
package com.vallavel.alliance.sys.redux.actions

import com.vallavel.alliance.data.models.extras.GAItem

data class GAPurchaseCartInteractionAction(
    val date: String? = null,
    val venueId: String? = null,
    val venueName: String? = null,
    val currency: String? = null,
    val value: Double? = null,
    val cameFrom: String? = null,
    val itemListId: String? = null,
    val itemListName: String? = null,
    val items: List<GAItem>? = null,
    val isAdded: Boolean = false
) : PurchaseAction
