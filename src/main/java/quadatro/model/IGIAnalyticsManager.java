/*
 * Converts model objects into the flat argument lists of IGIAnalyticsListener and forwards them.
 * Each method does nothing when the listener is null. Most methods read the current user id from
 * the IGIManager singleton and send an empty string when no user is signed in. Prices come from
 * the item subclass: the current bid or round price, the buy price or points value, or a raffle's
 * selected offer.
 */
package quadatro.model;

import android.os.Bundle;

import org.json.JSONException;

public class IGIAnalyticsManager {

    /**
     * May be null, in which case every call is silently dropped.
     */
    private final IGIAnalyticsListener listener;

    public IGIAnalyticsManager(IGIAnalyticsListener listener) {
        this.listener = listener;
    }

    public void trackPurchase(String event, IGIBuyItem item) {
        if(listener != null) {
            String userId = IGIManager.getInstance().currentUserId() == null ? "" : IGIManager.getInstance().currentUserId();
            // A points item reports its points cost as price and POINTS as currency. For example,
            // pointsValue 500 and price 5 send price 500, value 5 and currency POINTS.
            double price = item.isPointsPurchaseItem ? item.pointsValue : item.price;
            listener.trackPurchase(event, userId, item.getSkuId(), item.title, item.category, price, item.quantity, item.price, item.isPointsPurchaseItem ? "POINTS" : "USD");
        }
    }

    public void trackBid(String event, IGIItem item) {
        if(listener != null) {
            String userId = IGIManager.getInstance().currentUserId() == null ? "" : IGIManager.getInstance().currentUserId();
            double price = 0;
            String type = "";
            // These two checks are not chained with else; an item of neither class reports price 0
            // and an empty type.
            if(item instanceof IGIAuctionItem) {
                IGIAuctionItem auctionItem = (IGIAuctionItem)item;
                price = auctionItem.currentAuction.price;
                type = auctionItem.type();
            }
            if(item instanceof IGIBidItem) {
                IGIBidItem bidItem = (IGIBidItem)item;
                price =  bidItem.currentBid.price;
                type = bidItem.type();
            }
            // Quantity is fixed at 1, and value equals price.
            listener.trackBid(event, userId, item.getSkuId(), item.title, item.category, price, 1, price, "USD", type);
        }
    }

    public void trackPromotion(String event, IGIRaffleItem item) {
        if(listener != null ){
            String userId = IGIManager.getInstance().currentUserId() == null ? "" : IGIManager.getInstance().currentUserId();
            double price;
            if(item.isPointsPurchaseItem) {
                try {
                    // A selected offer's price overrides the item price. If that offer has no
                    // price key, getDouble throws, and the exception reaches the caller wrapped as
                    // unchecked.
                    price = item.selectedOffer != null ?item.selectedOffer.getDouble("price") : item.price;

                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            } else {
                price = item.price;
            }
            listener.trackPromotion(event, userId, item.getSkuId(), item.title, item.category, price,  1, price, item.isPointsPurchaseItem ? "POINTS" : "USD");
        }
    }

    public void trackAddPayment() {
        if (listener != null) {
            String userId = IGIManager.getInstance().currentUserId() == null ? "" : IGIManager.getInstance().currentUserId();
            listener.trackAddPayment(userId);
        }
    }

    public void trackAddShipping() {
        if (listener != null) {
            String userId = IGIManager.getInstance().currentUserId() == null ? "" : IGIManager.getInstance().currentUserId();
            listener.trackAddShipping(userId);
        }
    }

    public void trackItemListSelection(IGIEventObject event) {
        if(listener != null) {
            // Reported with list type Collection; no user id is sent.
            listener.trackItemListSelection(event.ID, event.title, "Collection" );
        }
    }

    public void trackItemSelection(IGIItem item) {
        if(listener != null) {

            // Items of any other subclass report price 0.
            double price = 0;
            if(item instanceof  IGIBidItem) {
                price = ((IGIBidItem)item).currentBid.price;
            } else if(item instanceof IGIAuctionItem ) {
                price = ((IGIAuctionItem)item).currentAuction.price;
            } else if(item instanceof IGIBuyItem) {
                price = ((IGIBuyItem)item).price;
            } else if(item instanceof IGIRaffleItem) {
                price = ((IGIRaffleItem)item).price;
            }

            listener.trackItemSelection(item.getSkuId(), item.title, item.category, price);
        }
    }

    public void trackEvent(String event) {
        if(listener != null) {
            String userId = IGIManager.getInstance().currentUserId() == null ? "" : IGIManager.getInstance().currentUserId();
            Bundle bundle = new Bundle();
            bundle.putString("user_id", userId);
            listener.trackEvent(event, bundle);
        }
    }

    /**
     * Forwards the caller's bundle unchanged, without adding the user_id that the one-argument
     * overload adds.
     */
    public void trackEvent(String event, Bundle bundle) {
        if(listener != null)
            listener.trackEvent(event, bundle);
    }
}
