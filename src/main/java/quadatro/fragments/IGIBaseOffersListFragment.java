/*
 * Builds a paged two-column grid of items with full-width ads mixed in, and routes taps on items
 * and ads to the right screen. getItems is the fetch hook called on refresh and load-more.
 * ItemsHandler consumes each response shaped as [item list, pagination]: it clears the list on
 * page 1, appends the new page with ads drawn from a pool, advances pageNo and notifies the
 * adapter. Pull-to-refresh resets to page 1 and refills the ad pool. The endless scroll listener
 * asks for further pages only after page 1 has loaded and while pagination reports a next page.
 * Taps either push detail, image, web or explore fragments into fragmentContainer or, with no
 * container, go to fragmentActionCallback.
 */
package quadatro.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.igotitinc.igilibraryv2.R;
import com.squareup.picasso.Picasso;

import quadatro.customViews.IGIItemCardView;
import quadatro.model.IGIAdvertisement;
import quadatro.model.IGIAuctionItem;
import quadatro.model.IGIBidItem;
import quadatro.model.IGIBuyItem;
import quadatro.model.IGIDiscountItem;
import quadatro.model.IGIItem;
import quadatro.model.IGIManager;
import quadatro.model.IGIPagination;
import quadatro.model.IGIPhoto;
import quadatro.model.IGIRaffleItem;
import quadatro.support.IGIEndlessScrollListener;
import quadatro.support.IGIUtils;

import java.util.ArrayList;

public class IGIBaseOffersListFragment extends IGIBaseFragment {


    /**
     * View holder for view type 0. It loads the ad photo's large URL with Picasso and leaves the
     * image view untouched when that URL is null or empty, so a recycled holder keeps whatever
     * image it showed before.
     */
    public static class IGIAdView extends RecyclerView.ViewHolder {
        ImageView adImageView;
        public IGIAdView(View itemView) {
            super(itemView);
            this.adImageView = itemView.findViewById(R.id.ad_image_view);
        }

        public void bind(IGIAdvertisement ad) {
            IGIPhoto imgObj = ad.adPhoto();
            if (imgObj.largeUrl != null && !imgObj.largeUrl.isEmpty()) {
                Picasso.get().load(imgObj.largeUrl).into(adImageView);
            }
        }
    }


    /**
     * Mixed list of IGIItem and IGIAdvertisement entries in display order. The adapter reads it
     * directly, so every change has to be followed by a notify call.
     */
    protected ArrayList<Object> items = new ArrayList<>();
    /**
     * Ads waiting to be placed. Each placement takes the first ad off the front, and once the pool
     * is empty the remaining ad slots stay empty until a refresh refills it.
     */
    private ArrayList<IGIAdvertisement> adsPool = new ArrayList<>();
    /**
     * The page the next response is treated as. Page 1 means a fresh load that clears the list,
     * and the value only grows when a response carries pagination.
     */
    int pageNo = 1;
    int perPage = 20;
    protected boolean isLoading = false;
    /**
     * The last pagination received. It is null before the first page and after a refresh, and
     * while it is null onLoadMore does nothing.
     */
    protected IGIPagination pagination = null;
    /**
     * Used instead of in-fragment navigation whenever fragmentContainer is null, so the host can
     * handle item and ad taps itself.
     */
    protected IGIFragmentActionCallback fragmentActionCallback;
    protected TextView textNoItems;
    protected RecyclerView mRecyclerView;


    protected SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Shared callback for page responses. It touches mSwipeRefreshLayout, textNoItems and
     * mRecyclerView, so a response must not arrive before onViewCreated has assigned them.
     */
    protected ItemsHandler itemsHandler = new ItemsHandler();


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Set up Views
        textNoItems = view.findViewById(R.id.text_no_items);
        mRecyclerView = view.findViewById(R.id.my_recycler_view);
        // Loading more pages is driven by scrolling; the listener itself checks pageNo and
        // pagination before fetching.
        mRecyclerView.addOnScrollListener(endlessScrollListener);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(new IGIGridViewAdapter());

        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(new IGIGridViewAdapter());

