/*
 * Turns one listing JSON record into an item model. Status, points, closing time, bonus, pickup,
 * credit and options come from the top-level object. Title, description, media, certification and
 * digital-asset details come from its nested "item" object. Parsing runs top to bottom in one try
 * block, so the first JSONException is printed and every field not yet reached keeps its declared
 * default. A missing "item", "title" or "description" triggers this. The query methods then derive
 * display text and rules from those fields; several of them return fixed values here. equals
 * compares only ID.
 */
package quadatro.model;

import android.util.Log;

import com.pusher.client.channel.Channel;
import com.pusher.client.channel.SubscriptionEventListener;

import quadatro.support.IGIPusherManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IGIItem implements Serializable {

    /**
     * Initialised to an empty string rather than null, so equals can call ID.equals even when the
     * JSON had no "id".
     */
    public String ID = "";
    public String itemId = "";
    public boolean isFeatured = false;
    public boolean isDigital = false;
    public boolean isPackage = false;
    public boolean isFreeShipping = false;
    public boolean isCharityAuction = false;
    public boolean isPointsPurchaseItem = false;
    public boolean isMysteryBox = false;
    public boolean isInstantMysteryBox = false;
    public long pointsValue = 0;
    public boolean contingentRequirements = false;

    public String status = "";

    public ArrayList<IGIPhoto> photos = new ArrayList<>();
    public ArrayList<IGIVideo> videos = new ArrayList<>();

    public String title = "";

    public String itemDescription = "";
    public String itemWatchCount = "";
    public String itemType = "";

    public boolean isStared = false;
    public boolean isWishlist = false;

    public ArrayList<IGIItemOptions> itemOptions = new ArrayList<>();

    private String skuPrefix = "";

    private String skuId = "";

    public boolean isExperience = false;
    public boolean isRequestItem = false;
    public boolean pickupAllowed = true;

    public boolean isTradablePhysicalItem = false;

    public String certifier = "";
    public String certificateNumber = "";
    public String category = "";
    public boolean hasBonus = false;
    public int bonusPoints = 0;

    public String digitalItemId = "";
    public String actualAssetUrl = "";
    public String previewAssetUrl = "";
    public String thumbnailUrl = "";
    public String nftUrl = "";

    /**
     * Marked transient, so Java serialization skips the Pusher listener and channel; channelName,
     * declared below, is not transient and is serialized with the item.
     */
    protected transient SubscriptionEventListener pusherEventListener;
    protected transient Channel pusherChannel;
    protected String channelName = "";

    public int itemTypeIcon = -1;
    public String infoTitle = "";
    public String infoMessage = "";

    public boolean hasPhotoMatching;
    public IGIPhoto photoMatchingImage;

    public boolean isCertified;
    public IGIPhoto authenticityCertificate;

    public double digitalCurrentPrice;
    public long masterDigitalQuantity;
    public long remainingDigitalQuantity;
    public long digitalAssetIndex;

    public Date closesAt;

    public IGISponsor sponsor;

    public double creditValue;

    public IGIItem(){

    }

    /**
     * Reads the top-level keys first, then the required nested "item" object. If "item" is absent,
     * only the fields parsed before it (ID, status and the request, shipping, charity, points and
     * mystery-box flags) are filled.
     */
    public IGIItem(JSONObject jsonObject){
        try {
            // Logs the complete incoming JSON at debug level on every construction.
            Log.d("jsonObject",jsonObject.toString());
            if(jsonObject.has("id") && !jsonObject.isNull("id")){
                this.ID = jsonObject.getString("id");
            }

            if(jsonObject.has("status") && !jsonObject.isNull("status")){
                this.status = jsonObject.getString("status");
            }

            if(jsonObject.has("is_request_item") && !jsonObject.isNull("is_request_item")){
                this.isRequestItem = jsonObject.getBoolean("is_request_item");
            }

            if(jsonObject.has("is_free_shipping") && !jsonObject.isNull("is_free_shipping")){
                this.isFreeShipping = jsonObject.getBoolean("is_free_shipping");
            }

            if(jsonObject.has("is_charity_auction") && !jsonObject.isNull("is_charity_auction")){
                this.isCharityAuction = jsonObject.getBoolean("is_charity_auction");
            }

            if(jsonObject.has("is_point_purchase_item") && !jsonObject.isNull("is_point_purchase_item")){
                this.isPointsPurchaseItem = jsonObject.getBoolean("is_point_purchase_item");
                // purchase_points is read only when the flag is true; if the flag is true but
                // purchase_points is missing, getLong throws and everything after this step is
                // skipped.
                this.pointsValue = this.isPointsPurchaseItem ? jsonObject.getLong("purchase_points") : 0;
            }else{
                // Explicitly resets both values when the flag is absent or null.
                this.isPointsPurchaseItem = false;
                this.pointsValue = 0;
            }

            if(jsonObject.has("is_instant_mystery_box") && !jsonObject.isNull("is_instant_mystery_box")){
                this.isInstantMysteryBox = jsonObject.getBoolean("is_instant_mystery_box");
            }else{
                this.isInstantMysteryBox = false;
            }

            JSONObject jsonItemObject = jsonObject.getJSONObject("item");
            if(jsonItemObject.has("is_mystery_box") && !jsonItemObject.isNull("is_mystery_box")){
                this.isMysteryBox = jsonItemObject.getBoolean("is_mystery_box");
            }

            if(jsonItemObject.has("id") && !jsonItemObject.isNull("id")){
                this.itemId = jsonItemObject.getString("id");
            }

            if (jsonItemObject.has("photos") && !jsonItemObject.isNull("photos")) {
                JSONArray photosArray = jsonItemObject.getJSONArray("photos");
                for (int i = 0; i < photosArray.length(); i++) {
                    // Each array entry must be a JSONObject, or the cast fails. Its "photo" object
                    // wraps a second "photo" object, and only the inner one is passed to IGIPhoto.
                    JSONObject  photoJSONObj = (JSONObject) photosArray.get(i);
                    this.photos.add( new IGIPhoto(photoJSONObj.getJSONObject("photo").getJSONObject("photo")));

                }
            }

            if (jsonItemObject.has("videos") && !jsonItemObject.isNull("videos")) {

                JSONArray videosArray = jsonItemObject.getJSONArray("videos");
                for (int i = 0; i < videosArray.length(); i++) {
                    JSONObject  videoJsonObj = (JSONObject) videosArray.get(i);
                    // Unlike photos, each video entry is passed to IGIVideo whole, without
                    // unwrapping.
                    this.videos.add( new IGIVideo(videoJsonObj));

                }
            }

            // title and description are read with no presence check, so a missing key throws and
            // aborts all later parsing.
            this.title = jsonItemObject.getString("title");

            this.itemDescription = jsonItemObject.getString("description");
            // An empty description is replaced with the text "No description" so the item always
            // shows some text.
            if(this.itemDescription.isEmpty())
                this.itemDescription = "No description";

            if(jsonItemObject.has("is_featured") && !jsonItemObject.isNull("is_featured")){
                this.isFeatured = jsonItemObject.getBoolean("is_featured");
            }

            if(jsonItemObject.has("is_digital") && !jsonItemObject.isNull("is_digital")){
                this.isDigital = jsonItemObject.getBoolean("is_digital");
            }

            if(jsonItemObject.has("is_package") && !jsonItemObject.isNull("is_package")){
                this.isPackage = jsonItemObject.getBoolean("is_package");
            }

            // contingent_requirement and bonus_points are read from the top-level object, while
            // the bonus flag is read from the nested item.
            if(jsonObject.has("contingent_requirement") && !jsonObject.isNull("contingent_requirement")){
                this.contingentRequirements = jsonObject.getBoolean("contingent_requirement");
            }

            if(jsonItemObject.has("is_tradable_physical_item") && !jsonItemObject.isNull("is_tradable_physical_item")){
                this.isTradablePhysicalItem = jsonItemObject.getBoolean("is_tradable_physical_item");
            }

            if(jsonItemObject.has("is_give_bonus") && !jsonItemObject.isNull("is_give_bonus")){
                this.hasBonus = jsonItemObject.getBoolean("is_give_bonus");
            }

            if(jsonObject.has("bonus_points") && !jsonObject.isNull("bonus_points")){
                this.bonusPoints = jsonObject.getInt("bonus_points");
            }

            if(jsonItemObject.has("has_photo_matching") && !jsonItemObject.isNull("has_photo_matching")){
                this.hasPhotoMatching = jsonItemObject.getBoolean("has_photo_matching");
            }

            if(jsonItemObject.has("photo_matching_image") && !jsonItemObject.isNull("photo_matching_image")){
                // The matching image is double-wrapped under the same key name, like the photos
                // entries.
                JSONObject pMatchObject = jsonItemObject.getJSONObject("photo_matching_image").getJSONObject("photo_matching_image");
                this.photoMatchingImage = new IGIPhoto(pMatchObject);
            }

            if(jsonItemObject.has("is_certified") && !jsonItemObject.isNull("is_certified")){
                this.isCertified = jsonItemObject.getBoolean("is_certified");
            }

            if(jsonItemObject.has("certifier") && !jsonItemObject.isNull("certifier")){
                this.certifier = jsonItemObject.getString("certifier");
            }

            if(jsonItemObject.has("mb_certificate_number") && !jsonItemObject.isNull("mb_certificate_number")){
                this.certificateNumber = jsonItemObject.getString("mb_certificate_number");
            }

            if(jsonItemObject.has("authenticity_certificate") && !jsonItemObject.isNull("authenticity_certificate")){
                // The inner key is checked with has only; an inner value that is JSON null makes
                // getJSONObject throw.
                if(jsonItemObject.getJSONObject("authenticity_certificate").has("authenticity_certificate")){
                    JSONObject acObject = jsonItemObject.getJSONObject("authenticity_certificate").getJSONObject("authenticity_certificate");
                    this.authenticityCertificate = new IGIPhoto(acObject);
                }
            }

            if(jsonItemObject.has("category") && !jsonItemObject.isNull("category")){
                this.category = jsonItemObject.getString("category");
            }

            // Depends on isDigital having been parsed above. org.json's isNull also returns true
            // for an absent key, so a non-digital item or a missing "digital_item" skips this
            // whole block.
            if(this.isDigital && !jsonItemObject.isNull("digital_item")){
                JSONObject digitalItemJObj = jsonItemObject.getJSONObject("digital_item");

                if(digitalItemJObj.has("id") && !digitalItemJObj.isNull("id")){
                    this.digitalItemId = digitalItemJObj.getString("id");
                }
                if(digitalItemJObj.has("sku_prefix") && !digitalItemJObj.isNull("sku_prefix")){
                    this.skuPrefix = digitalItemJObj.getString("sku_prefix");
                }

                if(digitalItemJObj.has("current_price") && !digitalItemJObj.isNull("current_price")){
                    this.digitalCurrentPrice = digitalItemJObj.getDouble("current_price");
                }

                if(digitalItemJObj.has("master_quantity") && !digitalItemJObj.isNull("master_quantity")){
                    this.masterDigitalQuantity = digitalItemJObj.getLong("master_quantity");
                }
                if(digitalItemJObj.has("quantity") && !digitalItemJObj.isNull("quantity")){
                    this.remainingDigitalQuantity = digitalItemJObj.getLong("quantity");
                }

                // asset_index lives on the item object, not inside digital_item, yet it is read
                // only for digital items.
                if(jsonItemObject.has("asset_index") && !jsonItemObject.isNull("asset_index")){
                    this.digitalAssetIndex = jsonItemObject.getLong("asset_index");
                }

                if(digitalItemJObj.has("actual_asset") && !digitalItemJObj.isNull("actual_asset")){
                    this.actualAssetUrl = digitalItemJObj.getString("actual_asset");
                }

                if(digitalItemJObj.has("preview_asset") && !digitalItemJObj.isNull("preview_asset")){
                    this.previewAssetUrl = digitalItemJObj.getString("preview_asset");
                }

                if(digitalItemJObj.has("photo") && !digitalItemJObj.isNull("photo")){
                    this.thumbnailUrl = digitalItemJObj.getString("photo");
                }

                if(digitalItemJObj.has("nft_url") && !digitalItemJObj.isNull("nft_url")){
                    this.nftUrl = digitalItemJObj.getString("nft_url");
                }

            }

            // watch_count and, below, is_wishlist, item_type and is_starred are checked with has
            // only, not isNull.
            if(jsonObject.has("watch_count")){
                this.itemWatchCount = jsonObject.getString("watch_count") ;
            }

            if(jsonObject.has("closes_at") && !jsonObject.isNull("closes_at")){
                // closes_at is in seconds and Date expects milliseconds, so a value of 90 yields a
                // Date 90,000 ms after the epoch.
                this.closesAt = new Date(jsonObject.getLong("closes_at") * 1000L);
            }else{
                // With no closing time, the item is treated as closing at the moment it was
                // parsed.
                this.closesAt = new Date();
            }

            if(jsonObject.has("is_wishlist")){
                this.isWishlist = jsonObject.getBoolean("is_wishlist");
            }

            // An absent or empty watch count is shown as "0".
            if( this.itemWatchCount != null && this.itemWatchCount.isEmpty()) this.itemWatchCount = "0";

            if(jsonObject.has("item_type") ){
                this.itemType = jsonObject.getString("item_type");
            }

            if(jsonObject.has("is_starred") ){
                this.isStared = jsonObject.getBoolean("is_starred");
            }

            // Options come from the top-level object; each array element must be a JSONObject and
            // is parsed by IGIItemOptions.
            if(jsonObject.has("item_options") && !jsonObject.isNull("item_options") ){
                JSONArray itemOptionsArray = jsonObject.getJSONArray("item_options");
                for (int i = 0; i < itemOptionsArray.length(); i++) {
                    JSONObject  itemOptionJSONObj = (JSONObject) itemOptionsArray.get(i);
                    this.itemOptions.add(new IGIItemOptions(itemOptionJSONObj));
                }
            }

            if(jsonItemObject.has("sku_id") && !jsonItemObject.isNull("sku_id")){
                this.skuId = jsonItemObject.getString("sku_id");
            }

            if(jsonItemObject.has("sponsor") && !jsonItemObject.isNull("sponsor")){
                this.sponsor = new IGISponsor(jsonItemObject.getJSONObject("sponsor"));
            }

            if(jsonItemObject.has("is_experience") && !jsonItemObject.isNull("is_experience")){
                this.isExperience = jsonItemObject.getBoolean("is_experience");
            }

            // When allow_pickup is absent, pickupAllowed keeps its default of true.
            if(jsonObject.has("allow_pickup") && !jsonObject.isNull("allow_pickup")){
                this.pickupAllowed = jsonObject.getBoolean("allow_pickup");
            }

            if(jsonObject.has("credit_points") && !jsonObject.isNull("credit_points")){
                this.creditValue = jsonObject.getDouble("credit_points");
            }else{
                this.creditValue = 0.00;
            }

        }catch (JSONException e){
            e.printStackTrace();
        }

    }

    /**
     * Joins title and description with one blank line between them.
     */
    public String itemTitleAndDescription() {
        return title + "\n\n" + itemDescription;
    }

    /**
     * status defaults to "", so none of isOpen, isPublished or isClosed is true when the JSON had
     * no status.
     */
    public boolean isOpen(){
        return this.status.equals("open");
    }

    public boolean isPublished(){
        return this.status.equals("published");
    }

    public boolean isClosed(){
        return this.status.equals("closed");
    }

    /**
     * The base class never starts a timer; the time-left, price and time text methods below
     * likewise return 0 or empty strings here.
     */
    public boolean shouldStartTimer(){
        return false;
    }

    public long timeLeft(){
        return 0;
    }


    /**
     * Does nothing in this class, as does initializePusher below.
     */
    public void unbindEventListening(){

    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public boolean shouldHidePickupOptions(){
        // Pickup options are hidden when the item is an experience, is digital, or disallows
        // pickup; any single one is enough.
        return this.isExperience || this.isDigital ||  !this.pickupAllowed;
    }

    public boolean isTradable(){
        // Digital items count as tradable only when they are not packages; physical items count
        // only when they carry the tradable flag.
        return (this.isDigital && !this.isPackage )|| this.isTradablePhysicalItem;
    }

    public String itemInformationTitle(){
       String defaultTitle = "Item Information";
       if(this.isDigital && !this.isPackage){
           // A digital, non-package item shows its position in the run instead of the generic
           // title.
           return this.assetIndexInfo();
       }
       return defaultTitle;
    }

    public String assetIndexInfo(){
        // With digitalAssetIndex 3 and masterDigitalQuantity 10 this returns "3 of 10"; for
        // non-digital items both stay 0, giving "0 of 0".
        return String.format("%d of %d", this.digitalAssetIndex, this.masterDigitalQuantity);
    }

    public String priceTitleString(){
        return "";
    }

    public String priceString(){
        return "";
    }

    public String timeLeftTitleString(){
        return "Time remaining";
    }

    public String timeLeftAsString(){
        return "";
    }

    /**
     * Unsubscribes through the shared IGIPusherManager instance; any exception is printed and
     * swallowed, so callers never see a failure.
     */
    public void unsubscribeFromChannel(){
        try{
            if(channelName != null){
                IGIPusherManager.getInstance().unSubscribeChannel(channelName);
            }


        }catch (Exception e){
            e.printStackTrace();
        }

    }


    protected void initializePusher(){

    }

    @Override
    public boolean equals(Object obj) {
        // Only null is screened out; any other non-null argument must be an IGIItem, otherwise the
        // cast throws ClassCastException. Items are equal when their ID strings match, regardless
        // of every other field.
        if(obj != null){
            IGIItem o = (IGIItem) obj;
            return this.ID.equals(o.ID);
        }

        return false;
    }


}
