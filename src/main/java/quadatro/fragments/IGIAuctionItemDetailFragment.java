/*
 * Shows an auction item's detail screen and lets the user join the auction's current round.
 * onCreateView reads the "item_id" argument, wires the join button, registers a local broadcast
 * receiver and calls getItem when an id was given. reloadInfo then fills the round counter, round
 * timer bar and button title from refItem's currentAuction. Joining passes through checks for
 * payment authorization, shipping address and prior enrolment, then a price confirmation, then the
 * manager's joinAuction call, whose callback marks the round joined and refreshes the button.
 * Broadcasts about this item trigger win or lose alerts and a reload, or make the join button
 * blink.
 */
package quadatro.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.igotitinc.igilibraryv2.R;

import quadatro.dialogs.IGIItemInteractionDialog;
import quadatro.model.IGIAuctionItem;
import quadatro.model.IGIManager;
import quadatro.model.IGIRecommendedItem;
import quadatro.support.IGIUtils;

/**
 * refItem is cast to IGIAuctionItem throughout, so the item this fragment shows must be an auction
 * item.
 */
public class IGIAuctionItemDetailFragment extends IGIBaseDetailViewFragment {

    TextView roundCountTV;
    RelativeLayout roundCounterView;
    Button joinAuctionBtn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentContainer = container;

        View rootView = inflater.inflate(R.layout.fragment_auction_item_detail_revised, container, false);

        if (getArguments() != null) {
            Bundle args = getArguments();

            if (args.containsKey("item_id")) {
                itemID = args.getString("item_id");
            }
        }

        roundCounterView = (RelativeLayout) rootView.findViewById(R.id.round_counter_view);
        roundCountTV = (TextView) rootView.findViewById(R.id.round_count_text_view);

        watchCountText = (TextView) rootView.findViewById(R.id.text_item_views);
        addWishListText = (TextView) rootView.findViewById(R.id.text_add_to_wishlist);
        addWishListText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        joinAuctionBtn = (Button) rootView.findViewById(R.id.join_btn);
        joinAuctionBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Taps before the item has loaded do nothing.
                if (refItem == null) return;

