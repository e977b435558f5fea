/*
 * Turns one IGIItem into the flat list of rows behind an item-detail ListView. The constructor
 * calls prepareDataSource, which reads the item's type string and appends InfoItem rows in display
 * order: a header with icons, the description, type-specific price, time or quantity rows, bonus
 * points and SKU, and finally a payment section unless the item is the user's own. getItemViewType
 * maps each row's flags to a layout, and getView inflates that layout once per recycled view,
 * caching its children in a ViewHolder tag. Click listeners handed in through the setters are
 * attached only when a view is first inflated, so they must be set before the list first lays out;
 * reloadDataSource rebuilds the rows after the item changes.
 */
package quadatro.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.igotitinc.igilibraryv2.R;

import quadatro.fragments.IGIRaffleItemDetailFragment;
import quadatro.model.IGIAuctionItem;
import quadatro.model.IGIBidItem;
import quadatro.model.IGIBuyItem;
import quadatro.model.IGIDiscountItem;
import quadatro.model.IGIItem;
import quadatro.model.IGIManager;
import quadatro.model.IGIRaffleItem;

import java.util.ArrayList;

public class IGIItemInfoAdapter extends BaseAdapter {

    private Context context;

    /**
     * Which fields are filled depends on the row type that inflated the view. Plain text rows keep
     * their title in showMoreTextView, while section and stepper rows use titleTextView, so only
     * the fields matching the row type may be touched.
     */
    public static class ViewHolder {
        public TextView titleTextView;
        public TextView subtitleTextView;
        public TextView footerTextView;
        public TextView descriptionTextView;
        public TextView showMoreTextView;
        public ImageView accessoryView;
        public ImageView imageView;
        public LinearLayout iconsView;
        public ImageButton itemTypeBtn;
        public ImageButton photoMatchBtn;
        public ImageButton verifiedBtn;
        public ImageButton digitalOrTradableBtn;
        public Button plusBtn;
        public Button minusBtn;
        public ConstraintLayout parentLayout;
        public RecyclerView listView;
    }

    /**
     * Read each time the package row is bound. If the owner has not set it yet, the horizontal
     * RecyclerView is left without an adapter until the next bind after it is set.
     */
    public IGIRaffleItemDetailFragment.PackagesAdapter packagesAdapter;

    /**
     * The values 0 to 5 are what getItemViewType returns, and ListView uses them to pick recycled
     * views, so each must stay below the value of getViewTypeCount.
     */
    private static final int TYPE_TEXT_ITEM = 0;
    private static final int TYPE_SECTION = 1;
    private static final int TYPE_USER_BID_ITEM = 2;
    private static final int TYPE_RAFFLE_QUANTITY_ITEM = 3;
    private static final int TYPE_RAFFLE_PACKAGE_ITEM = 4;
    private static final int TYPE_BUY_QUANTITY_ITEM = 5;

    /**
     * One row of the list. At most one of the isSection, isMyBid, isRaffleQuantity, isBuyQuantity
     * and isRafflePackage flags is meant to be set; if several are, getItemViewType resolves them
     * in that order.
     */
    public  class InfoItem {

        public InfoItem(boolean iSection, String title, String subtitle, boolean showAccessory, boolean showImage, int section, int row) {
            isSection = iSection;
            this.title = title;
            this.subtitle = subtitle;
            this.showAccessory = showAccessory;
            this.showImage = showImage;
            this.section = section;
            this.row = row;
        }

        public int section;
        public int row;
        boolean isSection;
        boolean isMyBid = false;
        boolean isRaffleQuantity = false;
        boolean isRafflePackage = false;
        boolean isBuyQuantity = false;

        String title;
        String subtitle;
        String description = null;
        boolean showAccessory;
        boolean showImage;
        /**
         * Only the first header, the item information section, turns the icon strip on.
         */
        public boolean iconsViewHidden = true;
        /**
         * Defaults to empty rather than null, because getView calls length() on it for both text
         * rows and bid rows.
         */
        public String footerText = "";
        /**
         * Applied only to the next-bid row; plain text rows keep whatever colour their layout
         * sets.
         */
        public int footerTextColor = Color.GREEN;
    }

    private ArrayList<InfoItem> mData = new ArrayList<InfoItem>();
    private LayoutInflater mInflater;
    private IGIItem refItem;
    private boolean isMyItem;
    private String paymentInfoString;
    private AdapterView.OnItemClickListener listItemClick;

