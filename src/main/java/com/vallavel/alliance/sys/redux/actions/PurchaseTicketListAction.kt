/*
 * Purchase action with no data, for viewing the ticket list.
 */
package com.vallavel.alliance.sys.redux.actions

class PurchaseTicketListAction : PurchaseAction
