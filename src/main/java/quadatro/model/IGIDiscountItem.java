/*
 * Models a discount with a price and a percentage read from JSON. It shows the percentage when one
 * is set and the price otherwise, and its timer counts down to closesAt.
 */
package quadatro.model;

import com.igotitinc.igilibraryv2.R;

import org.json.JSONObject;

import quadatro.support.IGIUtils;

/**
 * A discount that a user claims; the server answers with the code or the offer.
 */
public class IGIDiscountItem extends IGIItem {
    public double price;
    public double discountPercent;

    public IGIDiscountItem() {
    }

    public IGIDiscountItem(JSONObject json) {
        super(json);
        price = json.optDouble("price", 0);
        discountPercent = json.optDouble("discount_percent", 0);
        itemTypeIcon = R.drawable.igi_discount;
        infoTitle = "Discount";
        infoMessage = "Claim the discount while it lasts.";
    }

    @Override
    public String priceTitleString() {
        return "Discount";
    }

    @Override
    public String priceString() {
        // A discountPercent of 15 gives "15% off"; a percent of 0 or below falls back to the
        // price, such as "$5.00".
        return discountPercent > 0 ? String.format("%.0f%% off", discountPercent) : String.format("$%.2f", price);
    }

    @Override
    public long timeLeft() {
        return IGIUtils.timeInMilliSecBetweenDates(closesAt, new java.util.Date());
    }

    @Override
    public String timeLeftAsString() {
        // Both a non-open item and an open item past its close time read "Closed".
        if (!isOpen()) return "Closed";
        long ttl = timeLeft();
        return ttl > 0 ? IGIUtils.hourAndMinutesStringFromInterval(ttl) : "Closed";
    }
}
