/*
 * Turns each purchase-related analytics action into a brand-new PurchaseState that describes one
 * tracked event, and passes any other action through untouched. The state the store held before is
 * never read or carried forward, so each purchase action fully replaces the previous purchase
 * state. Every branch stamps the persona lookup key read from AppPersonaProvider at reduce time,
 * copies a subset of the action's fields and picks a PurchaseEventType, in some branches from
 * flags on the action. GA-prefixed actions switch the source from the FanReach constructor default
 * to NoSource, while the other branches keep FanReach.
 */
package com.vallavel.alliance.sys.redux.reducers

import com.vallavel.alliance.data.AppPersonaProvider
import com.vallavel.alliance.sys.redux.actions.GAPurchaseAddPaymentAction
import com.vallavel.alliance.sys.redux.actions.GAPurchaseAddShippingAction
import com.vallavel.alliance.sys.redux.actions.GAPurchaseCartInteractionAction
import com.vallavel.alliance.sys.redux.actions.GAPurchaseCompleteAction
import com.vallavel.alliance.sys.redux.actions.GAPurchaseInteractionAction
import com.vallavel.alliance.sys.redux.actions.GAPurchaseItemListAction
import com.vallavel.alliance.sys.redux.actions.GAPurchaseViewItemAction
import com.vallavel.alliance.sys.redux.actions.PurchaseAbandonAction
import com.vallavel.alliance.sys.redux.actions.PurchaseAction
import com.vallavel.alliance.sys.redux.actions.PurchaseAddPaymentAction
import com.vallavel.alliance.sys.redux.actions.PurchaseAuctionAction
import com.vallavel.alliance.sys.redux.actions.PurchaseCartInteractionAction
import com.vallavel.alliance.sys.redux.actions.PurchaseCompleteAction
import com.vallavel.alliance.sys.redux.actions.PurchaseInteractionAction
import com.vallavel.alliance.sys.redux.actions.PurchaseItemListAction
import com.vallavel.alliance.sys.redux.actions.PurchaseRevenueCenterListAction
import com.vallavel.alliance.sys.redux.actions.PurchaseTicketBarcodeViewAction
import com.vallavel.alliance.sys.redux.actions.PurchaseTicketDetailAction
import com.vallavel.alliance.sys.redux.actions.PurchaseTicketListAction
import com.vallavel.alliance.sys.redux.actions.PurchaseTicketManageAction
import com.vallavel.alliance.sys.redux.actions.PurchaseTicketResaleCancelledAction
import com.vallavel.alliance.sys.redux.actions.PurchaseTicketResaleEditedAction
import com.vallavel.alliance.sys.redux.actions.PurchaseTicketResaleInitiatedAction
import com.vallavel.alliance.sys.redux.actions.PurchaseTicketTransferAcceptedAction
import com.vallavel.alliance.sys.redux.actions.PurchaseTicketTransferCancelledAction
import com.vallavel.alliance.sys.redux.actions.PurchaseTicketTransferInitiatedAction
import com.vallavel.alliance.sys.redux.actions.PurchaseViewItemAction
import com.vallavel.alliance.sys.redux.state.PurchaseAuctionActionType
import com.vallavel.alliance.sys.redux.state.PurchaseEventSource
import com.vallavel.alliance.sys.redux.state.PurchaseEventType
import com.vallavel.alliance.sys.redux.state.PurchaseState

import org.rekotlin.Action

/**
 * Reducer for the purchase slice of the store: it takes the dispatched action and the current
 * slice, which may be null, and returns the slice to keep.
 */
