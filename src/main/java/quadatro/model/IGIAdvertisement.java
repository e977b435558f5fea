/*
 * Builds an advertisement from a server JSON object and works out what to display for it. The
 * constructor reads the common fields, then branches on ad_type. Third-party ads keep a URL. Item
 * ads build an IGIItem subclass, chosen by comparing item_type with string resources. Event ads
 * build an IGIEventObject. adTitle and adPhoto then take the title and image from whichever source
 * applies, and compareTo sorts ads by order.
 */
package quadatro.model;

import android.content.Context;

import com.igotitinc.igilibraryv2.R;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class IGIAdvertisement implements Serializable, Comparable<IGIAdvertisement> {
    public String ID;
    public String adType;
    public int order;
    public boolean isInterstitial;

    // Item
    public String eventItemId;
    public IGIItem eventItem;

    // Event
    public String eventId;
    public IGIEventObject event;

    // 3rd Party
    public String url;
    public boolean isThirdParty;

    // Photo
    public IGIPhoto photo;

    // Title
    public String title;

    public IGIAdvertisement(JSONObject json) {
        try {

            if (json.has("id")) {
                ID = json.getString("id");
            }
            if (json.has("ad_type")) {
                adType = json.getString("ad_type");
            }
            if (json.has("order")) {
                order = json.getInt("order");
            }
            if (json.has("is_interstitial")) {
                isInterstitial = json.getBoolean("is_interstitial");
            }

            // Only the exact string "Third Party" sets isThirdParty. Any other value, including a
            // missing ad_type (null), leaves it false, and then only the Item and Event branches
            // can fill more fields.
            if("Third Party".equals(adType)) {
                isThirdParty = true;
                // getString throws when url is absent, which jumps to the catch and leaves photo
                // and title unread.
                url = json.getString("url");
            } else {
                isThirdParty = false;
                if("Item".equals(adType)) {
                    eventItemId = json.getString("event_item_id");
                    if(json.has("event_item") && !json.isNull("event_item") ) {
                        JSONObject eventItemJson = json.getJSONObject("event_item");

                        String type = eventItemJson.getString("item_type");
                        // Item type names come from string resources, so IGIManager's context must
                        // be set before an item ad is parsed. An unmatched type leaves eventItem
                        // null but keeps eventItemId.
                        Context context = IGIManager.getInstance().context;

                        if(type.equals(context.getString(R.string.ItemTypeBidOnly))) {
                            eventItem = new IGIBidItem(eventItemJson);
                        } else if(type.equals(context.getString(R.string.ItemTypeBuyOnly))) {
                            eventItem = new IGIBuyItem(eventItemJson);
                        } else if(type.equals(context.getString(R.string.ItemTypeAuction))) {
                            eventItem = new IGIAuctionItem(eventItemJson);
                        } else if(type.equals(context.getString(R.string.ItemTypeRaffle))) {
                            eventItem = new IGIRaffleItem(eventItemJson);
                        } else if(type.equals(context.getString(R.string.ItemTypeDiscount))) {
                            eventItem = new IGIDiscountItem(eventItemJson);
                        } else if(type.equals(context.getString(R.string.ItemTypeGift))) {
                            eventItem = new IGIGiftItem(eventItemJson);
                        }
                    }
                } else if("Event".equals(adType)) {
                    eventId = json.getString("event_id");
                    if(json.has("event") && !json.isNull("event") ) {
                        JSONObject eventJson = json.getJSONObject("event");
                        this.event = new IGIEventObject(eventJson);
                    }
                }
            }

            // The image is nested under photo.photo; a photo object without that inner key leaves
            // photo null.
            if (json.has("photo")) {
                JSONObject photoJson = json.getJSONObject("photo");
                if (photoJson.has("photo")) {
                    this.photo = new IGIPhoto(photoJson.getJSONObject("photo"));
                }
            }

            if (json.has("title")) {
                title = json.getString("title");
            }

        } catch (JSONException e) {
            // Parsing stops at the first JSON error: fields read so far stay set and the rest keep
            // their defaults.
            e.printStackTrace();
        }
    }

    /**
     * An ad whose linked item or event was not parsed yields an empty string, not null.
     */
    public String adTitle() {
        if(isThirdParty) {
            return title;
        } else if ("Item".equals(adType) && eventItem != null) {
            return eventItem.title;
        } else if ("Event".equals(adType) && event != null) {
            return event.title;
        } else {
            return "";
        }
    }

    /**
     * A third-party ad returns its own photo even when that photo is null. Other ads prefer their
     * own photo if its largeUrl is non-empty, then the first item photo, then the event photo.
     */
    public IGIPhoto adPhoto() {
        if (isThirdParty) {
            return photo;
        } else if (photo != null && !photo.largeUrl.isEmpty()) {
            return photo;
        } else if ("Item".equals(adType) && eventItem != null &&
                eventItem.photos != null && !eventItem.photos.isEmpty()) {
            return eventItem.photos.get(0);
        } else if ("Event".equals(adType) && event != null) {
            return event.photo;
        } else {
            return null;
        }
    }

    /**
     * Ascending by order, so ads with orders 3, 1, 2 sort as 1, 2, 3.
     */
    @Override
    public int compareTo(IGIAdvertisement other) {
        return Integer.compare(this.order, other.order);
    }
}
