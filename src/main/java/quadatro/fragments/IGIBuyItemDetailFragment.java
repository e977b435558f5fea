/*
 * Shows one buy item and runs its purchase flow, from the buy button through checks, a consent
 * prompt, optional option picking and one or more purchase calls to IGIManager. Option choices are
 * made in IGIChooseSizeFragment and stored in itemSizeIDs, which buyItem and buyMultipleItems then
 * read. Several units are bought one request at a time: each response lowers buyQuantity and
 * starts the next request until it reaches zero. An instant mystery box purchase leads to a prompt
 * to ship it, reveal it or decide later, and revealing can lead on to shipping or store credit.
 * The "BuyItemUpdated" local broadcast and the points balance fetch both refresh the view through
 * reloadInfo.
 */
package quadatro.fragments;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.igotitinc.igilibraryv2.R;

import quadatro.dialogs.IGIItemInteractionDialog;
import quadatro.dialogs.IGIRecommendedItemDialog;
import quadatro.dialogs.IGIRevealMysteryItemDialog;
import quadatro.model.IGIBuyItem;
import quadatro.model.IGIItem;
import quadatro.model.IGIItemOptions;
import quadatro.model.IGILoyaltyPoints;
import quadatro.model.IGIManager;
import quadatro.model.IGIRecommendedItem;
import quadatro.support.IGIUtils;

import java.util.ArrayList;

public class IGIBuyItemDetailFragment extends IGIBaseDetailViewFragment {
    Button buyBtn;
    RelativeLayout itemHeaderLayout;

    /**
     * Option IDs picked in IGIChooseSizeFragment, appended in the order they are picked; nothing
     * in this class removes entries, so picks from earlier confirmations on the same fragment
     * instance stay in the list.
     */
    private ArrayList<String> itemSizeIDs = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Kept so later fragment transactions (option picker, recommended item) can target the
        // same container id.
        fragmentContainer = container;

        View v = inflater.inflate(R.layout.fragment_buy_item_detail_revised, container, false);


        if (getArguments() != null) {
            Bundle args = getArguments();
            if (args.containsKey("item_id")) itemID = args.getString("item_id");
        }

        watchCountText = (TextView) v.findViewById(R.id.text_item_views);
        addWishListText = (TextView) v.findViewById(R.id.text_add_to_wishlist);
        addWishListText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


        buyBtn = (Button) v.findViewById(R.id.bid_btn);
        buyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // refItem arrives asynchronously from getItem, so taps made before it loads do
                // nothing.
                if (refItem == null) return;

