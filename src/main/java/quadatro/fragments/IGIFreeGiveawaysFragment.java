/*
 * Shows giveaways in two tabs, one for live ones and one for ones whose winner has been drawn. The
 * tabs are pages in a ViewPager2 whose titles come from the adapter. Both pages get the same
 * action callback, which decides what to open from the tapped object and the action string. Items
 * can open an image viewer, an information prompt or a detail screen chosen by showItemDetailFor,
 * and advertisements can open a web view, an item detail or an event explorer. Each screen is
 * added on top in the container saved from onCreateView, with a back stack entry.
 */
package quadatro.fragments;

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
import quadatro.model.IGIAdvertisement;
import quadatro.model.IGIAuctionItem;
import quadatro.model.IGIBidItem;
import quadatro.model.IGIBuyItem;
import quadatro.model.IGIDiscountItem;
import quadatro.model.IGIItem;
import quadatro.model.IGIManager;
import quadatro.model.IGIRaffleItem;
import quadatro.support.IGIUtils;

public class IGIFreeGiveawaysFragment extends IGIBaseFragment {

    MyItemsViewPagerAdapter adapter;

    /**
     * Takes no arguments and sets nothing before returning the fragment.
     */
    public static IGIFreeGiveawaysFragment newInstance() {
        return new IGIFreeGiveawaysFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        title = getString(R.string.free_giveaways);
        setActionBarTitle(title);

        ViewPager2 viewPager = view.findViewById(R.id.viewPager);
        TabLayout tabLayout = view.findViewById(R.id.tabLayout);

        adapter = new MyItemsViewPagerAdapter(getActivity());
        // fragmentActionCallback is a field initializer, so it already exists when it is passed to
        // the pages. The order of addFrag calls sets the order of the tabs and their titles.
        adapter.addFrag(new IGILiveGiveawaysFragment(fragmentActionCallback), getString(R.string.live));
        adapter.addFrag(new IGIWonGiveawaysFragment(fragmentActionCallback), getString(R.string.winner_drawn));
        viewPager.setAdapter(adapter);

        // attach() links each tab to the page at the same position and labels it with that page's
        // title.
        new TabLayoutMediator(tabLayout, viewPager,
                (tab, position) -> tab.setText(adapter.getPageTitle(position))
        ).attach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Saved so that every screen opened by the callback lands in this same container.
        fragmentContainer = container;

        View view = inflater.inflate(R.layout.fragment_igi_free_giveaways, fragmentContainer, false);
        return view;
    }

