// Stand-in for the card-payment SDK's saved payment method: its id and the label the sheet shows.
package com.stripe.android.model

/**
 * The library's PaymentMethod has no label field.
 */
class PaymentMethod(@JvmField val id: String?, val label: String = "Card")