    /**
     * The rows are built immediately, so refItem must already hold its type, prices and flags, and
     * the context must be able to supply a LayoutInflater.
     */
    public IGIItemInfoAdapter(Context context1, IGIItem refItem1, boolean isMyItem1, String paymentInfo, AdapterView.OnItemClickListener listItemClick1) {
        context = context1;
        refItem = refItem1;
        isMyItem = isMyItem1;
        paymentInfoString = paymentInfo;
        listItemClick = listItemClick1;

        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        prepareDataSource();
    }

    /**
     * Each listener is attached to a button only when that row's view is inflated, and recycled
     * rows keep the listener they got then, so replacing a listener later does not reach views
     * already created.
     */
    private View.OnClickListener plusBtnListener;
    public void setPlusBtnClickListener(View.OnClickListener listener1) {
        plusBtnListener = listener1;
    }

    private View.OnClickListener minusBtnListener;
    public void setMinusBtnClickListener(View.OnClickListener listener1) {
        minusBtnListener = listener1;
    }

    private View.OnClickListener itemTypeClickListener;
    public void setItemTypeClickListener(View.OnClickListener listener1) {
        itemTypeClickListener = listener1;
    }

    private View.OnClickListener photoMatchClickListener;
    public void setPhotoMatchClickListener(View.OnClickListener listener1) {
        photoMatchClickListener = listener1;
    }

    private View.OnClickListener verifiedClickListener;
    public void setVerifiedClickListener(View.OnClickListener listener1) {
        verifiedClickListener = listener1;
    }

    private View.OnClickListener digitalOrTradableClickListener;
    public void setDigitalOrTradableClickListener(View.OnClickListener listener1) {
        digitalOrTradableClickListener = listener1;
    }

