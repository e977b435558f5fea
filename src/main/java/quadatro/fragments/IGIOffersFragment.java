/*
 * Shows the current user's offered items in a two-column staggered grid with pull-to-refresh.
 * getOffers runs once when the view is created and again on each refresh, and a successful
 * non-null response replaces the whole list. Each card is filled by IGIItemCardView and gets three
 * click handlers: the card passes the item to the action callback tagged "wishList", while the
 * photo-match and verified buttons add an IGIImageFragment for the image's large URL over
 * fragmentContainer and push it on the back stack. Without a certificate, the verified button
 * shows a text prompt instead.
 */
package quadatro.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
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

public class IGIOffersFragment extends IGIBaseFragment {

    RecyclerView mRecyclerView;
    private StaggeredGridLayoutManager mLayoutManager;
    /**
     * Read by the adapter on each call, so replacing the reference and notifying is enough to
     * redraw.
     */
    ArrayList<IGIItem> items = new ArrayList<IGIItem>();
    IGIFragmentActionCallback fragmentActionCallback;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    public IGIOffersFragment() {
        // Required empty public constructor
    }

    public IGIOffersFragment(final IGIFragmentActionCallback _fragmentActionCallback) {
        this.fragmentActionCallback = _fragmentActionCallback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @NonNull final ViewGroup container, final Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_igi_offers, container, false);

        fragmentContainer = container;

        return view;
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        title = "Current Activity";
        setActionBarTitle(title);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.my_recycler_view);
        mRecyclerView.setHasFixedSize(true);

        mRecyclerView.setAdapter(new IGIGridViewAdapter());
        // Two columns laid out vertically; LinearLayout.VERTICAL has the same value as the grid's
        // own vertical constant.
        mLayoutManager = new StaggeredGridLayoutManager(2, LinearLayout.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);

        mSwipeRefreshLayout = view.findViewById(R.id.swipe_container);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getOffers();
            }
        });

        getOffers();
    }

    private void getOffers() {
        // Without a current user no request is made and the spinner is left as it is.
        if (IGIManager.getInstance().currentUser != null) {

            mSwipeRefreshLayout.setRefreshing(true);

            IGIManager.getInstance().getUserOffers(new IGIManagerCallback() {
                @Override
                public void responseReceived(final Object response, final Error error) {
                    // The spinner is turned off on both success and error.
                    mSwipeRefreshLayout.setRefreshing(false);
                    if (error == null) {
                        // The response replaces the whole list, and the adapter is notified, only
                        // when it is non-null.
                        if (response != null) {
                            items = (ArrayList<IGIItem>)response;
                            mRecyclerView.getAdapter().notifyDataSetChanged();
                        }
                    }
                    else {
                        IGIUtils.showPromptForTitleAndMessage("Error", error.getLocalizedMessage(), getContext());
                    }
                }
            });
        }
    }

    public class IGIGridViewAdapter extends RecyclerView.Adapter<IGIItemCardView> {

        public IGIGridViewAdapter() {
        }

        @Override
        public int getItemViewType(int position) {
            // Every position returns the same type, so all cards share one layout.
            return 1;
        }

        @Override
        public IGIItemCardView onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_card_view, parent, false);
            return new IGIItemCardView(getActivity(), view);
        }

        @Override
        public void onBindViewHolder(final IGIItemCardView holder, final int position) {
            final IGIItem item = items.get(position);
            holder.updateItemInfoWithItem(item);

            // Set after updateItemInfoWithItem so this heading replaces whatever the card view
            // wrote there.
            holder.info1HeadingTV.setText("Offered Price");

            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Guarded because the no-argument constructor leaves the callback null.
                    if (fragmentActionCallback != null) {
                        fragmentActionCallback.clickAction(item, "wishList");
                    }
                }
            });

            holder.photoMatchBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Without a photo-matching image the button does nothing.
                    if (item.photoMatchingImage != null) {
                        String urlString = item.photoMatchingImage.largeUrl;

                        Fragment imageFragment = new IGIImageFragment();
                        Bundle args = new Bundle();
                        args.putString("url", urlString);
                        imageFragment.setArguments(args);

                        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                        // The image fragment is added on top of the container id saved in
                        // onCreateView, and the named back-stack entry lets Back remove it.
                        fragmentTransaction.add(fragmentContainer.getId(), imageFragment);
                        fragmentTransaction.addToBackStack("IGIImageFragment");
                        fragmentTransaction.commit();
                    }
                }
            });

            holder.verifiedBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (item.authenticityCertificate != null) {
                        String urlString = item.authenticityCertificate.largeUrl;

                        Fragment imageFragment = new IGIImageFragment();
                        Bundle args = new Bundle();
                        args.putString("url", urlString);
                        imageFragment.setArguments(args);

                        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                        fragmentTransaction.add(fragmentContainer.getId(), imageFragment);
                        fragmentTransaction.addToBackStack("IGIImageFragment");
                        fragmentTransaction.commit();
                    } else {
                        // Shown only when the item has no certificate image to open.
                        final String msg = "This item is certified by Veritrak and/or the team, and includes matching tamper-evident stickers on the item and the certificate.  Please enter the code visible on the sticker into the Veritrak database to verify authenticity.";
                        IGIUtils.showPromptForTitleAndMessage("Veritrak Certification", msg, getContext());
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
