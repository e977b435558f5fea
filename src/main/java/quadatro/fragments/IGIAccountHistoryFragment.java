/*
 * Hosts three swipeable tabs, Purchases, Sales and Actions, and handles navigation out of them.
 * Both item-list tabs share one callback that routes a clicked object to a receipt, a reclaim flow
 * or a detail screen, and treats any other object as a request to go back. Every screen it opens
 * is added on top of this fragment in the same container captured in onCreateView and pushed on
 * the back stack, so back returns here. A login prompt is shown when no user is signed in.
 */
package quadatro.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import quadatro.model.IGIRequestItem;

public class IGIAccountHistoryFragment extends IGIBaseFragment {

    MyItemsViewPagerAdapter adapter;
    /**
     * Routes by the clicked object's runtime type. Request items are tested before IGIItem, so an
     * object that is both takes the receipt path.
     */
    IGIFragmentActionCallback fragmentActionCallback = new IGIFragmentActionCallback() {
        @Override
        public void clickAction(Object object, @NonNull String action) {
            if(object instanceof IGIRequestItem){
                IGIRequestItem requestItem = (IGIRequestItem) object;
                loadReceiptFragment(requestItem);
            }
            else if (object instanceof IGIItem) {
                IGIItem item = (IGIItem) object;
                showItemDetailFor(item.ID, item.itemType);
            } else {
                // Any other object, null included, means go back: pop this activity's fragment
                // stack if it holds entries, otherwise hand the back press to the activity's
                // dispatcher.
                if (getActivity().getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    getActivity().getSupportFragmentManager().popBackStackImmediate();
                } else {
                    requireActivity().getOnBackPressedDispatcher().onBackPressed();
                }
            }
        }
    };

    public IGIAccountHistoryFragment() {
        // Required empty public constructor
    }

    public static IGIAccountHistoryFragment newInstance() {
        return new IGIAccountHistoryFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        this.fragmentContainer = container;
        return inflater.inflate(R.layout.fragment_igimy_items_pager, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        title = "Account History";
        setActionBarTitle(title);
        ViewPager2 viewPager = view.findViewById(R.id.viewPager);
        TabLayout tabLayout = view.findViewById(R.id.tabLayout);
        adapter = new MyItemsViewPagerAdapter(getActivity());
        // Tab order follows the addFrag calls: position 0 Purchases, 1 Sales, 2 Actions.
        adapter.addFrag(new IGIMyItemsFragment(fragmentActionCallback), "Purchases");
        IGIMyItemsFragment salesFragment = new IGIMyItemsFragment(fragmentActionCallback);
        // The option has to be set before the fragment is added so the Sales page shows the sales
        // list rather than the default one.
        salesFragment.selectedOption = IGIMyItemsFragment.MY_ITEMS.MY_ITEMS_SALES;
        adapter.addFrag(salesFragment, "Sales");
        adapter.addFrag(new IGIActionsFragment(), "Actions");
        viewPager.setAdapter(adapter);

        // Tab captions come from the adapter's titles, which match the names passed to addFrag.
        new TabLayoutMediator(tabLayout, viewPager,
                (tab, position) -> tab.setText(adapter.getPageTitle(position))
        ).attach();
        // The prompt's callback ignores the result, so the tabs stay as they are whether or not
        // the sign-up succeeds.
        if (IGIManager.getInstance().currentUser == null) {
            showLoginSignUpPrompt(new IGISignUpFragment.IGISignUpCallback() {
                @Override
                public void onFinished(boolean success) {

                }
            });
        }
    }

    private void loadReceiptFragment(IGIRequestItem requestItem){
        // A failed payment shows a choice instead of a receipt: Reclaim opens the reclaim screen,
        // Cancel just closes the alert.
        if(requestItem.isPaymentFailed()){
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
            dialogBuilder.setMessage("Your credit card was declined. Do you wish to reclaim this item by adding a new credit card.")
                    .setCancelable(true)
                    .setPositiveButton("Reclaim", new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int id) {
                            loadReclaimFragment(requestItem);
                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int id) {
                            dialog.cancel();
                        }
                    });
            final AlertDialog alert = dialogBuilder.create();
            alert.show();
        }
        else {
            // The manager supplies the receipt screen; add rather than replace keeps this fragment
            // underneath.
            IGIReceiptFragment receiptFragment = IGIManager.getInstance().getReceiptFragment(requestItem);
            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(fragmentContainer.getId(), receiptFragment);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        }
    }

    private void loadReclaimFragment(IGIRequestItem requestItem){
        IGIReclaimItemFragment reclaimItemFragment = new IGIReclaimItemFragment(fragmentActionCallback);
        Bundle bundle = new Bundle();
        // The request item reaches the reclaim screen through its arguments under the key
        // request_item. The screen also gets the shared callback, so it can send the user back
        // through the default branch.
        bundle.putSerializable("request_item", requestItem);
        reclaimItemFragment.setArguments(bundle);
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(fragmentContainer.getId(), reclaimItemFragment);
        // The named entry lets that back stack state be popped by the name IGIReclaimItemFragment.
        fragmentTransaction.addToBackStack("IGIReclaimItemFragment");
        fragmentTransaction.commit();
    }

    /**
     * Matches the type string against five string resources, builds a bare item holding only the
     * ID and type, and asks the manager for the matching detail fragment. An unknown type leaves
     * the fragment null, so nothing opens. For example, a type equal to ItemTypeRaffle yields a
     * raffle item and the raffle detail fragment.
     */
    private void showItemDetailFor(String itemID, String itemType) {
        IGIBaseDetailViewFragment fragment = null;
        if (itemType.equals(getContext().getString(R.string.ItemTypeBidOnly))) {
            IGIBidItem bidItem = new IGIBidItem();
            bidItem.ID = itemID;
            bidItem.itemType = itemType;
            fragment = IGIManager.getInstance().getBidItemDetailFragmentForItem(bidItem);

        } else if (itemType.equals(getContext().getString(R.string.ItemTypeBuyOnly))) {
            IGIBuyItem itemBuy = new IGIBuyItem();
            itemBuy.ID = itemID;
            itemBuy.itemType = itemType;
            fragment = IGIManager.getInstance().getBuyItemDetailFragmentForItem(itemBuy);
        } else if (itemType.equals(getContext().getString(R.string.ItemTypeAuction))) {
            IGIAuctionItem itemAuction = new IGIAuctionItem();
            itemAuction.ID = itemID;
            itemAuction.itemType = itemType;
            fragment = IGIManager.getInstance().getAuctionItemDetailFragmentForItem(itemAuction);
        } else if (itemType.equals(getContext().getString(R.string.ItemTypeRaffle))) {
            IGIRaffleItem raffleItem = new IGIRaffleItem();
            raffleItem.ID = itemID;
            raffleItem.itemType = itemType;
            fragment = IGIManager.getInstance().getRaffleItemDetailFragmentForItem(raffleItem);
        } else if (itemType.equals(getContext().getString(R.string.ItemTypeDiscount))) {
            IGIDiscountItem discountItem = new IGIDiscountItem();
            discountItem.ID = itemID;
            discountItem.itemType = itemType;
            fragment = IGIManager.getInstance().getDiscountItemDetailFragmentForItem(discountItem);
        }
        if (fragment == null) {
            return;
        }
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(fragmentContainer.getId(), fragment);
        fragmentTransaction.addToBackStack("DetailFragment");
        fragmentTransaction.commit();
    }
}
