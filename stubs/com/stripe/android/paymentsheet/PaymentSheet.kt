// Stand-in for the card-payment SDK's PaymentSheet value types that the customer sheet's configuration takes.
package com.stripe.android.paymentsheet

/**
 * Here PaymentSheet only holds value types and presents nothing, unlike Stripe's, which is made
 * from an activity or fragment and shows a payment sheet.
 */
class PaymentSheet {
    data class Address(
        val city: String? = null, val country: String? = null, val line1: String? = null,
        val line2: String? = null, val postalCode: String? = null, val state: String? = null
    ) {
        class Builder {
            private var city: String? = null; private var country: String? = null; private var line1: String? = null
            private var line2: String? = null; private var postalCode: String? = null; private var state: String? = null
            fun city(v: String?) = apply { city = v }
            fun country(v: String?) = apply { country = v }
            fun line1(v: String?) = apply { line1 = v }
            fun line2(v: String?) = apply { line2 = v }
            fun postalCode(v: String?) = apply { postalCode = v }
            fun state(v: String?) = apply { state = v }
            fun build() = Address(city, country, line1, line2, postalCode, state)
        }
    }

    data class BillingDetails(val address: Address? = null, val email: String? = null, val name: String? = null, val phone: String? = null)

    data class BillingDetailsCollectionConfiguration(
        val name: CollectionMode = CollectionMode.Automatic,
        val phone: CollectionMode = CollectionMode.Automatic,
        val email: CollectionMode = CollectionMode.Automatic,
        val address: AddressCollectionMode = AddressCollectionMode.Automatic,
        val attachDefaultsToPaymentMethod: Boolean = false
    ) {
        enum class CollectionMode { Automatic, Never, Always }
        enum class AddressCollectionMode { Automatic, Never, Full }
    }
}
