/*
 * Completed purchase: order id, a resale flag, quantity, base and grand totals, discount, tips,
 * tax and currency. isMobileOrder defaults to false.
 */
package com.vallavel.alliance.sys.redux.actions

data class PurchaseCompleteAction(
    val orderId: String? = null,
    val isResale: Boolean? = null,
    val quantity: Int? = null,
    val basePriceTotal: Double? = null,
    val grandTotal: Double? = null,
    val discount: Double? = null,
    val tips: Double? = null,
    val tax: Double? = null,
    val currencyCode: String? = null,
    val isMobileOrder: Boolean = false
) : PurchaseAction
