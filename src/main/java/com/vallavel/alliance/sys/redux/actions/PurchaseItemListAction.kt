/*
 * Item list purchase action: item id, name, category and list name.
 */
package com.vallavel.alliance.sys.redux.actions

data class PurchaseItemListAction(
    val itemId: String? = null,
    val itemName: String? = null,
    val itemCategory: String? = null,
    val itemListName: String? = null
) : PurchaseAction
