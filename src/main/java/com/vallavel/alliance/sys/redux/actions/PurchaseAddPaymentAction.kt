/*
 * Purchase action with no data, for the add-payment step.
 */
package com.vallavel.alliance.sys.redux.actions

class PurchaseAddPaymentAction : PurchaseAction
