/*
 * Lists the giveaways the user has won, using the swipe-refresh layout, paging values and result
 * handler inherited from IGIBaseOffersListFragment.
 */
package quadatro.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.igotitinc.igilibraryv2.R;

import quadatro.model.IGIManager;

public class IGIWonGiveawaysFragment extends IGIBaseOffersListFragment {
    public IGIWonGiveawaysFragment() {
    }

    /**
     * The callback is stored in the inherited field; the no-argument constructor leaves that field
     * unset.
     */
    public IGIWonGiveawaysFragment(IGIFragmentActionCallback fragmentActionCallback) {
        this.fragmentActionCallback = fragmentActionCallback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view;
        fragmentContainer = container;
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_igi_won_giveaways, container, false);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        title = getString(R.string.free_giveaways);
        setActionBarTitle(title);

        // Loads items as soon as the view exists.
        getItems();
    }

    /**
     * Get items
     */
    @Override
    public void getItems() {
        // The base getItems runs before this request is made.
        super.getItems();

        mSwipeRefreshLayout.setRefreshing(true);
        // Requests the won giveaways using the inherited pageNo and perPage, and itemsHandler
        // receives the result.
        IGIManager.getInstance().getWonGiveawayItems(pageNo, perPage, itemsHandler);
    }
}