                // Order of checks: payment authorization, then a shipping address (skipped for
                // experiences or venue pickup), then whether this user already joined. Only when
                // all pass does the price confirmation appear.
                if (((IGIAuctionItem) refItem).isOpen()){
                    if (!IGIManager.getInstance().hasUserAuthorizedPayment()) {
                        showPromptForPaymentMethodScreen();
                    }
                    else {
                        if (!refItem.isExperience){
                            if (IGIManager.getInstance().currentUserShippingAddress() == null && !pickupFromVenue)
                            {
                                showAddressPrompt();
                                return;
                            }
                        }
                        if (((IGIAuctionItem) refItem).hasJoined(getContext())){
                            IGIUtils.showPromptForTitleAndMessage("Alert!", "You are already enrolled in this round.", context);
                        }
                        else {
                            showBidderConsentAlert();
                        }
                    }
                }
                else{
                    // A published item that is not open is one whose auction has not begun;
                    // anything else that is not open is reported as ended.
                    if (((IGIAuctionItem) refItem).isPublished()){
                        IGIUtils.showPromptForTitleAndMessage("Alert!", "Auction has not started yet.", getActivity());
                    }
                    else{
                        IGIUtils.showPromptForTitleAndMessage("Alert!", "Auction has ended.", getActivity());
                    }
                }
            }
        });

        // The owner of the item sees no round counter.
        if (isMyItem) {
            roundCounterView.setVisibility(View.INVISIBLE);
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("NewAuctionCreated");
        intentFilter.addAction("StartButtonBlinking");

        // This registration is paired with the unregister call in onDestroyView.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mMessageReceiver, intentFilter);

        // Without an "item_id" argument nothing is loaded, and refItem stays null until set
        // elsewhere.
        if (itemID != null) {
            getItem();
        }

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();

        // The timer bar is only touched once an item exists, and only if it was initialized
        // earlier by setupTimerBar.
        if (this.refItem == null) return;
        if (infoView.roundTimerBar.isInitialized())
            infoView.roundTimerBar.start();
    }

    @Override
    public void onStop() {
        super.onStop();

        if (this.refItem == null) return;

        // Resetting on stop pairs with the restart in onStart, so the bar does not keep running
        // while the fragment is hidden.
        if (infoView.roundTimerBar.isInitialized()) {
            infoView.roundTimerBar.reset();
        }
    }

    private  void setupTimerBar() {
        // The bar spans from the current auction's creation time to the time set for the next
        // auction.
        infoView.roundTimerBar.startDate = ((IGIAuctionItem) refItem).currentAuction.createdAt;
        infoView.roundTimerBar.endDate = ((IGIAuctionItem) refItem).currentAuction.nextAuctionAt;
        infoView.roundTimerBar.stepInterval = 100;

        infoView.roundTimerBar.start();

    }

    private void startBlinkAnimation() {
        // Fades from 10% to full opacity over one second. The 10 repeats with REVERSE give 11
        // alternating passes, about 11 seconds, ending fully opaque.
        final Animation anim = new AlphaAnimation(0.1f, 1.0f);
        anim.setDuration(1000);
        anim.setStartOffset(0);
        anim.setRepeatMode(Animation.REVERSE);
        anim.setRepeatCount(10);
        joinAuctionBtn.startAnimation(anim);
    }

    private void updateAuctionBtnTitle() {
        {
            IGIAuctionItem item = (IGIAuctionItem)refItem;
            if (item.isOpen()) {
                // A joined user sees a grey button such as "Round 3 Joined" for round 3, and any
                // running blink is cleared.
                if (item.hasJoined(getContext())) {
                    joinAuctionBtn.clearAnimation();
                    joinAuctionBtn.setText(String.format("Round %d Joined", item.currentAuction.round));
                    joinAuctionBtn.setBackgroundColor(Color.GRAY);
                } else {
                    // Dutch flash auctions always read "Bid to Win Now"; other types read "Join
                    // Auction" in round 1 and "Join Round N" after that.
                    if (item.auctionType == IGIAuctionItem.IGI_FLASH_AUCTION_TYPE.IGI_FLASH_AUCTION_TYPE_DUTCH) {
                        joinAuctionBtn.setText("Bid to Win Now");
                    } else if (item.currentAuction.round == 1) {
                        joinAuctionBtn.setText("Join Auction");
                    } else {
                        joinAuctionBtn.setText(String.format("Join Round %d", item.currentAuction.round));
                    }

                    joinAuctionBtn.setEnabled(true);
                    joinAuctionBtn.setBackgroundColor(getContext().getResources().getColor(R.color.igi_color_blue, getContext().getTheme()));
                }
            } else if (item.isPublished()) {
                joinAuctionBtn.setText("Auction has Not started");
            } else if (item.isClosed()) {
                joinAuctionBtn.setText("Auction Finished");
            }
        }
    }

    private void showBidderConsentAlert() {
        // The price is shown with two decimals, so a price of 12.5 reads "$12.50".
        showConfirmationPromptWithTitle("Alert!", String.format("Are you sure you want to join auction for $%.2f?", ((IGIAuctionItem) this.refItem).currentAuction.price), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                joinAuction();
            }
        });
    }

    private void getItem() {
        getItem("5");
    }

    @Override
    public void reloadInfo() {
        super.reloadInfo();

        // super.reloadInfo runs first; the auction-specific views are filled only once an item is
        // present.
        if (refItem == null) return;

        roundCountTV.setText(String.valueOf(((IGIAuctionItem)this.refItem).currentAuction.round));

        setupTimerBar();
        updateAuctionBtnTitle();
    }

    @Override
    public void onDestroyView(){
        // Unregistering before super keeps the receiver from acting on a fragment whose views are
        // being torn down.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageReceiver);
        super.onDestroyView();
    }


    private void joinAuction() {
        // Without a selected payment option the user is sent to the payment method screen instead
        // of calling the server.
        if (paymentOptionSelection != null) {
            showLoadingIndicator();
            // The item is captured now, so the callback updates the item that was joined even if
            // refItem changes before the response arrives.
            final IGIAuctionItem auctionItem = (IGIAuctionItem) refItem;
            IGIManager.getInstance().joinAuction(this.refItem.ID, pickupFromVenue, new IGIManagerCallback() {
                @Override
                public void responseReceived(Object response, Error error) {
                    hideLoadingIndicator();

                    if (error == null) {
                        // The round is marked joined locally only after the server reports
                        // success, so a failed call leaves the button offering to join.
                        auctionItem.joinRound(getContext());

                        IGIManager.getInstance().trackBid(auctionItem.ID, auctionItem);
                        showItemInteractionDialog(IGIItemInteractionDialog.ITEM_INTERACTION_DIALOG_TYPE_CONFIRMATION, "Thanks for your bid!", String.format("You placed a bid for $%.2f", auctionItem.currentAuction.price));
                        updateAuctionBtnTitle();

                    } else {
                        IGIUtils.showPromptForTitleAndMessage("Error", error.getLocalizedMessage(), getContext());
                    }
                }
            });
        }
        else {
            showPromptForPaymentMethodScreen();
        }

    }

    private void checkLatestAuctionForPossibleAlerts(){
        IGIAuctionItem item = (IGIAuctionItem) this.refItem;

        // Alerts are chosen in priority order: a failed payment first (shown only to the winner),
        // then a won auction (win alert for the winner, lose alert for everyone else), then the
        // loser flag. When none applies, nothing is shown.
        if (item.isPaymentFailed()){
            if (IGIManager.getInstance().userIsCurrentUser(item.currentAuction.winner)) {
                showPaymentFailedAlert();
            }
        }
        else if(item.currentAuction.isWon()){
            if (IGIManager.getInstance().userIsCurrentUser(item.currentAuction.winner))
            {
                showWinAlert();
            }
            else {
                // Losers are shown the recommended item when the auction has one, else a plain
                // lose alert.
                if (item.currentAuction.recommendedItem != null) {
                    showLoseWithRecommendedItemAlert(item.currentAuction.recommendedItem);
                } else {
                    showLoseAlert();
                }
            }
        }
        else if(item.currentAuction.isCurrentUserLoser){
            if (item.currentAuction.recommendedItem != null){
                showLoseWithRecommendedItemAlert(item.currentAuction.recommendedItem);
            }
            else {
                showLoseAlert();
            }
        }
    }

    private void showPaymentFailedAlert(){
        showItemInteractionDialog(IGIItemInteractionDialog.ITEM_INTERACTION_DIALOG_TYPE_ALERT, "Alert!", "You won the auction but your credit was declined and your payment failed. Please go to Account History to reclaim your item by adding a new credit card.");
    }

    private  void  showWinAlert(){
        showItemInteractionDialog(IGIItemInteractionDialog.ITEM_INTERACTION_DIALOG_TYPE_CONFIRMATION, "You won the auction!", "You can view this item in Account History section.");
    }

    private void showLoseAlert(){
        showItemInteractionDialog(IGIItemInteractionDialog.ITEM_INTERACTION_DIALOG_TYPE_ALERT, "You lost the auction!", "Auction has ended.");
    }

    private void showLoseWithRecommendedItemAlert(IGIRecommendedItem item){
        showRecommendedItemDialog(item);
    }

    private void nextRoundAlert(){
        showItemInteractionDialog(IGIItemInteractionDialog.ITEM_INTERACTION_DIALOG_TYPE_CONFIRMATION, "Next round started!", "You can join the new round by tapping Join Auction button.");
    }

    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts that arrive while the fragment is detached from its activity are ignored.
            if (getActivity() == null) return;

            if (intent.getAction().equals("NewAuctionCreated")) {
                String auctionItemID = intent.getStringExtra("auction_item_id");

                // Only broadcasts for the item on screen matter. The blink flag is cleared so the
                // new round can blink again, and alerts are checked before the views are reloaded.
                if ((refItem != null) && (auctionItemID.equals(refItem.ID))) {
                    infoView.blinkNotificationSent = false;
                    checkLatestAuctionForPossibleAlerts();
                    reloadInfo();
                }
            }
            else if (intent.getAction().equals("StartButtonBlinking")) {
                String itemID = intent.getStringExtra("item_id");
                // Blinking is skipped for users who already joined the current round. The
                // animation is posted to the UI thread because it changes a view.
                if (refItem != null && itemID.equals(refItem.ID) && !((IGIAuctionItem)refItem).hasJoined(getContext())) {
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
}
