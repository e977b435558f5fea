/*
 * Implemented by the host app to receive analytics. IGIAnalyticsManager builds these arguments
 * from model objects and calls them only when a listener was supplied.
 */
package quadatro.model;

import android.os.Bundle;

public interface IGIAnalyticsListener {
    void trackEvent(String eventName, Bundle eventData);

    /**
     * Price and value are boxed; the manager passes either POINTS or USD as currency.
     */
    void trackPurchase(String eventName, String userId, String skuId, String title, String category, Double price, Integer quantity, Double value, String currency);
    void trackBid(String eventName, String userId, String skuId, String itemTitle, String itemCategory, Double price, Integer quantity, Double value, String currency, String itemType);
    void trackPromotion(String eventName, String userId, String skuId, String title, String category, Double price, Integer quantity, Double value, String currency);
    void trackAddPayment(String userId);
    void trackAddShipping(String userId);
    void trackItemListSelection(String listId, String listName, String listType);
    void trackItemSelection(String skuId, String title, String category,  Double price);

}
