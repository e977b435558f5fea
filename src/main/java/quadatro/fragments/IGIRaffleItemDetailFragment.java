/*
 * Shows a giveaway item's detail screen and lets the user buy entries, either one quantity-based
 * purchase or a package offer picked from a list. onCreateView reads the item id, wires the join
 * button, registers a local broadcast receiver, then starts the point-balance and item fetches;
 * reloadInfo later builds the package list and the timer bar. Every join attempt runs checkItem,
 * then showRaffleAlert, then the optional referral prompt, then joinRaffle. The path shares
 * refItem's selectedOffer and quantity: the join button clears the offer first, while a package
 * tap sets it. The receiver registered in onCreateView is released in onDestroy.
 */
package quadatro.fragments;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.igotitinc.igilibraryv2.R;

import quadatro.dialogs.IGIItemInteractionDialog;
import quadatro.model.IGILoyaltyPoints;
import quadatro.model.IGIManager;
import quadatro.model.IGIRaffleItem;
import quadatro.support.IGIUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Relies on refItem, infoView, pointBalance, paymentOptionSelection and pickupFromVenue from the
 * base fragment; refItem is cast to IGIRaffleItem throughout, so it must hold that type once
 * loaded.
 */
public class IGIRaffleItemDetailFragment extends IGIBaseDetailViewFragment {

    /**
     * Kept as a field so the broadcast receiver can blink it and a successful join can stop the
     * blink.
     */
    Button joinBtn;

    public IGIRaffleItemDetailFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        fragmentContainer = container;
        // Passing false leaves attaching the view to the fragment machinery; the container is only
        // used for layout parameters.
        View v = inflater.inflate(R.layout.fragment_igiraffle_item_detail, container, false);

        if (getArguments() != null) {
            Bundle args = getArguments();

            // Without an item_id, itemID stays as the base fragment left it, and getItem is
            // skipped below unless that value is non-null.
            if (args.containsKey("item_id")) {
                itemID = args.getString("item_id");
            }
        }

        watchCountText = v.findViewById(R.id.text_item_views);

        addWishListText = v.findViewById(R.id.text_add_to_wishlist);
        addWishListText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        joinBtn = v.findViewById(R.id.join_btn);
        joinBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // refItem stays null until the item fetch completes, so early taps are ignored.
                // Clearing selectedOffer makes a plain join price by unit price times quantity
                // rather than by a package tapped earlier.
                if(refItem == null){
                    return;
                }

