/*
 * Parses an order from JSON, building its item through itemFromJSON, and keeps the charge
 * breakdown, shipment details and flags behind accessors. Money fields default to 0, except
 * itemPrice and chargedAmount, which fall back to current_price. label turns the status into
 * upper-case display text. Equality rests on the order ID alone.
 */
package quadatro.model;

import android.content.Context;

import com.igotitinc.igilibraryv2.R;

import java.io.Serializable;
import java.util.Date;

import org.json.JSONObject;

import quadatro.support.IGIUtils;

/**
 * An order ("request"): the item it is for, what was charged, and its shipment. status is one of
 * "available", "payment_failed", "purchase_pending", "redeemed_for_credit", "shipped", "delivered".
 * A mystery box still to be revealed, shipped or redeemed is an available order with
 * mystery_pending set.
 */
public class IGIRequestItem implements Serializable {
    public String ID = "";
    public IGIItem eventItem;
    public Date createdAt = new Date();
    public double currentPrice;
    public String status = "";
    public boolean pickupFromVenue;
    public boolean claimed;
    private boolean paymentFailed;
    public boolean mysteryRevealed;
    private boolean mysteryPending;
    public String pickupInstructions = "";
    private String sizeOptionTitle = "";
    private String trackingNumber = "";
    private String trackingUrl = "";
    private String shipmentStatus = "";
    private IGIAddress shipmentAddress;
    private double itemPrice, discount, shipmentCost, taxAmount, shipmentTaxAmount, ccProcessingFee, creditAmount, chargedAmount;

    public IGIRequestItem(JSONObject json) {
        ID = json.optString("id", "");
        JSONObject eventItemObject = json.optJSONObject("event_item");
        // Building the item runs that item's constructor, which may set up a Pusher subscription
        // depending on its own request and status checks.
        if (eventItemObject != null) eventItem = itemFromJSON(eventItemObject);
        // createdAt keeps the time of parsing when the key is missing or null.
        if (json.has("created_at") && !json.isNull("created_at")) {
            createdAt = IGIUtils.dateFromTimeInterval(json.optLong("created_at"));
        }
        currentPrice = json.optDouble("current_price", 0);
        status = json.optString("status", "");
        pickupFromVenue = json.optBoolean("pickup_from_venue", false);
        claimed = json.optBoolean("claimed", false);
        // A declined charge leaves the order available, to be reclaimed with another card.
        paymentFailed = json.optBoolean("payment_failed", false);
        mysteryRevealed = json.optBoolean("mystery_revealed", false);
        mysteryPending = json.optBoolean("mystery_pending", false);
        pickupInstructions = json.optString("pickup_instructions", "");
        sizeOptionTitle = json.optString("size_option_title", "");
        trackingNumber = json.optString("tracking_number", "");
        trackingUrl = json.optString("tracking_url", "");
        shipmentStatus = json.optString("shipment_status", "");
        JSONObject addressObject = json.optJSONObject("shipment_address");
        if (addressObject != null) shipmentAddress = new IGIAddress(addressObject);
        // Without item_price, a current_price of 40 gives an itemPrice of 40; charged_amount falls
        // back the same way below.
        itemPrice = json.optDouble("item_price", currentPrice);
        discount = json.optDouble("discount", 0);
        shipmentCost = json.optDouble("shipment_cost", 0);
        taxAmount = json.optDouble("tax_amount", 0);
        shipmentTaxAmount = json.optDouble("shipment_tax_amount", 0);
        ccProcessingFee = json.optDouble("cc_processing_fee", 0);
        creditAmount = json.optDouble("credit_amount", 0);
        chargedAmount = json.optDouble("charged_amount", currentPrice);
    }

    /** The item of an answer by its item_type, as the client reads item lists. */
    static IGIItem itemFromJSON(JSONObject itemObject) {
        // IGIManager's context must be set, because item types are compared against string
        // resources.
        Context context = IGIManager.getInstance().context;
        String type = itemObject.optString("item_type", "");
        if (type.equals(context.getString(R.string.ItemTypeBidOnly))) return new IGIBidItem(itemObject);
        if (type.equals(context.getString(R.string.ItemTypeAuction))) return new IGIAuctionItem(itemObject);
        if (type.equals(context.getString(R.string.ItemTypeRaffle))) return new IGIRaffleItem(itemObject);
        if (type.equals(context.getString(R.string.ItemTypeDiscount))) return new IGIDiscountItem(itemObject);
        // A missing or unrecognised item_type is parsed as a buy item.
        return new IGIBuyItem(itemObject);
    }

    public boolean isPaymentFailed() { return paymentFailed; }
    public boolean isAvailable() { return status.equals("available"); }
    public boolean isRedeemedForCredit() { return status.equals("redeemed_for_credit"); }
    public boolean isPurchasePending() { return status.equals("purchase_pending"); }
    public boolean isMysteryPending() { return mysteryPending; }

    public String label() {
        switch (status) {
            case "payment_failed": return "PAYMENT FAILED";
            case "purchase_pending": return "PURCHASE PENDING";
            case "shipped": return "SHIPPED";
            case "delivered": return "DELIVERED";
            // Other statuses are upper-cased with underscores turned into spaces, so
            // "redeemed_for_credit" gives "REDEEMED FOR CREDIT" and "available" gives "AVAILABLE".
            default: return status.toUpperCase().replace('_', ' ');
        }
    }

    public double chargedAmount() { return chargedAmount; }
    public String shipmentStatus() { return shipmentStatus; }
    public String selectedSizeOptionTitle() { return sizeOptionTitle; }
    public String trackingNumber() { return trackingNumber; }
    public String trackingUrl() { return trackingUrl; }
    /**
     * This is empty when the answer had no shipment_address object.
     */
    public String shipmentAddressString() { return shipmentAddress == null ? "" : shipmentAddress.longString(); }
    public double itemPrice() { return itemPrice; }
    public double discount() { return discount; }
    public double shipmentCost() { return shipmentCost; }
    public double taxAmount() { return taxAmount; }
    public double shipmentTaxAmount() { return shipmentTaxAmount; }
    public double ccProcessingFee() { return ccProcessingFee; }
    public double creditAmount() { return creditAmount; }

    @Override
    public boolean equals(Object obj) {
        // Two parses of the same order are equal even when their status or amounts differ, and all
        // orders with an empty ID are equal to each other.
        return obj instanceof IGIRequestItem && ID.equals(((IGIRequestItem) obj).ID);
    }

    @Override
    public int hashCode() {
        // This hashes the same ID, so equal orders always share a hash code.
        return ID.hashCode();
    }
}
