/*
 * Turns a list of auction, raffle and shop items into list rows, and reuses rows through a
 * ViewHolder kept in each row's tag. getView takes the item at a position and first resets the
 * parts of the row that a recycled row may have changed. It then branches on the item's itemType
 * string, comparing it with string resources, and casts the item to the matching subclass. Each
 * branch fills in the title, the price, the status, and the winning or reserve text. Bid items
 * also colour their remaining time by how close the end is.
 */
package quadatro.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.igotitinc.igilibraryv2.R;

import quadatro.model.IGIAuctionItem;
import quadatro.model.IGIBidItem;
import quadatro.model.IGIBuyItem;
import quadatro.model.IGIItem;
import quadatro.model.IGIRaffleItem;

import java.util.List;

public class IGIListItemsAdapter extends ArrayAdapter {

    /**
     * Used for the inflater service and to resolve the item-type strings on every getView call.
     */
    private Context context;

    public IGIListItemsAdapter(Context context, List IGIItems) {
        super(context, R.layout.item_list_item, IGIItems);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The adapter is raw, so getItem returns Object; the cast requires every list element to
        // be an IGIItem.
        IGIItem listItem = (IGIItem) getItem(position);
        ViewHolder viewHolder;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_wishlist_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.titleTV = (TextView) convertView.findViewById(R.id.title_text_view);
            viewHolder.priceTitleTV = (TextView) convertView.findViewById(R.id.price_title_text_view);
            viewHolder.priceTV = (TextView) convertView.findViewById(R.id.price_text_view);
            viewHolder.statusTitleTV = (TextView) convertView.findViewById(R.id.size_title_text_view);
            viewHolder.statusTV = (TextView) convertView.findViewById(R.id.status_text_view);
            viewHolder.itemTypeTV = (TextView) convertView.findViewById(R.id.item_type_text_view);
            viewHolder.reserveTV = (TextView) convertView.findViewById(R.id.reserve_text_view);
            // The price heading's text from the layout is saved in its own tag so each bind can
            // restore it. The sealed-bid branch overwrites the heading with "Minimum Bid", and
            // without the restore a recycled row would keep that label for other items.
            viewHolder.priceTitleTV.setTag(viewHolder.priceTitleTV.getText());

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // A recycled row keeps the colour and visibility of the item it last showed, so these
        // three are reset before the type branches set them again.
        viewHolder.statusTV.setTextColor(Color.BLACK);
        viewHolder.priceTitleTV.setText((CharSequence) viewHolder.priceTitleTV.getTag());
        viewHolder.reserveTV.setVisibility(View.INVISIBLE);

        // An itemType that matches none of the four strings leaves the title, price and status as
        // the row last had them.
        if (listItem.itemType.equals(context.getString(R.string.ItemTypeBidOnly))) {
            IGIBidItem bidItem = (IGIBidItem) listItem;
            viewHolder.titleTV.setText(bidItem.title);
            viewHolder.priceTV.setText(String.format("$%.2f", bidItem.currentBidAmount()));
            viewHolder.statusTitleTV.setText("Time Remaining");
            viewHolder.statusTV.setText(bidItem.timeLeftAsString());
            // The limits are millisecond counts: 300000 (5 minutes) or less turns red, up to
            // 3600000 (one hour) yellow, longer green. For example, 20 minutes left is 1200000,
            // which is yellow.
            if (bidItem.timeLeft() <= 1000 * 60 * 5) {
                viewHolder.statusTV.setTextColor(Color.RED);
            } else if (bidItem.timeLeft() <= 1000 * 60 * 60) {
                viewHolder.statusTV.setTextColor(Color.YELLOW);
            } else {
                viewHolder.statusTV.setTextColor(Color.GREEN);
            }
            // A sealed bid shows the minimum bid under the price heading and always says the
            // user's bid is in. Other auction types show whether the current user is the highest
            // bidder.
            if (bidItem.auctionType == IGIBidItem.IGI_AUCTION_TYPE.IGI_AUCTION_TYPE_SEALED_BID) {
                viewHolder.priceTitleTV.setText("Minimum Bid");
                viewHolder.itemTypeTV.setText("You've Entered your Bid");
                viewHolder.itemTypeTV.setTextColor(Color.parseColor("#00ff00"));
            } else {
                if (bidItem.isCurrentUserHighestBidder()) {
                    viewHolder.itemTypeTV.setText("You're Winning");
                    viewHolder.itemTypeTV.setTextColor(Color.parseColor("#00ff00"));
                } else {
                    viewHolder.itemTypeTV.setText("You're NOT Winning");
                    viewHolder.itemTypeTV.setTextColor(Color.parseColor("#ff0000"));
                }
            }
            // Only normal and Yankee auctions show the reserve line; every other auction type
            // keeps it hidden.
            if (bidItem.auctionType == IGIBidItem.IGI_AUCTION_TYPE.IGI_AUCTION_TYPE_NORMAL ||
                    bidItem.auctionType == IGIBidItem.IGI_AUCTION_TYPE.IGI_AUCTION_TYPE_YANKEE) {
                viewHolder.reserveTV.setVisibility(View.VISIBLE);
                // Reserve
                if (bidItem.reservePrice > 1) {
                    // This is reached only when reservePrice is above 1; a reserve of 1 or less
                    // reads "No Reserve". For example, a reserve of 50 with a current bid of 50
                    // reads "Reserve Met".
                    if (bidItem.currentBidAmount() >= bidItem.reservePrice) {
                        viewHolder.reserveTV.setTextColor(Color.parseColor("#00ff00"));
                        viewHolder.reserveTV.setText("Reserve Met");
                    } else {
                        viewHolder.reserveTV.setTextColor(Color.parseColor("#ff0000"));
                        viewHolder.reserveTV.setText("Reserve Not Reached");
                    }
                } else {
                    viewHolder.reserveTV.setTextColor(Color.BLACK);
                    viewHolder.reserveTV.setText("No Reserve");
                }
            } else {
                viewHolder.reserveTV.setVisibility(View.INVISIBLE);
            }
        } else if (listItem.itemType.equals(context.getString(R.string.ItemTypeBuyOnly))) {
            // Buy-only items have a fixed price and no status, so the status reads N/A and the
            // type label is cleared.
            IGIBuyItem buyItem = (IGIBuyItem) listItem;
            viewHolder.titleTV.setText(buyItem.title);
            viewHolder.priceTV.setText(String.format("$%.2f", buyItem.price));
            viewHolder.statusTV.setText("N/A");
            viewHolder.itemTypeTV.setText("");
        } else if (listItem.itemType.equals(context.getString(R.string.ItemTypeAuction))) {
            // Auction items take their price from currentAuction. "Winning" is simply the negation
            // of isCurrentUserLoser.
            IGIAuctionItem auctionItem = (IGIAuctionItem) listItem;
            viewHolder.titleTV.setText(auctionItem.title);
            viewHolder.priceTV.setText(String.format("$%.2f", auctionItem.currentAuction.price));
            viewHolder.statusTV.setText(auctionItem.status);
            if (!auctionItem.currentAuction.isCurrentUserLoser) {
                viewHolder.itemTypeTV.setText("You\u2019re Winning");
                viewHolder.itemTypeTV.setTextColor(Color.parseColor("#00ff00"));
            } else {
                viewHolder.itemTypeTV.setText("You\u2019re NOT Winning");
                viewHolder.itemTypeTV.setTextColor(Color.parseColor("#ff0000"));
            }
        } else if (listItem.itemType.equals(context.getString(R.string.ItemTypeRaffle))) {
            // Raffle items show price and status only; the type label is cleared so a recycled row
            // shows no winning text.
            IGIRaffleItem raffleItem = (IGIRaffleItem) listItem;
            viewHolder.titleTV.setText(raffleItem.title);
            viewHolder.priceTV.setText(String.format("$%.2f", raffleItem.price));
            viewHolder.statusTV.setText(raffleItem.status);
            viewHolder.itemTypeTV.setText("");

        }
        // Returns the new or recycled row, now bound to this position's item.
        return convertView;
    }

    /**
     * Holds one row's child views so findViewById runs only when the row is first inflated, not on
     * every scroll.
     */
    private class ViewHolder {
        TextView titleTV;
        TextView priceTitleTV;
        TextView priceTV;
        TextView statusTitleTV;
        TextView statusTV;
        TextView itemTypeTV;
        TextView reserveTV;
    }
}
