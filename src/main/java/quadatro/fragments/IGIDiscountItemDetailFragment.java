/*
 * Shows a discount item's details and lets the user claim it. onCreateView copies "item_id" from
 * the arguments into the inherited itemID and, when one is given, loads the item through the base
 * class. The claim button checks, in order, for a signed-in user, a loaded item, an open offer and
 * a selected payment option before IGIManager.claimDiscount is called. Each failed check leads to
 * a login prompt, no action, an "Offer has ended." prompt or the payment method screen.
 */
package quadatro.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.igotitinc.igilibraryv2.R;

import quadatro.model.IGIDiscountItem;
import quadatro.model.IGIManager;
import quadatro.support.IGIUtils;

public class IGIDiscountItemDetailFragment extends IGIBaseDetailViewFragment {

    Button claimBtn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        this.fragmentContainer = container;
        View viewInflater = inflater.inflate(R.layout.fragment_i_g_i_discount_item_detail, container, false);

        if (getArguments() != null) {
            Bundle bundle = getArguments();
            if (bundle.containsKey("item_id")) {
                // Fills the inherited itemID; without this key the item is never loaded.
                itemID = bundle.getString("item_id");
            }
        }

        // Assigns the inherited watchCountText view from this layout.
        watchCountText = viewInflater.findViewById(R.id.text_item_views);
        claimBtn = viewInflater.findViewById(R.id.claim_btn);

        claimBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (IGIManager.getInstance().currentUser == null) {
                    // After a successful login the details are reloaded; a failed or cancelled
                    // login leaves the screen as it was.
                    showLoginSignUpPrompt(new IGISignUpFragment.IGISignUpCallback() {
                        @Override
                        public void onFinished(boolean success) {
                            if(success) {
                                reloadInfo();
                            }
                        }
                    });
                } else {
                    // refItem is null until the item has loaded, and a tap in that state does
                    // nothing.
                    if(refItem != null) {
                        // The cast assumes the loaded reference item is an IGIDiscountItem.
                        IGIDiscountItem discountItem = (IGIDiscountItem)refItem;
                        if(discountItem.isOpen()) {
                            claimDiscount();
                        } else {
                            IGIUtils.showPromptForTitleAndMessage("","Offer has ended.",getContext());
                        }

                    }
                }
            }
        });

        if (itemID != null)
            getItem();

        return viewInflater ;
    }

    private void claimDiscount(){
        // a payment method must be selected before claiming
        if (paymentOptionSelection!=null){

            // Only reached once a payment option is set; the server answer is reported as a prompt
            // in either case.
            showLoadingIndicator();
            IGIManager.getInstance().claimDiscount(refItem.ID, new IGIManagerCallback() {
                @Override
                public void responseReceived(Object response, Error error) {
                    hideLoadingIndicator();
                    if (error==null) {
                        IGIUtils.showPromptForTitleAndMessage("Success!", "Discount Registered",getContext());

                    }
                    else{
                        IGIUtils.showPromptForTitleAndMessage("Error",error.getLocalizedMessage(),getContext());
                    }
                }
            });
        }
        else{
            // With no payment option chosen, nothing is sent and the user is sent to pick a
            // payment method.
            showPromptForPaymentMethodScreen();
        }
    }

    private void getItem() {
        // Hands the fixed string "7" to the base class's getItem, which loads the item for itemID.
        getItem("7");
    }

    @Override
    public void reloadInfo() {
        // Defers entirely to the base class reload.
        super.reloadInfo();
    }
}
