/*
 * Lets the user retry a failed payment for a requested item: it shows the item's photos, title and
 * failed amount, lets the user pick a saved payment method through a Stripe customer sheet, and
 * asks IGIManager to reclaim the item with that method. The request item arrives in the fragment
 * arguments under "request_item". The customer sheet is built only when a user is signed in, and
 * both the picker and the stored selection depend on it. The chosen payment is kept in
 * paymentOptionSelection, which reloadInfo mirrors into the card label, and a successful reclaim
 * is reported to the host through the action callback.
 */
package quadatro.fragments;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import com.igotitinc.igilibraryv2.R;
import com.stripe.android.customersheet.PaymentOptionSelection;

import quadatro.customViews.IGIGalleryView;
import quadatro.model.IGIManager;
import quadatro.model.IGIRequestItem;
import quadatro.support.IGICustomerSheet;
import quadatro.support.IGICustomerSheetCallback;
import quadatro.support.IGIUtils;

public class IGIReclaimItemFragment extends IGIBaseFragment {
    private IGIGalleryView galleryView;

    private TextView titleTV;
    private TextView messageTV;
    private TextView cardTv;
    private TextView addNewCardTv;
    private Button reclaimBtn;
    /**
     * Null until the saved method loads or the user picks one; both the card label and doReclaim
     * key off it.
     */
    private PaymentOptionSelection paymentOptionSelection;
    private IGIRequestItem requestItem;
    /**
     * Told "reclaim" after a successful reclaim; it is only set when the one-argument constructor
     * is used.
     */
    IGIFragmentActionCallback fragmentActionCallback;
    /**
     * Stays null when no user is signed in, which turns the payment picker into a no-op.
     */
    private IGICustomerSheet customerSheet;

    public IGIReclaimItemFragment() {
    }

    public IGIReclaimItemFragment(IGIFragmentActionCallback callback) {
        fragmentActionCallback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        fragmentContainer = container;
        this.title = "Reclaim";
        setActionBarTitle(this.title);
        View reclaimItemView = inflater.inflate(R.layout.fragment_reclaim_item, container, false);

        if (getArguments() != null) {
            Bundle bundle = getArguments();
            if (bundle.containsKey("request_item")) {
                // The typed getSerializable overload exists from API 33; older versions use the
                // untyped one with a cast.
                if (Build.VERSION.SDK_INT >= 33) {
                    requestItem = bundle.getSerializable("request_item", IGIRequestItem.class); 
                } else {
                    requestItem = (IGIRequestItem) bundle.getSerializable("request_item");
                }
                this.title = "Reclaim";
            }
        }

        galleryView = reclaimItemView.findViewById(R.id.gallery_view);
        titleTV = reclaimItemView.findViewById(R.id.title_text_view);
        cardTv = reclaimItemView.findViewById(R.id.card_tv);
        messageTV = reclaimItemView.findViewById(R.id.message_text_view);
        addNewCardTv = reclaimItemView.findViewById(R.id.add_new_card_tv);
        reclaimBtn = reclaimItemView.findViewById(R.id.reclaim_btn);
        if (requestItem != null) {
            galleryView.updateWithItem(requestItem.eventItem);
            galleryView.clickListener = new IGIGalleryView.IGIGalleryItemClickListener() {
                @Override
                public void imageClicked(int position) {
                    // The tapped position indexes the item's photos, and that photo's large URL is
                    // handed to an image fragment through its arguments.
                    String largeUrl = requestItem.eventItem.photos.get(position).largeUrl;
                    IGIImageFragment imageFragment = new IGIImageFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("url", largeUrl);
                    imageFragment.setArguments(bundle);
                    FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                    // Added into the same container and put on the back stack, so Back pops the
                    // image fragment and returns to this one.
                    ft.add(container.getId(), imageFragment);
                    ft.addToBackStack("IGIImageFragment");
                    ft.commit();
                }
            };
            titleTV.setText(requestItem.eventItem.title);
            // The %.2f format rounds the charged amount to cents, so 12.5 shows as $12.50.
            messageTV.setText(String.format("Your payment of $%.2f failed, please add a new card and then tap the Recalim button", requestItem.chargedAmount()));
        }

        // Shows the placeholder text until a selection exists; reloadInfo updates it when one
        // arrives.
        cardTv.setText(this.selectedPaymentMethodTitle());
        addNewCardTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectPaymentScreen();
            }
        });

        reclaimBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doReclaim();
            }
        });

        if (IGIManager.getInstance().currentUser != null) {
            showLoadingIndicator();
            customerSheet = new IGICustomerSheet(this);
            // Fetches the already selected payment method asynchronously; the indicator shown just
            // before is hidden in the callback on both outcomes.
            customerSheet.loadSelectedPaymentMethod(new IGICustomerSheetCallback() {
                @Override
                public void responseReceived(PaymentOptionSelection paymentSheetResult, Throwable error) {
                    hideLoadingIndicator();
                    if (error == null) {
                        paymentOptionSelection = paymentSheetResult;
                        reloadInfo();
                    } else {
                        IGIUtils.showPromptForTitleAndMessage("Error", error.getMessage(), getActivity());
                    }
                }
            });
        }

        return reclaimItemView;
    }

    public void showSelectPaymentScreen() {
        // With no signed-in user no sheet was created, so the tap does nothing.
        if (customerSheet == null) {
            return;
        }
        customerSheet.presentCustomerSheet(new IGICustomerSheetCallback() {
            @Override
            public void responseReceived(PaymentOptionSelection paymentSheetResult, Throwable error) {
                if (error == null) {
                    paymentOptionSelection = paymentSheetResult;
                    reloadInfo();
                } else {
                    IGIUtils.showPromptForTitleAndMessage("Error", error.getMessage(), getActivity());
                }
            }
        });
    }

    public String selectedPaymentMethodTitle() {
        if (paymentOptionSelection != null) {
            return paymentOptionSelection.getPaymentOption().getLabel();
        }
        return "Select Payment Method";
    }

    private void doReclaim() {
        // Only a concrete saved payment method carries an ID to send; any other selection kind, or
        // none, makes the tap do nothing.
        if (paymentOptionSelection != null && paymentOptionSelection instanceof PaymentOptionSelection.PaymentMethod) {
            PaymentOptionSelection.PaymentMethod selection = (PaymentOptionSelection.PaymentMethod)paymentOptionSelection;
            showLoadingIndicator();
            // Sends the item's ID and the payment method's ID; on success a toast is shown and the
            // host gets a null view with the "reclaim" action.
            IGIManager.getInstance().reclaimEventItem(requestItem.eventItem.ID, selection.getPaymentMethod().id, new IGIManagerCallback() {
                @Override
                public void responseReceived(Object object, Error error) {
                    hideLoadingIndicator();
                    if (error == null) {
                        Toast.makeText(getContext(), "Reclaim Successful", Toast.LENGTH_SHORT).show();
                        fragmentActionCallback.clickAction(null, "reclaim");
                    } else {
                        IGIUtils.showPromptForTitleAndMessage("Error", error.getLocalizedMessage(), getContext());
                    }
                }
            });
        }
    }

    public void reloadInfo() {
        // Guards calls made before onCreateView has looked up the label.
        if (cardTv != null) {
            cardTv.setText(selectedPaymentMethodTitle());
        }
    }
}
