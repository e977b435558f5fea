/*
 * Shows the signed-in user's request items as a two-column staggered grid of portfolio cards with
 * pull-to-refresh. onCreateView wires the RecyclerView to an inner adapter that reads the
 * fragment's items field directly, then starts a fetch. getMyDigitalItems replaces that list with
 * the manager's response and tells the adapter to rebind. Tapping a card adds a receipt fragment
 * for that item over the container with a back stack entry.
 */
package quadatro.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.igotitinc.igilibraryv2.R;

import quadatro.customViews.IGIPortfolioCardView;
import quadatro.model.IGIManager;
import quadatro.model.IGIRequestItem;
import quadatro.support.IGIUtils;

import java.util.ArrayList;

public class IGIDigitalPortfolioFragment extends IGIBaseFragment {

    RecyclerView mRecyclerView;
    // The LayoutManager for RecyclerView
    private StaggeredGridLayoutManager mLayoutManager;

    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Starts empty, so the grid shows nothing until the first response, which replaces the list
     * reference rather than adding to it.
     */
    ArrayList<IGIRequestItem> items = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentContainer = container;
        title = "My Tradable Portfolio";
        setActionBarTitle(title);
        View view = inflater.inflate(R.layout.fragment_i_g_i_digital_portfolio, container, false);
        mRecyclerView = view.findViewById(R.id.my_recycler_view);

        // use this setting to improve performance if you know that changes
        // in content do not change the layout size of the RecyclerView
        mRecyclerView.setHasFixedSize(true);

        // use a new instance of IGIDigitalPortfolioAdapter as the adapter
        IGIDigitalPortfolioAdapter mAdapter = new IGIDigitalPortfolioAdapter();
        // The adapter is an inner class, so it always reads the current items field, even after a
        // fetch swaps it.
        mRecyclerView.setAdapter(mAdapter);

        // Creates a vertical two-column Layout Manager
        mLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);

        // Pulling down clears the swipe spinner at once and relies on the loading indicator from
        // getMyDigitalItems to show progress.
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mSwipeRefreshLayout.setRefreshing(false);
                // Trigger the proper activity reload
                getMyDigitalItems();
            }
        });

        // First load runs while the view is being built; later loads come only from
        // pull-to-refresh.
        getMyDigitalItems();

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private void getMyDigitalItems() {
        // With no signed-in user nothing is requested and no indicator is shown, so the current
        // list stays on screen.
        if (IGIManager.getInstance().currentUser == null) return;
        showLoadingIndicator();

        IGIManager.getInstance().getMyDigitalItemsWithCallback(new IGIManagerCallback() {
            @Override
            public void responseReceived(Object response, Error error) {
                hideLoadingIndicator();

                if (error==null){
                    // Unchecked cast: the response is expected to be an ArrayList of
                    // IGIRequestItem, or a ClassCastException follows.
                    items = (ArrayList<IGIRequestItem>) response;
                    // A full rebind is used because the whole list object has been replaced.
                    mRecyclerView.getAdapter().notifyDataSetChanged();
                }else{
                    IGIUtils.showPromptForTitleAndMessage("Error",error.getLocalizedMessage(),getContext());
                }
            }
        });
    }

    public class IGIDigitalPortfolioAdapter
            extends RecyclerView.Adapter<IGIPortfolioCardView>{

        @Override
        public IGIPortfolioCardView onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.card_view_portfolio, parent, false);

            return new IGIPortfolioCardView(view);
        }

        @Override
        public void onBindViewHolder(IGIPortfolioCardView holder, final int position) {
            // position stays below items.size because getItemCount reports that same list.
            IGIRequestItem item = items.get(position);
            holder.updateWithRequestItem(item);

            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IGIReceiptFragment detailFragment = IGIManager.getInstance().getReceiptFragment(item);
                    FragmentManager fm = IGIDigitalPortfolioFragment.this.getActivity().getSupportFragmentManager();
                    FragmentTransaction trans = fm.beginTransaction();

                    // Added over this grid in the saved container, with an unnamed back stack
                    // entry, so back returns to the grid unchanged.
                    trans.add(fragmentContainer.getId(), detailFragment);
                    trans.addToBackStack(null);
                    trans.commit();
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
