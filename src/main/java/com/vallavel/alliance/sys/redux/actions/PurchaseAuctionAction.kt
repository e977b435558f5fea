/*
 * Auction purchase action: order, item id, name and category, price, quantity, total, currency and
 * bid type. actionType is the only required field and tells bid, buy and promotion apart.
 */
package com.vallavel.alliance.sys.redux.actions

import com.vallavel.alliance.sys.redux.state.PurchaseAuctionActionType

data class PurchaseAuctionAction(
    val orderId: String? = null,
    val itemId: String? = null,
    val itemName: String? = null,
    val itemCategory: String? = null,
    val price: Double? = null,
    val quantity: Int? = null,
    val total: Double? = null,
    val currencyCode: String? = null,
    val bidType: String? = null,
    val actionType: PurchaseAuctionActionType
) : PurchaseAction
