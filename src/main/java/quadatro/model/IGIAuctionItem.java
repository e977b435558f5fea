/*
 * Models a flash auction item whose price and round state update live over a Pusher channel. The
 * constructor parses the auction type, closing time, prices and the required current_auction
 * object. It subscribes to the item's channel when the item is not a request item and is open or
 * published. Each push replaces currentAuction, recomputes status and rebroadcasts the raw payload
 * locally so screens can refresh. joinRound and hasJoined record participation per user and per
 * round in shared preferences.
 */
package quadatro.model;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.igotitinc.igilibraryv2.R;
import com.pusher.client.channel.PusherEvent;
import com.pusher.client.channel.SubscriptionEventListener;

import quadatro.support.IGIPusherManager;
import quadatro.support.IGIUtils;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class IGIAuctionItem extends IGIItem {

    // Main attributes
    public IGI_FLASH_AUCTION_TYPE auctionType = IGI_FLASH_AUCTION_TYPE.IGI_FLASH_AUCTION_TYPE_NORMAL;

    public Date closesAt;

    public double startingPrice = 0.0;
    public double reservePrice = 0.0;

    public IGIAuction currentAuction;

    // Additional fields
    public JSONObject lastBidInfo;

    public IGIAuctionItem() { }

    public IGIAuctionItem(JSONObject json) {

        super(json);

        try {

            // The type is compared with string resources, so IGIManager's context must be set
            // first. An unmatched value keeps the NORMAL default.
            if (json.has("auction_type") && !json.isNull("auction_type")) {
                String type = json.getString("auction_type");
                if (type.equals(IGIManager.getInstance().context.getResources().getString(R.string.FlashAuctionTypeNormal))) {
                    this.auctionType = IGI_FLASH_AUCTION_TYPE.IGI_FLASH_AUCTION_TYPE_NORMAL;
                } else if (type.equals(IGIManager.getInstance().context.getResources().getString(R.string.FlashAuctionTypeDutch))) {
                    this.auctionType = IGI_FLASH_AUCTION_TYPE.IGI_FLASH_AUCTION_TYPE_DUTCH;
                }
            } else {
                this.auctionType = IGI_FLASH_AUCTION_TYPE.IGI_FLASH_AUCTION_TYPE_NORMAL;
            }

            if (json.has("closes_at") && !json.isNull("closes_at")) {
                this.closesAt = IGIUtils.dateFromTimeInterval(json.getLong("closes_at"));
            }

            if ( json.has("channel_name") && !json.isNull("channel_name")) {
                // Must be set before initializePusher runs below, because both the channel and the
                // event name are built from it.
                this.channelName = json.getString("channel_name");
            }

            if (json.has("price") && !json.isNull("price")) {
                startingPrice = json.getDouble("price");
            } else {
                startingPrice = 0;
            }

            if (json.has("reserve_price") && !json.isNull("reserve_price")) {
                this.reservePrice = json.getDouble("reserve_price");
            }

            // current_auction is required. If it is absent, getJSONObject throws and the catch
            // skips the subscription, the icon and the info text, leaving currentAuction null.
            JSONObject auctionObject = json.getJSONObject("current_auction");
            this.currentAuction = new IGIAuction(auctionObject);

            // Every open or published item parsed here binds a channel listener;
            // unbindEventListening removes it.
            if (!this.isRequestItem && (this.isOpen() || this.isPublished())) {
                initializePusher();
            }

            // Item type, icon and info title/message
            itemTypeIcon = R.drawable.igi_flash_auction_normal;
            infoTitle = "Flash Auction";
            infoMessage = "Enter rounds as price escalates. Bidder entering last round wins. Only the winner is charged for the item.";

            if (auctionType == IGI_FLASH_AUCTION_TYPE.IGI_FLASH_AUCTION_TYPE_DUTCH) {
                itemTypeIcon = R.drawable.igi_flash_auction_dutch;
                infoTitle = "Dutch Auction";
                infoMessage = "Offers start high and move down progressively; first bidder wins.";
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // Pusher

    @Override
    protected void initializePusher() {
        // Runs on each push. The whole message is kept in lastBidInfo, and data.auction becomes a
        // fresh currentAuction, so flags such as isCurrentUserLoser start unset until they are set
        // below.
        pusherEventListener = new SubscriptionEventListener() {
            @Override
            public void onEvent(PusherEvent event) {
                System.out.println("Received event with data: " + event.getData());
                try {
                    JSONObject lastBidInfoObject = new JSONObject(event.getData());
                    IGIAuctionItem.this.lastBidInfo = lastBidInfoObject;

                    JSONObject dataObject = lastBidInfoObject.getJSONObject("data");

                    JSONObject auctionObject = dataObject.getJSONObject("auction");
                    currentAuction = new IGIAuction(auctionObject);
                    if (dataObject.has("recommended_item")) {
                        JSONObject recommendedItemObject = dataObject.getJSONObject("recommended_item");
                        currentAuction.recommendedItem = new IGIRecommendedItem(recommendedItemObject);
                    }

                    // Check if user is loser
                    if (dataObject.has("loser_user_ids")) {
                        // loser_user_ids is a comma-separated string. For example, "12,34" with
                        // current user 34 marks that user as the loser. Parts are compared
                        // untrimmed, so any space after a comma stays part of the id.
                        String usersIdsList = dataObject.getString("loser_user_ids");
                        List<String> usersIds = Arrays.asList(usersIdsList.split(","));
                        if (IGIManager.getInstance().currentUser != null &&
                                usersIds.contains(IGIManager.getInstance().currentUserId())) {
                            currentAuction.isCurrentUserLoser = true;
                        }
                    }

                    // Status is first derived from the new auction; a payment_failed item_status
                    // then overrides it.
                    if (currentAuction.isWon() || currentAuction.isClosed())
                        status = "closed";
                    else
                        status = "open";

                    // Check payment fail
                    if (dataObject.has("item_status") && dataObject.getString("item_status").equals("payment_failed")) {
                        status = "payment_failed";
                    }

                    broadCastAuctionItemUpdate();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        this.pusherChannel = IGIPusherManager.getInstance().subscribeToChannel(this.channelName);
        String pusherEventName = this.channelName + "_auction_placed";
        this.pusherChannel.bind(pusherEventName, pusherEventListener);
    }

    private void broadCastAuctionItemUpdate() {
        // Receivers listening for NewAuctionCreated get the item id and the full push JSON as a
        // string. The only caller sets lastBidInfo before calling this.
        Intent intent = new Intent("NewAuctionCreated");
        intent.putExtra("auction_item_id", ID);
        intent.putExtra("auction_current_auction", lastBidInfo.toString());
        LocalBroadcastManager.getInstance(IGIManager.getInstance().context).sendBroadcast(intent);
    }

    public boolean isPaymentFailed() {
        // True when status equals payment_failed, which the push listener sets from item_status.
        return status.equals("payment_failed");
    }

    @Override
    public String priceTitleString() {
        return "Round Bid";
    }

    @Override
    public String priceString() {

        // If auction isOpen()
        if (isOpen() || isPublished())
            return String.format("$%.2f", currentAuction.price);
        else
            return "-";
    }

    @Override
    public long timeLeft() {
        // Counts down to the next round's start, not to closesAt.
        Date start = currentAuction.nextAuctionAt;
        Date now = new Date();
        return IGIUtils.timeInMilliSecBetweenDates(start, now);
    }

    @Override
    public String timeLeftTitleString() {

        if (isPublished())
            return "Starting In:";

        return "Time Remaining:";
    }

    @Override
    public String timeLeftAsString() {

        // If auction isOpen()
        if (isOpen() || isPublished()) {
            long ttl = this.timeLeft();
            if (ttl > 0) {
                return IGIUtils.hourAndMinutesStringFromInterval(ttl);
            } else {
                // With no time left, round 1 or later shows Loading Next Round and round 0 shows
                // Waiting.
                return (currentAuction != null && currentAuction.round >= 1)? "Loading Next Round" : "Waiting";
            }

        } else {
            // A won auction shows Sold. An unwon one whose price stayed below reservePrice shows
            // the minimum-bid message, and any other unwon case also ends at Sold.
            if (this.currentAuction.isWon())
                return "Sold";
            else if (this.currentAuction.price < this.reservePrice){
                return "Min bid not reached";
            }
        }

        return "Sold";
    }

    @Override
    public boolean shouldStartTimer() {

        if (this.isOpen() || this.isPublished()) {
            return true;
        }

        return false;
    }

    public boolean hasJoined(Context context) {
        if (IGIManager.getInstance().currentUser == null)
            return false;

        // Both hasJoined and joinRound must use this same file name and key format to see each
        // other's entries.
        SharedPreferences sharedPrefs = context.getSharedPreferences(
                context.getPackageName() + "_preferences",
                Context.MODE_PRIVATE
        );

        // The key joins user id, item ID and round with underscores, for example 7_abc_3, so
        // joining round 3 does not mark round 4 as joined.
        String key = IGIManager.getInstance().currentUserId() + "_" + this.ID + "_" + currentAuction.round;
        return sharedPrefs.getBoolean(key, false);
    }

    public void joinRound(Context context) {
        // With no signed-in user, nothing is stored.
        if (IGIManager.getInstance().currentUser == null)
            return ;

        SharedPreferences sharedPrefs = context.getSharedPreferences(
                context.getPackageName() + "_preferences",
                Context.MODE_PRIVATE
        );

        SharedPreferences.Editor editor = sharedPrefs.edit();
        String key = IGIManager.getInstance().currentUserId() + "_" + this.ID + "_" + currentAuction.round;
        editor.putBoolean(key, true);
        // apply writes to disk asynchronously, but the in-memory value is visible to hasJoined at
        // once.
        editor.apply();
    }

    public String type() {
        // This label is sent as the bid type in analytics; the final return covers a null
        // auctionType.
        if (this.auctionType == IGI_FLASH_AUCTION_TYPE.IGI_FLASH_AUCTION_TYPE_NORMAL) {
            return "Normal Flash Auction";
        } else if (this.auctionType == IGI_FLASH_AUCTION_TYPE.IGI_FLASH_AUCTION_TYPE_DUTCH) {
            return "Dutch Auction";
        }
        return "Normal Flash Auction";
    }

    @Override
    public void unbindEventListening() {
        try {
            // The event name must match the one bound in initializePusher. Only the listener is
            // removed; this method does not unsubscribe the channel.
            String pusherEventName = this.channelName + "_auction_placed";
            if (this.pusherChannel != null) {
                this.pusherChannel.unbind(pusherEventName, this.pusherEventListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public enum IGI_FLASH_AUCTION_TYPE {
        IGI_FLASH_AUCTION_TYPE_NORMAL,
        IGI_FLASH_AUCTION_TYPE_DUTCH
    }

}
