/*
 * GA item list view: the list's id and name and its items.
 */
package com.vallavel.alliance.sys.redux.actions

import com.vallavel.alliance.data.models.extras.GAItem

data class GAPurchaseItemListAction(
    val itemListId: String? = null,
    val itemListName: String? = null,
    val items: List<GAItem>? = null
) : PurchaseAction
