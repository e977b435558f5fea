/*
 * Purchase action carrying the item category of a revenue center list.
 */
package com.vallavel.alliance.sys.redux.actions

data class PurchaseRevenueCenterListAction(
    val itemCategory: String?
) : PurchaseAction
