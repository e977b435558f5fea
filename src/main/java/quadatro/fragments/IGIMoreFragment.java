/*
 * Builds the "More" menu, a flat list mixing section headers with tappable entries, some of which
 * appear only when IGIManager flags allow, and opens the matching screen on a tap. onViewCreated
 * rebuilds the shared items list, hands it to EntryAdapter, wires the click handler, then requests
 * the user's points. When points arrive the list is redrawn so the Redeem Points row shows the
 * balance. EntryAdapter picks one of two row layouts depending on whether an entry is a header.
 * Each tap adds a new fragment over the container saved in onCreateView and pushes it on the back
 * stack.
 */
package quadatro.fragments;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.igotitinc.igilibraryv2.R;

import quadatro.model.IGILoyaltyPoints;
import quadatro.model.IGIManager;

import java.util.ArrayList;

public class IGIMoreFragment extends IGIBaseFragment {
    private ListView listView;
    private IGILoyaltyPoints loyaltyPoints;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept for the click handler, which adds every destination fragment into this container's
        // id.
        this.fragmentContainer = container;
        return inflater.inflate(R.layout.fragment_igi_more, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        listView = (ListView) view.findViewById(R.id.list_view);
        title = "More";
        setActionBarTitle(title);

        // Cleared first because this runs each time the view is created; without it, returning to
        // a kept fragment would append a second copy of every entry.
        items.clear();

        // The one-argument constructor makes a section header, which has no type and is ignored by
        // the click handler.
        items.add(new MoreItem("Metabilia Action Points"));
        items.add(new MoreItem(MORE_ITEMS.REDEEM_POINTS, "Redeem Points", true));
        // Optional entries shift later positions, so the click handler looks items up by position
        // in this same list rather than assuming fixed indexes.
        if (IGIManager.getInstance().showLeaderboard) {
            items.add(new MoreItem(MORE_ITEMS.LEADERBOARD, "Leaderboard", true));
        }

        items.add(new MoreItem("Exclusive Offers"));
        items.add(new MoreItem(MORE_ITEMS.BUY_NOW_SPECIALS, "Buy Now Specials", true));
        items.add(new MoreItem(MORE_ITEMS.PARTNER_COLLECTION, "Partner Collection", true));
        items.add(new MoreItem(MORE_ITEMS.FREE_GIVEAWAYS, "Free Giveaways", true));

        // This header is added even when both flags below are off, leaving an empty section.
        items.add(new MoreItem("Marketplace"));
        if (IGIManager.getInstance().showMyPortfolio) {
            items.add(new MoreItem(MORE_ITEMS.MY_TRADABLE_PORTFOLIO, "My Tradable Portfolio", true));
        }
        if (IGIManager.getInstance().showMarketPlace) {
            items.add(new MoreItem(MORE_ITEMS.MARKETPLACE_OFFERINGS, "Marketplace Offerings", true));
            items.add(new MoreItem(MORE_ITEMS.MARKETPLACE_ANALYTICS, "Marketplace Analytics", true));
        }
        items.add(new MoreItem("Verification"));
        items.add(new MoreItem(MORE_ITEMS.VERIFY_AUTHENTICITY, "Verify Authenticity", true));

        // The adapter is given this same list, so click positions and drawn rows always agree.
        EntryAdapter entryAdapter = new EntryAdapter(getActivity(), items);

        listView.setAdapter(entryAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MoreItem item = items.get(position);
                // Headers are inert; only typed entries open a screen.
                if (item.isSection) {
                    return;
                }

                // Used only by the explore cases, where IGIManager builds the fragment instead of
                // it being constructed here.
                Fragment currentFragment;
                switch (item.type) {
                    case MY_TRADABLE_PORTFOLIO:
                        // transaction is declared in this first case and reused by later cases,
                        // since all cases share one scope. Each case adds, names a distinct
                        // back-stack entry and commits.
                        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                        transaction.add(fragmentContainer.getId(), new IGIDigitalPortfolioFragment());
                        transaction.addToBackStack("IGIDigitalPortfolioFragment");
                        transaction.commit();
                        break;
                    case MARKETPLACE_OFFERINGS:
                        transaction = getActivity().getSupportFragmentManager().beginTransaction();
                        transaction.add(fragmentContainer.getId(), new IGIMarketplaceFragment());
                        transaction.addToBackStack("IGIMarketplaceFragment");
                        transaction.commit();
                        break;
                    case MARKETPLACE_ANALYTICS:
                        transaction = getActivity().getSupportFragmentManager().beginTransaction();
                        transaction.add(fragmentContainer.getId(), new IGIRecentTransactionsFragment());
                        transaction.addToBackStack("IGIRecentTransactionsFragment");
                        transaction.commit();
                        break;
                    case REDEEM_POINTS:
                        transaction = getActivity().getSupportFragmentManager().beginTransaction();
                        transaction.add(fragmentContainer.getId(), new IGIRedeemPointsFragment());
                        transaction.addToBackStack("IGIRedeemPointsFragment");
                        transaction.commit();

                        break;
                    case VERIFY_AUTHENTICITY:
                        transaction = getActivity().getSupportFragmentManager().beginTransaction();
                        transaction.add(fragmentContainer.getId(), new IGIVerifyAuthenticityFragment());
                        transaction.addToBackStack("IGIVerifyAuthenticityFragment");
                        transaction.commit();
                        break;
                    case LEADERBOARD:
                        transaction = getActivity().getSupportFragmentManager().beginTransaction();
                        transaction.add(fragmentContainer.getId(), new IGILeaderboardFragment());
                        transaction.addToBackStack("IGILeaderboardFragment");
                        transaction.commit();
                        break;
                    case BUY_NOW_SPECIALS:
                        transaction = getActivity().getSupportFragmentManager().beginTransaction();
                        // IGIManager builds the explore screen for the buy-now list; the second
                        // argument is passed as null.
                        currentFragment = IGIManager.getInstance().getItemsExploreFragmentForEvent(IGIItemsExploreFragment.IGI_ITEMS_LIST.IGI_ITEMS_LIST_BUY_NOW, null);
                        transaction.add(fragmentContainer.getId(), currentFragment);
                        transaction.addToBackStack("IGIItemsExploreFragment_BUY_NOW");
                        transaction.commit();
                        break;
                    case PARTNER_COLLECTION:
                        transaction = getActivity().getSupportFragmentManager().beginTransaction();
                        currentFragment = IGIManager.getInstance().getItemsExploreFragmentForEvent(IGIItemsExploreFragment.IGI_ITEMS_LIST.IGI_ITEMS_LIST_PARTNER, null);
                        transaction.add(fragmentContainer.getId(), currentFragment);
                        transaction.addToBackStack("IGIItemsExploreFragment_PARTNER");
                        transaction.commit();
                        break;
                    case FREE_GIVEAWAYS:
                        transaction = getActivity().getSupportFragmentManager().beginTransaction();
                        transaction.add(fragmentContainer.getId(), new IGIFreeGiveawaysFragment());
                        transaction.addToBackStack("IGIFreeGiveawaysFragment");
                        transaction.commit();
                        break;
                    // Every typed entry added above has its own case, so no entry built here
                    // reaches the default.
                    default:
                        break;
                }
            }
        });

        // Requested after the adapter is set, so the redraw in the callback has rows to refresh.
        getUserTotalPoints();
    }

    private void getUserTotalPoints() {
        // With no current user no request is made; loyaltyPoints stays null and Redeem Points
        // shows its plain title.
        if (IGIManager.getInstance().currentUser != null) {
            IGIManager.getInstance().getUserTotalPoints(new IGIManagerCallback() {
                @Override
                public void responseReceived(Object responseObject, Error error) {
                    if (error != null) {
                        Log.e("Settings", error.getLocalizedMessage());
                    } else {
                        ArrayList<IGILoyaltyPoints> pointsArray = (ArrayList<IGILoyaltyPoints>) responseObject;
                        // An empty response leaves loyaltyPoints unchanged; otherwise only the
                        // first entry is used.
                        if (pointsArray.size() != 0) {
                            loyaltyPoints = pointsArray.get(0);
                            // Forces getView to run again for visible rows, which now read the new
                            // loyaltyPoints.
                            listView.invalidateViews();
                        }
                    }
                }
            });
        }
    }

    /**
     * Draws header rows and entry rows from the list it is given, with the Redeem Points row also
     * showing the loaded balance.
     */
    private class EntryAdapter extends ArrayAdapter<MoreItem> {

        private Context context;
        private LayoutInflater inflater;
        private ArrayList<MoreItem> items;

        public EntryAdapter(Context context, ArrayList<MoreItem> items) {
            super(context, 0, items);

            this.context = context;
            // The same list object as the fragment's items, so rebuilding that list changes what
            // the adapter draws.
            this.items = items;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // 0 means header and 1 means entry, as returned by getItemViewType below.
            int type = getItemViewType(position);
            final MoreItem item = items.get(position);
            View view;
            if (type == 0) {
                view = inflater.inflate(R.layout.igi_more_list_section, parent, false);
            } else {
                view = inflater.inflate(R.layout.igi_more_list_item, parent, false);
            }

            // AbsoluteSizeSpan is given no dip flag, so this size is in pixels.
            final int FONT_SIZE = 60;

            TextView titleTV = (TextView) view.findViewById(R.id.title_text_view);

            if (type == 0) {
                titleTV.setText(item.title);
            } else {
                ImageView accessoryIV = (ImageView) view.findViewById(R.id.accessory_view);
                accessoryIV.setVisibility(item.showAccessoryIcon == true ? View.VISIBLE : View.GONE);
                // Example: title "Redeem Points" with a balance of 250 gives "Redeem Points: 250",
                // where only "250" is bold, black and 60 px.
                if (item.type == MORE_ITEMS.REDEEM_POINTS && loyaltyPoints != null) {
                    int points = 0;
                    // If there is no current user at draw time, the row shows 0 even though points
                    // were loaded earlier.
                    if (IGIManager.getInstance().currentUser != null) {
                        points = loyaltyPoints.getPointsBalance();
                    }

                    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                    spannableStringBuilder.append(item.title + ": ");
                    // Marks where the number begins so all three spans cover only the digits, not
                    // the title and colon.
                    int start = spannableStringBuilder.length();
                    spannableStringBuilder.append(String.valueOf(points));
                    spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), start, spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.BLACK), start, spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableStringBuilder.setSpan(new AbsoluteSizeSpan(FONT_SIZE), start, spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    titleTV.setText(spannableStringBuilder);
                } else {
                    titleTV.setText(item.title);
                }
            }

            return view;
        }

        @Override
        public int getItemViewType(int position) {
            if (items.get(position).isSection) {
                return 0;
            } else {
                return 1;
            }
        }

        @Override
        public int getViewTypeCount() {
            // Must stay 2 to cover both values getItemViewType returns.
            return 2;
        }

        private class ViewHolder {
            ImageView accessoryView;
            TextView titleTextView;

            ViewHolder(View v) {
                this.titleTextView = (TextView) v.findViewById(R.id.title_text_view);
                this.accessoryView = (ImageView) v.findViewById(R.id.accessory_view);
            }
        }
    }

    /**
     * Rebuilt in onViewCreated and shared by the click handler and EntryAdapter.
     */
    ArrayList<MoreItem> items = new ArrayList<MoreItem>();

    public enum MORE_SECTIONS {
        METABILIA_ACTION_POINTS,
        EXCLUSIVE_OFFERS,
        MARKETPLACE,
        VERIFICATION,
    }

    public enum MORE_ITEMS {
        // Items for MORE_SECTIONS.METABILIA_ACTION_POINTS
        REDEEM_POINTS,
        LEADERBOARD,
        // Items for MORE_SECTIONS.EXCLUSIVE_OFFERS
        BUY_NOW_SPECIALS,
        PARTNER_COLLECTION,
        FREE_GIVEAWAYS,
        // Items for MORE_SECTIONS.MARKETPLACE
        MY_TRADABLE_PORTFOLIO,
        MARKETPLACE_OFFERINGS,
        MARKETPLACE_ANALYTICS,
        // Items for MORE_SECTIONS.VERIFICATION
        VERIFY_AUTHENTICITY,
    }

    /**
     * One class for both row kinds: the three-argument constructor makes a typed entry, the
     * one-argument constructor a header.
     */
    private class MoreItem {
        public String title;
        /**
         * Left null for headers; the click handler returns before reading it.
         */
        MORE_ITEMS type;
        public boolean isSection = false;
        public boolean showAccessoryIcon = false;

        public MoreItem(MORE_ITEMS type, String title, boolean showAccessoryIcon) {
            this.type = type;
            this.title = title;
            this.showAccessoryIcon = showAccessoryIcon;
        }

        public MoreItem(String title) {
            this.isSection = true;
            this.title = title;
        }
    }
}