                // Checks run in a fixed order: stock first, then saved payment (skipped for points
                // purchases), then a shipping address (skipped for experiences or venue pickup);
                // the consent alert appears only when all three pass.
                if (((IGIBuyItem)refItem).quantity <= 0) {
                    IGIUtils.showPromptForTitleAndMessage("Alert!", "All items sold!", context);

                } else if (!IGIManager.getInstance().hasUserAuthorizedPayment() && !refItem.isPointsPurchaseItem){
                    IGIUtils.showPromptForTitleAndMessage("Alert!", "No credit card info found. Please add a credit card", context);
                } else if (!refItem.isExperience && IGIManager.getInstance().currentUserShippingAddress() == null && !pickupFromVenue) {
                    showAddressPrompt();
                } else {
                    showBuyerConsentAlert();

                }
            }

            });
        // Paired with the unregister in onDestroy; the receiver reacts only to broadcasts naming
        // the item on screen.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
                mMessageReceiver, new IntentFilter("BuyItemUpdated"));

        // The points balance is requested even when no item id was given, so pointBalance can be
        // ready before a points purchase.
        getUserTotalPoints();
        if (itemID != null) getItem();
        return v;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Plus caps buyQuantity at the stock count: with quantity 3 and buyQuantity 3, a tap
        // changes nothing. The adapter is reloaded after each change so the shown count follows
        // the model.
        infoView.setPlusBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IGIBuyItem item = (IGIBuyItem)refItem;
                if (item.buyQuantity < item.quantity) {
                        item.buyQuantity += 1;
                        infoView.infoAdapter.reloadDataSource();
                }
            }
        });

        infoView.setMinusBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IGIBuyItem item = (IGIBuyItem)refItem;
                // Minus never takes buyQuantity below 1, so a confirmed purchase always covers at
                // least one unit.
                if (item.buyQuantity > 1) {
                        item.buyQuantity -= 1;
                        infoView.infoAdapter.reloadDataSource();
                }
            }
        });

    }

    /**
     * Builds a recommended item from refItem's first photo, title and price, so refItem must have
     * at least one photo. Tapping the dialog replaces the container with a new detail fragment for
     * the same item and adds it to the back stack.
     */
    private void recommendedItemTest(){
        IGIRecommendedItem recItem = new IGIRecommendedItem();
        recItem.photo = refItem.photos.get(0).mediumUrl;
        recItem.title = refItem.title;
        recItem.price = ((IGIBuyItem)refItem).price;

        final IGIRecommendedItemDialog currentDialog = new IGIRecommendedItemDialog(getActivity());
        currentDialog.show();
        currentDialog.update(recItem, new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                IGIBaseDetailViewFragment frag = IGIManager
                        .getInstance()
                        .getBuyItemDetailFragmentForItem((IGIBuyItem)refItem);
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.replace(fragmentContainer.getId(), frag);
                transaction.addToBackStack(null);
                transaction.commit();

                currentDialog.dismiss();
            }
        });
    }

    private void showBuyerConsentAlert() {

        final IGIBuyItem buyItem = (IGIBuyItem) refItem;

            // Appends "s" to the title when more than one unit is bought, e.g. 2 of "Hat" gives
            // Are you sure you want to buy 2 "Hats".
            String title = String.format("Are you sure you want to buy %d \"%s%s\"",
            buyItem.buyQuantity,
            buyItem.title,
            buyItem.buyQuantity > 1 ? "s" : "");

            String message;

            // Points example: balance 500, pointsValue 120 and quantity 2 give Price 240 and
            // Balance After Purchase 260. Cash example: quantity 2 at 12.5 gives "Price: $25.00".
            if(buyItem.isPointsPurchaseItem){
                message = String.format("Balance: %d\nPrice:%d\nBalance After Purchase: %d",
                    pointBalance, buyItem.buyQuantity * refItem.pointsValue,
                    pointBalance - buyItem.buyQuantity * refItem.pointsValue);
            } else {
                message = String.format("Price: $%.2f", buyItem.buyQuantity * buyItem.price);
            }

        showConfirmationPromptWithTitle(title, message,  new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // On confirm, several units with options means one picker per unit before buying.
                // A single unit with options shows one picker. Without options the purchase starts
                // at once.
                if (buyItem.buyQuantity > 1) {
                    if (buyItem.itemOptions.size() > 0) {
                        pickMultipleSizes(buyItem.buyQuantity);
                    } else {
                        buyMultipleItems();
                    }
                } else {
                    if (buyItem.itemOptions.size() > 0) {
                        showSizeSelector();
                    } else {
                        buyItem();
                    }
                }
            }
        });
    }



    private void getItem() {
        getItem("1");
    }

    @Override
    public void reloadInfo() {
        super.reloadInfo();
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy, matching the registration made in onCreateView.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageReceiver);
        super.onDestroy();
    }

    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignores broadcasts that arrive after the fragment has left its activity.
            if (getActivity() == null) return;

            String itemId = intent.getStringExtra("buy_item_id");

            if (refItem != null) {
                if (itemId.equals(refItem.ID)) {
                    reloadInfo();
                }
            }
        }
    };

    /**
     * Shows one picker per remaining unit; each callback adds the chosen ID and calls again with
     * one less. For example, counts 2 shows picker, pick A, picker, pick B, then buyMultipleItems.
     * Each picker is added on top with a back stack entry and pops itself before calling back.
     */
    private void pickMultipleSizes(final int counts) {

        if (counts > 0){
            IGIChooseSizeFragment currentFragment = new IGIChooseSizeFragment();
            currentFragment.setCallback(new IGIChooseSizeFragment.IGIChooseSizeCallback() {
                @Override
                public void optionSelected(IGIItemOptions option) {
                    itemSizeIDs.add(option.ID);
                    pickMultipleSizes(counts - 1);
                }
            });

            Bundle bundle = new Bundle();
            // The picker lists the options and photos from this serialized copy of the item.
            bundle.putSerializable("BUY_ITEM", refItem);
            currentFragment.setArguments(bundle);

            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.add(fragmentContainer.getId(), currentFragment);
            transaction.addToBackStack("IGIChooseSizeFragment");
            transaction.commit();
        } else {
            buyMultipleItems();
        }
    }

    /**
     * Buys one unit per call and calls itself from the response handler until buyQuantity reaches
     * 0, then hides the loader, thanks the user and pops this screen. Cash items need a payment
     * option selected first, while points items skip that check. After the loop buyQuantity is
     * left at 0.
     */
    private void buyMultipleItems(){

            if (paymentOptionSelection == null && !refItem.isPointsPurchaseItem) {
                showPromptForPaymentMethodScreen();
            } else {
                final IGIBuyItem buyItem = (IGIBuyItem) refItem;
                showLoadingIndicator();

                if (buyItem.buyQuantity > 0) {
                    String itemSizeId = null;
                    if (itemSizeIDs.size() > 0)
                    {
                        // The size is taken from the end of the list: with picks [A, B] and
                        // quantity 2, the first request uses B and the second uses A.
                        itemSizeId = itemSizeIDs.get(buyItem.buyQuantity - 1);
                    }
                    IGIManager.getInstance().buyItem(refItem.ID, itemSizeId, pickupFromVenue, new IGIManagerCallback() {
                        @Override
                        public void responseReceived(Object obj, Error e) {
                            // Tracking, decrementing and the next call happen whatever the
                            // response, so the loop always runs down to zero.
                            IGIManager.getInstance().trackPurchase(buyItem.ID, buyItem);
                            buyItem.buyQuantity -= 1;
                            buyMultipleItems();
                        }
                    });

                } else {
                    hideLoadingIndicator();
                    showItemInteractionDialog(IGIItemInteractionDialog.ITEM_INTERACTION_DIALOG_TYPE_CONFIRMATION, "Thanks for buying!", "You can view your items in Account History section.");
                    getActivity().getSupportFragmentManager().popBackStackImmediate();

                }

            }
    }


    /**
     * Offers three choices for a just-bought mystery box: index 0 ships it, 1 reveals it, and any
     * other index (Decide Later) shows a reminder whose OK pops this screen.
     */
    private void showMysteryBoxPrompt(final String mysteryBoxRequestId) {

        final CharSequence[] items = { "Ship Surprise", "Reveal Now", "Decide Later" };

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int which) {
                dialog.dismiss();

                    if (which == 0 ){
                        instantShipSurprise(mysteryBoxRequestId);
                    } else if (which == 1){
                        instantRevealNow(mysteryBoxRequestId);

                    } else {
                        new AlertDialog.Builder(context)
                            .setMessage("You can check the History section to decide what to do with your Mystery Box")
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface arg0, int arg1) {
                                    getActivity().getSupportFragmentManager().popBackStackImmediate();
                                    arg0.dismiss();
                                }
                            }).show();
                    }
            }
        });
        // Not cancelable, so the dialog only closes through one of the three choices.
        builder.setCancelable(false);
        // Inflated with fragmentContainer as the parent for layout parameters only; it is not
        // attached there and serves as the dialog's custom title.
        View titleView = getLayoutInflater().inflate(R.layout.igi_title_item, fragmentContainer, false);
        ((TextView)titleView.findViewById(R.id.title_text_view)).setText("You Purchased a Mystery Box");
        ((TextView)titleView.findViewById(R.id.message_text_view)).setText("would you like to");
        builder.setCustomTitle(titleView);


        AlertDialog dialog = builder.create();
        dialog.show();

    }

    private void instantRevealNow(final String mysteryBoxRequestId) {
        showLoadingIndicator();
        IGIManager.getInstance().instantRevealNow(mysteryBoxRequestId, new IGIManagerCallback() {
            @Override
            public void responseReceived(Object obj, Error e) {
                hideLoadingIndicator();
                final IGIItem item = (IGIItem)obj;
                // Copies refItem's credit value onto the revealed item so the reveal dialog can
                // show it.
                item.creditValue = refItem.creditValue;
                if (e ==  null) {
                    IGIManager.getInstance().trackRevealMysteryBox(mysteryBoxRequestId,
                            refItem.getSkuId());
                    final IGIRevealMysteryItemDialog currentDialog = new IGIRevealMysteryItemDialog(getActivity());
                    currentDialog.show();
                    // The first listener ships the revealed item and the second goes to the
                    // return-for-credit confirmation.
                    currentDialog.update(item, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            currentDialog.dismiss();
                            instantShipSurprise(mysteryBoxRequestId);
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            currentDialog.dismiss();
                            mysteryCreditBalance(mysteryBoxRequestId);
                        }
                    });

                } else {
                    IGIUtils.showPromptForTitleAndMessage("Error", e.getLocalizedMessage(), getContext());
                }
            }
        });

    }

    /**
     * Asks IGIManager to ship the box. On success the shipment is tracked and a success alert is
     * shown whose OK pops this screen; on failure the error's message is shown.
     */
    private void instantShipSurprise(final String mysteryBoxRequestId) {
        showLoadingIndicator();
        IGIManager.getInstance().instantShipSurprise(mysteryBoxRequestId, new IGIManagerCallback() {
            @Override
            public void responseReceived(Object obj, Error e) {
                hideLoadingIndicator();
                if (e ==  null) {
                    IGIManager.getInstance().trackShipMysteryBox( mysteryBoxRequestId,
                            refItem.getSkuId());
                    new AlertDialog.Builder(context).setTitle("Success!")
                            .setMessage("Item sent for delivery")
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface arg0, int arg1) {
                                    getActivity().getSupportFragmentManager().popBackStackImmediate();
                                    arg0.dismiss();
                                }
                            }).show();
                } else {
                    IGIUtils.showPromptForTitleAndMessage("Error", e.getLocalizedMessage(), getContext());
                }
            }
        });

    }

    private void mysteryCreditBalance(final String mysteryBoxRequestId){


        // Shows the credit as two decimals, e.g. creditValue 7.5 gives "$7.50".
        new AlertDialog.Builder(context).setTitle("Return Item for Credit")
                .setMessage("Are you sure you want to return this item?"
                        + "\nYou will NOT receive the item and we will credit your account with "
                        + String.format("$%.2f", refItem.creditValue)
                        + ", to be applied to your next purchase.")
                .setPositiveButton("Return for Credit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        arg0.dismiss();
                        showLoadingIndicator();
                        IGIManager.getInstance().mysteryCreditBalance(mysteryBoxRequestId, new IGIManagerCallback() {
                            @Override
                            public void responseReceived(Object obj, Error e) {
                                hideLoadingIndicator();
                                // The redemption is tracked before the error is checked, so it is
                                // recorded on failures as well.
                                IGIManager.getInstance().trackRedeemMysteryBox(mysteryBoxRequestId,
                                        refItem.getSkuId());
                                if (e == null) {

                                    new AlertDialog.Builder(context).setTitle("Redemption Successful")
                                            .setMessage(String.format("$%.2f",
                                                    refItem.creditValue)
                                                    + " has been credited to your account")
                                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface arg0, int arg1) {
                                                    getActivity().getSupportFragmentManager().popBackStackImmediate();
                                                    arg0.dismiss();
                                                }
                                            }).show();

                                } else {
                                    IGIUtils.showPromptForTitleAndMessage("Error", e.getLocalizedMessage(), getContext());
                                }
                            }
                        });
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    // Cancelling does not return to the reveal dialog; it shows the History
                    // reminder and pops this screen.
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        new AlertDialog.Builder(context)
                                .setMessage("You can check the History section to decide what to do with your Mystery Box")
                                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface arg0, int arg1) {
                                        getActivity().getSupportFragmentManager().popBackStackImmediate();
                                        arg0.dismiss();
                                    }
                                }).show();
                    }
                }).show();

}


    /**
     * Buys a single unit. A payment method prompt appears when no option is selected, unless this
     * is a points item and the balance has loaded; for example, a points item with pointBalance
     * still null gets the prompt.
     */
    private void buyItem(){

        if (paymentOptionSelection == null && (!refItem.isPointsPurchaseItem || pointBalance == null)) {
            showPromptForPaymentMethodScreen();
        } else {
            showLoadingIndicator();

            String itemSizeId = null;
            if (itemSizeIDs.size() > 0)
            {
                // Uses the first picked option ID, or null when nothing was picked.
                itemSizeId = itemSizeIDs.get(0);
            }
            final IGIBuyItem buyItem = (IGIBuyItem)refItem;


            IGIManager.getInstance().buyItem(refItem.ID, itemSizeId,  pickupFromVenue, new IGIManagerCallback() {

                @Override
                public void responseReceived(Object obj, Error e) {

                    hideLoadingIndicator();

                    if (e == null) {
                        IGIManager.getInstance().trackPurchase(buyItem.ID, buyItem);
                        // For an instant mystery box the response object is taken as the request
                        // id that the later ship, reveal and credit calls need.
                        if (buyItem.isInstantMysteryBox) {
                            final String mysteryBoxRequestId = (String) obj;
                            showMysteryBoxPrompt(mysteryBoxRequestId);
                        } else {
                            showItemInteractionDialog(IGIItemInteractionDialog.ITEM_INTERACTION_DIALOG_TYPE_CONFIRMATION, "Thanks for buying!", "You can view this item in Account History section.");
                            getActivity().getSupportFragmentManager().popBackStackImmediate();

                        }
                    } else {
                        IGIUtils.showPromptForTitleAndMessage("Error", e.getLocalizedMessage(), getContext());
                    }
                }
            });
        }
    }


    /**
     * Single-unit version of pickMultipleSizes: one picker, whose choice goes straight into
     * buyItem.
     */
    private void showSizeSelector() {
        IGIChooseSizeFragment currentFragment = new IGIChooseSizeFragment();
        currentFragment.setCallback(new IGIChooseSizeFragment.IGIChooseSizeCallback() {
            @Override
            public void optionSelected(IGIItemOptions option) {
                itemSizeIDs.add(option.ID);
                buyItem();
            }
        });

        Bundle bundle = new Bundle();
        bundle.putSerializable("BUY_ITEM", refItem);
        currentFragment.setArguments(bundle);

        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.add(fragmentContainer.getId(), currentFragment);
        transaction.addToBackStack("IGIChooseSizeFragment");
        transaction.commit();
    }

    /**
     * Runs only with a signed-in user, and takes the balance from the first IGILoyaltyPoints
     * entry. An empty list leaves pointBalance unchanged, and errors are only logged under the
     * "Settings" tag.
     */
    protected  void getUserTotalPoints(){
        if(IGIManager.getInstance().currentUser != null) {
            IGIManager.getInstance().getUserTotalPoints(new IGIManagerCallback() {
                @Override
                public void responseReceived(Object obj, Error e) {
                    if (e != null) {
                        Log.e("Settings", e.getLocalizedMessage());
                    } else {

                        ArrayList<IGILoyaltyPoints> pointsItems = (ArrayList<IGILoyaltyPoints>) obj;

                        if (pointsItems.size() != 0){
                            pointBalance = pointsItems.get(0).getPointsBalance();
                            reloadInfo();
                        }
                    }
                }
            });
        }
    }
}
