/*
 * Wraps the Stripe CustomerSheet so a fragment can show, add and read back a customer's saved
 * payment methods. Construction builds a CustomerAdapter whose ephemeral key and setup intent
 * secret come from IGIManager callbacks turned into suspend results. It then sets billing
 * collection, plus defaults from the current user's shipping address when one exists, and creates
 * and configures the sheet for the given fragment. presentCustomerSheet stores the caller's
 * callback before showing the sheet, and the shared result callback reports through that stored
 * field. loadSelectedPaymentMethod instead answers the callback passed to it.
 */
package quadatro.support

import android.util.Log
import androidx.fragment.app.Fragment
import com.stripe.android.customersheet.CustomerAdapter
import com.stripe.android.customersheet.CustomerEphemeralKey
import com.stripe.android.customersheet.CustomerEphemeralKeyProvider
import com.stripe.android.customersheet.CustomerSheet
import com.stripe.android.customersheet.CustomerSheetResult
import com.stripe.android.customersheet.CustomerSheetResultCallback
import com.stripe.android.customersheet.PaymentOptionSelection
import com.stripe.android.customersheet.SetupIntentClientSecretProvider
import com.stripe.android.paymentsheet.PaymentSheet
import quadatro.fragments.IGIManagerCallback
import quadatro.model.IGIManager
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

class IGICustomerSheet(fragment: Fragment) {

    /**
     * Created once in init and reused for every present and every selection lookup.
     */
    private val customerSheet : CustomerSheet
    /**
     * Set by presentCustomerSheet and read by the sheet's result callback; while it is null, sheet
     * results reach no one.
     */
    internal var callback: IGICustomerSheetCallback? = null

    init {
        val adapter = CustomerAdapter.create(
            context = IGIManager.getInstance().context!!,
            customerEphemeralKeyProvider = CustomerEphemeralKeyProvider {
                // Suspends until IGIManager answers. It resumes with success only when there is no
                // error and the data is a CustomerEphemeralKey; any other answer becomes a failure
                // with a generic display message.
                return@CustomerEphemeralKeyProvider suspendCancellableCoroutine { continuation ->
                    IGIManager.getInstance().createStripeEphemeralKey(object :
                        IGIManagerCallback {
                        override fun responseReceived(data: Any?, error: Error?) {
                            if (error == null && data is CustomerEphemeralKey) {
                                continuation.resume(CustomerAdapter.Result.success(data))
                            } else {
                                continuation.resume(
                                    CustomerAdapter.Result.failure(
                                        cause = error ?: Exception("Unknown error"),
                                        displayMessage = "We couldn't retrieve your information, please try again."
                                    )
                                )
                            }
                        }
                    })
                }
            },
            setupIntentClientSecretProvider = object : SetupIntentClientSecretProvider {
                // Follows the same pattern as the key provider, but success requires the response
                // data to be a String client secret.
                override suspend fun provideSetupIntentClientSecret(customerId: String): CustomerAdapter.Result<String> {
                    return suspendCancellableCoroutine { continuation ->
                        IGIManager.getInstance().createStripeSetupIntent(object :
                            IGIManagerCallback {
                            override fun responseReceived(data: Any?, error: Error?) {
                                if (error == null && data is String) {
                                    continuation.resume(CustomerAdapter.Result.success(data))
                                } else {
                                    continuation.resume(
                                        CustomerAdapter.Result.failure(
                                            cause = error ?: Exception("Unknown error"),
                                            displayMessage = "We couldn't retrieve your information, please try again."
                                        )
                                    )
                                }
                            }
                        })
                    }
                }
            }
        )

        // Name and full address are collected for every payment method, phone and email never;
        // attachDefaultsToPaymentMethod attaches the supplied defaults to the created payment
        // method.
        val configuration = CustomerSheet.Configuration.builder(merchantDisplayName = "Sample Merchant")
            .headerTextForSelectionScreen("Add or select your payment method")
            .billingDetailsCollectionConfiguration(
                PaymentSheet.BillingDetailsCollectionConfiguration(
                    name = PaymentSheet.BillingDetailsCollectionConfiguration.CollectionMode.Always,
                    phone = PaymentSheet.BillingDetailsCollectionConfiguration.CollectionMode.Never,
                    email = PaymentSheet.BillingDetailsCollectionConfiguration.CollectionMode.Never,
                    address = PaymentSheet.BillingDetailsCollectionConfiguration.AddressCollectionMode.Full,
                    attachDefaultsToPaymentMethod = true
                )
            )
        // Defaults are prefilled only when a shipping address exists, and getDefaultAddressBuilder
        // depends on this check because it force-unwraps that address.
        if (IGIManager.getInstance().currentUser?.shippingAddress != null ) {
            configuration.defaultBillingDetails(
                PaymentSheet.BillingDetails(
                    address = getDefaultAddressBuilder().build(),
                    email = null,
                    name = IGIManager.getInstance().currentUser?.firstname + " " + IGIManager.getInstance().currentUser?.lastname,
                    phone = null
                )
            )
        }

        configuration.googlePayEnabled(false)

        // Forwards results through the stored callback field, so the one in force is whichever was
        // last passed to presentCustomerSheet.
        val customerSheetResultCallback = CustomerSheetResultCallback { result ->
            when (result) {
                is CustomerSheetResult.Selected -> {
                    val selection = result.selection
                    if (selection is PaymentOptionSelection.PaymentMethod){
                        // A selected payment method is first registered with IGIManager by its id.
                        // The caller gets the selection only if that call returns no error, and
                        // gets the error otherwise.
                        IGIManager.getInstance().addStripeCard(selection.paymentMethod.id, object :
                            IGIManagerCallback {
                            override fun responseReceived(data: Any?, error: Error?) {
                                Log.d("Stripe", "Card added with ID: ${selection.paymentMethod.id}")
                                if (error != null) {
                                    Log.e("Stripe", "Add card error: ${error.message}")
                                }
                                if (error == null){
                                    // Tracking runs only after the card was added without error.
                                    IGIManager.getInstance().trackAddPayment()
                                    this@IGICustomerSheet.callback?.responseReceived(selection,null)
                                } else {
                                    this@IGICustomerSheet.callback?.responseReceived(null,error)
                                }
                            }
                        })
                    } else {
                        // Any other kind of selection is passed straight through without a server
                        // call.
                        this@IGICustomerSheet.callback?.responseReceived(selection,null)
                    }
                }
                is CustomerSheetResult.Canceled -> {
                    // Cancelling is not reported as an error: the caller gets whatever selection
                    // the sheet reports, possibly null, with a null error.
                    this@IGICustomerSheet.callback?.responseReceived(result.selection,null)
                }
                is CustomerSheetResult.Failed -> {
                    Log.e("Stripe", "Customer sheet failed", result.exception)
                    this@IGICustomerSheet.callback?.responseReceived(null,result.exception)
                }
            }
        }

        customerSheet = CustomerSheet.create(
            fragment = fragment,
            customerAdapter = adapter,
            callback = customerSheetResultCallback
        )
        // The built configuration is applied right after creation, before any present or lookup
        // uses the sheet.
        customerSheet.configure(configuration.build())
    }