    /**
     * Items and advertisements are the only types handled; any other object is ignored. For items,
     * "photomatch" and "authenticity" open images, and any other action string opens the item.
     */
    IGIFragmentActionCallback fragmentActionCallback = new IGIFragmentActionCallback() {
        @Override
        public void clickAction(Object callbackObject, String actionType) {
            if (callbackObject instanceof IGIItem) {
                IGIItem item = (IGIItem) callbackObject;
                if (actionType.equals("photomatch")) {
                    // An item without a photo-matching image ignores the tap.
                    if (item.photoMatchingImage != null) {
                        String url = item.photoMatchingImage.largeUrl;
                        IGIImageFragment imageFragment = new IGIImageFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("url", url);
                        imageFragment.setArguments(bundle);
                        getActivity().getSupportFragmentManager().beginTransaction()
                                .add(fragmentContainer.getId(), imageFragment)
                                .addToBackStack("IGIImageFragment")
                                .commit();
                    }
                } else if (actionType.equals("authenticity")) {
                    // With a certificate, its large image is shown. Without one, a fixed
                    // explanation of the certification is shown instead.
                    if (item.authenticityCertificate != null) {
                        String url = item.authenticityCertificate.largeUrl;
                        IGIImageFragment imageFragment = new IGIImageFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("url", url);
                        imageFragment.setArguments(bundle);
                        getActivity().getSupportFragmentManager().beginTransaction()
                                .add(fragmentContainer.getId(), imageFragment)
                                .addToBackStack("IGIImageFragment")
                                .commit();
                    } else {
                        IGIUtils.showPromptForTitleAndMessage(
                                "Examplecert Certification",
                                "This item is certified by Examplecert and/or the team, and includes matching tamper-evident stickers on the item and the certificate.  Please enter the code visible on the sticker into the Examplecert database to verify authenticity.",
                                getContext()
                        );
                    }
                } else {
                    // Sold raffle items are skipped; any other item goes to the detail screen
                    // chosen by its type.
                    if (item instanceof IGIRaffleItem && ((IGIRaffleItem)item).isSold()) {
                        // sold raffle items are not opened
                        return;
                    }
                    showItemDetailFor(item.ID, item.itemType);
                }

            } else if (callbackObject instanceof IGIAdvertisement) {
                IGIAdvertisement advertisement = (IGIAdvertisement) callbackObject;
                // The ad is tracked before any target is checked, so ads with no usable target are
                // still recorded.
                IGIManager.getInstance().trackAdEvent("list_ad_viewed", advertisement);
                // The targets are checked in order: third-party URL, then event item, then event,
                // and only the first match opens. A third-party ad with an empty URL falls through
                // to the event item check.
                if (advertisement.isThirdParty && !advertisement.url.isEmpty()) {
                    IGIWebViewFragment webViewFragment = new IGIWebViewFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("url", advertisement.url);
                    bundle.putString("title", advertisement.title);
                    webViewFragment.setArguments(bundle);

                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    transaction.add(fragmentContainer.getId(), webViewFragment);
                    transaction.addToBackStack("IGIWebViewFragment");
                    transaction.commit();
                } else if (advertisement.eventItem != null) {
                    showItemDetailFor(advertisement.eventItem.ID, advertisement.eventItem.itemType);
                } else if (advertisement.event != null) {
                    IGIItemsExploreFragment eventItemExplorer =
                            (IGIItemsExploreFragment) IGIManager.getInstance().getItemsExploreFragmentForEvent(IGIItemsExploreFragment.IGI_ITEMS_LIST.IGI_ITEMS_LIST_EVENT, advertisement.event);
                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    transaction.add(fragmentContainer.getId(), eventItemExplorer);
                    transaction.addToBackStack("IGIItemsExploreFragment_EVENT");
                    transaction.commit();
                }
            }
        }
    };

    private void showItemDetailFor(String ID, String itemType) {
        IGIBaseDetailViewFragment fragment = null;
        // itemType is compared with five type strings from resources. The matching branch builds a
        // placeholder item of that class holding only ID and type, and the manager turns it into a
        // detail fragment.
        if (itemType.equals(getContext().getString(R.string.ItemTypeBidOnly))) {
            IGIBidItem bidItem = new IGIBidItem();
            bidItem.ID = ID;
            bidItem.itemType = itemType;
            fragment = IGIManager.getInstance().getBidItemDetailFragmentForItem(bidItem);
        } else if (itemType.equals(getContext().getString(R.string.ItemTypeBuyOnly))) {
            IGIBuyItem buyItem = new IGIBuyItem();
            buyItem.ID = ID;
            buyItem.itemType = itemType;
            fragment = IGIManager.getInstance().getBuyItemDetailFragmentForItem(buyItem);
        } else if (itemType.equals(getContext().getString(R.string.ItemTypeAuction))) {
            IGIAuctionItem auctionItem = new IGIAuctionItem();
            auctionItem.ID = ID;
            auctionItem.itemType = itemType;
            fragment = IGIManager.getInstance().getAuctionItemDetailFragmentForItem(auctionItem);
        } else if (itemType.equals(getContext().getString(R.string.ItemTypeRaffle))) {
            IGIRaffleItem raffleItem = new IGIRaffleItem();
            raffleItem.ID = ID;
            raffleItem.itemType = itemType;
            fragment = IGIManager.getInstance().getRaffleItemDetailFragmentForItem(raffleItem);
        } else if (itemType.equals(getContext().getString(R.string.ItemTypeDiscount))) {
            IGIDiscountItem discountItem = new IGIDiscountItem();
            discountItem.ID = ID;
            discountItem.itemType = itemType;
            fragment = IGIManager.getInstance().getDiscountItemDetailFragmentForItem(discountItem);
        }

        // An unknown item type leaves fragment null, so nothing is opened.
        if (fragment != null) {
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.add(fragmentContainer.getId(), fragment);
            transaction.addToBackStack("DetailFragment");
            transaction.commit();
        }
    }
}
