/*
 * Delivers a payment selection, an error, or neither to callers.
 */
package quadatro.support

import com.stripe.android.customersheet.PaymentOptionSelection

interface IGICustomerSheetCallback {
    fun responseReceived(paymentOption: PaymentOptionSelection?, error: Throwable?)
}
