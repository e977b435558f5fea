/*
 * Shows one auction item and lets the user bid on it, buy it now, or enter a max bid. onCreateView
 * reads the item id, wires the buttons, registers a local broadcast receiver and loads the item,
 * and reloadInfo then sets the button labels and the timer bar. A tap on a button runs a fixed
 * series of checks (item loaded, auction open, payment authorized, shipping address unless exempt)
 * and then opens a confirmation dialog whose accept action sends the IGIManager request. The plus
 * and minus buttons change userBidValue on refItem, and that value feeds the bid button label, the
 * confirmation text and the bid request. NewBidPlaced broadcasts for this item show an outcome
 * alert and then reload the display.
 */
package quadatro.fragments;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.igotitinc.igilibraryv2.R;

import quadatro.dialogs.IGIItemInteractionDialog;
import quadatro.model.IGIBidItem;
import quadatro.model.IGIManager;
import quadatro.model.IGIRecommendedItem;
import quadatro.support.IGIUtils;

/**
 * Every handler here casts refItem to IGIBidItem, so the loaded item must be a bid item or a
 * ClassCastException follows; refItem, itemID, infoView, context, pickupFromVenue and
 * paymentOptionSelection are not declared here and so come from the base fragment.
 */
public class IGIBidItemDetailFragment extends IGIBaseDetailViewFragment {


