/*
 * Shows marketplace items as cards in a two-column staggered grid and opens a detail screen when a
 * card is tapped. onCreateView wires the RecyclerView, its inner adapter and pull-to-refresh, then
 * starts a fetch through IGIManager. The fetch callback replaces the shared items list and tells
 * the adapter to redraw, and the adapter reads that same list for its count and rows. A card tap
 * first sends a watch-count update, then picks a detail fragment by matching the item's type
 * string against string resources. That fragment is added over the container saved in
 * onCreateView.
 */
package quadatro.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.igotitinc.igilibraryv2.R;

import quadatro.customViews.IGIItemCardView;
import quadatro.model.IGIAuctionItem;
import quadatro.model.IGIBidItem;
import quadatro.model.IGIBuyItem;
import quadatro.model.IGIDiscountItem;
import quadatro.model.IGIItem;
import quadatro.model.IGIManager;
import quadatro.model.IGIRaffleItem;

import java.util.ArrayList;

public class IGIMarketplaceFragment extends IGIBaseFragment {

    RecyclerView mRecyclerView;
    /**
     * Shared by the fetch callback and the inner adapter; it starts empty, so the grid shows no
     * cards until the first successful response replaces it.
     */
    ArrayList<IGIItem> items = new ArrayList<IGIItem>();
    private StaggeredGridLayoutManager mLayoutManager;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Saved so showItemDetailFor can add detail fragments into the same container id.
        this.fragmentContainer = container;
        title = "Marketplace Offerings";
        setActionBarTitle(title);

        View rootView = inflater.inflate(R.layout.fragment_i_g_i_marketplace, container, false);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.my_recycler_view);
        mRecyclerView.setHasFixedSize(true);
        // The adapter is an inner class, so it reads this fragment's items field directly rather
        // than holding its own copy.
        mRecyclerView.setAdapter(new IGIMarketplaceFragment.IGIMarketplaceAdapter());
        // Two spans laid out vertically put the cards in two columns whose heights can differ.
        mLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner is cleared at once; the fetch shows its own loading indicator
                // instead.
                mSwipeRefreshLayout.setRefreshing(false);
                getMarketplaceItems();
            }
        });

        getMarketplaceItems();

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private void getMarketplaceItems() {
        showLoadingIndicator();
        IGIManager.getInstance().getMarketplaceItemsWithCallback(new IGIManagerCallback() {
            @Override
            public void responseReceived(Object responseObject, Error error) {
                hideLoadingIndicator();
                if (error == null) {
                    // The reference is swapped rather than the old list being filled, so the
                    // notify that follows makes the adapter read the new contents.
                    items = (ArrayList<IGIItem>) responseObject;
                    mRecyclerView.getAdapter().notifyDataSetChanged();
                } else {
                    // On error the grid keeps whatever list it already had; the failure is only
                    // logged.
                    Log.e("Marketplace", error.getLocalizedMessage());
                }
            }
        });
    }

    /**
     * Builds a bare item of the matching subclass, carrying only ID and itemType, and asks
     * IGIManager for that type's detail fragment. For example, an itemType equal to the
     * ItemTypeRaffle string gives an IGIRaffleItem and the raffle detail fragment. Comparison is
     * against localized resource strings, so the server's type text must match them exactly.
     */
    private void showItemDetailFor(String ID, String itemType) {

        IGIBaseDetailViewFragment fragment = null;
        if (itemType.equals(getContext().getString(R.string.ItemTypeBidOnly))) {
            IGIBidItem item = new IGIBidItem();
            item.ID = ID;
            item.itemType = itemType;
            fragment = IGIManager.getInstance().getBidItemDetailFragmentForItem(item);
        } else if (itemType.equals(getContext().getString(R.string.ItemTypeBuyOnly))) {
            IGIBuyItem item = new IGIBuyItem();
            item.ID = ID;
            item.itemType = itemType;
            fragment = IGIManager.getInstance().getBuyItemDetailFragmentForItem(item);
        } else if (itemType.equals(getContext().getString(R.string.ItemTypeAuction))) {
            IGIAuctionItem item = new IGIAuctionItem();
            item.ID = ID;
            item.itemType = itemType;
            fragment = IGIManager.getInstance().getAuctionItemDetailFragmentForItem(item);
        } else if (itemType.equals(getContext().getString(R.string.ItemTypeRaffle))) {
            IGIRaffleItem item = new IGIRaffleItem();
            item.ID = ID;
            item.itemType = itemType;
            fragment = IGIManager.getInstance().getRaffleItemDetailFragmentForItem(item);
        } else if (itemType.equals(getContext().getString(R.string.ItemTypeDiscount))) {
            IGIDiscountItem item = new IGIDiscountItem();
            item.ID = ID;
            item.itemType = itemType;
            fragment = IGIManager.getInstance().getDiscountItemDetailFragmentForItem(item);
        }

        // Reached when the type matches none of the five strings or IGIManager returns null;
        // nothing is shown.
        if (fragment == null) {
            Log.e("Marketplace", "No detail screen for item type " + itemType);
            return;
        }
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        // add keeps the marketplace grid underneath, and the back-stack entry lets Back remove the
        // detail screen and return here.
        transaction.add(this.fragmentContainer.getId(), fragment);
        transaction.addToBackStack("DetailFragment");
        transaction.commit();
    }

    /**
     * The result and any error are ignored; the tap goes on to open the detail screen regardless.
     */
    private void updateWatchCount(String itemID) {
        IGIManager.getInstance().updateWatchCount(itemID, new IGIManagerCallback() {
            @Override
            public void responseReceived(Object responseObject, Error error) {
            }
        });
    }

    public class IGIMarketplaceAdapter extends RecyclerView.Adapter<IGIItemCardView> {

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(IGIItemCardView holder, int i) {
            // Final so the click listener captures this row's item itself rather than a position
            // that may later point elsewhere.
            final IGIItem item = items.get(i);
            holder.updateItemInfoWithItem(item);
            // Written after updateItemInfoWithItem, so this text is the last value set on the
            // heading.
            holder.info1HeadingTV.setText("Offered Price");

            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateWatchCount(item.ID);
                    showItemDetailFor(item.ID, item.itemType);
                }
            });
        }

        @Override
        public IGIItemCardView onCreateViewHolder(ViewGroup viewGroup, int i) {
            View itemView;
            itemView = LayoutInflater.
                    from(viewGroup.getContext()).
                    inflate(R.layout.item_card_view, viewGroup, false);

            return new IGIItemCardView(getActivity(), itemView);
        }

        @Override
        public int getItemViewType(int position) {
            // A single constant type means every card uses the one layout inflated in
            // onCreateViewHolder.
            return 1;
        }
    }
}
