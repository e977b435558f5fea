/*
 * GA item view carrying currency, value and the items, all optional.
 */
package com.vallavel.alliance.sys.redux.actions

import com.vallavel.alliance.data.models.extras.GAItem

data class GAPurchaseViewItemAction(
    val currency: String? = null,
    val value: Double? = null,
    val items: List<GAItem>? = null
) : PurchaseAction
