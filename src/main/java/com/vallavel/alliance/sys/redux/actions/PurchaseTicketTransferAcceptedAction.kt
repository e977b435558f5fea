/*
 * Purchase action with no data, for an accepted ticket transfer.
 */
package com.vallavel.alliance.sys.redux.actions

class PurchaseTicketTransferAcceptedAction : PurchaseAction
