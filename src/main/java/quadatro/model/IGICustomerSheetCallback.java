package quadatro.model;

import com.stripe.android.customersheet.PaymentOptionSelection;

/**
 * Callback definition for the CustomerSheet if a PaymentOption was selected
 */

public interface IGICustomerSheetCallback {
    /**
     * Called when a new PaymentOptionSelection has been made
     * @param paymentOptionSelection the selected PaymentOption
     * @param error an exception that was thrown during the selection
     */
    void responseReceived (PaymentOptionSelection paymentOptionSelection, Throwable error) ;
}
