/*
 * Lists live free giveaways using the paged list behaviour of IGIBaseOffersListFragment. It
 * supplies only its own layout, its title and the request that fills the list. getItems asks
 * IGIManager for the current page of live giveaway items and hands the results to the inherited
 * itemsHandler.
 */
package quadatro.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.igotitinc.igilibraryv2.R;

import quadatro.model.IGIManager;

public class IGILiveGiveawaysFragment extends IGIBaseOffersListFragment {

    /**
     * A public no-argument constructor lets the system recreate the fragment.
     */
    public IGILiveGiveawaysFragment() {
    }

    /**
     * Stores the callback in the inherited field.
     */
    public IGILiveGiveawaysFragment(IGIFragmentActionCallback fragmentActionCallback) {
        this.fragmentActionCallback = fragmentActionCallback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        fragmentContainer = container;
        View root = inflater.inflate(R.layout.fragment_igi_live_giveaways, container, false);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        title = getString(R.string.free_giveaways);
        setActionBarTitle(title);
        getItems();
    }

    @Override
    public void getItems() {
        // The base behaviour runs before the spinner is turned on and the page is requested.
        super.getItems();
        mSwipeRefreshLayout.setRefreshing(true);
        IGIManager.getInstance().getLiveGiveawayItems(pageNo, perPage , itemsHandler);

    }
}
