// Stand-in for the card-payment SDK's PaymentConfiguration (com.stripe:stripe-android): keeps the publishable key.
package com.stripe.android

import android.content.Context

class PaymentConfiguration(val publishableKey: String) {
    companion object {
        /**
         * This is null before init, where the library's getInstance throws instead.
         */
        @JvmStatic var instance: PaymentConfiguration? = null
            private set

        @JvmStatic fun init(context: Context, publishableKey: String) {
            instance = PaymentConfiguration(publishableKey)
        }
    }
}
