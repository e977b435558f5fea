/*
 * Models a bid auction item. The constructor reads the auction terms, the start and close times,
 * the channel name and the current high bid, then seeds userBidValue with the minimum next bid and
 * subscribes to live bids while the item is open or published. Each Pusher event replaces
 * currentBid, may move status, the max bid and userBidValue, and broadcasts the raw event locally.
 * hasBid, nextBidAmount and currentBidAmount all fall back to startingPrice while there is no bid.
 * The timer counts to startAt before the auction opens and to closesAt after.
 */
package quadatro.model;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.igotitinc.igilibraryv2.R;
import com.pusher.client.channel.PusherEvent;
import com.pusher.client.channel.SubscriptionEventListener;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import quadatro.support.IGIPusherManager;
import quadatro.support.IGIUtils;

/**
 * A bid auction item. While open or published it listens on its channel for
 * "<channel>_bid_placed" and re-broadcasts each new high bid as "NewBidPlaced". A bid of the
 * user's comes with the user's max bid, if any (max_bid_value).
 */
public class IGIBidItem extends IGIItem {
    public enum IGI_AUCTION_TYPE {
        IGI_AUCTION_TYPE_NORMAL, IGI_AUCTION_TYPE_SEALED_BID, IGI_AUCTION_TYPE_VOLUME_RSERVE, IGI_AUCTION_TYPE_YANKEE
    }

    /**
     * This starts as the "no bid" object with ID "", so hasBid is false until a current_bid or a
     * Pusher event arrives.
     */
    public IGIBid currentBid = new IGIBid(new JSONObject());
    public IGI_AUCTION_TYPE auctionType = IGI_AUCTION_TYPE.IGI_AUCTION_TYPE_NORMAL;
    public double startingPrice;
    public double increment = 1;
    public boolean allowBuyNow;
    public boolean maxBidEnabled;
    public double buyNowPrice;
    public double reservePrice;
    public double maxBidValue;
    public double userBidValue;
    public Date startAt = new Date();
    public Date closesAt = new Date();

    public IGIBidItem() {
    }

