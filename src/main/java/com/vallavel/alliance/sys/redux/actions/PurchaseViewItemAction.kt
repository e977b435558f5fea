/*
 * Single item view: item id, name, category, variant and price, all optional.
 */
package com.vallavel.alliance.sys.redux.actions

data class PurchaseViewItemAction(
    val itemId: String? = null,
    val itemName: String? = null,
    val itemCategory: String? = null,
    val itemVariant: String? = null,
    val price: Double? = null
) : PurchaseAction
