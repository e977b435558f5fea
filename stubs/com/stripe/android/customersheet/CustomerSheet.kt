// Stand-in for the card-payment SDK's CustomerSheet (com.stripe:paymentsheet), a billing service that this machine
// can't reach. No card is entered here: a presented sheet ends "not paid" (Canceled, no selection) unless a test's own
// call to CustomerSheet.selectForTest hands it a saved payment method. The adapter's providers are still asked for the
// customer's ephemeral key, as the real sheet asks them before it shows.
package com.stripe.android.customersheet

import android.content.Context
import androidx.fragment.app.Fragment
import com.stripe.android.model.PaymentMethod
import com.stripe.android.paymentsheet.PaymentSheet
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CustomerEphemeralKey private constructor(val customerId: String, val ephemeralKey: String) {
    companion object {
        @JvmStatic fun create(customerId: String, ephemeralKey: String) = CustomerEphemeralKey(customerId, ephemeralKey)
    }
}

fun interface CustomerEphemeralKeyProvider {
    suspend fun provideCustomerEphemeralKey(): CustomerAdapter.Result<CustomerEphemeralKey>
}

interface SetupIntentClientSecretProvider {
    suspend fun provideSetupIntentClientSecret(customerId: String): CustomerAdapter.Result<String>
}

class CustomerAdapter private constructor(
    val context: Context,
    val customerEphemeralKeyProvider: CustomerEphemeralKeyProvider,
    val setupIntentClientSecretProvider: SetupIntentClientSecretProvider?
) {
    sealed class Result<T> {
        class Success<T>(val value: T) : Result<T>()
        class Failure<T>(val cause: Throwable, val displayMessage: String?) : Result<T>()
        companion object {
            fun <T> success(value: T): Result<T> = Success(value)
            fun <T> failure(cause: Throwable, displayMessage: String?): Result<T> = Failure(cause, displayMessage)
        }
    }

    companion object {
        fun create(
            context: Context,
            customerEphemeralKeyProvider: CustomerEphemeralKeyProvider,
            setupIntentClientSecretProvider: SetupIntentClientSecretProvider?
        ) = CustomerAdapter(context, customerEphemeralKeyProvider, setupIntentClientSecretProvider)
    }
}

/** What the sheet shows for a selection: its label. */
class PaymentOption(val label: String)

sealed class PaymentOptionSelection {
    abstract val paymentOption: PaymentOption

    class PaymentMethod(val paymentMethod: com.stripe.android.model.PaymentMethod) : PaymentOptionSelection() {
        override val paymentOption get() = PaymentOption(paymentMethod.label)
    }
}

sealed class CustomerSheetResult {
    class Selected(val selection: PaymentOptionSelection?) : CustomerSheetResult()
    class Canceled(val selection: PaymentOptionSelection?) : CustomerSheetResult()
    class Failed(val exception: Throwable) : CustomerSheetResult()
}

fun interface CustomerSheetResultCallback {
    fun onCustomerSheetResult(result: CustomerSheetResult)
}

class CustomerSheet private constructor(
    private val adapter: CustomerAdapter,
    private val callback: CustomerSheetResultCallback
) {
    private var configuration: Configuration? = null

    fun configure(configuration: Configuration) { this.configuration = configuration }

    /** Asks the adapter for the customer, then ends as the test set it: paid (Selected) or, by default, Canceled. */
    fun present() {
        CoroutineScope(Dispatchers.Main).launch {
            val key = adapter.customerEphemeralKeyProvider.provideCustomerEphemeralKey()
            val result = when {
                key is CustomerAdapter.Result.Failure -> CustomerSheetResult.Failed(key.cause)
                testSelection != null -> CustomerSheetResult.Selected(testSelection)
                else -> CustomerSheetResult.Canceled(null)
            }
            callback.onCustomerSheetResult(result)
        }
    }

    /**
     * The adapter is not asked here, while the library loads the customer's saved selection
     * through it.
     */
    suspend fun retrievePaymentOptionSelection(): CustomerSheetResult = CustomerSheetResult.Selected(testSelection)

    class Configuration private constructor(val merchantDisplayName: String) {
        class Builder internal constructor(private val merchantDisplayName: String) {
            /**
             * These four settings are dropped here, while the library's sheet applies them to its
             * header, billing fields and Google Pay.
             */
            fun headerTextForSelectionScreen(text: String?) = this
            fun billingDetailsCollectionConfiguration(c: PaymentSheet.BillingDetailsCollectionConfiguration) = this
            fun defaultBillingDetails(d: PaymentSheet.BillingDetails) = this
            fun googlePayEnabled(enabled: Boolean) = this
            fun build() = Configuration(merchantDisplayName)
        }
        companion object {
            fun builder(merchantDisplayName: String) = Builder(merchantDisplayName)
        }
    }

    companion object {
        /** The saved payment method that a test's own call chose; null: the sheet answers "not paid". */
        private var testSelection: PaymentOptionSelection? = null

        @JvmStatic fun selectForTest(paymentMethodId: String?) {
            testSelection = paymentMethodId?.let { PaymentOptionSelection.PaymentMethod(PaymentMethod(it, "Card $it")) }
        }

        /**
         * The fragment is ignored here, while the library registers the sheet's activity result
         * launcher on it.
         */
        fun create(fragment: Fragment, customerAdapter: CustomerAdapter, callback: CustomerSheetResultCallback) =
            CustomerSheet(customerAdapter, callback)
    }
}