        // The number of Columns; ads span the full width
        final GridLayoutManager mLayoutManager = new GridLayoutManager(getContext(), 2);
        // An entry of view type 0 (an ad) spans both columns and every item spans one. For
        // example, items 0 to 5 fill three rows, and an ad placed after item 5 takes a row of its
        // own.
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (mRecyclerView.getAdapter() != null && mRecyclerView.getAdapter().getItemViewType(position) == 0) {
                    return 2;
                }
                return 1;
            }
        });
        mRecyclerView.setLayoutManager(mLayoutManager);


        mSwipeRefreshLayout = view.findViewById(R.id.swipe_container);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });


        // The pool is filled here once the view exists and again on each refresh. With showAds off
        // it keeps its current contents, which start empty.
        if (IGIManager.getInstance().showAds) {
            adsPool = IGIManager.getInstance().getNonInterstitialAds();
        }

    }


    private class ItemsHandler implements IGIManagerCallback {

        @Override
        public void responseReceived(@Nullable Object response, @Nullable Error e) {
            // Loading state and the refresh spinner are cleared before the error check, so a
            // failed request doesn't leave the spinner running.
            isLoading = false;
            mSwipeRefreshLayout.setRefreshing(false);

            // loadAd is an empty hook in this class and is called on every response, whether it
            // succeeds or fails.
            loadAd();
            if (e == null) {

                ArrayList<Object> items2 = new ArrayList<>();
                // The response must be a list with the page's items at index 0 and an
                // IGIPagination at index 1; any other shape fails these casts.
                ArrayList<Object> responseArray = (ArrayList<Object>) response;

                ArrayList<IGIItem> newItems = (ArrayList<IGIItem>) responseArray.get(0);
                pagination = (IGIPagination) responseArray.get(1);

                // The scroll listener gets the new pagination and is unblocked so it can request
                // the next page.
                if (endlessScrollListener != null) {
                    endlessScrollListener.setPagination(pagination);
                    endlessScrollListener.setLoading(false);
                }

                if (newItems != null) {
                    // Just a Refresh
                    if (pageNo == 1) {
                        items.clear();
                        // The no-items label is only updated on page 1, so later empty pages leave
                        // it as it was.
                        textNoItems.setVisibility(newItems.isEmpty() ? View.VISIBLE : View.GONE);
                    }

                    // A new list is built from the current entries plus the new page and then
                    // copied back into items, so the adapter only sees the finished list after the
                    // notify.
                    items2.addAll(items);
                    int count = items.size();
                    for (int i = 0; i < newItems.size(); i++) {
                        items2.add(newItems.get(i));
                        // position counts every entry already in the list, ads from earlier pages
                        // included, but not ads added in this pass. For example, a first page of
                        // 20 gets ads after positions 5 and 15, giving 22 entries. On the next
                        // page count is 22, so ads follow positions 25 and 35.
                        int position = count + i;

                        if (IGIManager.getInstance().showAds) {
                            // An ad after position 5 and then after every 10th position
                            if (position >= 5 && (position - 5) % 10 == 0) {
                                // add Ad
                                if (adsPool != null && !adsPool.isEmpty()) {
                                    // The front ad is taken and removed from the pool. If the pool
                                    // is empty the slot is skipped, not saved for later.
                                    IGIAdvertisement ad = adsPool.get(0);
                                    items2.add(ad);
                                    adsPool.remove(0);
                                }
                            }

                        }
                    }

                    items.clear();
                    items.addAll(items2);

                    // The whole data set is notified because the list may have been cleared and
                    // refilled in one go.
                    mRecyclerView.getAdapter().notifyDataSetChanged();
                }

                // pageNo only advances when pagination came back. If a page-1 response has no
                // pagination, pageNo stays 1 and onLoadMore won't fire.
                if (pagination != null) {
                    pageNo += 1;
                }

            } else {
                // On error the current list is kept unchanged and only an alert is shown.
                IGIUtils.showPromptForTitleAndMessage("Error", e.getLocalizedMessage(), getContext());
            }
        }
    }

    protected IGIEndlessScrollListener endlessScrollListener = new IGIEndlessScrollListener() {
        @Override
        public void onLoadMore() {
            // Fetches only after the first page has loaded and while the last pagination's
            // nextPage is not -1. For example, once page 1 loads, pageNo is 2, and with nextPage 2
            // getItems runs.
            if (pageNo != 1 && (pagination != null && pagination.nextPage != -1)) {
                getItems();
            }

        }
    };


    /**
     * Called by refresh and onLoadMore to fetch page pageNo. In this class it only sets isLoading,
     * which ItemsHandler clears.
     */
    protected void getItems() {
        isLoading = true;
    }

    protected void loadAd() {

    }

    /**
     * Resets paging so the next response replaces the list, and refills the ad pool so previously
     * placed ads can be shown again.
     */
    protected void refresh() {
        pageNo = 1;
        pagination = null;
        if (IGIManager.getInstance().showAds) {
            adsPool = IGIManager.getInstance().getNonInterstitialAds();
        }
        getItems();
    }


    public class IGIGridViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemViewType(int position) {
            // Ads map to view type 0 and everything else to 1. The span lookup and
            // onCreateViewHolder rely on the same two numbers.
            return items.get(position) instanceof IGIAdvertisement ? 0 : 1;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

            final Object obj = items.get(position);
            // Both the holder class and the entry class are checked, so a mismatched pair binds
            // nothing.
            if (holder instanceof IGIItemCardView && obj instanceof IGIItem) {
                final IGIItemCardView itemCardView = (IGIItemCardView) holder;
                final IGIItem item = (IGIItem) obj;
                itemCardView.updateItemInfoWithItem(item);
                // A card tap first sends a watch-count update, whose result is ignored, and then
                // opens the item's detail screen.
                itemCardView.cardView.setOnClickListener(v -> {
                    updateWatchCount(item.ID);
                    showItemDetailFor(item);
                });
                itemCardView.photoMatchBtn.setOnClickListener(v -> {
                    if (fragmentContainer != null) {
                        // With a container, the photo-match image opens in an image fragment added
                        // on top, and an item without one does nothing. With no container, the
                        // host callback gets the item and the photoMatch action.
                        if (item.photoMatchingImage != null) {
                            String imgUrl = item.photoMatchingImage.largeUrl;
                            IGIImageFragment fragment = new quadatro.fragments.IGIImageFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("url", imgUrl);
                            fragment.setArguments(bundle);

                            getActivity().getSupportFragmentManager().beginTransaction().
                                    add(fragmentContainer.getId(), fragment).addToBackStack("IGIImageFragment").commit();
                        }
                    } else if (fragmentActionCallback != null) {
                        fragmentActionCallback.clickAction(item, "photoMatch");
                    }
                });
                itemCardView.verifiedBtn.setOnClickListener(v -> {
                    if (fragmentContainer != null) {
                        String imgUrl;
                        // When the item has no certificate image, a fixed certification message is
                        // shown instead.
                        if (item.authenticityCertificate != null) {
                            imgUrl = item.authenticityCertificate.largeUrl;
                            IGIImageFragment fragment = new quadatro.fragments.IGIImageFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("url", imgUrl);
                            fragment.setArguments(bundle);

                            getActivity().getSupportFragmentManager().beginTransaction().
                                    add(fragmentContainer.getId(), fragment).addToBackStack("IGIImageFragment").commit();

                        } else {

                            String message = "This item is certified by Metabilia and/or the team, and includes matching tamper-evident stickers on the item and the certificate.  Please enter the code visible on the sticker into the Metabilia database to verify authenticity.";
                            IGIUtils.showPromptForTitleAndMessage("Metabilia Certification",message, getContext());
                        }
                    } else if (fragmentActionCallback != null) {
                        fragmentActionCallback.clickAction(item, "authenticity");
                    }

                });
            } else {

                if (holder instanceof IGIAdView && obj instanceof IGIAdvertisement) {
                    final IGIAdvertisement ad = (IGIAdvertisement) obj;
                    IGIAdView adView = (IGIAdView) holder;
                    adView.bind(ad);
                    adView.adImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The ad event is tracked before any navigation, whether the container
                            // or the host callback handles the tap.
                            IGIManager.getInstance().trackAdEvent("list_ad_viewed", ad);

                            if (fragmentContainer != null) {

                                // A third-party ad with a non-empty URL opens in a web fragment.
                                // Any other ad opens its linked item, otherwise its event's
                                // explore list, otherwise nothing.
                                if (ad.isThirdParty && !ad.url.isEmpty()) {

                                    IGIWebViewFragment fragment = new IGIWebViewFragment();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("url", ad.url);
                                    bundle.putString("title", ad.title);
                                    fragment.setArguments(bundle);
                                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                    fragmentTransaction.add(fragmentContainer.getId(), fragment);
                                    fragmentTransaction.addToBackStack("IGIWebViewFragment");
                                    fragmentTransaction.commit();

                                } else {
                                    if (ad.eventItem != null) {
                                        showItemDetailFor(ad.eventItem);
                                    } else if (ad.event != null) {
                                        quadatro.fragments.IGIItemsExploreFragment itemsFragment = (quadatro.fragments.IGIItemsExploreFragment) IGIManager.getInstance().getItemsExploreFragmentForEvent(IGIItemsExploreFragment.IGI_ITEMS_LIST.IGI_ITEMS_LIST_EVENT, ad.event);
                                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                        fragmentTransaction.add(fragmentContainer.getId(), itemsFragment);
                                        fragmentTransaction.addToBackStack("IGIItemsExploreFragment_EVENT");
                                        fragmentTransaction.commit();
                                    }
                                }
                            } else if (fragmentActionCallback != null) {
                                    // The host receives the ad with an empty action string.
                                    fragmentActionCallback.clickAction(ad, "");
                            }
                        }
                    });
                }
            }

        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            // Type 0 inflates the ad layout and any other type the item card. Inflating with the
            // parent and false gives correct layout params without attaching the view.
            if (viewType == 0) {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                View adView = inflater.inflate(R.layout.igi_ad_view, parent, false);
                return new IGIAdView(adView);

            } else {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                View itemCardView = inflater.inflate(R.layout.item_card_view, parent, false);
                return new IGIItemCardView(getActivity(), itemCardView);
            }

        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }


    // MARK: - Selection


    protected void showItemDetailFor(IGIItem item) {

        String itemID = item.ID;
        String itemType = item.itemType;
        IGIBaseDetailViewFragment detailViewFragment = null;

        // The host callback only takes over when there is no container, and it returns before the
        // selection is tracked.
        if (fragmentContainer == null && fragmentActionCallback != null) {
            // We're providing an action for the host to handle
            fragmentActionCallback.clickAction(item, "");
            return;
        }


        // itemType is compared with string resources to pick the subclass to cast to and the
        // matching detail fragment. A type that matches none leaves detailViewFragment null, so
        // the selection is tracked but no screen opens.
        if (itemType.equals(getString(R.string.ItemTypeBidOnly))) {
            IGIBidItem bidItem = (IGIBidItem) item;
            bidItem.ID = itemID;
            bidItem.itemType = itemType;
             detailViewFragment = IGIManager.getInstance().getBidItemDetailFragmentForItem(bidItem);
        } else if (itemType.equals(getString(R.string.ItemTypeBuyOnly))) {
            IGIBuyItem buyItem = (IGIBuyItem) item;
            buyItem.ID = itemID;
            buyItem.itemType = itemType;
             detailViewFragment = IGIManager.getInstance().getBuyItemDetailFragmentForItem(buyItem);
        } else if (itemType.equals(getString(R.string.ItemTypeAuction))) {
            IGIAuctionItem auctionItem = (IGIAuctionItem) item;
            auctionItem.ID = itemID;
            auctionItem.itemType = itemType;
             detailViewFragment = IGIManager.getInstance().getAuctionItemDetailFragmentForItem(auctionItem);
        } else if (itemType.equals(getString(R.string.ItemTypeRaffle))) {
            IGIRaffleItem raffleItem = (IGIRaffleItem) item;
            raffleItem.ID = itemID;
            raffleItem.itemType = itemType;
             detailViewFragment = IGIManager.getInstance().getRaffleItemDetailFragmentForItem(raffleItem);
        } else if (itemType.equals(getString(R.string.ItemTypeDiscount))) {
            IGIDiscountItem discountItem = (IGIDiscountItem) item;
            discountItem.ID = itemID;
            discountItem.itemType = itemType;
             detailViewFragment = IGIManager.getInstance().getDiscountItemDetailFragmentForItem(discountItem);
        }

        // Tracked for every matched or unmatched type, even when no detail screen results.
        IGIManager.getInstance().trackItemSelection(item);

        // Detail fragments are added over the list under a shared back-stack name, so the list
        // stays underneath.
        if (getActivity() != null && detailViewFragment != null && fragmentContainer != null) {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(fragmentContainer.getId(),detailViewFragment);
            fragmentTransaction.addToBackStack("DetailFragment");
            fragmentTransaction.commit();
        }
    }


    private void updateWatchCount(String itemID) {

        // Fire-and-forget: the callback ignores both the response and any error.
        IGIManager.getInstance().updateWatchCount(itemID, new IGIManagerCallback() {
            @Override
            public void responseReceived(@Nullable Object response, @Nullable Error e) {}
        });

    }







    }
