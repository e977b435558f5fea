/*
 * Lists the signed-in user's request items with pull-to-refresh, in one of two modes picked by
 * selectedOption. In the all-items mode it pages through getAllMyItems: pageNo and pagination are
 * shared by the refresh listener, the endless scroll listener and the paginated handler, so page 1
 * replaces the list and later pages append only items not yet present. The sales mode fetches one
 * list through getMySales and swaps it in whole. Each row gets a status label from payment,
 * mystery-box, availability and claim state. getItems uses the swipe layout, so the view must
 * exist before onStart reloads.
 */
package quadatro.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.igotitinc.igilibraryv2.R;

import quadatro.model.IGIItem;
import quadatro.model.IGIManager;
import quadatro.model.IGIPagination;
import quadatro.model.IGIRequestItem;
import quadatro.support.IGIEndlessScrollListener;
import quadatro.support.IGIUtils;

import java.util.ArrayList;

public class IGIMyItemsFragment extends IGIBaseFragment {

    private RecyclerView mRecyclerView;
    /**
     * Backing list the adapter reads on every call; the sales handler replaces the reference,
     * while the paginated handler changes it in place.
     */
    private ArrayList<IGIRequestItem> items = new ArrayList<IGIRequestItem>();
    IGIFragmentActionCallback actionCallback;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Read once in onViewCreated to decide whether endless scrolling is attached, so changing it
     * later switches the endpoint but not the scroll listener.
     */
    public MY_ITEMS selectedOption = MY_ITEMS.MY_ITEMS_ALL;
    private IGIPagination pagination = null;
    /**
     * Next page to request; starts at 1 and is raised by the paginated handler after each page
     * that arrives with pagination, so after the first page it is 2 and the next load asks for
     * page 2.
     */
    int pageNo = 1;
    int perPage = 20;
    protected IGIEndlessScrollListener endlessScrollListener = new IGIEndlessScrollListener() {
        @Override
        public void onLoadMore() {
            // Loads more only after a first page has arrived (pageNo past 1), pagination is known
            // and nextPage is not -1.
            if (pageNo != 1 && pagination != null && pagination.nextPage != -1) {
                getItems(selectedOption);
            }
        }
    };

    public IGIMyItemsFragment() {
    }

    /**
     * The callback receives clicks on available rows; the no-argument constructor leaves it unset.
     */
    public IGIMyItemsFragment(final IGIFragmentActionCallback actionCallback) {
        this.actionCallback = actionCallback;
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @NonNull final ViewGroup container, final Bundle savedInstanceState) {
        fragmentContainer = container;
        return inflater.inflate(R.layout.fragment_igimy_items, container, false);
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        title = "Account History";
        setActionBarTitle(title);

        mRecyclerView = view.findViewById(R.id.my_recycler_view);
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(new IGIItemListViewAdapter(getContext()));

        // Endless scrolling is wired only in the all-items mode, the only mode that requests
        // pages.
        if (selectedOption == MY_ITEMS.MY_ITEMS_ALL) {
            mRecyclerView.addOnScrollListener(endlessScrollListener);
        }

        mSwipeRefreshLayout = view.findViewById(R.id.swipe_container);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing pagination as well as pageNo keeps onLoadMore idle until the fresh
                // first page comes back and makes the handler replace the list.
                pageNo = 1;
                pagination = null;
                getItems(selectedOption);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, not only the first, from the first page.
        reloadItems();
    }

    /**
     * Does nothing when there is no current user; otherwise turns the spinner on, and the chosen
     * handler turns it off.
     */
    void getItems(MY_ITEMS option) {
        if (IGIManager.getInstance().currentUser != null) {
            mSwipeRefreshLayout.setRefreshing(true);
            switch (option) {
                case MY_ITEMS_ALL:
                    // The paginated handler expects the response as a list holding the items at
                    // index 0 and the pagination at index 1.
                    IGIManager.getInstance().getAllMyItems(pageNo, perPage, new ItemsHandlerPaginated());

                    break;
                case MY_ITEMS_SALES:
                    IGIManager.getInstance().getMySales(new ItemsHandler());

                    break;
            }
        }
    }

    /**
     * Appends each new item unless the list already contains an equal one; since contains checks
     * the growing list, a duplicate within newItems is added only once.
     */
    private void addAllItems(@NonNull final ArrayList<IGIRequestItem> newItems){
        for (IGIRequestItem item : newItems) {
            if (!items.contains(item)) {
                items.add(item);
            }
        }
    }

    private class ItemsHandler implements IGIManagerCallback {

        @Override
        public void responseReceived(final Object response, final Error error) {
            mSwipeRefreshLayout.setRefreshing(false);

            if (error == null) {
                // Swapping the field is enough because the adapter reads items on each call.
                items = (ArrayList<IGIRequestItem>) response;
                mRecyclerView.getAdapter().notifyDataSetChanged();
            } else {
                IGIUtils.showPromptForTitleAndMessage("Error", error.getLocalizedMessage(), getContext());
            }
        }
    }

    private class ItemsHandlerPaginated implements IGIManagerCallback {

