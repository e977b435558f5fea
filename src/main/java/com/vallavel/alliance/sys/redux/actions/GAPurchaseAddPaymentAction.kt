/*
 * GA purchase action for the payment step: payment type, total, currency code and items, all
 * optional.
 */
package com.vallavel.alliance.sys.redux.actions

import com.vallavel.alliance.data.models.extras.GAItem

data class GAPurchaseAddPaymentAction(
    val paymentType: String? = null,
    val total: Double? = null,
    val currencyCode: String? = null,
    val items: List<GAItem>? = null
) : PurchaseAction
