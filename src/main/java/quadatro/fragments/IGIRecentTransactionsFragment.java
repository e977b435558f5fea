/*
 * Loads recent transactions through the shared IGIManager singleton and shows them as cards in a
 * two-column staggered grid inside a pull-to-refresh container. onCreateView builds the list,
 * attaches the inner adapter and starts the first load, and each pull repeats that load. The
 * adapter reads the fragment's items field directly, so a load only has to swap that list and tell
 * the adapter the data changed.
 */
package quadatro.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.igotitinc.igilibraryv2.R;

import quadatro.customViews.IGITransactionCardView;
import quadatro.model.IGIManager;
import quadatro.model.IGITransaction;
import quadatro.support.IGIUtils;

import java.util.ArrayList;

public class IGIRecentTransactionsFragment extends IGIBaseFragment {
    /**
     * Backing list read by the adapter; a successful load replaces it as a whole, so it stays
     * empty until the first response arrives.
     */
    ArrayList<IGITransaction> items = new ArrayList<>();
    RecyclerView mRecyclerView;
    private StaggeredGridLayoutManager mLayoutManager;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Inner, non-static class, so it reads the enclosing fragment's current items on every call
     * instead of holding a copy; this is why assigning a new list and calling notifyDataSetChanged
     * is enough to refresh it.
     */
    public class IGITransactionsAdapter extends RecyclerView.Adapter<IGITransactionCardView> {
        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(IGITransactionCardView events, int i) {
            // The position indexes straight into items, which stays in range because getItemCount
            // reports items.size().
            events.updateWithTransaction(items.get(i));
            events.cardView.setOnClickListener(new View.OnClickListener(){
                public void onClick(View view){

                }
            });
        }

        @Override
        public IGITransactionCardView onCreateViewHolder(ViewGroup viewGroup, int i) {
            // attachToRoot is false because the RecyclerView attaches each item view itself.
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_view_transaction, viewGroup, false);
            return new IGITransactionCardView(itemView);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        fragmentContainer = container;
        this.title = "Marketplace Analytics";
        setActionBarTitle(this.title);
        View recentTransactionView = inflater.inflate(R.layout.fragment_i_g_i_recent_transactions, container, false);
        mRecyclerView = recentTransactionView.findViewById(R.id.my_recycler_view);
        mRecyclerView.setHasFixedSize(true);
        IGITransactionsAdapter customAdapter = new IGITransactionsAdapter();
        mRecyclerView.setAdapter(customAdapter);
        // Two spans with vertical scrolling: cards fill two columns and stack by their own
        // heights.
        mLayoutManager =new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);

        mSwipeRefreshLayout = (SwipeRefreshLayout) recentTransactionView.findViewById(R.id.swipe_container);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The pull spinner is cleared at once; the fragment's loading indicator shows
                // progress during the reload.
                mSwipeRefreshLayout.setRefreshing(false);
                getRecentTransactions();
            }
        });
        getRecentTransactions();

        return recentTransactionView;
    }

    private void getRecentTransactions() {
        showLoadingIndicator();
        // The callback hides the indicator on both outcomes and casts the result unchecked to a
        // list of transactions, so a result of another type would throw ClassCastException.
        IGIManager.getInstance().getRecentTransactionsWithCallback(new IGIManagerCallback() {
            @Override
            public void responseReceived(Object object, Error error) {
                hideLoadingIndicator();
                if (error == null) {
                    ArrayList<IGITransaction> newItems = (ArrayList<IGITransaction>)object;
                    items = newItems;
                    mRecyclerView.getAdapter().notifyDataSetChanged();
                } else {
                    IGIUtils.showPromptForTitleAndMessage("Error", error.getLocalizedMessage(), getContext());
                }
            }
        });
    }
}
