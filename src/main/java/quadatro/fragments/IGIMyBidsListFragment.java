/*
 * Lists the current user's bid items with pull-to-refresh and passes a tapped item to a callback
 * supplied by the host. onViewCreated wires the list and refresh control, then calls
 * getAllMyBidItems, which also runs on every pull. Each successful response replaces objects and
 * installs a new adapter over it, so tap positions and drawn rows come from the same list.
 */
package quadatro.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.igotitinc.igilibraryv2.R;

import quadatro.adapters.IGIListItemsAdapter;
import quadatro.model.IGIItem;
import quadatro.model.IGIManager;
import quadatro.support.IGIUtils;

import java.util.ArrayList;

public class IGIMyBidsListFragment extends IGIBaseFragment {
    private ListView listView;
    private ArrayList<IGIItem> objects = new ArrayList<>();
    private IGIListItemsAdapter adapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Receives item taps; set only through the one-argument constructor.
     */
    IGIFragmentActionCallback fragmentActionCallback;

    public IGIMyBidsListFragment() {
    }

    public IGIMyBidsListFragment(IGIFragmentActionCallback callback) {
        this.fragmentActionCallback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,  ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_igilist_items, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        title = "Current Activity";
        setActionBarTitle(title);

        listView = view.findViewById(R.id.list_view);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                IGIItem item = objects.get(position);
                // The item is passed with the "wishList" tag for the host to act on.
                fragmentActionCallback.clickAction(item,"wishList");
            }
        });

        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getAllMyBidItems();
            }
        });

        getAllMyBidItems();

    }

    void getAllMyBidItems() {
        // With no current user nothing is requested.
        if (IGIManager.getInstance().currentUser != null) {
            // Set explicitly so the first load, not only a pull, shows the spinner.
            mSwipeRefreshLayout.setRefreshing(true);
            IGIManager.getInstance().getAllMyBidItems(new IGIManagerCallback() {
                @Override
                public void responseReceived(Object responseObject, Error error) {
                    mSwipeRefreshLayout.setRefreshing(false);
                    if (error == null) {
                        ArrayList<IGIItem> items = (ArrayList<IGIItem>) responseObject;
                        // A null list or a detached fragment leaves the old list and adapter in
                        // place; the activity check avoids building an adapter without a context.
                        if (items != null && getActivity() != null) {
                            objects = items;
                            // A new adapter is built per load instead of notifying the old one,
                            // because objects now points to a different list.
                            adapter = new IGIListItemsAdapter(getActivity(), objects);
                            listView.setAdapter(adapter);
                        }
                    } else {
                        // Errors are shown to the user in a dialog rather than only logged.
                        IGIUtils.showPromptForTitleAndMessage("Error", error.getLocalizedMessage(), getContext());
                    }
                }
            });
        }
    }
}