    /**
     * Appends rows in display order. Example for a cash buy item that is not the user's own:
     * header, description, "Buy It Now Price:", "Quantity Remaining:", "Buy Quantity:", "Bonus
     * Example Points:", "SKU:", the payment header and the payment row, nine rows in all.
     */
    private void prepareDataSource() {
        InfoItem item = new InfoItem(true, refItem.itemInformationTitle(), "", false, false, -1, -1);
        item.iconsViewHidden = false;

        mData.add(item);
        // This row always lands at position 1, and the expand and collapse toggle in getView
        // depends on that.
        item = new InfoItem(false, refItem.itemTitleAndDescription(), "", false, false, 0, 0);
        mData.add(item);

        // The type string is compared against string resources, and each branch casts refItem to
        // the matching subclass, so an item whose type string disagrees with its class throws
        // ClassCastException here.
        if (refItem.itemType.equals(context.getString(R.string.ItemTypeBidOnly))) {
            // bid item
            IGIBidItem bidItem = (IGIBidItem) refItem;
            // For a won bid, the price and next-bid rows are left out and only the time row is
            // added.
            if (!bidItem.currentBid.isWon()) {
                item = new InfoItem(false, bidItem.priceTitleString(), bidItem.priceString(), false, false, 0, 1);

                // For sealed bids the high-bidder note stays empty, so the user's standing is
                // never shown.
                if (bidItem.isCurrentUserHighestBidder() && bidItem.auctionType != IGIBidItem.IGI_AUCTION_TYPE.IGI_AUCTION_TYPE_SEALED_BID) {
                    item.footerText = "You're the High Bidder";
                } else {
                    item.footerText = "";
                }

                mData.add(item);
                String prefixText = "Next Bid:";

                InfoItem item1 = new InfoItem(false, prefixText, bidItem.myBidString(), false, false, 0, 2);
                item1.isMyBid = true;

                // Reserve status is shown only for normal and Yankee auctions. Example: reserve 50
                // with a current bid of 40 gives a red "Reserve Not Reached", and a current bid of
                // 50 gives a green "Reserve Met". Any reserve of 1.0 or less counts as "No
                // Reserve".
                if (bidItem.auctionType == IGIBidItem.IGI_AUCTION_TYPE.IGI_AUCTION_TYPE_NORMAL || bidItem.auctionType == IGIBidItem.IGI_AUCTION_TYPE.IGI_AUCTION_TYPE_YANKEE) {
                    if (bidItem.reservePrice > 1.0) {
                        if (bidItem.currentBidAmount() >= bidItem.reservePrice) {
                            item1.footerText = "Reserve Met";
                            item1.footerTextColor = Color.GREEN;
                        } else {
                            item1.footerText = "Reserve Not Reached";
                            item1.footerTextColor = Color.RED;
                        }
                    } else {
                        item1.footerText = "No Reserve";
                        item1.footerTextColor = Color.BLACK;
                    }
                } else {
                    item1.footerText = "";
                }

                mData.add(item1);
            }

            item = new InfoItem(false, bidItem.timeLeftTitleString(), bidItem.timeLeftAsString(), false, false, 0, 3);
            mData.add(item);

        } else if (refItem.itemType.equals(context.getString(R.string.ItemTypeBuyOnly))) {

            // buy item
            IGIBuyItem buyItem = (IGIBuyItem) refItem;
            String prefixText;
            if (buyItem.isPointsPurchaseItem){
                prefixText = "Purchase Point Price:";
            } else {
                prefixText = "Buy It Now Price:";
            }

            item = new InfoItem(false, prefixText, buyItem.priceString(), false, false, 0, 1);
            mData.add(item);
            // Points purchases show remaining time in place of remaining stock.
            if (refItem.isPointsPurchaseItem) {
                item = new InfoItem(false, "Time Remaining", buyItem.timeLeftAsString(), false, false, 0, 2);
            } else {
                item = new InfoItem(false, "Quantity Remaining:", "" + buyItem.quantity, false, false, 0, 2);
            }
            mData.add(item);
            // Flagged so that it renders with the plus and minus stepper layout; the value shown
            // is buyQuantity as it stood at the last build.
            item = new InfoItem(false, "Buy Quantity:", "" + buyItem.buyQuantity, false, false, 0, 3);
            item.isBuyQuantity = true;
            mData.add(item);

        } else if (refItem.itemType.equals(context.getString(R.string.ItemTypeAuction))) {
            // auction item
            IGIAuctionItem auctionItem = (IGIAuctionItem) refItem;

            if (!auctionItem.currentAuction.isWon()) {
                item = new InfoItem(false, auctionItem.priceTitleString(), auctionItem.priceString(), false, false, 0, 1);
                mData.add(item);
            }

            item = new InfoItem(false, auctionItem.timeLeftTitleString(), auctionItem.timeLeftAsString(), false, false, 0, 2);
            mData.add(item);

        } else if (refItem.itemType.equals(context.getString(R.string.ItemTypeRaffle))) {
            // raffle items
            IGIRaffleItem raffleItem = (IGIRaffleItem) refItem;
            item = new InfoItem(false, "Giveaway entry:", raffleItem.priceString(), false, false, 0, 1);
            mData.add(item);
            item = new InfoItem(false, "Quantity:", "" + raffleItem.quantity, false, false, 0, 2);
            item.isRaffleQuantity = true;
            mData.add(item);
            item = new InfoItem(false, raffleItem.timeLeftTitleString(), raffleItem.timeLeftAsString(), false, false, 0, 3);
            mData.add(item);
            // The package strip row is added only when offers exist; its content comes from
            // packagesAdapter, not from this row's text.
            if (raffleItem.hasOffers()) {
                item = new InfoItem(false, "", "", false, false, 0, 4);
                item.isRafflePackage = true;
                mData.add(item);
            }
        } else if (refItem.itemType.equals(context.getString(R.string.ItemTypeDiscount))) {
            // discount items
            IGIDiscountItem discountItem = (IGIDiscountItem) refItem;
            item = new InfoItem(false, "Discount:", discountItem.priceString(), false, false, 0, 1);
            mData.add(item);
            item = new InfoItem(false, "Time Remaining", discountItem.timeLeftAsString(), false, false, 0, 2);
            mData.add(item);
        }

        // Raffles get no points row. Points-bought buy items show the balance, and every other
        // type shows example bonus points.
        if (!refItem.itemType.equals(context.getString(R.string.ItemTypeRaffle))) {
            if (refItem.isPointsPurchaseItem && refItem.itemType.equals(context.getString(R.string.ItemTypeBuyOnly))) {
                item = new InfoItem(false, "Points Balance:", String.format("%d", refItem.bonusPoints), false, false, 0, mData.size() - 1);
            } else {
                item = new InfoItem(false, "Bonus Example Points:", String.format("%d", refItem.bonusPoints), false, false, 0, mData.size() - 1);
            }
            mData.add(item);
        }

        // Discount items have no SKU row.
        if (!refItem.itemType.equals(context.getString(R.string.ItemTypeDiscount))) {
            item = new InfoItem(false, "SKU:", refItem.getSkuId(), false, false, 0, mData.size() - 1);
            mData.add(item);
        }

        // The user's own item ends the list after its details, without a payment section.
        if (isMyItem) {
            return;
        }

        item = new InfoItem(true, "Selected Payment Method", "", false, false, -1, -1);
        item.iconsViewHidden = true;
        mData.add(item);
        // The row shows the payment text passed to the constructor when payment is authorized, and
        // a prompt to enter a card otherwise.
        if (IGIManager.getInstance().hasUserAuthorizedPayment()) {
            item = new InfoItem(false, paymentInfoString, "", false, false, 2, 0);
            mData.add(item);
        } else {
            item = new InfoItem(false, "Please enter your card number", "", false, false, 2, 0);
            mData.add(item);
        }
    }
    /**
     * Rebuilds every row from refItem's current values, for instance after a quantity stepper
     * changes buyQuantity, then tells the ListView to rebind.
     */
    public void reloadDataSource() {
        mData.clear();
        prepareDataSource();

        this.notifyDataSetChanged();
    }

