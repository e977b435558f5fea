/*
 * Shows the leaderboard in a pull-to-refresh RecyclerView. onViewCreated sets up the dividers,
 * layout manager and adapter, then calls getItems, which turns on the refresh spinner and asks
 * IGIManager for the leaderboard. ItemsHandler receives the result and turns the spinner off. On
 * success it refills items in place, which is the same list the adapter holds, and notifies the
 * adapter; on failure it shows an error prompt. A swipe repeats the same request.
 */
package quadatro.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.igotitinc.igilibraryv2.R;

import quadatro.model.IGILeaderboardUser;
import quadatro.model.IGIManager;
import quadatro.support.IGIUtils;

import java.util.ArrayList;
import java.util.Objects;

public class IGILeaderboardFragment extends IGIBaseFragment {
    private RecyclerView listView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Shared with LeaderboardAdapter by reference, so it must be changed in place, not reassigned,
     * for the adapter to see new data.
     */
    ArrayList<IGILeaderboardUser> items = new ArrayList<IGILeaderboardUser>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        fragmentContainer = container;
        View root = inflater.inflate(R.layout.fragment_igi_leaderboard, container, false);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.listView = (RecyclerView) view.findViewById(R.id.list_view);
        LinearLayoutManager layoutManager       = new LinearLayoutManager(getContext());
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(listView.getContext(),
                layoutManager.getOrientation());
        // Replaces the default divider drawable with line_divider; requireNonNull fails at once if
        // the drawable cannot be loaded.
        dividerItemDecoration.setDrawable(Objects.requireNonNull(ContextCompat.getDrawable(requireContext(), R.drawable.line_divider)));
        this.listView.addItemDecoration(dividerItemDecoration);
        this.listView.setLayoutManager(layoutManager);

        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });

        this.title = getString(R.string.leaderboard);
        setActionBarTitle(title);
        // Empties rows left from an earlier view before the new adapter is attached, since this
        // field outlives the view.
        items.clear();
        LeaderboardAdapter adapter = new LeaderboardAdapter(getActivity(), items);
        this.listView.setAdapter(adapter);
        getItems();
    }

    private void refresh() {
        getItems();
    }

    void getItems() {
        // ItemsHandler switches the spinner off on both outcomes.
        mSwipeRefreshLayout.setRefreshing(true);
        IGIManager.getInstance().getLeaderboard(new IGILeaderboardFragment.ItemsHandler());
    }

    public class LeaderboardAdapter extends
            RecyclerView.Adapter<LeaderboardAdapter.ViewHolder> {
        private ArrayList<IGILeaderboardUser> items;
        private final LayoutInflater inflater;

        /**
         * Caches the four text views of one row so that binding does not repeat findViewById.
         */
        public class ViewHolder extends RecyclerView.ViewHolder{
            TextView position;
            TextView username;
            TextView points;
            TextView last30Days;

            public ViewHolder(View itemView) {
                super(itemView);
                position    =(TextView) itemView.findViewById(R.id.text_position);
                username    =(TextView) itemView.findViewById(R.id.text_username);
                points = (TextView) itemView.findViewById(R.id.text_points);
                last30Days   =(TextView) itemView.findViewById(R.id.text_last_30_days);
            }
        }

        public LeaderboardAdapter(Context context, ArrayList<IGILeaderboardUser> items) {
            this.items      = items;
            inflater        = LayoutInflater.from(context);
        }

        @Override
        public LeaderboardAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view           = inflater.inflate(R.layout.igi_leaderboard_item, parent, false);
            ViewHolder vh			= new ViewHolder(view);
            return vh;
        }


        @Override
        public void onBindViewHolder(LeaderboardAdapter.ViewHolder holder, int position) {
            // Each row copies the position, username, total points and last-30-days points of the
            // user at that index.
            IGILeaderboardUser cp = items.get(position);
            holder.position.setText(cp.getPosition());
            holder.username.setText(cp.getUsername());
            holder.points.setText(cp.getPoints());
            holder.last30Days.setText(cp.getLast30DaysPoints());

        }
        @Override
        public int getItemCount() {
            return items.size();
        }
    }
    private class ItemsHandler implements IGIManagerCallback {
        public ItemsHandler() {}

        @Override
        public void responseReceived(Object response, Error error) {
            mSwipeRefreshLayout.setRefreshing(false);
            if(error==null) {
                // Clearing first means a refresh replaces the rows instead of appending, so
                // repeated refreshes do not duplicate them.
                items.clear();
                items.addAll((ArrayList<IGILeaderboardUser>)response);
                // One full notify is enough because the whole list was replaced.
                Objects.requireNonNull(listView.getAdapter()).notifyDataSetChanged();
            } else {
                IGIUtils.showPromptForTitleAndMessage("Error",error.getLocalizedMessage(), getContext());
            }
        }
    }

}
