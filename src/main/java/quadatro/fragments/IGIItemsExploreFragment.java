/*
 * Shows a browsable list of offer items, in one of three modes chosen by a fragment argument: an
 * event's items, buy-now specials, or partner items. The inherited list machinery loads pages
 * through getItems(), which reads the sort and filter fields that the sort and filter dialogs set
 * before calling refresh(). In event mode the fragment also shows four fixed shortcut tiles, loads
 * the filter options and listens on a Pusher channel so that newly added items are appended. While
 * started, local broadcasts update buy quantities, bids and auctions on items already listed. The
 * first page of an event list may also show an interstitial ad.
 */
package quadatro.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.igotitinc.igilibraryv2.R;
import com.pusher.client.channel.Channel;
import com.pusher.client.channel.PusherEvent;
import com.pusher.client.channel.SubscriptionEventListener;

import quadatro.customViews.IGIMiniTileView;
import quadatro.model.IGIAdvertisement;
import quadatro.model.IGIAuction;
import quadatro.model.IGIAuctionItem;
import quadatro.model.IGIBid;
import quadatro.model.IGIBidItem;
import quadatro.model.IGIBuyItem;
import quadatro.model.IGIDiscountItem;
import quadatro.model.IGIItem;
import quadatro.model.IGIItemFilter;
import quadatro.model.IGIManager;
import quadatro.model.IGIRaffleItem;
import quadatro.support.IGIPusherManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class IGIItemsExploreFragment extends IGIBaseOffersListFragment {
    /**
     * Constant order matters: onViewCreated picks the mode by indexing values() with the int
     * "LIST_TYPE" argument, so reordering these constants changes which mode a saved index
     * selects.
     */
    public enum IGI_ITEMS_LIST {
        IGI_ITEMS_LIST_EVENT,
        IGI_ITEMS_LIST_BUY_NOW,
        IGI_ITEMS_LIST_PARTNER,
    }

    /**
     * Spaces a horizontal row of items so outer edges get the full spacing and each inner gap also
     * totals it. With spacing 16, the first item gets 16 left and 8 right, a middle item 8 and 8,
     * and the last 8 and 16, so adjacent items are 8 + 8 = 16 apart. An odd spacing loses a pixel
     * per gap: with 15, inner gaps are 7 + 7 = 14.
     */
    public static class EqualSpacingItemDecoration extends RecyclerView.ItemDecoration {

        private final int spacing;

        public EqualSpacingItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // A view with no adapter position gives -1, which matches neither edge case unless the
            // adapter is empty, so it gets the half-spacing of a middle item.
            int position = parent.getChildAdapterPosition(view);
            int itemCount = parent.getAdapter().getItemCount();

            // With a single item, position 0 is also the last one, but this branch wins, so its
            // right offset is only half the spacing.
            if (position == 0) {
                outRect.left = spacing;
                outRect.right = spacing / 2;
            } else if (position == itemCount - 1) {
                outRect.left = spacing / 2;
                outRect.right = spacing;
            } else {
                outRect.left = spacing / 2;
                outRect.right = spacing / 2;
            }
        }
    }

    /**
     * Defaults to the event mode when the fragment has no arguments.
     */
    private IGI_ITEMS_LIST listType = IGI_ITEMS_LIST.IGI_ITEMS_LIST_EVENT;
    /**
     * offerType, category, player and team are the active filters; null means "no filter" for that
     * field and is passed as null to the item requests.
     */
    IGIItemFilter.OfferType offerType;
    String category;
    String player;
    String team;
    /**
     * These defaults are overwritten from the arguments, and Bundle.getString yields null for a
     * missing key, so they can become null.
     */
    String eventID = "";
    String channelName = "";
    String eventName = "";
    /**
     * Null means the server's default order; set by the sort dialog.
     */
    IGIItemFilter.SortKey sortKey;
    RelativeLayout sortFilterView;
    FrameLayout miniTilesView;
    RecyclerView miniTilesRecyclerView;
    TextView filterTv, sortTv;
    /**
     * Stays null until the loadFilters callback stores a response, and the filter dialog does
     * nothing while it is null.
     */
    IGIItemFilter igiItemFilter = null;
    /**
     * Set only in event mode by subscribeToChannel and used again to unbind the same listener on
     * destroy.
     */
    Channel pusherChannel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The container is kept so the shortcut tiles and the ad can add new fragments into the
        // same container.
        fragmentContainer = container;
        return inflater.inflate(R.layout.fragment_items_explore, container, false);
    }

    /**
     * Always shows exactly four tiles with fixed labels and icons; a tile's position is the code
     * that miniTileClicked switches on, so both switches must stay in the same order.
     */
    public static class IGIMiniTilesAdapter extends RecyclerView.Adapter<IGIMiniTileView> {
        private final IGIOnMiniTileClickListener listener;

        public IGIMiniTilesAdapter(IGIOnMiniTileClickListener listener) {
            this.listener = listener;
        }

        @NonNull
        @Override
        public IGIMiniTileView onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.igi_mini_tile_view, parent, false);
            return new IGIMiniTileView(view);
        }

        @Override
        public void onBindViewHolder(@NonNull IGIMiniTileView holder, int position) {
            switch (position) {
                case 0:
                    holder.titleTextView.setText("Buy Now Specials");
                    holder.imageView.setImageResource(R.drawable.igi_purchase);
                    break;
                case 1:
                    holder.titleTextView.setText("Partner Collection");
                    holder.imageView.setImageResource(R.drawable.igi_collections_icon_black);
                    break;
                case 2:
                    holder.titleTextView.setText("Giveaways");
                    holder.imageView.setImageResource(R.drawable.igi_giveaway);
                    break;
                case 3:
                    holder.titleTextView.setText("Points Rewards");
                    holder.imageView.setImageResource(R.drawable.igi_points);
                    break;
            }

            // Set click listener
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The position captured at bind time is reported, which stays right
                        // because the four tiles never move.
                        listener.onMiniTileClick(position);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Must match the number of cases in onBindViewHolder and miniTileClicked; a higher
            // count would bind tiles with no text or image set.
            return 4;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // getInt returns 0 for a missing key, which selects the event mode; an index outside
            // the constants throws.
            listType = IGI_ITEMS_LIST.values()[bundle.getInt("LIST_TYPE")];
            eventID = bundle.getString("EVENT_ID");
            channelName = bundle.getString("CHANNEL_NAME");
            eventName = bundle.getString("EVENT_NAME");
        }
        // Only the event list has a channel to listen on; the other modes never set pusherChannel.
        if (listType == IGI_ITEMS_LIST.IGI_ITEMS_LIST_EVENT) {
            subscribeToChannel();
        }

        sortFilterView = view.findViewById(R.id.sort_filter_view);
        filterTv = view.findViewById(R.id.text_filter);
        sortTv = view.findViewById(R.id.text_sort);
        filterTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored while a page is loading so the filter fields don't change under
                // a request in flight.
                if (isLoading) {
                    return;
                }
                showMainFilter();
            }
        });
        sortTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLoading) {
                    return;
                }
                showSortFilter();
            }
        });

        miniTilesView = view.findViewById(R.id.mini_tiles_view);
        miniTilesRecyclerView = view.findViewById(R.id.mini_titles_recycler_view);
        switch (listType) {
            case IGI_ITEMS_LIST_EVENT:
                title = eventName;
                miniTilesRecyclerView.setHasFixedSize(true);
                // One span laid out horizontally gives a single row of tiles, and disabling
                // horizontal scroll keeps the four tiles fixed in place.
                GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 1, RecyclerView.HORIZONTAL, false) {
                    @Override
                    public boolean canScrollHorizontally() {
                        return false;
                    }
                };
                miniTilesRecyclerView.setLayoutManager(layoutManager);
                final int miniTileSpacing = getResources().getDimensionPixelSize(R.dimen.tile_spacing);
                miniTilesRecyclerView.addItemDecoration(new EqualSpacingItemDecoration(miniTileSpacing));
                miniTilesRecyclerView.setAdapter(new IGIMiniTilesAdapter(new IGIOnMiniTileClickListener() {
                    @Override
                    public void onMiniTileClick(int position) {
                        miniTileClicked(position);
                    }
                }));
                // Filter options are fetched only in event mode, where the filter control stays
                // visible.
                loadFilters();
                break;
            case IGI_ITEMS_LIST_BUY_NOW:
                title = "Buy Now Specials";
                // Buy-now mode fixes the offer type here so every getItems call requests purchases
                // only, and hides the filter control that could clear it.
                offerType = IGIItemFilter.OfferType.PURCHASES;
                filterTv.setVisibility(View.GONE);
                miniTilesView.setVisibility(View.GONE);
                break;
            case IGI_ITEMS_LIST_PARTNER:
                title = "Partners Collection";
                filterTv.setVisibility(View.GONE);
                miniTilesView.setVisibility(View.GONE);
                break;
        }
        setActionBarTitle(title);

        // The first page is requested after title and filters are set, since getItems reads
        // offerType, sortKey and listType.
        getItems();
    }

    /**
     * Each tile adds a new fragment on top of this one in the same container rather than replacing
     * it, with a named back-stack entry so Back returns here; an analytics event is sent first.
     */
    private void miniTileClicked(int position) {
        FragmentTransaction fragmentTransaction;
        switch (position) {
            case 0:
                //BUY NOW
                IGIManager.getInstance().trackEvent("mini_tile_buy_now_specials_tapped");

                fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                // A null event is passed because the buy-now list is not tied to the current
                // event.
                fragmentTransaction.add(fragmentContainer.getId(), IGIManager.getInstance().getItemsExploreFragmentForEvent(IGIItemsExploreFragment.IGI_ITEMS_LIST.IGI_ITEMS_LIST_BUY_NOW, null));
                fragmentTransaction.addToBackStack("IGIItemsExploreFragment_BUY_NOW");
                fragmentTransaction.commit();
                break;
            case 1:
                //Partner
                IGIManager.getInstance().trackEvent("mini_tile_partner_collection_tapped");

                fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction.add(fragmentContainer.getId(), IGIManager.getInstance().getItemsExploreFragmentForEvent(IGIItemsExploreFragment.IGI_ITEMS_LIST.IGI_ITEMS_LIST_PARTNER, null));
                fragmentTransaction.addToBackStack("IGIItemsExploreFragment_PARTNER");
                fragmentTransaction.commit();
                break;
            case 2:
                //FREE GIVEAWAY
                IGIManager.getInstance().trackEvent("mini_tile_free_giveaways_tapped");

                fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction.add(fragmentContainer.getId(), new IGIFreeGiveawaysFragment());
                fragmentTransaction.addToBackStack("IGIFreeGiveawaysFragment");
                fragmentTransaction.commit();
                break;
            case 3:
                //REDEEM Points
                IGIManager.getInstance().trackEvent("mini_tile_redeem_points_tapped");

                fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction.add(fragmentContainer.getId(), new IGIRedeemPointsFragment());
                fragmentTransaction.addToBackStack("IGIRedeemPointsFragment");
                fragmentTransaction.commit();
                break;
        }
    }

    /**
     * The tapped index is used both to read the label and to pick SortKey.values()[which], so this
     * relies on getSortKeys listing labels in the same order as the enum constants.
     */
    private void showSortFilter() {
        final CharSequence[] sortKeys = IGIItemFilter.SortKey.getSortKeys();
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setItems(sortKeys, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Choosing "featured first" clears the sort instead of storing it, so getItems
                // sends no sort value and the server's default order applies.
                if (sortKeys[which].equals(IGIItemFilter.SortKey.FEATURED_FIRST.getKey())) {//to remove sort filters
                    sortKey = null;
                } else {
                    sortKey = IGIItemFilter.SortKey.values()[which];
                }
                refresh();
            }
        });
        builder.setCancelable(true);
        builder.setTitle("Please select.");
        final AlertDialog alert = builder.create();
        alert.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                alert.dismiss();
            }
        });
        alert.show();
    }

    /**
     * Labels are built from the loaded filter options and the current selections; choosing the
     * remove-filters entry clears all four filters at once, and any other entry opens the value
     * list for that filter.
     */
    private void showMainFilter() {
        if (igiItemFilter != null) {
            // The offer type is passed by its key, or null when no offer type is chosen.
            String str = offerType != null ? offerType.getKey() : null;
            final CharSequence[] filterKeys = igiItemFilter.getFilterKeys(str, category, player, team);
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setItems(filterKeys, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    CharSequence title = filterKeys[which];
                    if (title.equals(IGIItemFilter.FilterKey.REMOVE_FILTERS.getKey())) {
                        offerType = null;
                        category = null;
                        player = null;
                        team = null;
                        refresh();
                    } else {
                        showSubFilter(title.toString());
                    }
                }
            });
            builder.setCancelable(true);
            builder.setTitle("Please select.");
            final AlertDialog alert = builder.create();
            alert.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    alert.dismiss();
                }
            });
            alert.show();
        }
    }

    /**
     * Lists the values for one filter; choosing "all" clears just that filter, any other value
     * sets it, and the list is then refreshed.
     */
    private void showSubFilter(String key) {
        final CharSequence[] filterKeys = igiItemFilter.getFilterKeyValues(key);
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setItems(filterKeys, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Guards the index against the array before reading it, so a tap outside the shown
                // values changes nothing.
                if (which < filterKeys.length) {
                    String value = filterKeys[which].toString();
                    if (value.equals(IGIItemFilter.FilterKey.ALL.getKey())) {
                        // Keys are matched with contains and checked in this order, so the first
                        // filter name found in the label wins; a label matching none still
                        // triggers refresh with nothing changed.
                        if (key.contains(IGIItemFilter.FilterKey.OFFER_TYPE.getKey())) {
                            offerType = null;
                        } else if (key.contains(IGIItemFilter.FilterKey.CATEGORY.getKey())) {
                            category = null;
                        } else if (key.contains(IGIItemFilter.FilterKey.PLAYER.getKey())) {
                            player = null;
                        } else if (key.contains(IGIItemFilter.FilterKey.TEAM.getKey())) {
                            team = null;
                        }
                    } else {
                        if (key.contains(IGIItemFilter.FilterKey.OFFER_TYPE.getKey())) {
                            // The offer type is rebuilt from its label through OfferType.init,
                            // while category, player and team keep the raw label text.
                            offerType = IGIItemFilter.OfferType.init(value);
                        } else if (key.contains(IGIItemFilter.FilterKey.CATEGORY.getKey())) {
                            category = value;
                        } else if (key.contains(IGIItemFilter.FilterKey.PLAYER.getKey())) {
                            player = value;
                        } else if (key.contains(IGIItemFilter.FilterKey.TEAM.getKey())) {
                            team = value;
                        }
                    }
                    refresh();
                }
            }
        });
        builder.setCancelable(true);
        builder.setTitle("Please select.");
        final AlertDialog alert = builder.create();
        alert.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                alert.dismiss();
            }
        });
        alert.show();
    }

    private void loadFilters() {
        // The error argument is ignored and the response is stored as is, so a null response
        // leaves the filter dialog disabled.
        IGIManager.getInstance().loadFilters(eventID, new IGIManagerCallback() {
            @Override
            public void responseReceived(Object response, Error error) {
                igiItemFilter = (IGIItemFilter) response;
            }
        });
    }

    private void subscribeToChannel() {
        try {
            pusherChannel = IGIPusherManager.getInstance().subscribeToChannel(channelName);
            // The event name is the channel name plus a suffix, e.g. channel "abc" binds
            // "abc_item_added"; unSubscribeFromChannel builds the same name to unbind it.
            String itemAddedEventBindName = channelName + "_item_added";
            pusherChannel.bind(itemAddedEventBindName, pusherEventListener);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Unbinds the listener before dropping the channel subscription; each step is skipped when its
     * value is null, and failures are only printed.
     */
    private void unSubscribeFromChannel() {
        try {
            String itemAddedEventBindName = channelName + "_item_added";
            if (pusherChannel != null) {
                pusherChannel.unbind(itemAddedEventBindName, pusherEventListener);
            }
            if (channelName != null) {
                IGIPusherManager.getInstance().unSubscribeChannel(channelName);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Pusher delivers events off the main thread, so the work is posted to the UI thread before
     * touching items or the adapter.
     */
    private SubscriptionEventListener pusherEventListener = new SubscriptionEventListener() {
        @Override
        public void onEvent(final PusherEvent event) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The payload must hold data.item; a missing key throws JSONException and
                        // the event is dropped after printing.
                        JSONObject itemObj = (new JSONObject(event.getData())).getJSONObject("data").getJSONObject("item");
                        String itemType = itemObj.getString("item_type");
                        IGIItem item = null;
                        // The item class is chosen by comparing item_type with string resources;
                        // an unknown type leaves item null, so nothing is added though the list is
                        // still redrawn.
                        if (itemType.equals(getString(R.string.ItemTypeBidOnly))) {
                            item = new IGIBidItem(itemObj);
                        } else if (itemType.equals(getString(R.string.ItemTypeBuyOnly))) {
                            item = new IGIBuyItem(itemObj);
                        } else if (itemType.equals(getString(R.string.ItemTypeAuction))) {
                            item = new IGIAuctionItem(itemObj);
                        } else if (itemType.equals(getString(R.string.ItemTypeRaffle))) {
                            item = new IGIRaffleItem(itemObj);
                        } else if (itemType.equals(getString(R.string.ItemTypeDiscount))) {
                            item = new IGIDiscountItem(itemObj);
                        }

                        if (item != null) {
                            // Skips items already present as judged by their equals, so a repeated
                            // event doesn't add a duplicate row.
                            if (!items.contains(item))
                                items.add(item);
                        }
                        mRecyclerView.getAdapter().notifyDataSetChanged();
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
            });
        }
    };

    /**
     * Applies updates that other screens broadcast locally to the matching items already shown,
     * then redraws the list; it does nothing once the fragment has no activity.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (getActivity() != null) {
                if (intent.getAction().equals("BuyItemUpdated")) {
                    String buyItemId = intent.getStringExtra("buy_item_id");
                    // A missing quantity extra sets the item's quantity to 0.
                    int quantity = intent.getIntExtra("buy_item_quantity", 0);
                    for (Object item : items) {
                        if (item instanceof IGIBuyItem) {
                            IGIBuyItem buyItem = (IGIBuyItem) item;
                            // Every buy item with the matching ID is updated, not just the first.
                            if (buyItem.ID.equals(buyItemId)) {
                                buyItem.quantity = quantity;
                            }
                        }
                    }

                    mRecyclerView.getAdapter().notifyDataSetChanged();
                } else if (intent.getAction().equals("NewBidPlaced")) {
                    String bidItemId = intent.getStringExtra("bid_item_id");
                    String jsonStr = intent.getStringExtra("bid_current_bid");
                    try {
                        // The bid and its item status both come from the broadcast JSON under
                        // data; the list is redrawn in the finally block even when parsing fails.
                        JSONObject dataObject = new JSONObject(jsonStr);
                        IGIBid bid = new IGIBid(dataObject.getJSONObject("data").getJSONObject("bid"));
                        for (Object item : items) {
                            if (item instanceof IGIBidItem) {
                                if (((IGIBidItem) item).ID.equals(bidItemId)) {
                                    ((IGIBidItem) item).currentBid = bid;
                                    ((IGIBidItem) item).status = dataObject.getJSONObject("data").getString("item_status");
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } finally {
                        mRecyclerView.getAdapter().notifyDataSetChanged();
                    }
                } else if (intent.getAction().equals("NewAuctionCreated")) {
                    String auctionItemId = intent.getStringExtra("auction_item_id");
                    String jsonStr = intent.getStringExtra("auction_current_auction");
                    try {
                        JSONObject dataObject = new JSONObject(jsonStr);
                        // The auction is parsed once and the same object is assigned to every item
                        // with the matching ID.
                        IGIAuction auction = new IGIAuction(dataObject.getJSONObject("data").getJSONObject("auction"));
                        for (Object item : items) {
                            if (item instanceof IGIAuctionItem) {
                                if (((IGIAuctionItem) item).ID.equals(auctionItemId)) {
                                    ((IGIAuctionItem) item).currentAuction = auction;
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } finally {
                        mRecyclerView.getAdapter().notifyDataSetChanged();
                    }
                } else if (intent.getAction().equals("NewRafflePlaced")) {
                    // Nothing is changed for a raffle; the list is only redrawn, once per item
                    // whose ID matches.
                    String raffleItemId = intent.getStringExtra("raffle_item_id");
                    for (Object item : items) {
                        if (item instanceof IGIRaffleItem) {
                            if (((IGIRaffleItem) item).ID.equals(raffleItemId)) {
                                mRecyclerView.getAdapter().notifyDataSetChanged();
                            }
                        }
                    }
                }
            }
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        // Registers for the same four actions that mMessageReceiver handles; onStop unregisters
        // it, so updates broadcast while stopped are missed.
        IntentFilter filter = new IntentFilter("BuyItemUpdated");
        filter.addAction("NewBidPlaced");
        filter.addAction("NewAuctionCreated");
        filter.addAction("NewRafflePlaced");

        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mMessageReceiver, filter);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stop listening for item updates while the fragment is stopped.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mMessageReceiver);
    }

    @Override
    public void onDestroy() {
        // The channel listener is released before super.onDestroy, and each listed item releases
        // its own event listeners and channel too.
        unSubscribeFromChannel();
        for (Object item : items) {
            if (item instanceof IGIItem) {
                ((IGIItem) item).unbindEventListening();
                ((IGIItem) item).unsubscribeFromChannel();
            }
        }
        super.onDestroy();
    }

    @Override
    public void getItems() {
        // The base call runs first, then the refresh spinner is shown for the request.
        super.getItems();
        mSwipeRefreshLayout.setRefreshing(true);
        Integer offerTypeId = null;
        String offerTypeKey = null;
        if (offerType != null) {
            // An offer type is sent as both its API key code and its ID; with no offer type both
            // stay null.
            offerTypeKey = offerType.getKeyCodeApi();
            offerTypeId = offerType.getID();
        }
        String sortKeyValue = null;
        if (sortKey != null) {
            sortKeyValue = sortKey.getValueApi();
        }

        // Partner items are fetched without an event ID; buy-now and event lists both go through
        // getItemsByFilter with eventID, and all results go to the inherited itemsHandler.
        if (listType == IGI_ITEMS_LIST.IGI_ITEMS_LIST_PARTNER) {
            IGIManager.getInstance().getPartnerItems(null, offerTypeId, offerTypeKey, category, player, team, sortKeyValue, pageNo, perPage, itemsHandler);
        } else {
            IGIManager.getInstance().getItemsByFilter(offerTypeId, offerTypeKey, category, player, team, sortKeyValue, eventID, pageNo, perPage, itemsHandler);
        }
    }

    @Override
    protected void loadAd() {
        // An ad is considered only when ads are enabled, for the first page, and only in the event
        // list.
        if (!IGIManager.getInstance().showAds || pageNo != 1 || listType != IGIItemsExploreFragment.IGI_ITEMS_LIST.IGI_ITEMS_LIST_EVENT) {
            return;
        }

        // In production mode the ad is limited to once per calendar day per device, compared as an
        // eight-digit yyyyMMdd string in shared preferences; other modes skip this check.
        if (IGIManager.getInstance().sdkMode.equals("QUADATRO_PRODUCTION_MODE")) {
            Context context = getContext();
            if (context != null) {
                SharedPreferences sharedPreferences = context.getSharedPreferences("quadatro_prefs", Context.MODE_PRIVATE);
                String lastShownDate = sharedPreferences.getString("IGIAdLastShownDate", null);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.US);
                String currentDate = sdf.format(new Date());
                if (currentDate.equals(lastShownDate)) {
                    return;
                }
                // The date is stored before asking for an ad, so a day is used up even when no ad
                // is available; if the context is null the check is skipped and the ad may show.
                sharedPreferences.edit().putString("IGIAdLastShownDate", currentDate).apply();
            }
        }

        IGIAdvertisement ad = IGIManager.getInstance().getInterstitialAdvertisement();
        if (ad != null) {
            IGIAppInterstitialDialogFragment appInterstitialDF = IGIAppInterstitialDialogFragment.newInstance(ad, "View Offer", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A third-party ad with a non-empty URL opens in a web view; otherwise the
                    // ad's item detail or event list is opened, and with neither the tap does
                    // nothing.
                    if (ad.isThirdParty && !ad.url.isEmpty()) {
                        IGIWebViewFragment webViewFragment = new IGIWebViewFragment();
                        Bundle arguments = new Bundle();

                        arguments.putString("url", ad.url);
                        arguments.putString("title", ad.title);

                        webViewFragment.setArguments(arguments);
                        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                        fragmentTransaction.add(fragmentContainer.getId(), webViewFragment);
                        fragmentTransaction.addToBackStack("IGIWebViewFragment");
                        fragmentTransaction.commit();
                    } else {
                        if (ad.eventItem != null) {
                            showItemDetailFor(ad.eventItem);
                        } else if (ad.event != null) {
                            // The event list for the ad's event is added on top of this fragment,
                            // so Back returns to the current list.
                            IGIItemsExploreFragment fragment = (IGIItemsExploreFragment) IGIManager.getInstance().getItemsExploreFragmentForEvent(IGIItemsExploreFragment.IGI_ITEMS_LIST.IGI_ITEMS_LIST_EVENT, ad.event);

                            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                            fragmentTransaction.add(fragmentContainer.getId(), fragment);
                            fragmentTransaction.addToBackStack("IGIItemsExploreFragment_EVENT");
                            fragmentTransaction.commit();
                        }
                    }
                }
            });
            appInterstitialDF.show(getActivity().getSupportFragmentManager(), "IGIAppInterstitialDialogFragment");
        }
    }
}
