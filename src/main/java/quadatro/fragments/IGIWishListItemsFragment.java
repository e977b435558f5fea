/*
 * Shows the current user's wish-list items as cards in a two-column staggered grid. It loads the
 * list when the view is created and again on each swipe-to-refresh. Each result replaces items and
 * redraws the grid. A card tap is passed to fragmentActionCallback, and the photo-match and
 * verified buttons push IGIImageFragment with a large image address into the saved container. No
 * request is made while IGIManager has no current user.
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

import quadatro.customViews.IGIItemCardView;
import quadatro.model.IGIItem;
import quadatro.model.IGIManager;
import quadatro.support.IGIUtils;

import java.util.ArrayList;

public class IGIWishListItemsFragment extends IGIBaseFragment {
    RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    private StaggeredGridLayoutManager mLayoutManager;

    private ArrayList<IGIItem> items = new ArrayList<>();
    /**
     * This field is only set by the second constructor, so a fragment built with the no-argument
     * constructor leaves it null.
     */
    IGIFragmentActionCallback fragmentActionCallback;

    /**
     * The framework recreates fragments through the public no-argument constructor.
     */
    public IGIWishListItemsFragment() {
    }

    public IGIWishListItemsFragment(IGIFragmentActionCallback fragmentActionCallback) {
        this.fragmentActionCallback = fragmentActionCallback;
    }

    /**
     * This method is called to have the fragment instantiate its user interface view
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_igimy_items, container, false);

        // The container is saved so that the image fragments can be added into it by its id.
        fragmentContainer = container;

        return fragmentView;
    }

    /**
     * This method is called immediately after onCreateView(LayoutInflater, ViewGroup, Bundle) has returned,
     * but before any saved state has been restored in to the view. This gives subclasses a chance to
     * initialize themselves once they know their view hierarchy has been completely created.
     * The fragment's view hierarchy is not however attached to its parent at this point.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        this.title = "Current Activity";
        setActionBarTitle(this.title);

        mRecyclerView = (RecyclerView)view.findViewById(R.id.my_recycler_view);

        mRecyclerView.setHasFixedSize(true);

        mRecyclerView.setAdapter(new IGIWishListItemsFragment.IGIGridViewAdapter());

        // The grid has two columns and scrolls vertically. Cards in a column can differ in height.
        mLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);

        mRecyclerView.setLayoutManager(mLayoutManager);

        // Create a listener for handling swipe's gesture to refresh the view
        mSwipeRefreshLayout = view.findViewById(R.id.swipe_container);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh items
                getWishListItems();
            }
        });

        // Loads the list as soon as the view exists, without waiting for a swipe.
        getWishListItems();
    }

    /**
     * Get user wish list items method
     */
    void getWishListItems(){
        if (IGIManager.getInstance().currentUser != null){
            // The spinner is set here so that the first load also shows it, not only a swipe.
            mSwipeRefreshLayout.setRefreshing(true);

            IGIManager.getInstance().getWishListItems(new IGIManagerCallback() {
                @Override
                public void responseReceived(Object response, Error error) {
                    // The spinner stops before the result is checked, on both the success and the
                    // error path.
                    mSwipeRefreshLayout.setRefreshing(false);

                    if(error == null) {
                        // A null response leaves the current items on screen.
                        if (response != null){
                            // The list reference is replaced, not its contents. The adapter reads
                            // this field on every call, so it sees the new list after the notify
                            // below. The cast is unchecked.
                            IGIWishListItemsFragment.this.items = (ArrayList<IGIItem>) response;
                            mRecyclerView.getAdapter().notifyDataSetChanged();
                        }
                    } else {
                        // Case error
                        IGIUtils.showPromptForTitleAndMessage("Error", error.getLocalizedMessage(), getContext());
                    }
                }
            });
        }
    }

    /**
     * RecyclerView Adapter Class for displaying items
     */
    public class IGIGridViewAdapter extends RecyclerView.Adapter<IGIItemCardView> {

        @Override
        public int getItemCount() {
            return IGIWishListItemsFragment.this.items.size();
        }

        @Override
        public void onBindViewHolder(IGIItemCardView viewHolder, int position) {
            // Holders are recycled, so all three listeners are set again on every bind. Otherwise
            // a reused card would act on the item it showed before.
            IGIItem item = IGIWishListItemsFragment.this.items.get(position);

            viewHolder.updateItemInfoWithItem(item);
            viewHolder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // "wishList" tells the callback which list the tapped item came from.
                    fragmentActionCallback.clickAction(item, "wishList");
                }
            });
            viewHolder.photoMatchBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // When there is no photo-match image, the tap does nothing.
                    if (item.photoMatchingImage != null) {
                        String imageURL = item.photoMatchingImage.largeUrl;
                        IGIImageFragment igiImageFragment = new IGIImageFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("url", imageURL);
                        igiImageFragment.setArguments(bundle);
                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        // The image fragment is added on top of this one, with a named back-stack
                        // entry, so Back returns to the grid.
                        fragmentTransaction.add(fragmentContainer.getId(), igiImageFragment);
                        fragmentTransaction.addToBackStack("IGIImageFragment");
                        fragmentTransaction.commit();
                    }
                }
            });
            viewHolder.verifiedBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With a certificate image the button opens it. Without one, it shows a fixed
                    // explanation instead.
                    if (item.authenticityCertificate != null) {
                        String imageURL = item.authenticityCertificate.largeUrl;
                        IGIImageFragment igiImageFragment = new IGIImageFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("url", imageURL);
                        igiImageFragment.setArguments(bundle);
                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.add(fragmentContainer.getId(), igiImageFragment);
                        fragmentTransaction.addToBackStack("IGIImageFragment");
                        fragmentTransaction.commit();
                    } else {
                        IGIUtils.showPromptForTitleAndMessage("Metabilia Certification", "This item is certified by Metabilia and/or the team, and includes matching tamper-evident stickers on the item and the certificate.  Please enter the code visible on the sticker into the Metabilia database to verify authenticity.", getContext());
                    }
                }
            });
        }

        @Override
        public IGIItemCardView onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_card_view, parent, false);
            // Each card holder is built with the activity and the inflated card view.
            return new IGIItemCardView(getActivity(), view);
        }

        @Override
        public int getItemViewType(int position) {
            // Every position returns the same view type, so all cards share one holder kind.
            return 1;
        }
    }
}
