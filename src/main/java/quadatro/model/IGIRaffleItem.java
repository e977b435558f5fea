/*
 * Builds a giveaway item from a server JSON object and keeps it current while it runs. The JSON
 * constructor reads dates, price, offers, flags and winners. Then, for a non-request item that is
 * open or published, it subscribes to the item's channel through the shared push manager. Each
 * incoming "_raffle_placed" event may set the winner id and, when parsing succeeds, sets the
 * status and announces the change with a local broadcast carrying the item ID. Display helpers
 * turn the price and the start or close time into labels. channelName must be parsed before
 * initializePusher runs, and unbindEventListening must use the same event name to detach the
 * listener.
 */
package quadatro.model;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.igotitinc.igilibraryv2.R;
import com.pusher.client.channel.PusherEvent;
import com.pusher.client.channel.SubscriptionEventListener;

import quadatro.support.IGIPusherManager;
import quadatro.support.IGIUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IGIRaffleItem extends IGIItem implements Serializable {
    /**
     * Starts at 1 and is never read from JSON; the JSON constructor sets it back to 1.
     */
    public int quantity = 1;
    public int joinedRafflesCount;
    public double price;
    public String winnerUserId;
    public Date startAt;
    public Date closesAt;
    public String channelName;
    /**
     * Winner ids as strings. The JSON constructor creates it as an empty list unless an earlier
     * field throws; the no-argument constructor leaves it null.
     */
    public List<String> winners;
    public JSONObject selectedOffer;
    /**
     * Starts as an empty array so hasOffers can call length() directly; it is replaced by the
     * discounted_offers array when present.
     */
    public JSONArray packageOptions = new JSONArray();
    public Boolean referralCodeMandatory = false;
    public Boolean shippingAndCCDisabled = false;

    public IGIRaffleItem(){
    }

    @Override
    protected void initializePusher(){
        // Without a channel name no listener is made, so an item whose JSON lacks channel_name
        // never receives live updates.
        if(channelName != null){
            pusherEventListener = new SubscriptionEventListener() {
                @Override
                public void onEvent(PusherEvent event) {
                    System.out.println("Received event with data: " + event.getData());
                    try {
                        JSONObject eventObj = new JSONObject(event.getData());
                        // Expects {"data":{"item_status":..., "raffle":{"user":{"id":...}}}}. A
                        // missing data or item_status throws JSONException, which skips the
                        // broadcast, but a winner id read just before is kept.
                        JSONObject dataObj = eventObj.getJSONObject("data");
                        if(dataObj.has("raffle")){
                            JSONObject raffleObj = dataObj.getJSONObject("raffle");
                            // The winner is set only when the payload carries raffle.user;
                            // otherwise winnerUserId keeps its previous value.
                            if(raffleObj.has("user")){
                                JSONObject winnerUserObj = raffleObj.getJSONObject("user");
                                winnerUserId = winnerUserObj.getString("id");
                            }
                        }
                        status = dataObj.getString("item_status");

                        broadCastRaffleItemUpdate();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            };

            // The manager returns an already subscribed channel if there is one, and the event
            // name is built from the channel name, e.g. channel "item7" binds
            // "item7_raffle_placed".
            pusherChannel = IGIPusherManager.getInstance().subscribeToChannel(channelName);
            String pusherEvent = channelName + "_raffle_placed";
            pusherChannel.bind(pusherEvent,pusherEventListener);
        }
    }

    /**
     * Receivers registered with the local broadcast manager for action "NewRafflePlaced" read the
     * item from the "raffle_item_id" extra.
     */
    private void broadCastRaffleItemUpdate() {
        Intent intent = new Intent("NewRafflePlaced");
        intent.putExtra("raffle_item_id", ID);
        LocalBroadcastManager.getInstance(IGIManager.getInstance().context).sendBroadcast(intent);
    }

    public IGIRaffleItem(JSONObject jsonObject){
        super(jsonObject);

        try {
            // Each key is read only when present and not JSON null, so absent fields keep their
            // defaults. Times arrive in seconds, and dateFromTimeInterval scales them to
            // milliseconds.
            if(jsonObject.has("start_at") && (!jsonObject.isNull("start_at"))){
                startAt = IGIUtils.dateFromTimeInterval(jsonObject.getLong("start_at"));
            }

            if(jsonObject.has("price") && (!jsonObject.isNull("price"))){
                price = jsonObject.getDouble("price");
            }

            if(jsonObject.has("start_at") && (!jsonObject.isNull("start_at"))){
                startAt = IGIUtils.dateFromTimeInterval(jsonObject.getLong("start_at"));
            }

            if(jsonObject.has("discounted_offers") && (!jsonObject.isNull("discounted_offers")) ){
                packageOptions = jsonObject.getJSONArray("discounted_offers");
            }

            if(jsonObject.has("closes_at") && (!jsonObject.isNull("closes_at"))){
                closesAt = IGIUtils.dateFromTimeInterval(jsonObject.getLong("closes_at"));
            }

            if(jsonObject.has("channel_name") && (!jsonObject.isNull("channel_name"))){
                channelName = jsonObject.getString("channel_name");
            }

            if(jsonObject.has("raffle_joined_count") && (!jsonObject.isNull("raffle_joined_count"))){
                joinedRafflesCount = jsonObject.getInt("raffle_joined_count");
            }

            if(jsonObject.has("referral_code_mandatory") && (!jsonObject.isNull("referral_code_mandatory"))){
                referralCodeMandatory = jsonObject.getBoolean("referral_code_mandatory");
            }

            if(jsonObject.has("disable_shipping") && (!jsonObject.isNull("disable_shipping"))){
                shippingAndCCDisabled = jsonObject.getBoolean("disable_shipping");
            }

            winners = new ArrayList<>();
            if(jsonObject.has("winners") && (!jsonObject.isNull("winners")) ){
                JSONArray winnersArray = jsonObject.getJSONArray("winners");
                for(int i=0; i < winnersArray.length() ; i++){
                    winners.add(winnersArray.getString(i));
                }
            }

            // set default quantity to 1
            quantity = 1;
            // Cleared on every parse; only a live event fills it in.
            winnerUserId = "";

            // Runs after channel_name has been read, since initializePusher does nothing without
            // it; items in other states never subscribe.
            if((! isRequestItem) && (isOpen() || isPublished()))
                initializePusher();

            // These labels are set only if no JSONException occurred above, since the catch skips
            // the rest of the block.
            itemTypeIcon = R.drawable.igi_giveaway;
            infoTitle = "Giveaway";
            infoMessage = "This item is offered as a Free Giveaway promotion. One entry per eligible user. Winner(s) will be selected at random from all eligible entries at the conclusion of the giveaway contest. NO PURCHASE NECESSARY.";

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public String priceTitleString(){
        return "Giveaway Entry";
    }
    /**
     * Points items show the raw point value; others show dollars with two decimals, e.g. price
     * 12.5 gives "$12.50".
     */
    public String priceString(){
        if(isPointsPurchaseItem)
            return String.valueOf(pointsValue);
        else
            return String.format("$%.2f", this.price);
    }

    /**
     * Milliseconds until closing when open, otherwise until the start. The value is negative once
     * that time has passed and 0 when the date is null.
     */
    public long timeLeft(){
        if(isOpen())
            return IGIUtils.timeInMilliSecBetweenDates(closesAt, new Date());
        else
            return IGIUtils.timeInMilliSecBetweenDates(startAt, new Date());
    }

    public String timeLeftTitleString(){
        if(isPublished()) {
            return "Starting in:";
        }
        return "Time Remaining:";
    }

    /**
     * For open or published items, e.g. 5,400,000 ms left gives "1 hr 30 mins". Zero or negative
     * time shows "Waiting", and any other status shows "Expired".
     */
    public String timeLeftAsString(){
        if(isOpen() || isPublished()) {

            long timeLeft = timeLeft();
            if (timeLeft > 0L)
                return IGIUtils.hourAndMinutesStringFromInterval(timeLeft);
            else
                return "Waiting";
        }
        else {
            return "Expired";
        }
    }

    /**
     * Same condition that decides pusher subscription and whether timeLeftAsString counts down.
     */
    public boolean shouldStartTimer(){
        return isOpen() || isPublished();
    }

    public boolean isPaymentFailed(){
        return this.status.equals("payment_failed");
    }

    public boolean hasOffers(){
        boolean result = false;
        if(this.packageOptions.length() > 0){
            result = true;
        }
        return result;
    }

    /**
     * Detaches only this item's listener, using the same event name as initializePusher. The
     * channel itself is not unsubscribed here, and failures are only logged.
     */
    @Override
    public void unbindEventListening() {
        try {
            String pusherEvent = channelName + "_raffle_placed";
            if (pusherChannel != null) {
                pusherChannel.unbind(pusherEvent, pusherEventListener);
            }
        } catch (Exception exp){
            exp.printStackTrace();
        }
    }

    /**
     * Null-safe check of status against "sold".
     */
    public boolean isSold(){
        boolean result = false;
        if(status != null && status.equals("sold"))
            result = true;
        return result;
    }

}