    /**
     * Assigned in onCreateView; its label always shows userBidValue, and it blinks on a
     * StartButtonBlinking broadcast until a successful bid, buy or reserve purchase clears the
     * animation.
     */
    Button bidBtn = null;
    /**
     * Serves as either the max-bid button or the buy-now button, depending on the item's flags,
     * with text and visibility set in updateBidButtonTitle.
     */
    Button buyNowBtn = null;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The container is passed to inflate only for layout params; attachToRoot is false because
        // the fragment manager attaches the returned view itself.
        fragmentContainer = container;

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_bid_item_detail_revised, fragmentContainer, false);

        // itemID is set only when the "item_id" argument is present; without it the getItem call
        // below is skipped.
        if (getArguments() != null) {
            Bundle arguments = getArguments();
            if (arguments.containsKey("item_id") )
            itemID = arguments.getString("item_id");
        }

        // Watch count text
        watchCountText = (TextView) view.findViewById(R.id.text_item_views);


        // setup add to wishlist
        addWishListText = (TextView) view.findViewById(R.id.text_add_to_wishlist);
        addWishListText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });



        // Setup the Bid Button
        bidBtn = (Button) view.findViewById(R.id.bid_btn);
        bidBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Taps before the item is loaded are ignored.
                if (refItem == null) {
                    return;
                }

                IGIBidItem bidItem = (IGIBidItem) refItem;

                // The checks run in order and the first one that fails shows its prompt and
                // returns, so a user with neither a card nor an address sees only the card alert.
                if (bidItem.isOpen() == true) {


                    if (!IGIManager.getInstance().hasUserAuthorizedPayment()) {

                        IGIUtils.showPromptForTitleAndMessage("Alert!", "No credit card info found. Please add a credit card", context );


                        return;
                    }

                    // A shipping address is needed only for physical items that are not picked up
                    // at the venue, so experiences and venue pickup skip this check.
                    if (refItem.isExperience == false && IGIManager.getInstance().currentUserShippingAddress() == null && pickupFromVenue == false) {

                        showAddressPrompt();

                        return;
                    }

                    // A highest bidder is asked first whether to bid again, but in a sealed-bid
                    // auction every bidder goes straight to the consent alert with its sealed-bid
                    // wording.
                    if (bidItem.isCurrentUserHighestBidder() && bidItem.auctionType != IGIBidItem.IGI_AUCTION_TYPE.IGI_AUCTION_TYPE_SEALED_BID) {

                        showHighestBidderAlert();

                    } else {

                        showBidderConsentAlert();

                    }
                }
                else {

                    // When the item is not open, a published item is reported as not yet started
                    // and an unpublished one as ended.
                    if (bidItem.isPublished() == true) {
                        IGIUtils.showPromptForTitleAndMessage("Alert!", "Bid has not started yet.", getActivity());
                    }
                    else {

                        IGIUtils.showPromptForTitleAndMessage("Alert!", "Bid has ended.", getActivity());

                    }

                }
            }
        });

        // Setup the Buy Now Button
        buyNowBtn = (Button) view.findViewById(R.id.buy_now_btn);
        buyNowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (refItem == null) {
                    return;
                }

                IGIBidItem bidItem = (IGIBidItem) refItem;

                if (bidItem.isOpen() == true) {

                    // Unlike the bid button, a missing payment here opens the payment-method
                    // prompt instead of a plain alert.
                    if (!IGIManager.getInstance().hasUserAuthorizedPayment()) {

                            showPromptForPaymentMethodScreen();

                            return;
                        }


                    if (refItem.isExperience == false && IGIManager.getInstance().currentUserShippingAddress() == null && pickupFromVenue == false) {

                        showAddressPrompt();

                        return;

                    }

                    // When both flags are set, max bid wins over buy-now, as in the button label.
                    // When neither is set, the tap does nothing.
                    if (bidItem.allowBuyNow == true && bidItem.maxBidEnabled == false) {
                        showBuyNowConsentAlert();

                    } else if (bidItem.maxBidEnabled == true) {

                        // A user who already holds the max bid may not set another one; the button
                        // label for this case reads "YOUR MAX BID IS".
                        if (bidItem.isCurrentUserMaxBidder()) {
                            IGIUtils.showPromptForTitleAndMessage("Alert!", "You cannot enter a new Max Bid until your current Max Bid is exceeded.", context);
                        } else {
                            // Calling alert Dialog to ask for max bid value
                            showMaxBidPrompt(bidItem);
                        }

                    }

                }
                else {
                    if (bidItem.isPublished() == true) {
                        IGIUtils.showPromptForTitleAndMessage("Alert!", "Bid has not started yet.", getActivity());
                    }
                    else {
                        IGIUtils.showPromptForTitleAndMessage("Alert!", "Bid has ended.", getActivity());
                    }
                }

            }
        });


        // Registered here and unregistered in onDestroyView, so each view gets one registration.
        IntentFilter filter = new IntentFilter();
        // NewBidPlaced broadcasts carry the item id in "bid_item_id", while StartButtonBlinking
        // broadcasts carry it in "item_id".
        filter.addAction("NewBidPlaced");
        filter.addAction("StartButtonBlinking");

         /*register to be notified by other parts of SDK*/
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mMessageReceiver, filter);

        // Loading happens only when an id was passed; the tap handlers check refItem for null, so
        // they stay inert until an item is present.
        if (itemID != null) {

            getItem();
        }

        return view;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Plus raises userBidValue by one increment with no upper bound, e.g. 50 with an increment
        // of 5 becomes 55, and then it redraws the info list and the bid button label.
        infoView.setPlusBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                IGIBidItem bidItem = (IGIBidItem) refItem;

                bidItem.userBidValue += bidItem.bidIncrement();

                infoView.infoAdapter.reloadDataSource();

                updateBidButtonTitle();

            }
        });

        infoView.setMinusBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                IGIBidItem bidItem = (IGIBidItem) refItem;

                // Minus never goes below nextBidAmount: with value 55, increment 5 and next amount
                // 50 the value drops to 50, and at 50 the check 45 >= 50 fails, so the value
                // stays.
                if (bidItem.userBidValue - bidItem.bidIncrement() >= bidItem.nextBidAmount()) {
                    bidItem.userBidValue -= bidItem.bidIncrement();
                }

                infoView.infoAdapter.reloadDataSource();

                updateBidButtonTitle();
            }
        });


    }

    @Override
    public void onStart() {
        super.onStart();

        // The timer bar is touched only after the item has loaded and the bar is initialized;
        // onStart restarts it and onStop resets it, so it does not tick while the fragment is
        // stopped.
        if (refItem != null) {

            if (infoView.roundTimerBar.isInitialized()) {
                infoView.roundTimerBar.start();
            }
        }

    }

    @Override
    public void onStop() {
        super.onStop();

        if (refItem != null) {

            if (infoView.roundTimerBar.isInitialized()) {
                infoView.roundTimerBar.reset();
            }
        }

    }

    /**
     * Copies the auction's start and close dates onto the bar, sets a step interval of 100 and
     * starts it; reloadInfo calls this on every refresh, so the bar follows the latest dates.
     */
    private void setupTimerBar() {
        IGIBidItem bidItem = (IGIBidItem) refItem;

        infoView.roundTimerBar.startDate = bidItem.startAt;
        infoView.roundTimerBar.endDate = bidItem.closesAt;
        infoView.roundTimerBar.stepInterval = 100;
        infoView.roundTimerBar.start();
    }

    /*helper method to animate buttons*/
    private void startBlinkAnimation() {
        // The button fades between 10% and full opacity at 1000 ms per pass; REVERSE with a repeat
        // count of 10 gives 11 passes, about 11 seconds, unless a successful request clears it
        // sooner.
        Animation anim = new AlphaAnimation(0.1f, 1.0f);
        anim.setDuration(1000); //You can manage the time of the blink with this parameter
        anim.setStartOffset(0);
        anim.setRepeatMode(Animation.REVERSE);
        anim.setRepeatCount(10);
        bidBtn.startAnimation(anim);
    }

    /*helper method to ask the highest bidder whether to bid again*/
    private void showHighestBidderAlert() {

        AlertDialog.Builder alert = new AlertDialog.Builder(context);

        alert.setTitle("You are the highest bidder.");

        // The amount is the user's chosen bid formatted to two decimals, e.g. 55.0 shows as
        // "$55.00".
        alert.setMessage(String.format("Do you still want to place a new bid for $%.2f?",((IGIBidItem)refItem).userBidValue));

        alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

                // Choosing Yes goes directly to bidOnItem without a second consent prompt.
                IGIBidItemDetailFragment.this.bidOnItem();

            }
        });

        alert.setNegativeButton("No", null);
        alert.show();
    }

    /*helper method to prompt user of buy now option*/
    private void showBuyNowConsentAlert() {

        String dialogTitle = String.format("Are you sure you want to buy this item now for $%.2f?", ((IGIBidItem)refItem).buyNowPrice);
        String message = "This purchase will immediately end the auction and you will be charged the purchase price plus applicable taxes and standard shipping & handling charges based on the shipping address entered.";

        // The confirm action of the base class prompt runs buyNow, which sends the purchase
        // request.
        showConfirmationPromptWithTitle(dialogTitle, message, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                buyNow();
            }
        });
    }

    /*helper method to initiate max bid prompt with UI*/
    private void showMaxBidPrompt(final IGIBidItem bidItem) {
        double currentBidAmount = bidItem.currentBidAmount();
        double reservePrice = bidItem.reservePrice;
        bidItem.currentBid.ID.length();

        // Calling alert Dialog to ask for max bid value
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());

        alertDialog.setTitle("ARE YOU SURE YOU WANT TO ENTER A MAX BID?");
        alertDialog.setMessage("YOU CANNOT WITHDRAW THIS BID ONCE PLACED.");

        // Builds a horizontal row with a "$" label next to the amount field and uses it as the
        // dialog's custom view; the row and the input share layoutParams with a 30 px right
        // margin.
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 30, 0);
        layout.setLayoutParams(layoutParams);

        TextView currencyText = new TextView(getContext());
        LinearLayout.LayoutParams currencyParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        currencyParams.setMargins(50, 0, 0, 0);
        currencyText.setLayoutParams(currencyParams);
        currencyText.setGravity(Gravity.CENTER);
        currencyText.setText("$");
        currencyText.setTextSize(16);
        currencyText.setTextColor(getResources().getColor(android.R.color.darker_gray, getContext().getTheme()));

        final EditText input = new EditText(getContext());
        input.setTextSize(16);
        input.setLayoutParams(layoutParams);
        // Only digits and a decimal point can be typed; the text is passed on as typed, without
        // being parsed here.
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        input.setHint("Max Bid Amount");

        layout.addView(currencyText);
        layout.addView(input);

        alertDialog.setView(layout);

        alertDialog.setPositiveButton("YES - PLACE MY MAX BID",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        String maxBidAmount = input.getText().toString();

                        IGIBidItemDetailFragment.this.placeMaxBidForAmount(maxBidAmount, bidItem);

                    }
                });

        alertDialog.setNegativeButton("CANCEL", null);

        // The dialog is created rather than shown straight from the builder so that an
        // OnShowListener can color the Cancel button, since the dialog's buttons are available
        // only once it is shown.
        final AlertDialog dialog = alertDialog.create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                Button cancelButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                cancelButton.setTextColor(Color.RED);
            }
        });
        dialog.show();

    }

    /*helper method to initiate bid alert*/
    private void showBidderConsentAlert() {
        // The default wording names userBidValue; in a sealed-bid auction it is replaced by the
        // one-bid wording with the same amount.
        String message = String.format("Are you sure you want to place a bid for $%.2f?", ((IGIBidItem) refItem).userBidValue);

        IGIBidItem bidItem = (IGIBidItem) refItem;

        if (bidItem.auctionType == IGIBidItem.IGI_AUCTION_TYPE.IGI_AUCTION_TYPE_SEALED_BID) {

            title = "Sealed Bid Auction";
            message = String.format("You can only place one bid as your best and final offer. Are you sure you want to place a bid for $%.2f?",
                    ((IGIBidItem) refItem).userBidValue);

        }

        showConfirmationPromptWithTitle("Alert!", message, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bidOnItem();
            }
        });
    }

    /*Broadcast receiver is used to receive bid notifications. Once bid is received, reload all
    * values.*/
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Broadcasts can arrive while the fragment is detached, and returning here keeps the
            // code below from using a null activity.
            if (getActivity() == null) {
                return;
            }

            if (intent.getAction().equals("NewBidPlaced")) {

                String itemId = intent.getStringExtra("bid_item_id");

                // Reacts only to bids on the displayed item: it clears infoView's
                // blinkNotificationSent flag, checks for outcome alerts, then reloads, so the
                // alerts are decided from refItem before reloadInfo runs.
                if (refItem != null && itemId.equals(refItem.ID)) {
                    infoView.blinkNotificationSent = false;
                    checkLatestBidForPossibleAlerts();
                    reloadInfo();
                }
            } else if (intent.getAction().equals("StartButtonBlinking")) {

                String itemId = intent.getStringExtra("item_id");

                if (refItem != null && itemId.equals(refItem.ID) && getActivity() != null) {

                    // The animation is started on the UI thread through runOnUiThread.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            startBlinkAnimation();
                        }
                    });
                }
            }
        }
    };

    private void getItem() {

        this.getItem("2");
    }

    @Override
    public void reloadInfo() {
        // The base refresh runs first, followed by the bid-specific labels and timer bar when an
        // item exists.
        super.reloadInfo();
        if (refItem != null) {
            updateBidButtonTitle();
            setupTimerBar();
        }
    }

    private void updateBidButtonTitle() {
        IGIBidItem bidItem = (IGIBidItem) refItem;

        // Max bid takes priority over buy-now; buy-now shows only while the current bid is below
        // buyNowPrice, e.g. a current bid of 80 and a price of 100 shows "BUY NOW FOR $100.00",
        // and at 100 the button is hidden.
        if (bidItem.maxBidEnabled) {

            if (bidItem.isCurrentUserMaxBidder()) {
                buyNowBtn.setText(String.format("YOUR MAX BID IS $%.2f",
                        bidItem.maxBidValue));
            }
            else {

                buyNowBtn.setText("PLACE MAX BID");
            }

            buyNowBtn.setVisibility(View.VISIBLE);
        }
        else if (bidItem.allowBuyNow && bidItem.currentBidAmount() < bidItem.buyNowPrice) {
            buyNowBtn.setText(String.format("BUY NOW FOR $%.2f", bidItem.buyNowPrice));

            buyNowBtn.setVisibility(View.VISIBLE);
        } else {
            buyNowBtn.setVisibility(View.GONE);

        }

        bidBtn.setText(String.format("PLACE BID @ $%.2f",
                bidItem.userBidValue));
    }

    @Override
    public void onDestroyView() {
        // Matches the registration in onCreateView, so a recreated view does not add a second
        // receiver.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageReceiver);

        super.onDestroyView();
    }

    @Override
    public void onDestroy() {


        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageReceiver);

        super.onDestroy();

    }

    /*helper method to send the max bid amount to the backend*/
    private void placeMaxBidForAmount(final String maxBidAmount, final IGIBidItem bidItem) {
        // Without a selected payment option, the payment-method prompt is shown and no request is
        // sent.
        if (paymentOptionSelection != null) {

            showLoadingIndicator();

            // The callback hides the loader, then reloads on success or shows the error's
            // localized message on failure.
            IGIManager.getInstance().maxBid(bidItem.ID, maxBidAmount, new IGIManagerCallback() {

                @Override
                public void responseReceived(Object result, Error error) {
                    hideLoadingIndicator();

                    if (error == null) {

                        reloadInfo();

                    } else {
                        // Showing Alert Message

                        IGIUtils.showPromptForTitleAndMessage("Error", error.getLocalizedMessage(), getContext());
                    }
                }
            });

        } else {

            showPromptForPaymentMethodScreen();

        }
    }

    /*helper method to bid on item*/
    private void bidOnItem() {

        if (paymentOptionSelection != null) {

            showLoadingIndicator();

            // String concatenation gives Java's double text, e.g. 55.0 becomes "55.0".
            String bidAmount = "" + ((IGIBidItem) refItem).userBidValue;

            final IGIBidItem bidItem = (IGIBidItem) refItem;

            IGIManager.getInstance().bidOnItem(refItem.ID, bidAmount, pickupFromVenue, new IGIManagerCallback() {

                @Override
                public void responseReceived(Object result, Error error) {
                    hideLoadingIndicator();

                    if (error == null) {

                        // Sealed bids show the placed alert here; for other auction types,
                        // checkLatestBidForPossibleAlerts shows it when a NewBidPlaced broadcast
                        // reports this user as the current bidder.
                        if (bidItem.auctionType == IGIBidItem.IGI_AUCTION_TYPE.IGI_AUCTION_TYPE_SEALED_BID) {
                            showBidPlacedAlert();

                        }


                        // On success the blink stops and the bid is handed to IGIManager.trackBid;
                        // there is no reload here.
                        bidBtn.clearAnimation();

                        IGIManager.getInstance().trackBid(bidItem.ID, bidItem);

                    } else {
                        // Showing Alert Message

                        IGIUtils.showPromptForTitleAndMessage("Error", error.getLocalizedMessage(), getContext());
                    }
                }
            });

        } else {

            showPromptForPaymentMethodScreen();

        }
    }

    /*helper method to send reserve price to backend for consent*/
    private void reservePriceBid() {
        // Runs from the reserve-price dialog's accept action and asks to buy the item at its
        // reserve price, with the venue pickup flag; on success it only stops the blink.
        showLoadingIndicator();

        IGIManager.getInstance().reservePriceBidOnItem(refItem.ID, pickupFromVenue, new IGIManagerCallback() {

            @Override
            public void responseReceived(Object result, Error error) {
                hideLoadingIndicator();

                if (error == null) {

                    bidBtn.clearAnimation();

                } else {
                    // Showing Alert Message

                    IGIUtils.showPromptForTitleAndMessage("Error", error.getLocalizedMessage(), getContext());
                }
            }
        });
    }

    /*helper method to send buy now request to backend*/
    private void buyNow() {
        // Sends the buy-now request with the pickup flag; success only stops the blink, and the
        // display is not reloaded here.
        showLoadingIndicator();

        IGIManager.getInstance().buyNowBidItem(refItem.ID, pickupFromVenue, new IGIManagerCallback() {

            @Override
            public void responseReceived(Object result, Error error) {
                hideLoadingIndicator();

                if (error == null) {

                    bidBtn.clearAnimation();

                } else {
                    // Showing Alert Message

                    IGIUtils.showPromptForTitleAndMessage("Error", error.getLocalizedMessage(), getContext());
                }
            }
        });
    }

    /*helper method to check and show different alerts.*/
    private void checkLatestBidForPossibleAlerts() {
        // The branches are tested in order (closed, payment failed, won, current), and only the
        // first state that matches can produce an alert.
        IGIBidItem bidItem = (IGIBidItem) refItem;

        if (bidItem.isClosed()) {

            // When the auction is closed, the current user holds the top bid and that bid is below
            // reserve, the reserve-price offer is shown, e.g. for a bid of 80 and a reserve of
            // 100; a closed item never reaches the later branches.
            if (IGIManager.getInstance().userIsCurrentUser(bidItem.currentBid.user)) {

                if (bidItem.currentBidAmount() < bidItem.reservePrice) {
                    reservePriceAlert();
                }

                return;
            }

        } else if (bidItem.isPaymentFailed()) {

            if (IGIManager.getInstance().userIsCurrentUser(bidItem.currentBid.user)) {
                showPaymentFailedAlert();
            }

        } else if (bidItem.currentBid.isWon()) {

            // In normal auctions the winner is the current bid's user; in volume-reserve and
            // Yankee auctions the winner list can hold several ids and is searched for the current
            // user's id.
            if ( (bidItem.auctionType == IGIBidItem.IGI_AUCTION_TYPE.IGI_AUCTION_TYPE_NORMAL) &&
                    IGIManager.getInstance().userIsCurrentUser(bidItem.currentBid.user)) {
                showWinAlert();
            } else if ( (bidItem.auctionType == IGIBidItem.IGI_AUCTION_TYPE.IGI_AUCTION_TYPE_VOLUME_RSERVE ||
                    bidItem.auctionType == IGIBidItem.IGI_AUCTION_TYPE.IGI_AUCTION_TYPE_YANKEE) &&
                    bidItem.currentBid.winnerIds.contains(IGIManager.getInstance().currentUserId()) ) {
                showWinAlert();
            } else if (bidItem.currentBid.isCurrentUserLoser && bidItem.currentBid.recommendedItem != null) {
                showLoseWithRecommendedItemAlert(bidItem.currentBid.recommendedItem);
            } else if (bidItem.currentBid.isCurrentUserLoser) {
                // Only a viewer who bid and lost ends up here.
                showLoseAlert();
            }

        } else if (bidItem.currentBid.isCurrent()) {

            // If the current bid is the user's own, the placed alert is shown; if the user was the
            // previous highest bidder, the outbid alert is shown instead.
            if (IGIManager.getInstance().userIsCurrentUser(bidItem.currentBid.user)) {

                showBidPlacedAlert();

            } else if (IGIManager.getInstance().userIsCurrentUser(bidItem.currentBid.lastHighestBidder)) {

                showOutBidAlert();

            }

        }


    }

    private void showPaymentFailedAlert() {
        String title = "Alert!";
        String message = "You won the auction but your credit card was declined and your payment failed. Please go to Account History to reclaim your item by adding a new credit card.";

        // Uses the alert dialog type, where the win alert uses the confirmation type.
        showItemInteractionDialog(IGIItemInteractionDialog.ITEM_INTERACTION_DIALOG_TYPE_ALERT, title, message);

    }

    private void showWinAlert() {
        showItemInteractionDialog(IGIItemInteractionDialog.ITEM_INTERACTION_DIALOG_TYPE_CONFIRMATION, "You won the auction!", "You can view this item in Account History section.");
    }

    private void showLoseAlert() {

        showItemInteractionDialog(IGIItemInteractionDialog.ITEM_INTERACTION_DIALOG_TYPE_ALERT, "You lost the auction!", "Auction has ended.");

    }

    private void showLoseWithRecommendedItemAlert(IGIRecommendedItem recommendedItem) {
        showRecommendedItemDialog(recommendedItem);
    }

    private void showBidPlacedAlert() {
        IGIBidItem bidItem = (IGIBidItem) refItem;

        // Sealed bids show the amount the user entered, while other auction types show the item's
        // current bid amount.
        double bidAmount = bidItem.auctionType == IGIBidItem.IGI_AUCTION_TYPE.IGI_AUCTION_TYPE_SEALED_BID
                ? bidItem.userBidValue
                : bidItem.currentBidAmount();

        String message = "You placed a bid for $" + String.format("%.2f", bidAmount) + ".";

        String title = "Thanks for your bid!";

        // For the active max bidder with a positive max, both texts are replaced, e.g. max 120 and
        // current 85 give "Your Max Bid is $120.00." with the automated bid at $85.00.
        if (bidItem.maxBidEnabled == true && bidItem.isCurrentUserMaxBidder() == true && bidItem.maxBidValue > 0 ) {


            title = String.format("Your Max Bid is $%.2f.", bidItem.maxBidValue);
            message = String.format("Your current automated bid has been entered at $%.2f.", bidItem.currentBidAmount());

        }



        showItemInteractionDialog(IGIItemInteractionDialog.ITEM_INTERACTION_DIALOG_TYPE_CONFIRMATION, title, message);

    }

    private void showOutBidAlert() {
        showItemInteractionDialog(IGIItemInteractionDialog.ITEM_INTERACTION_DIALOG_TYPE_ALERT, "You've Been Outbid!", "You can place a new bid by tapping the Bid button again.");
    }

    private void reservePriceAlert() {
        IGIBidItem bidItem = (IGIBidItem) refItem;

        // The reserve price is shown to two decimals, and accepting the dialog runs
        // reservePriceBid.
        String message = String.format("Do you wish to purchase this item for $%.2f", bidItem.reservePrice);

        showItemInteractionDialog(IGIItemInteractionDialog.ITEM_INTERACTION_DIALOG_TYPE_RESERVE_PRICE, "Minimum bid amount not reached!", message,
                new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reservePriceBid();
            }
        });
    }
}