    /**
     * Flags are tested in a fixed order, and a section flag wins over every other flag.
     */
    @Override
    public int getItemViewType(int position) {
        InfoItem item = getItem(position);

        if (item.isSection) {
            return TYPE_SECTION;
        } else if (item.isMyBid) {
            return TYPE_USER_BID_ITEM;
        } else if (item.isRaffleQuantity) {
            return TYPE_RAFFLE_QUANTITY_ITEM;
        } else if (item.isBuyQuantity) {
            return TYPE_BUY_QUANTITY_ITEM;
        } else if (item.isRafflePackage) {
            return TYPE_RAFFLE_PACKAGE_ITEM;
        } else {
            return TYPE_TEXT_ITEM;
        }
    }

    /**
     * The count must exceed every value getItemViewType can return, and these run from 0 to 5.
     */
    @Override
    public int getViewTypeCount() {
        return 7;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public InfoItem getItem(int position) {
        return mData.get(position);
    }

    /**
     * The id is just the position, so ids are not stable across reloadDataSource when rows are
     * added or removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * ListView passes back only a convertView of the same view type, so the cached holder always
     * matches the layout that rowType selects.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        int rowType = getItemViewType(position);


        if (convertView == null) {
            holder = new ViewHolder();
            switch (rowType) {
                case TYPE_TEXT_ITEM:
                    convertView = mInflater.inflate(R.layout.info_list_item, parent, false);
                    holder.showMoreTextView = (TextView) convertView.findViewById(R.id.title_text_view);
                    holder.subtitleTextView = (TextView) convertView.findViewById(R.id.subtitle_text_view);
                    holder.descriptionTextView = (TextView) convertView.findViewById(R.id.description_text_view);
                    holder.parentLayout = (ConstraintLayout) convertView.findViewById(R.id.parent_layout);
                    holder.footerTextView = (TextView) convertView.findViewById(R.id.footer_text_view);
                    break;
                case TYPE_SECTION:
                    convertView = mInflater.inflate(R.layout.info_list_section, parent, false);
                    holder.titleTextView = (TextView) convertView.findViewById(R.id.section_title_text_view);
                    holder.iconsView = (LinearLayout) convertView.findViewById(R.id.icons_view);
                    holder.itemTypeBtn = (ImageButton) convertView.findViewById(R.id.item_type_button);
                    holder.photoMatchBtn = (ImageButton) convertView.findViewById(R.id.photo_match_button);
                    holder.verifiedBtn = (ImageButton) convertView.findViewById(R.id.verified_button);
                    holder.digitalOrTradableBtn = (ImageButton) convertView.findViewById(R.id.digital_or_tradable_button);
                    // Listeners are wired here, once per inflation, using whatever the setters
                    // held at that moment.
                    holder.itemTypeBtn.setOnClickListener(itemTypeClickListener);
                    holder.photoMatchBtn.setOnClickListener(photoMatchClickListener);
                    holder.verifiedBtn.setOnClickListener(verifiedClickListener);
                    holder.digitalOrTradableBtn.setOnClickListener(digitalOrTradableClickListener);

                    break;
                case TYPE_USER_BID_ITEM:
                case TYPE_RAFFLE_QUANTITY_ITEM:
                case TYPE_BUY_QUANTITY_ITEM:
                    convertView = mInflater.inflate(R.layout.info_list_my_bid, parent, false);
                    holder.titleTextView = (TextView) convertView.findViewById(R.id.title_text_view);
                    holder.subtitleTextView = (TextView) convertView.findViewById(R.id.subtitle_text_view);
                    holder.plusBtn = (Button) convertView.findViewById(R.id.plus_btn);
                    holder.plusBtn.setOnClickListener(plusBtnListener);
                    holder.minusBtn = (Button) convertView.findViewById(R.id.minus_btn);
                    holder.minusBtn.setOnClickListener(minusBtnListener);
                    // For an instant mystery box the steppers are hidden but keep their space in
                    // the layout.
                    if (refItem.isInstantMysteryBox) {
                        holder.plusBtn.setVisibility(View.INVISIBLE);
                        holder.minusBtn.setVisibility(View.INVISIBLE);
                    }
                    holder.footerTextView = (TextView) convertView.findViewById(R.id.footer_text_view);
                    break;
                case TYPE_RAFFLE_PACKAGE_ITEM:
                    convertView = mInflater.inflate(R.layout.info_list_raffle_package, parent, false);
                    holder.listView = (RecyclerView) convertView.findViewById(R.id.packages_list_view);
                    break;
            }

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        InfoItem item = getItem(position);

        // check to see which layout we have
        if (item.isSection) {
            holder.titleTextView.setText(item.title);
            if (item.iconsViewHidden) {
                holder.iconsView.setVisibility(View.GONE);
            } else {
                holder.itemTypeBtn.setImageResource(refItem.itemTypeIcon);
                holder.iconsView.setVisibility(View.VISIBLE);
                holder.photoMatchBtn.setVisibility(refItem.hasPhotoMatching ? View.VISIBLE : View.GONE);
                holder.verifiedBtn.setVisibility(refItem.isCertified ? View.VISIBLE : View.GONE);
                // When an item is both digital and tradable, the digital icon takes precedence.
                if (refItem.isDigital) {
                    holder.digitalOrTradableBtn.setVisibility(View.VISIBLE);
                    holder.digitalOrTradableBtn.setImageResource(R.drawable.igi_digital_black);
                }
                else if (refItem.isTradablePhysicalItem) {
                    holder.digitalOrTradableBtn.setVisibility(View.VISIBLE);
                    holder.digitalOrTradableBtn.setImageResource(R.drawable.igi_tradable_black);
                }
                else {
                    holder.digitalOrTradableBtn.setVisibility(View.GONE);
                }
            }
        }
        else if (item.isMyBid || item.isRaffleQuantity || item.isBuyQuantity) {
            holder.subtitleTextView.setText(item.subtitle);
            holder.titleTextView.setText(item.title);
            if (item.isMyBid) {
                holder.footerTextView.setText(item.footerText.length() > 0 ? item.footerText : "");
                holder.footerTextView.setTextColor(item.footerTextColor);
            }
        } else if (item.isRafflePackage) {
            // A new horizontal layout manager is created on every bind of this row.
            LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            holder.listView.setLayoutManager(horizontalLayoutManager);
            if (packagesAdapter != null) {
                holder.listView.setAdapter(packagesAdapter);
            }
        } else {
            holder.subtitleTextView.setText(item.subtitle);

            // Title TextView
            holder.showMoreTextView.setText(item.title);

            holder.footerTextView.setText(item.footerText.length() > 0 ? item.footerText : "");

            // The listener is rebuilt on each bind because it captures position. Example: tapping
            // the title at position 1 switches from one line to unlimited lines and back again,
            // while a tap on any other row goes to listItemClick with a null parent and the view
            // id.
            holder.showMoreTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position == 1) { // Description has position 1
                        TextView textView = (TextView) v;
                        if (textView.getMaxLines() == 1) {
                            textView.setMaxLines(Integer.MAX_VALUE); // Expand to show full text
                            textView.setSingleLine(false);
                        } else {
                            textView.setMaxLines(1); // Collapse back to 1 line
                            textView.setSingleLine(true);
                        }
                    } else {
                        // other buttons
                        listItemClick.onItemClick(null, v, position, v.getId());
                    }
                }
            });

            // Description TextView
            if (item.description == null) {
                holder.descriptionTextView.setText(null);
                holder.descriptionTextView.setVisibility(View.GONE);
            } else {
                holder.descriptionTextView.setText(item.description);
                holder.descriptionTextView.setVisibility(View.VISIBLE);
            }
        }

        return convertView;
    }

    public void doTitleShowMore(){

    }
}