    public IGIBidItem(JSONObject json) {
        super(json);
        // Any JSONException, such as a non-numeric start_at passed to getLong, skips the rest of
        // this block, leaving later fields at their defaults and the channel unsubscribed.
        try {
            // An unknown or absent auction_type keeps the normal type.
            String type = json.optString("auction_type", "normal");
            if (type.equals("sealed_bid")) auctionType = IGI_AUCTION_TYPE.IGI_AUCTION_TYPE_SEALED_BID;
            else if (type.equals("volume_reserve")) auctionType = IGI_AUCTION_TYPE.IGI_AUCTION_TYPE_VOLUME_RSERVE;
            else if (type.equals("yankee")) auctionType = IGI_AUCTION_TYPE.IGI_AUCTION_TYPE_YANKEE;
            // The starting price is read from the item's plain "price" key.
            startingPrice = json.optDouble("price", 0);
            increment = json.optDouble("bid_increment", 1);
            allowBuyNow = json.optBoolean("allow_buy_now", false);
            maxBidEnabled = json.optBoolean("max_bid_enabled", false);
            buyNowPrice = json.optDouble("buy_now_price", 0);
            reservePrice = json.optDouble("reserve_price", 0);
            maxBidValue = json.optDouble("max_bid_value", 0);
            if (json.has("start_at") && !json.isNull("start_at")) {
                startAt = IGIUtils.dateFromTimeInterval(json.getLong("start_at"));
            }
            if (json.has("closes_at") && !json.isNull("closes_at")) {
                closesAt = IGIUtils.dateFromTimeInterval(json.getLong("closes_at"));
            }
            if (json.has("channel_name") && !json.isNull("channel_name")) {
                channelName = json.getString("channel_name");
            }
            if (json.has("current_bid") && !json.isNull("current_bid")) {
                currentBid = new IGIBid(json.getJSONObject("current_bid"));
            }
            // This must come after the current_bid parse: with no bid and a price of 50 it gives
            // 50, and with a bid of 60 and an increment of 5 it gives 65.
            userBidValue = nextBidAmount();
            itemTypeIcon = R.drawable.igi_bid;
            infoTitle = "Auction";
            infoMessage = "Place a bid. The highest bid when the timer ends wins the item.";
            // channelName must already be assigned above. Request items, and items that are
            // neither open nor published, never subscribe here.
            if (!isRequestItem && (isOpen() || isPublished())) {
                initializePusher();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initializePusher() {
        pusherEventListener = new SubscriptionEventListener() {
            @Override
            public void onEvent(PusherEvent event) {
                try {
                    JSONObject eventObject = new JSONObject(event.getData());
                    JSONObject dataObject = eventObject.getJSONObject("data");
                    // The event needs both a "data" and a "bid" object; if either is missing the
                    // parse throws and the event is dropped without a broadcast.
                    currentBid = new IGIBid(dataObject.getJSONObject("bid"));
                    // A missing item_status keeps the current status.
                    status = dataObject.optString("item_status", status);
                    // The max bid value is taken only when the new high bid is the user's;
                    // otherwise the old value stays, and isCurrentUserMaxBidder ignores it because
                    // that method also requires the user to hold the high bid.
                    if (isCurrentUserHighestBidder()) maxBidValue = dataObject.optDouble("max_bid_value", 0);
                    // This only ever raises the amount, so an amount the user already chose
                    // survives. For example, 80 stays when the next minimum becomes 65, but 60 is
                    // raised to 65.
                    if (userBidValue < nextBidAmount()) userBidValue = nextBidAmount();
                    Intent intent = new Intent("NewBidPlaced");
                    intent.putExtra("bid_item_id", ID);
                    // Receivers get the item ID and the whole event JSON as a string, not the
                    // parsed bid.
                    intent.putExtra("bid_current_bid", eventObject.toString());
                    // This needs IGIManager's context to be set when the event arrives.
                    LocalBroadcastManager.getInstance(IGIManager.getInstance().context).sendBroadcast(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        pusherChannel = IGIPusherManager.getInstance().subscribeToChannel(channelName);
        // The event name here must match the one unbindEventListening removes, so the two must
        // change together.
        pusherChannel.bind(channelName + "_bid_placed", pusherEventListener);
    }

    @Override
    public void unbindEventListening() {
        try {
            // pusherChannel is null when initializePusher never ran; any exception from unbind is
            // caught and printed.
            if (pusherChannel != null) pusherChannel.unbind(channelName + "_bid_placed", pusherEventListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean hasBid() {
        return !currentBid.ID.isEmpty();
    }

    public boolean isCurrentUserHighestBidder() {
        return hasBid() && IGIManager.getInstance().userIsCurrentUser(currentBid.user);
    }

    public boolean isCurrentUserMaxBidder() {
        // This needs the feature turned on, a positive max value, and the user holding the high
        // bid.
        return maxBidEnabled && maxBidValue > 0 && isCurrentUserHighestBidder();
    }

    public double bidIncrement() {
        return increment;
    }

    /** The smallest bid the server takes: the starting price, or the high bid plus one increment. */
    public double nextBidAmount() {
        return hasBid() ? currentBid.price + increment : startingPrice;
    }

    public double currentBidAmount() {
        return hasBid() ? currentBid.price : startingPrice;
    }

    public String myBidString() {
        return String.format("$%.2f", userBidValue);
    }

    public boolean isPaymentFailed() {
        return status.equals("payment_failed");
    }

    public String type() {
        switch (auctionType) {
            case IGI_AUCTION_TYPE_SEALED_BID: return "Sealed Bid Auction";
            case IGI_AUCTION_TYPE_VOLUME_RSERVE: return "Volume Reserve Auction";
            case IGI_AUCTION_TYPE_YANKEE: return "Yankee Auction";
            default: return "Normal Auction";
        }
    }

    @Override
    public String priceTitleString() {
        return hasBid() ? "Current Bid" : "Starting Bid";
    }

    @Override
    public String priceString() {
        // Sealed auctions hide the amount entirely, whether or not there is a bid.
        if (auctionType == IGI_AUCTION_TYPE.IGI_AUCTION_TYPE_SEALED_BID) return "Sealed";
        return String.format("$%.2f", currentBidAmount());
    }

    @Override
    public boolean shouldStartTimer() {
        return isOpen() || isPublished();
    }

    @Override
    public long timeLeft() {
        // Before the auction opens this counts down to startAt; afterwards it counts down to
        // closesAt.
        return IGIUtils.timeInMilliSecBetweenDates(isPublished() ? startAt : closesAt, new Date());
    }

    @Override
    public String timeLeftTitleString() {
        return isPublished() ? "Starting In:" : "Time Remaining:";
    }

    @Override
    public String timeLeftAsString() {
        if (isOpen() || isPublished()) {
            long ttl = timeLeft();
            // Once the time is up while the item is still open or published, this shows "Closing"
            // until a status change arrives.
            return ttl > 0 ? IGIUtils.hourAndMinutesStringFromInterval(ttl) : "Closing";
        }
        // Every other status, for example "closed", reads as "Sold" unless the payment failed.
        return isPaymentFailed() ? "Payment failed" : "Sold";
    }
}