    companion object {
        /**
         * Copies the current user's shipping address into a Stripe address builder; throws
         * NullPointerException when there is no user or no shipping address.
         */
        private fun getDefaultAddressBuilder(): PaymentSheet.Address.Builder {
            val builder = PaymentSheet.Address.Builder()

            IGIManager.getInstance().currentUser?.shippingAddress!!.also {
                builder.apply {
                    city(it.city)
                    line1(it.address_line1)
                    line2(it.address_line2)
                    postalCode(it.zip)
                    state(it.state)
                }

                // Fall back to US when the country isn't a two-letter code
                if (it.country.length == 2) {
                    builder.country(it.country)
                } else {
                    // For example, "CA" is kept as is, while "USA" (length 3) is replaced with
                    // "US".
                    builder.country("US")
                }
            }

            return builder
        }
    }

    /**
     * Reads the sheet's current selection in a coroutine on the main dispatcher and answers only
     * aCallback, leaving the stored callback untouched; a selected card is not sent to
     * addStripeCard here.
     */
    fun loadSelectedPaymentMethod(aCallback : IGICustomerSheetCallback) {
        CoroutineScope(Dispatchers.Main).launch {
            val result = customerSheet.retrievePaymentOptionSelection()

            when (result) {
                is CustomerSheetResult.Selected -> {
                    aCallback.responseReceived(result.selection, null)
                }
                is CustomerSheetResult.Canceled -> {
                    aCallback.responseReceived(result.selection, null)
                }
                is CustomerSheetResult.Failed -> {
                    aCallback.responseReceived(null, result.exception)
                }
            }
        }
    }

    /**
     * The callback must be stored before present, because results arrive later through the result
     * callback that reads it.
     */
    fun presentCustomerSheet(aCallback: IGICustomerSheetCallback){
        callback = aCallback
        customerSheet.present()
    }
}
