/*
 * Builds a three-tab pager (Live Bids, Wishlist, Offers) and routes taps from those tabs to item
 * detail screens. Each tab fragment gets the shared fragmentActionCallback. When a tab reports an
 * IGIItem, the callback opens a detail fragment chosen by the item's type and adds it over this
 * screen's container. Any other object is taken as a request to go back. If no user is signed in,
 * a login or sign-up prompt is shown once the tabs are in place.
 */
package quadatro.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.igotitinc.igilibraryv2.R;

import quadatro.adapters.MyItemsViewPagerAdapter;
import quadatro.model.IGIAuctionItem;
import quadatro.model.IGIBidItem;
import quadatro.model.IGIBuyItem;
import quadatro.model.IGIDiscountItem;
import quadatro.model.IGIItem;
import quadatro.model.IGIManager;
import quadatro.model.IGIRaffleItem;

public class IGICurrentActivityFragment extends IGIBaseFragment {

    public IGICurrentActivityFragment() {
        // Required empty public constructor
    }

    public static IGICurrentActivityFragment newInstance(String param1, String param2) {
        IGICurrentActivityFragment fragment = new IGICurrentActivityFragment();
        Bundle args = new Bundle();
        // An empty Bundle is attached, so getArguments is non-null for fragments made here; the
        // two string parameters are not placed in it.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    /**
     * Kept as a field because the tab mediator's lambda asks it for each page title.
     */
    MyItemsViewPagerAdapter adapter;


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        title = "Current Activity";
        setActionBarTitle(title);
        ViewPager2 viewPager = view.findViewById(R.id.viewPager);
        // Initialise the tab layout
        TabLayout tabLayout = view.findViewById(R.id.tabLayout);

        // Create an instance of our ViewPagerAdapter class and add each fragment instance to the adapter
        adapter = new MyItemsViewPagerAdapter(getActivity());

        // Insertion order fixes tab positions: 0 is Live Bids, 1 is Wishlist and 2 is Offers.
        IGIMyBidsListFragment myBids = new IGIMyBidsListFragment(fragmentActionCallback);
        adapter.addFrag(myBids, "Live Bids");

        IGIWishListItemsFragment wishListItemsFragment = new IGIWishListItemsFragment(fragmentActionCallback);
        adapter.addFrag(wishListItemsFragment, "Wishlist");

        IGIOffersFragment offers = new IGIOffersFragment(fragmentActionCallback);
        adapter.addFrag(offers, "Offers");

        // Set the MyItemsViewPagerAdapter as the adapter of the ViewPager
        viewPager.setAdapter(adapter);
        // Link the viewPager and the tabLayout
        TabLayoutMediator tabLayoutMediator = new TabLayoutMediator(tabLayout,viewPager, (tab, position) -> tab.setText(adapter.getPageTitle(position)));
        // attach must come after setAdapter, since TabLayoutMediator throws an
        // IllegalStateException if the pager has no adapter yet.
        tabLayoutMediator.attach();

        // Checked after the pager is built, so the tabs exist behind the prompt; the callback does
        // not act on the outcome.
        if(IGIManager.getInstance().currentUser == null) {
            showLoginSignUpPrompt(new IGISignUpFragment.IGISignUpCallback() {
                @Override
                public void onFinished(boolean success) {

                }
            });
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The container is kept so showItemDetailFor can add detail fragments into the same view
        // by its ID.
        this.fragmentContainer = container;
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_igi_current_activity, container, false);
    }


    IGIFragmentActionCallback fragmentActionCallback = new IGIFragmentActionCallback() {
        @Override
        public void clickAction(Object object, String eventName) {
            // instanceof is false for null, so a null object takes the back-navigation branch too.
            if(object instanceof  IGIItem) {
                IGIItem item = (IGIItem) object;
                showItemDetailFor(item.ID,item.itemType);
            } else {
                // If the activity's back stack has entries, one is popped; otherwise the back
                // dispatcher runs, so the activity's usual back handling takes over.
                if(getActivity().getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    getActivity().getSupportFragmentManager().popBackStackImmediate();
                } else {
                    requireActivity().getOnBackPressedDispatcher().onBackPressed();
                }
            }
        }
    };

    /**
     * INSTANCE FUNCTIONS
    */


    private void showItemDetailFor( String itemID, String itemType) {

        // itemType is compared in order with five string resources, and the first equal one picks
        // the item subclass and the IGIManager factory method.
        IGIBaseDetailViewFragment detailFragment = null;

        // The comparison uses resource strings from getContext, so it relies on the fragment still
        // being attached when a tab reports a tap.
        if(itemType.equals(IGICurrentActivityFragment.this.getContext().getString(R.string.ItemTypeBidOnly))) {
            // Each branch builds a bare item carrying only ID and type; the manager's factory
            // turns it into the matching detail fragment.
            IGIBidItem item = new IGIBidItem();
            item.ID = itemID;
            item.itemType = itemType;

            detailFragment = IGIManager.getInstance().getBidItemDetailFragmentForItem(item);
        }

        else if(itemType.equals(IGICurrentActivityFragment.this.getContext().getString(R.string.ItemTypeBuyOnly))) {
            IGIBuyItem item = new IGIBuyItem();
            item.ID = itemID;
            item.itemType = itemType;


            detailFragment = IGIManager.getInstance().getBuyItemDetailFragmentForItem(item);
        }

        else if(itemType.equals(IGICurrentActivityFragment.this.getContext().getString(R.string.ItemTypeAuction))) {
            IGIAuctionItem item = new IGIAuctionItem();
            item.ID = itemID;
            item.itemType = itemType;


            detailFragment = IGIManager.getInstance().getAuctionItemDetailFragmentForItem(item);
        }

        else if(itemType.equals(IGICurrentActivityFragment.this.getContext().getString(R.string.ItemTypeRaffle))) {
            IGIRaffleItem item = new IGIRaffleItem();
            item.ID = itemID;
            item.itemType = itemType;

            detailFragment = IGIManager.getInstance().getRaffleItemDetailFragmentForItem(item);
        }

        else if(itemType.equals(IGICurrentActivityFragment.this.getContext().getString(R.string.ItemTypeDiscount))) {
            IGIDiscountItem item = new IGIDiscountItem();
            item.ID = itemID;
            item.itemType = itemType;

            detailFragment = IGIManager.getInstance().getDiscountItemDetailFragmentForItem(item);
        }

        FragmentManager fm = IGICurrentActivityFragment.this.getActivity().getSupportFragmentManager();
        FragmentTransaction trans = fm.beginTransaction();

        // The detail is added on top rather than replacing this fragment, so popping the
        // "DetailFragment" entry shows the tabs again in their prior state.
        trans.add(fragmentContainer.getId(), detailFragment);
        trans.addToBackStack("DetailFragment");
        trans.commit();
    }
}
