/*
 * Cart change for one item: id, name, category, variant, price and quantity. isAdded defaults to
 * false, which means a removal.
 */
package com.vallavel.alliance.sys.redux.actions

data class PurchaseCartInteractionAction(
    val itemId: String? = null,
    val itemName: String? = null,
    val itemCategory: String? = null,
    val itemVariant: String? = null,
    val price: Double? = null,
    val quantity: Int? = null,
    val isAdded: Boolean = false
) : PurchaseAction
