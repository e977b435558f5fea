/*
 * Kinds of auction purchase action: bid, buy or promotion.
 */
package com.vallavel.alliance.sys.redux.state

enum class PurchaseAuctionActionType {
    Bid,
    Buy,
    Promotion
}
