/*
 * GA purchase completion carrying affiliation, order id, a resale flag, base total, tips, tax,
 * grand total, currency, origin and items. Every field is optional.
 */
package com.vallavel.alliance.sys.redux.actions

import com.vallavel.alliance.data.models.extras.GAItem

data class GAPurchaseCompleteAction(
    val affiliation: String? = null,
    val orderId: String? = null,
    val isResale: Boolean? = null,
    val basePriceTotal: Double? = null,
    val tips: Double? = null,
    val tax: Double? = null,
    val grandTotal: Double? = null,
    val currencyCode: String? = null,
    val cameFrom: String? = null,
    val items: List<GAItem>? = null
) : PurchaseAction