                ((IGIRaffleItem)refItem).selectedOffer = null;
                checkItem();
            }
        });

        //Setup listener
        IntentFilter intentFilter = new IntentFilter();
        // NewRafflePlaced refreshes this item after an entry or result; StartButtonBlinking draws
        // attention to the join button.
        intentFilter.addAction("NewRafflePlaced");
        intentFilter.addAction("StartButtonBlinking");

        // Register mMessageReceiver to receive messages.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mMessageReceiver, intentFilter);

        // The balance arrives asynchronously and triggers reloadInfo, so the points line can
        // change after the screen first appears.
        getUserTotalPoints();

        if(itemID != null){
            getItem();
        }

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Free items (price 0) keep their quantity unchanged, which matches showRaffleAlert
        // allowing only one free entry.
        infoView.setPlusBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IGIRaffleItem i = (IGIRaffleItem)refItem;

                if(i.price == 0){
                    return;
                }

                i.quantity++;
                // Reloading the info list redraws the quantity and any totals derived from it.
                infoView.infoAdapter.reloadDataSource();
            }
        });

        infoView.setMinusBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IGIRaffleItem i = (IGIRaffleItem)refItem;

                if(i.price == 0){
                    return;
                }

                // The minus button never takes quantity below 1; at 1 it only redraws.
                if(i.quantity > 1){
                    i.quantity--;
                }
                infoView.infoAdapter.reloadDataSource();
            }
        });

    }

    @Override
    public void onStart() {
        super.onStart();

        // The timer bar is restarted only after the item has loaded and the bar has been set up by
        // setupTimerBar; onStop resets it so it does not keep ticking off screen.
        if(refItem != null && infoView.roundTimerBar.isInitialized()){
            infoView.roundTimerBar.start();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        if(refItem != null && infoView.roundTimerBar.isInitialized()){
            infoView.roundTimerBar.reset();
        }
    }

    private void setupTimerBar(){
        // The bar spans the raffle's start to close time; because reloadInfo calls this on every
        // reload, each reload restarts it.
        infoView.roundTimerBar.startDate = ((IGIRaffleItem)refItem).startAt;
        infoView.roundTimerBar.endDate = ((IGIRaffleItem)refItem).closesAt;
        infoView.roundTimerBar.stepInterval = 100;
        infoView.roundTimerBar.start();
    }

    private void startBlinkAnimation() {
        // Fades from 10% to full opacity over 1000 ms, reversing each pass; 10 repeats give 11
        // passes, roughly 11 seconds, ending fully opaque on the final forward pass.
        Animation animation = new AlphaAnimation(0.1f, 1.0f);
        animation.setDuration(1000);
        animation.setStartOffset(0);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setRepeatCount(10);

        joinBtn.startAnimation(animation);
    }

    /**
     * Gates run in order: open state first, then free items with shipping and card disabled skip
     * straight to confirmation, then payment authorization (not needed for points purchases), then
     * a shipping address (not needed for experiences or venue pickup).
     */
    private void checkItem(){
        final IGIRaffleItem raffleItem = (IGIRaffleItem)refItem;

        if(raffleItem.isOpen()){

            if(raffleItem.price == 0 && raffleItem.shippingAndCCDisabled){
                showRaffleAlert();
            }else if (!IGIManager.getInstance().hasUserAuthorizedPayment() && !refItem.isPointsPurchaseItem) {
                showPromptForPaymentMethodScreen();
            }else if(!refItem.isExperience && IGIManager.getInstance().currentUserShippingAddress() == null && !pickupFromVenue){
                showAddressPrompt();
            }else{
                showRaffleAlert();
            }

        }else{
            // A published raffle that is not open is treated as not yet started; any other closed
            // state is reported as ended.
            if(raffleItem.isPublished()){
                IGIUtils.showPromptForTitleAndMessage("Alert!", "Giveaway has not started yet.", getActivity());
            }else{
                IGIUtils.showPromptForTitleAndMessage("Alert!", "Giveaway has ended.", getActivity());
            }
        }
    }

    private void showRaffleAlert(){

        final IGIRaffleItem raffleItem = (IGIRaffleItem)refItem;
        String message,form;
        double price;
        // A free raffle allows one entry in total, judged by joinedRafflesCount, which joinRaffle
        // raises after success.
        if(raffleItem.joinedRafflesCount > 0 && raffleItem.price == 0){
            showFreeRaffleAlreadyJoinedAlert();
            return;
        }
        // For example, a price of 2.5 with quantity 3 gives 7.50; for points items pointsValue
        // replaces price.
        price = (raffleItem.isPointsPurchaseItem ? raffleItem.pointsValue : raffleItem.price) * raffleItem.quantity;

        message = "";
        // A chosen package replaces both the computed price and the entry count with the package's
        // own values; if its JSON lacks a field, the message stays empty and the price keeps
        // whatever was already set.
        if(raffleItem.selectedOffer != null){

            try {
                int quantity = raffleItem.selectedOffer.getInt("quantity");
                price = raffleItem.selectedOffer.getDouble("price");
                message = String.format("Get %d giveaway entries?", quantity);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
            message = String.format("Get %d giveaway entries?", raffleItem.quantity);
        }


        // The singular wording follows raffleItem.quantity, even when a package supplies the count
        // shown.
        if(raffleItem.quantity == 1){
            message = message.replace("entries", "entry");
        }

        if(raffleItem.isPointsPurchaseItem){
            form = "Balance: %d\nPrice:%.2f\nBalance After Purchase: %.2f";
            // For example, a balance of 500 and a price of 120 gives 380.00; the result can be
            // negative, since nothing here stops the purchase when it is.
            double price2 =pointBalance.intValue() - price;

            form = String.format(form, pointBalance,price,price2);
        }else{
            form = "Price: $%.2f";
            form = String.format(form, price);
        }

        // Confirming leads to the referral prompt only when the item demands a code; otherwise the
        // join goes ahead with no code.
        showConfirmationPromptWithTitle(message, form, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(raffleItem.referralCodeMandatory){
                    showReferralCodePrompt();
                }else{
                    joinRaffle(null);
                }
            }
        });
    }

    /**
     * The typed text, even empty, is passed straight to joinRaffle; Cancel just closes the dialog
     * and nothing is joined.
     */
    private void showReferralCodePrompt() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("Referral Code Required");
        builder.setMessage("Please enter");

        final EditText input = new EditText(getContext());
        input.setHint("Referral Code");
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        builder.setView(input);

        builder.setPositiveButton("Submit", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String m_Text = input.getText().toString();
                joinRaffle(m_Text);
            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        builder.show();
    }

    /**
     * Delegates to the base fragment's getItem overload with a fixed argument.
     */
    private void getItem(){
        getItem("6");
    }

    @Override
    public void reloadInfo() {
        super.reloadInfo();

        // Skips the raffle-specific setup until the item has loaded; the base reload has already
        // run.
        if(this.refItem == null){
            return;
        }

        IGIRaffleItem item = (IGIRaffleItem)this.refItem;

        // A JSONException stops copying at the bad entry, so the adapter shows only the packages
        // read before it.
        if(item.hasOffers()) {
            ArrayList packages = new ArrayList();

            try{
                for(int i = 0; i < item.packageOptions.length(); i++){

                    JSONObject jo = item.packageOptions.getJSONObject(i);
                    packages.add(jo);
                }
            }catch(JSONException e){
                e.printStackTrace();
            }

            infoView.packagesAdapter = new PackagesAdapter(packages);

        }

        // Runs on every reload, including those from the point-balance callback and the broadcast
        // receiver.
        setupTimerBar();
    }

    @Override
    public void onDestroy() {

        // Unregister the receiver registered in onCreateView.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageReceiver);

        super.onDestroy();
    }

    /**
     * Broadcasts for other items are ignored by comparing the extra id with refItem.ID.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Skips broadcasts that arrive while the fragment is detached, since the handlers need
            // the activity.
            if(getActivity() == null){
                return;
            }

            if(intent.getAction().equals("NewRafflePlaced")){
                if(refItem != null && intent.getStringExtra("raffle_item_id").equals(refItem.ID)){
                    // Clearing this flag lets the info view send its blink notification again for
                    // the updated raffle.
                    infoView.blinkNotificationSent = false;
                    checkForPossibleAlerts();
                    reloadInfo();
                }
            }else if(intent.getAction().equals("StartButtonBlinking")){

                String itemID = intent.getStringExtra("item_id");

                if(refItem == null){
                    return;
                }

                if(itemID.equals(refItem.ID)) {
                    // Animations must start on the main thread, so the blink is posted through the
                    // activity.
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

    private void getUserTotalPoints(){

        IGIManager.getInstance().getUserTotalPoints(new IGIManagerCallback() {
            @Override
            public void responseReceived(Object response, Error error) {

                if(error != null){
                    Log.e("Settings", error.getLocalizedMessage());
                }else{
                    // An empty result leaves pointBalance unchanged and skips the reload; only the
                    // first record's balance is used.
                    ArrayList results = (ArrayList)response;

                    if(results.size() != 0){
                        IGILoyaltyPoints p= (IGILoyaltyPoints) results.get(0);
                        pointBalance = p.getPointsBalance();
                        reloadInfo();
                   }
                }
            }
        });

    }

    private void joinRaffle(String code){

        // Card-paid entries need a chosen payment option; points purchases skip that requirement.
        if(paymentOptionSelection == null && !this.refItem.isPointsPurchaseItem){
            showPromptForPaymentMethodScreen();
        }else{
            showLoadingIndicator();
            IGIRaffleItem i = (IGIRaffleItem)refItem;

            // Unit price and quantity are sent as strings even when a package is chosen; the
            // package goes separately as its id, or null if none or unreadable.
            String priceString = "" + i.price;
            String quantity = "" + i.quantity;

            String selectedOfferID = null;
            if(i.selectedOffer != null){
                try {
                    selectedOfferID = i.selectedOffer.getString("id");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            IGIManager.getInstance().joinRaffle(refItem.ID, priceString, quantity, selectedOfferID, code, pickupFromVenue, new IGIManagerCallback() {
                @Override
                public void responseReceived(Object response, Error error) {
                    // The loading indicator is hidden on both success and error.
                    hideLoadingIndicator();
                    IGIRaffleItem i = (IGIRaffleItem)refItem;

                    if(error == null){
                        joinBtn.clearAnimation();
                        // For example, 0 entries plus quantity 3 gives 3, which then blocks a
                        // second free entry in showRaffleAlert.
                        i.joinedRafflesCount += i.quantity;

                        IGIManager.getInstance().trackPromotion(i.ID,i);
                        showRaffleJoinedAlert();

                    }else{
                        IGIUtils.showPromptForTitleAndMessage("Error", error.getLocalizedMessage(), getContext());
                    }
                }
            });
        }
    }

    /**
     * Runs after a NewRafflePlaced broadcast for this item. A winner whose payment failed gets the
     * payment-failed alert and then the win alert; an empty winnerUserId means no result yet and
     * shows neither win nor lose.
     */
    private void checkForPossibleAlerts() {
        IGIRaffleItem winAuction = (IGIRaffleItem) refItem;
        if(winAuction.isPaymentFailed() && IGIManager.getInstance().currentUser.ID.equals(winAuction.winnerUserId)){
            showPaymentFailedAlert();
        }

        if(winAuction.winnerUserId.length() > 0){
            if(IGIManager.getInstance().currentUser.ID.equals(winAuction.winnerUserId)){
                showWinAlert();
            }else{
                showLoseAlert();
            }
        }
    }

    /**
     * These helpers differ only in dialog type, title and text passed to the base dialog.
     */
    private void showFreeRaffleAlreadyJoinedAlert() {

        showItemInteractionDialog(IGIItemInteractionDialog.ITEM_INTERACTION_DIALOG_TYPE_ALERT, "Sorry!", "You already got the free giveaway entry.");
    }

    private void showPaymentFailedAlert() {
        showItemInteractionDialog(IGIItemInteractionDialog.ITEM_INTERACTION_DIALOG_TYPE_ALERT, "Alert!", "You won the giveaway but your credit card was declined and your payment failed. Please go to Account History to reclaim your item by adding a new credit card.");
    }

    private void showWinAlert() {
        showItemInteractionDialog(IGIItemInteractionDialog.ITEM_INTERACTION_DIALOG_TYPE_CONFIRMATION, "You won the giveaway!", "You can view this item in Account History section.");
    }

    private void showLoseAlert() {
        showItemInteractionDialog(IGIItemInteractionDialog.ITEM_INTERACTION_DIALOG_TYPE_ALERT, "You lost the giveaway!", "Please try some other item.");
    }

    private void showRaffleJoinedAlert() {
        showItemInteractionDialog(IGIItemInteractionDialog.ITEM_INTERACTION_DIALOG_TYPE_CONFIRMATION, "Thank you!", "Giveaway entry successful");
    }

    /**
     * Lists the item's package offers, each showing its price and entry count; tapping a row
     * selects that offer and starts the same checks as the join button.
     */
    public class PackagesAdapter extends RecyclerView.Adapter<PackagesAdapter.ViewHolder> {
        private ArrayList<JSONObject> items;

        public PackagesAdapter(ArrayList<JSONObject> arrayList){
            this.items = arrayList;
        }

        @Override
        public int getItemCount() {
            // A null list shows no rows instead of failing.
            if (items == null)
                return 0;
            return items.size();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.item_discount_package, viewGroup, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, int position) {

            JSONObject object = items.get(position);

            try {
                // The tag lets the row's click handler map the tapped view back to its JSON offer.
                viewHolder.itemView.setTag(position);
                viewHolder.titleTextView.setText(String.format("$%.2f",object.getDouble("price")));
                // A missing field stops binding at that point, so a row can show a price but no
                // entry count.
                viewHolder.subtitleTextView.setText(String.format("%d Entries",object.getInt("quantity")));
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            TextView titleTextView, subtitleTextView;

            public ViewHolder(View itemView) {
                super(itemView);
                itemView.setOnClickListener(this);
                titleTextView = itemView.findViewById(R.id.title_text_view);
                subtitleTextView = itemView.findViewById(R.id.subtitle_text_view);
            }

            @Override
            public void onClick(View view) {

                // Sets the offer on the shared item before checkItem, so showRaffleAlert and
                // joinRaffle both use this package.
                int position = (Integer) view.getTag();
                final JSONObject selectedObject = items.get(position);

                ((IGIRaffleItem)refItem).selectedOffer = selectedObject;
                checkItem();
            }
        }
    }
}