fun purchaseReducer(action: Action, state: PurchaseState?): PurchaseState? {
    // Any action outside the PurchaseAction hierarchy returns the incoming state as is, including
    // null, so unrelated dispatches leave the last purchase event in place.
    if (action !is PurchaseAction) return state

    // A fresh object is built on every purchase action, so fields left unset by a branch fall back
    // to the constructor defaults rather than to values from earlier events; the source starts as
    // FanReach.
    val newState = PurchaseState(PurchaseEventSource.FanReach)

    // Used as a statement, this when need not be exhaustive; a PurchaseAction subtype with no
    // branch here would still return a new state holding only the constructor defaults, with no
    // persona or event set.
    when (action) {
        is PurchaseInteractionAction -> {
            // The persona comes from the provider at the moment of reduction, not from the action,
            // so it reflects whoever is current when the action is processed.
            newState.persona = AppPersonaProvider.getCurrentPersona().lookupKey
            newState.eventId = action.eventId
            newState.eventName = action.eventName
            newState.date = action.date
            newState.attractionId = action.attractionId
            newState.attractionName = action.attractionName
            newState.venueId = action.venueId
            newState.venueName = action.venueName
            // Mobile order is tested first, so it wins over checkout: isMobileOrder true with
            // isCheckout true gives mo_begin_checkout, isMobileOrder false with isCheckout true
            // gives tx_purchase_begin_checkout, and both false gives tx_purchase_view_event.
            newState.event = if (action.isMobileOrder) PurchaseEventType.mo_begin_checkout else if (action.isCheckout) PurchaseEventType.tx_purchase_begin_checkout else PurchaseEventType.tx_purchase_view_event
        }
        is PurchaseRevenueCenterListAction -> {
            newState.persona = AppPersonaProvider.getCurrentPersona().lookupKey
            newState.itemCategory = action.itemCategory
            newState.event = PurchaseEventType.mo_revenue_center_list
        }
        is PurchaseItemListAction -> {
            newState.persona = AppPersonaProvider.getCurrentPersona().lookupKey
            newState.itemId = action.itemId
            newState.itemName = action.itemName
            newState.itemCategory = action.itemCategory
            newState.itemListName = action.itemListName
            newState.event = PurchaseEventType.mo_revenue_center_detail
        }
        is PurchaseViewItemAction -> {
            newState.persona = AppPersonaProvider.getCurrentPersona().lookupKey
            newState.itemId = action.itemId
            newState.itemName = action.itemName
            newState.itemCategory = action.itemCategory
            newState.itemVariant = action.itemVariant
            newState.price = action.price
            newState.event = PurchaseEventType.mo_view_item
        }
        is PurchaseCartInteractionAction -> {
            newState.persona = AppPersonaProvider.getCurrentPersona().lookupKey
            newState.itemId = action.itemId
            newState.itemName = action.itemName
            newState.itemCategory = action.itemCategory
            newState.itemVariant = action.itemVariant
            newState.price = action.price
            newState.quantity = action.quantity
            // One action type covers both directions of a cart change: isAdded true records
            // mo_add_to_cart, false records mo_remove_from_cart, with the same item fields and
            // quantity either way.
            newState.event = if (action.isAdded) PurchaseEventType.mo_add_to_cart else PurchaseEventType.mo_remove_from_cart
        }
        is PurchaseCompleteAction -> {
            newState.persona = AppPersonaProvider.getCurrentPersona().lookupKey
            newState.orderId = action.orderId
            newState.resale = action.isResale
            newState.quantity = action.quantity
            newState.basePriceTotal = action.basePriceTotal
            newState.grandTotal = action.grandTotal
            newState.discount = action.discount
            newState.tips = action.tips
            newState.tax = action.tax
            // value mirrors grandTotal, so both fields carry the same number; an action with a
            // grandTotal of 42.5 yields grandTotal 42.5 and value 42.5.
            newState.value = action.grandTotal
            // This branch writes currencyCode, while the GA completion branch writes the same
            // action field into currency instead.
            newState.currencyCode = action.currencyCode
            // Mobile orders are recorded as mo_purchase; every other completed order becomes
            // tx_purchase_complete_order.
            newState.event = if (action.isMobileOrder) PurchaseEventType.mo_purchase else PurchaseEventType.tx_purchase_complete_order
        }
        is PurchaseAbandonAction -> {
            newState.persona = AppPersonaProvider.getCurrentPersona().lookupKey
            newState.eventId = action.eventId
            newState.eventName = action.eventName
            newState.dismissReason = action.dismissReason
            newState.cameFrom = action.cameFrom
            newState.event = PurchaseEventType.tx_purchase_abandonment
        }
        is GAPurchaseInteractionAction -> {
            // GA-prefixed branches overwrite the FanReach default, so downstream consumers can
            // tell these events apart from the non-GA ones by source.
            newState.source = PurchaseEventSource.NoSource
            newState.persona = AppPersonaProvider.getCurrentPersona().lookupKey
            newState.eventId = action.eventId
            newState.eventName = action.eventName
            newState.date = action.date
            newState.attractionId = action.attractionId
            newState.attractionName = action.attractionName
            newState.venueId = action.venueId
            newState.venueName = action.venueName
            // Currency and value are copied only on checkout; for a select_item event they stay at
            // the constructor defaults even when the action carries them.
            if (action.isCheckout) {
                newState.currency = action.currency
                newState.value = action.value
            }
            newState.cameFrom = action.cameFrom
            newState.itemListId = action.itemListId
            newState.itemListName = action.itemListName
            newState.items = action.items
            // The same flag that gated currency and value chooses the event: isCheckout true gives
            // begin_checkout, false gives select_item.
            newState.event = if (action.isCheckout) PurchaseEventType.begin_checkout else PurchaseEventType.select_item
        }
        is GAPurchaseItemListAction -> {
            newState.source = PurchaseEventSource.NoSource
            newState.persona = AppPersonaProvider.getCurrentPersona().lookupKey
            newState.itemListId = action.itemListId
            newState.itemListName = action.itemListName
            newState.items = action.items
            newState.event = PurchaseEventType.view_item_list
        }
        is GAPurchaseViewItemAction -> {
            newState.source = PurchaseEventSource.NoSource
            newState.persona = AppPersonaProvider.getCurrentPersona().lookupKey
            newState.currency = action.currency
            newState.value = action.value
            newState.items = action.items
            newState.event = PurchaseEventType.view_item
        }
        is GAPurchaseCartInteractionAction -> {
            newState.source = PurchaseEventSource.NoSource
            newState.persona = AppPersonaProvider.getCurrentPersona().lookupKey
            newState.date = action.date
            newState.venueId = action.venueId
            newState.venueName = action.venueName
            newState.currency = action.currency
            newState.value = action.value
            newState.cameFrom = action.cameFrom
            newState.itemListId = action.itemListId
            newState.itemListName = action.itemListName
            newState.items = action.items
            // As with the non-GA cart action, isAdded picks between add_to_cart and
            // remove_from_cart, but here the venue, date, list and item collection are recorded
            // instead of single-item fields.
            newState.event = if (action.isAdded) PurchaseEventType.add_to_cart else PurchaseEventType.remove_from_cart
        }
        is GAPurchaseCompleteAction -> {
            newState.source = PurchaseEventSource.NoSource
            newState.persona = AppPersonaProvider.getCurrentPersona().lookupKey
            newState.affiliation = action.affiliation
            newState.orderId = action.orderId
            newState.resale = action.isResale
            newState.basePriceTotal = action.basePriceTotal
            newState.tips = action.tips
            newState.tax = action.tax
            // transactionId is filled from orderId, so both fields hold the same identifier; value
            // takes grandTotal and currency takes currencyCode.
            newState.transactionId = action.orderId
            newState.value = action.grandTotal
            newState.currency = action.currencyCode
            newState.cameFrom = action.cameFrom
            newState.items = action.items
            newState.event = PurchaseEventType.purchase
        }
        is PurchaseAddPaymentAction -> {
            newState.persona = AppPersonaProvider.getCurrentPersona().lookupKey
            // Only the persona and event type are recorded; the action contributes no fields.
            newState.event = PurchaseEventType.tx_add_payment
        }
        is PurchaseTicketListAction -> {
            newState.persona = AppPersonaProvider.getCurrentPersona().lookupKey
            // Like add payment, this records just the persona and the ticket list event.
            newState.event = PurchaseEventType.tx_ticket_list
        }
        is PurchaseTicketManageAction -> {
            newState.persona = AppPersonaProvider.getCurrentPersona().lookupKey
            newState.eventId = action.eventId
            newState.eventName = action.eventName
            newState.date = action.date
            newState.quantity = action.quantity
            newState.eventInfo = action.eventInfo
            newState.orderId = action.orderId
            // Ticket management records the event details together with the orderId and quantity
            // of the tickets concerned.
            newState.event = PurchaseEventType.tx_ticket_manage
        }
        is PurchaseTicketDetailAction -> {
            newState.persona = AppPersonaProvider.getCurrentPersona().lookupKey
            newState.eventId = action.eventId
            // Detail and barcode views both identify the event only by eventId.
            newState.event = PurchaseEventType.tx_ticket_detail
        }
        is PurchaseTicketBarcodeViewAction -> {
            newState.persona = AppPersonaProvider.getCurrentPersona().lookupKey
            newState.eventId = action.eventId
            newState.event = PurchaseEventType.tx_ticket_barcode_view
        }
        is PurchaseTicketTransferInitiatedAction -> {
            newState.persona = AppPersonaProvider.getCurrentPersona().lookupKey
            newState.eventId = action.eventId
            newState.eventName = action.eventName
            newState.date = action.date
            newState.eventInfo = action.eventInfo
            newState.quantity = action.quantity
            newState.price = action.price
            newState.event = PurchaseEventType.tx_ticket_transfer_initiated
        }
        is PurchaseTicketTransferCancelledAction -> {
            newState.persona = AppPersonaProvider.getCurrentPersona().lookupKey
            // A cancelled transfer is identified by its transfer and transfer-order ids rather
            // than by event fields.
            newState.transferId = action.transferId
            newState.transferOrderId = action.transferOrderId
            newState.event = PurchaseEventType.tx_ticket_transfer_cancelled
        }
        is PurchaseTicketTransferAcceptedAction -> {
            newState.persona = AppPersonaProvider.getCurrentPersona().lookupKey
            // An accepted transfer records no fields from the action, only the persona and event
            // type.
            newState.event = PurchaseEventType.tx_ticket_transfer_accepted
        }
        is PurchaseTicketResaleInitiatedAction -> {
            newState.persona = AppPersonaProvider.getCurrentPersona().lookupKey
            newState.eventId = action.eventId
            newState.eventName = action.eventName
            newState.date = action.date
            newState.eventInfo = action.eventInfo
            newState.quantity = action.quantity
            newState.price = action.price
            newState.buyerFees = action.buyerFees
            newState.originalPrice = action.originalPrice
            newState.sellerPayout = action.sellerPayout
            newState.sellerFees = action.sellerFees
            newState.artistId = action.artistId
            newState.artistName = action.artistName
            // A newly posted resale listing records the full price breakdown (price, buyer fees,
            // original price, seller payout and fees) under tx_ticket_post_resale.
            newState.event = PurchaseEventType.tx_ticket_post_resale
        }
        is PurchaseTicketResaleCancelledAction -> {
            newState.persona = AppPersonaProvider.getCurrentPersona().lookupKey
            newState.eventId = action.eventId
            newState.eventName = action.eventName
            newState.date = action.date
            newState.eventInfo = action.eventInfo
            newState.artistId = action.artistId
            newState.artistName = action.artistName
            // postingId identifies the listing being withdrawn; unlike posting or editing, no
            // price or quantity fields are set.
            newState.postingId = action.postingId
            newState.event = PurchaseEventType.tx_ticket_cancel_resale
        }
        is PurchaseTicketResaleEditedAction -> {
            newState.persona = AppPersonaProvider.getCurrentPersona().lookupKey
            newState.eventId = action.eventId
            newState.eventName = action.eventName
            newState.date = action.date
            newState.eventInfo = action.eventInfo
            newState.quantity = action.quantity
            newState.price = action.price
            newState.buyerFees = action.buyerFees
            newState.originalPrice = action.originalPrice
            newState.sellerPayout = action.sellerPayout
            newState.sellerFees = action.sellerFees
            newState.artistId = action.artistId
            newState.artistName = action.artistName
            // Editing records the same price breakdown as posting, plus the postingId of the
            // listing that was changed.
            newState.postingId = action.postingId
            newState.event = PurchaseEventType.tx_ticket_edit_resale
        }
        is PurchaseAuctionAction -> {
            newState.persona = AppPersonaProvider.getCurrentPersona().lookupKey
            newState.orderId = action.orderId
            newState.itemId = action.itemId
            newState.itemName = action.itemName
            newState.itemCategory = action.itemCategory
            newState.price = action.price
            newState.quantity = action.quantity
            // value takes the action's total, and transactionId below repeats orderId, in the same
            // way as the GA completion branch.
            newState.value = action.total
            newState.currency = action.currencyCode
            newState.transactionId = action.orderId
            newState.bidType = action.bidType
            // With no else branch, this when expression compiles only because its branches cover
            // every PurchaseAuctionActionType value, so any new value must be given an event
            // mapping here.
            newState.event = when (action.actionType) {
                PurchaseAuctionActionType.Bid -> PurchaseEventType.auction_bid
                PurchaseAuctionActionType.Buy -> PurchaseEventType.auction_buy
                // The Promotion action type is recorded as entered_promotion rather than as an
                // auction_ event.
                PurchaseAuctionActionType.Promotion -> PurchaseEventType.entered_promotion
            }
        }
        is GAPurchaseAddPaymentAction -> {
            newState.source = PurchaseEventSource.NoSource
            newState.persona = AppPersonaProvider.getCurrentPersona().lookupKey
            // The payment type is stored with the order total in value and the code in currency,
            // for the whole item collection.
            newState.paymentType = action.paymentType
            newState.value = action.total
            newState.currency = action.currencyCode
            newState.items = action.items
            newState.event = PurchaseEventType.add_payment_info
        }
        is GAPurchaseAddShippingAction -> {
            newState.source = PurchaseEventSource.NoSource
            newState.persona = AppPersonaProvider.getCurrentPersona().lookupKey
            // Shipping info mirrors the payment branch: value, currency and items are copied, with
            // shippingTier in place of paymentType.
            newState.shippingTier = action.shippingTier
            newState.value = action.total
            newState.currency = action.currencyCode
            newState.items = action.items
            newState.event = PurchaseEventType.add_shipping_info
        }
    }
    // Every purchase action reaches this line and returns the newly built state, never the one
    // passed in.
    return newState
}