        @Override
        public void responseReceived(final Object response, final Error error) {
            if (error == null) {
                ArrayList<IGIRequestItem> newItems = new ArrayList<>();
                ArrayList _items = (ArrayList) response;
                newItems = (ArrayList<IGIRequestItem>) _items.get(0);
                pagination = (IGIPagination) _items.get(1);
                if (endlessScrollListener != null) {
                    endlessScrollListener.setPagination(pagination);
                    // Clearing the loading flag lets the scroll listener fire again for the next
                    // page.
                    endlessScrollListener.setLoading(false);
                }
                if (newItems != null) {
                    // Page 1 comes from a refresh or reload, so the old list is dropped; later
                    // pages go through the duplicate check.
                    if (pageNo == 1) {
                        items.clear();
                        items.addAll(newItems);
                    } else {
                        addAllItems(newItems);
                    }
                    mRecyclerView.getAdapter().notifyDataSetChanged();
                }

                // pageNo advances only when pagination arrived; without it onLoadMore stays
                // blocked anyway.
                if (pagination != null) {
                    pageNo = pageNo + 1;
                }
                mSwipeRefreshLayout.setRefreshing(false);
            } else {
                mSwipeRefreshLayout.setRefreshing(false);
                IGIUtils.showPromptForTitleAndMessage("Error", error.getLocalizedMessage(), getContext());
            }

        }
    }

    public void reloadItems() {
        // A reload starts again from the first page, which replaces the list.
        pageNo = 1;
        // Unlike the swipe refresh, pagination is kept, but onLoadMore still waits because pageNo
        // is 1.
        getItems(selectedOption);
    }

    public enum MY_ITEMS {
        MY_ITEMS_ALL,
        MY_ITEMS_SALES
    }

    public class IGIItemListViewAdapter extends RecyclerView.Adapter<IGIItemListViewAdapter.ViewHolder> {
        private final LayoutInflater inflater;

        public IGIItemListViewAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.item_list_item, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
            IGIRequestItem pItem = items.get(position);
            IGIItem item = pItem.eventItem;

            if (pItem.pickupFromVenue) holder.pickUp.setVisibility(View.VISIBLE);
            else holder.pickUp.setVisibility(View.GONE);

            if (item != null) {
                holder.titleTV.setText(item.title);
            }

            // Formats with the default locale to two decimals, so a charged amount of 12.5 shows
            // as "$12.50".
            holder.priceTV.setText(String.format("$%.2f", pItem.chargedAmount()));

            if (pItem.eventItem != null) {
                holder.sizeTitleTV.setText("SKU:");
                holder.sizeTV.setText(pItem.eventItem.getSkuId());
            }

            // Label precedence: a failed payment wins; a mystery box then shows redeemed,
            // revealed, pending or purchased; an available unclaimed item shows purchased or won
            // by item type; anything else shows the item's own label in orange.
            if (pItem.isPaymentFailed()) {
                holder.itemTypeTV.setText("PAYMENT FAILED");
                holder.itemTypeTV.setTextColor(Color.parseColor("#ff0000"));

            } else if (pItem.eventItem != null && pItem.eventItem.isInstantMysteryBox) {
                // Orange is set for the whole mystery-box branch and replaced with green only in
                // its last case.
                holder.itemTypeTV.setTextColor(Color.parseColor("#ffa500"));
                if (pItem.isRedeemedForCredit()) {
                    holder.itemTypeTV.setText("REDEEMED FOR CREDIT");
                } else {
                    if (pItem.mysteryRevealed && !pItem.isPurchasePending()) {
                        holder.itemTypeTV.setText("MYSTERY REVEALED");
                    } else {
                        if (pItem.isMysteryPending()) {
                            holder.itemTypeTV.setText("MYSTERY PENDING");
                        } else {
                            holder.itemTypeTV.setTextColor(Color.parseColor("#00ff00"));
                            holder.itemTypeTV.setText("YOU PURCHASED");
                        }
                    }
                }
            } else if (pItem.isAvailable() && !pItem.claimed) {
                if (item != null && item.itemType.equals(getString(R.string.ItemTypeBuyOnly)))
                    holder.itemTypeTV.setText("YOU PURCHASED");
                else
                    holder.itemTypeTV.setText("YOU WON");
                holder.itemTypeTV.setTextColor(Color.parseColor("#00ff00"));
            } else {
                holder.itemTypeTV.setText(pItem.label());
                holder.itemTypeTV.setTextColor(Color.parseColor("#ffa500"));
            }

            // The item is looked up again at click time by the bound position, and only available
            // items reach the callback, tagged "myItems".
            holder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IGIRequestItem item = items.get(position);
                    if (item.isAvailable()) {
                        actionCallback.clickAction(item, "myItems");
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            View mView;
            TextView titleTV;
            TextView priceTitleTV;
            TextView priceTV;
            TextView sizeTitleTV;
            TextView sizeTV;
            TextView itemTypeTV;
            TextView pickUp;

            public ViewHolder(View view) {
                super(view);
                mView = view;

                titleTV = view.findViewById(R.id.title_text_view);
                priceTitleTV = view.findViewById(R.id.price_title_text_view);
                priceTV = view.findViewById(R.id.price_text_view);
                sizeTitleTV = view.findViewById(R.id.size_title_text_view);
                sizeTV = view.findViewById(R.id.size_text_view);
                itemTypeTV = view.findViewById(R.id.item_type_text_view);
                pickUp = view.findViewById(R.id.pick_up_text_view);
            }
        }
    }
}
