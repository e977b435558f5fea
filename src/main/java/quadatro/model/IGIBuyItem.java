/*
 * Models a buy-now item with a price, a remaining quantity and the quantity the user picks, shown
 * as either a dollar price or a points price. While the item is open and has a channel name, a
 * Pusher binding keeps quantity current from purchase events and broadcasts each new value
 * locally.
 */
package quadatro.model;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.igotitinc.igilibraryv2.R;
import com.pusher.client.channel.PusherEvent;
import com.pusher.client.channel.SubscriptionEventListener;

import org.json.JSONException;
import org.json.JSONObject;

import quadatro.support.IGIPusherManager;
import quadatro.support.IGIUtils;

/**
 * A buy-now item. While open it listens on its channel for "<channel>_item_bought" and
 * re-broadcasts the remaining quantity as "BuyItemUpdated".
 */
public class IGIBuyItem extends IGIItem {
    public double price;
    public int quantity;
    /** How many the user is about to buy; the detail screen's plus and minus change it. */
    public int buyQuantity = 1;

    public IGIBuyItem() {
    }

    public IGIBuyItem(JSONObject json) {
        super(json);
        price = json.optDouble("price", 0);
        quantity = json.optInt("quantity", 0);
        channelName = json.optString("channel_name", "");
        itemTypeIcon = R.drawable.igi_purchase;
        infoTitle = "Buy Now";
        infoMessage = "Buy the item at the price shown while it is available.";
        // Unlike the bid item, an empty channel name also skips the subscription, because the
        // channel and event names are built from it.
        if (!isRequestItem && isOpen() && !channelName.isEmpty()) {
            initializePusher();
        }
    }

    @Override
    protected void initializePusher() {
        pusherEventListener = new SubscriptionEventListener() {
            @Override
            public void onEvent(PusherEvent event) {
                try {
                    JSONObject dataObject = new JSONObject(event.getData()).getJSONObject("data");
                    // getInt throws when quantity is missing or non-numeric, so the event is
                    // dropped with no broadcast and quantity keeps its old value.
                    quantity = dataObject.getInt("quantity");
                    Intent intent = new Intent("BuyItemUpdated");
                    intent.putExtra("buy_item_id", ID);
                    // This is sent as an int extra, for example 3 after the server reports three
                    // left.
                    intent.putExtra("buy_item_quantity", quantity);
                    LocalBroadcastManager.getInstance(IGIManager.getInstance().context).sendBroadcast(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        pusherChannel = IGIPusherManager.getInstance().subscribeToChannel(channelName);
        pusherChannel.bind(channelName + "_item_bought", pusherEventListener);
    }

    @Override
    public void unbindEventListening() {
        try {
            if (pusherChannel != null) pusherChannel.unbind(channelName + "_item_bought", pusherEventListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String priceTitleString() {
        return isPointsPurchaseItem ? "Points" : "Price";
    }

    @Override
    public String priceString() {
        // Points items show something like "250 pts"; others show the price to two places, such as
        // "$19.50".
        return isPointsPurchaseItem ? String.format("%d pts", pointsValue) : String.format("$%.2f", price);
    }

    @Override
    public long timeLeft() {
        return IGIUtils.timeInMilliSecBetweenDates(closesAt, new java.util.Date());
    }

    @Override
    public String timeLeftAsString() {
        // Any status other than open reads "Sold out", and an open item whose close time has
        // passed still reads "Available".
        if (!isOpen()) return "Sold out";
        long ttl = timeLeft();
        return ttl > 0 ? IGIUtils.hourAndMinutesStringFromInterval(ttl) : "Available";
    }
}
