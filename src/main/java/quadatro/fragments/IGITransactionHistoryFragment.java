/*
 * Shows a vertical, scrollable list of transactions handed to the fragment in its arguments under
 * the key "transactions". onCreateView reads that list into items before it builds the
 * RecyclerView. The inner adapter reads the outer items field on every count and bind, so the list
 * must be in place before the view is created. A swipe-to-refresh only stops the spinner, so the
 * list never changes after creation.
 */
package quadatro.fragments;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.igotitinc.igilibraryv2.R;

import quadatro.model.IGITransaction;

import java.util.ArrayList;

public class IGITransactionHistoryFragment extends IGIBaseFragment {
    RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Starts empty, so a fragment created without a "transactions" argument shows an empty list
     * instead of failing.
     */
    ArrayList<IGITransaction> items = new ArrayList<>();

    public IGITransactionHistoryFragment() {
        // Required empty public constructor
    }

    /**
     * This method is called to do initial creation of a fragment. It is called after onAttach(Activity) and before onCreateView(LayoutInflater, ViewGroup, Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * This method is called to have the fragment instantiate its user interface view
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView;

        fragmentContainer = container;

        if (getArguments() != null) {
            Bundle bundle = getArguments();

            if(bundle.containsKey("transactions")){
                // The typed getSerializable overload exists only from API 33 (TIRAMISU), so older
                // releases need the untyped call. In both branches the cast to a list of
                // IGITransaction is unchecked, so a wrong element type only fails later, when a
                // row is bound.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    items = (ArrayList<IGITransaction>) bundle.getSerializable("transactions", ArrayList.class);
                } else {
                    items = (ArrayList<IGITransaction>) bundle.getSerializable("transactions");
                }
            }
        }
        // Inflate the layout for this fragment
        fragmentView = inflater.inflate(R.layout.fragment_i_g_i_transaction_history, container, false);

        mRecyclerView = (RecyclerView)fragmentView.findViewById(R.id.my_recycler_view);
        // Fixed size lets the RecyclerView skip measuring itself again when its contents change,
        // because its size comes from the layout and not from the rows.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(new TransactionHistoryAdapter());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        // Create a listener for handling swipe's gesture to refresh the view
        mSwipeRefreshLayout = fragmentView.findViewById(R.id.swipe_container);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Nothing is reloaded; only the refresh indicator is stopped
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
        return fragmentView;
    }

    /**
     * RecyclerView Adapter Class for displaying items
     */
    public class TransactionHistoryAdapter extends RecyclerView.Adapter<TransactionHistoryAdapter.ItemViewHolder>{

        @Override
        public int getItemCount() {
            return IGITransactionHistoryFragment.this.items.size();
        }

        @Override
        public void onBindViewHolder(ItemViewHolder viewHolder, int position) {
            // position runs from 0 to one less than the size that getItemCount reported, so it is
            // always a valid index into items.
            IGITransaction item = IGITransactionHistoryFragment.this.items.get(position);

            viewHolder.transactionDateTV.setText(item.getTransactionDateString());
            // Formats with two decimals in the default locale. A price of 12.5 shows as "$12.50",
            // but a locale with a decimal comma gives "$12,50".
            viewHolder.priceTV.setText(String.format("$%.2f", item.currentPrice));
            viewHolder.usernameTV.setText(item.ownerUsername);
            viewHolder.transactionIdTV.setText(item.transactionId);
            // transactionType must not be null, or this bind throws; it is upper-cased using the
            // default locale.
            viewHolder.transactionTypeTV.setText(item.transactionType.toUpperCase());
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because the RecyclerView attaches each row itself.
            View itemCell = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_transaction, parent, false);
            return new ItemViewHolder(itemCell);
        }

        public class ItemViewHolder  extends RecyclerView.ViewHolder {
            public TextView transactionDateTV;
            public TextView priceTV;
            public TextView usernameTV;
            public TextView transactionIdTV;
            public TextView transactionTypeTV;

            /**
             * The five text views are looked up once per holder, so a rebind of a recycled row
             * does not search the layout again.
             */
            public ItemViewHolder(View itemView) {
                super(itemView);

                this.transactionDateTV = itemView.findViewById(R.id.transaction_date_text_view);
                this.priceTV = itemView.findViewById(R.id.price_text_view);
                this.usernameTV = itemView.findViewById(R.id.username_text_view);
                this.transactionIdTV = itemView.findViewById(R.id.transaction_id_text_view);
                this.transactionTypeTV = itemView.findViewById(R.id.transaction_type_text_view);

            }
        }
    }
}
