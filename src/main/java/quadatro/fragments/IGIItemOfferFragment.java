/*
 * Lets the user put an owned request item up for sale. It reads the item from the fragment
 * arguments, shows a photo gallery header over three info rows, and submits the offer to
 * IGIManager after a confirmation dialog. offerPrice and selectedOfferTime are the shared state:
 * the dialogs write them, and the adapter reads them each time it is rebuilt. On first display the
 * price dialog leads into the time dialog, guarded by firstRun. A successful submit pops this
 * screen off the back stack, and a failed one offers to open the seller onboarding screen.
 */
package quadatro.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.igotitinc.igilibraryv2.R;

import quadatro.customViews.IGIGalleryView;
import quadatro.model.IGIManager;
import quadatro.model.IGIRequestItem;

import java.util.Date;
import java.util.Locale;
import java.util.Objects;

public class IGIItemOfferFragment extends IGIBaseFragment {
    /**
     * Closing windows a seller can pick; timeOffset and timeString map each one to milliseconds
     * and to a label.
     */
    public enum IGI_ITEM_OFFER_CLOSING_TIME {
        ONE_HOUR ,
        ONE_DAY,
        ONE_WEEK
    }
    public ListView listView;
    public IGIGalleryView galleryView;
    private IGIRequestItem requestItem;
    public Button offerButton;
    /**
     * Stays at one hour until the user picks an entry in the offer time dialog.
     */
    private IGI_ITEM_OFFER_CLOSING_TIME selectedOfferTime = IGI_ITEM_OFFER_CLOSING_TIME.ONE_HOUR;
    /**
     * Starts at the item's current price and is replaced by each number parsed from the price
     * dialog.
     */
    private double offerPrice;
    /**
     * True until the user finishes or cancels the opening price-then-time dialog sequence; while
     * it is true, confirming a price also opens the time dialog.
     */
    boolean firstRun = true;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Kept so that later transactions (image viewer, web view, onboarding) add their fragments
        // into this same container.
        fragmentContainer = container;
        View root = inflater.inflate(R.layout.fragment_i_g_i_item_offer, container, false);
        if (this.getArguments() != null) {
            Bundle args = this.getArguments();
            if (args.containsKey("request_item")) {
                // The typed getSerializable overload exists from API 33; older releases need the
                // cast form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    this.requestItem = args.getSerializable("request_item", IGIRequestItem.class);
                } else {
                    this.requestItem = (IGIRequestItem) args.getSerializable("request_item");
                }
                // Seeds the offer with the item's current price, e.g. 25.0 shows as $25.00 in both
                // price rows until it is edited.
                this.offerPrice = this.requestItem.currentPrice;
                this.title = Objects.requireNonNull(this.requestItem).eventItem.title;
            }
        }

        this.listView = (ListView) root.findViewById(R.id.list_view);

        galleryView = new IGIGalleryView(getContext());
        galleryView.updateWithItem(this.requestItem.eventItem);
        // Tapping a photo opens its large version in IGIImageFragment, layered in the same
        // container with a back stack entry so Back returns here.
        galleryView.clickListener = new IGIGalleryView.IGIGalleryItemClickListener() {
            @Override
            public void imageClicked(int position) {
                String url = requestItem.eventItem.photos.get(position).largeUrl;
                IGIImageFragment fragment = new IGIImageFragment();
                Bundle args = new Bundle();
                args.putString("url", url);
                fragment.setArguments(args);
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                ft.add(container.getId(), fragment);
                ft.addToBackStack("IGIImageFragment");

                ft.commit();
            }
        };
        // The gallery becomes list position 0, which shifts the adapter's three rows to list
        // positions 1 to 3.
        this.listView.addHeaderView(galleryView);
        this.listView.setAdapter(new IGIItemOfferFragment.ItemOfferAdapter(getContext()));
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
                // The id is checked instead of the position: for adapter rows the id is the
                // adapter position (ArrayAdapter returns the position) and the header's id is -1,
                // so 1 is the offer price row, 2 is the offer time row, and the other rows do
                // nothing.
                if(id == 1) {
                    showOfferPricePrompt();
                } else
                if( id == 2) {
                    showOfferTimePrompt();
                }
            }
        });
        this.offerButton = (Button)root.findViewById(R.id.offer_btn);
        this.offerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showConfirmationPrompt();
            }
        });
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Opens the price dialog on its own when the view appears; once firstRun is cleared, a
        // recreated view does not reopen it.
        if(firstRun) {
            showOfferPricePrompt();
        }
    }

    private void showOfferPricePrompt() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("Enter your offer price");
        builder.setMessage("");

        final EditText input = new EditText(getContext());
        // Pre-fills the field with two decimals, e.g. 25.0 becomes 25.00.
        input.setText(String.format("%.2f" , offerPrice));
        // The decimal flag allows a fractional part; without the signed flag, a minus sign is not
        // offered.
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        builder.setView(input);

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    // An empty field also throws here, so it too keeps the old price.
                    offerPrice = Double.parseDouble(input.getText().toString());
                } catch (NumberFormatException e) {
                    // keep the previous price when the entry is not a number
                }
                // A fresh adapter makes the rows read offerPrice again; the header view stays in
                // place.
                listView.setAdapter(new IGIItemOfferFragment.ItemOfferAdapter(getContext()));
                dialog.dismiss();
                // Continues the first-run sequence into the time dialog; later edits started from
                // a row tap stop here.
                if(firstRun ) {
                    showOfferTimePrompt();
                }
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancelling ends the first-run sequence, so the time dialog is not opened and the
                // one-hour default stays.
                firstRun = false;
                dialog.cancel();
            }
        });
        builder.show();
    }

    private void showOfferTimePrompt() {
        // The order must match the switch below: indexes 0, 1 and 2 map to ONE_HOUR, ONE_DAY and
        // ONE_WEEK.
        final CharSequence[] items = {"1 hour", "1 day", "1 week"};

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());


        builder.setTitle("Offer Time")
                .setItems(items, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                selectedOfferTime = IGI_ITEM_OFFER_CLOSING_TIME.ONE_HOUR;
                                break;
                            case 1:
                                selectedOfferTime = IGI_ITEM_OFFER_CLOSING_TIME.ONE_DAY;
                                break;
                            case 2:
                                selectedOfferTime = IGI_ITEM_OFFER_CLOSING_TIME.ONE_WEEK;
                                break;

                        }
                        // Rebuilding the adapter refreshes the Offer Time row from timeString().
                        listView.setAdapter(new IGIItemOfferFragment.ItemOfferAdapter(getContext()));
                        // Picking a time completes the first-run sequence; if this dialog is
                        // dismissed without a choice, firstRun stays true.
                        firstRun = false;
                    }
                });
        builder.show();
    }

    /**
     * Converts the chosen window to milliseconds by counting seconds first and then multiplying by
     * 1000. For example, ONE_DAY is 3600*24 = 86,400 s, giving 86,400,000 ms, and ONE_WEEK gives
     * 604,800,000 ms. The multiplication by 1000 is done on the long.
     */
    public long timeOffset() {
        long timeToAdd = 0 ;
        switch (this.selectedOfferTime) {
            case ONE_WEEK:
                timeToAdd = 3600*24*7;
                break;
            case ONE_HOUR:
                timeToAdd = 3600*1;
                break;
            case ONE_DAY:
                timeToAdd = 3600*24;
                break;
        }
        timeToAdd = timeToAdd * 1000;
        return timeToAdd;
    }

    /**
     * Label for the Offer Time row; the empty starting value is returned only if no case matches.
     */
    public String timeString() {
        String timeString = "";
        switch (this.selectedOfferTime) {
            case ONE_WEEK:
                timeString = "1 Week";
                break;
            case ONE_HOUR:
                timeString = "1 Hour";
                break;
            case ONE_DAY:
                timeString = "1 Day";
                break;
        }
        return timeString;
    }

    private void showConfirmationPrompt() {

        String confirmationMessage = "This action is not reversible";

        // Tradable physical items get an extra notice about selling before delivery, placed ahead
        // of the standard warning.
        if(this.requestItem.eventItem.isTradablePhysicalItem) {
           confirmationMessage =  "This item can be offered for sale on the Metabilia Marketplace. Please note you can sell the item on Metabilia.io only prior to taking delivery of the item.\n\nThis action is not reversible";
        }

            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle("Are you sure you want to offer this item for Sale?")
                    .setMessage(confirmationMessage)
                    .setCancelable(true)
                    .setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            // Only Confirm submits the offer; Cancel or tapping outside just
                            // closes the dialog.
                            offerItem();
                        }
                    })
                    .setNeutralButton("Go to Marketplace", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            // Opens the marketplace page in IGIWebViewFragment inside the same
                            // container, with a back stack entry.
                            IGIWebViewFragment fragment = new IGIWebViewFragment();
                            Bundle args = new Bundle();
                            args.putString("url", "https://metabilia.io/platforms/igi/marketplace");
                            args.putString("title", "Marketplace");
                            fragment.setArguments(args);
                            FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                            ft.add(fragmentContainer.getId(), fragment);
                            ft.addToBackStack("IGIWebViewFragment");
                            ft.commit();
                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
            AlertDialog alert = builder.create();

            alert.show();
    }

    private void offerItem() {
        // The indicator stays up until the callback hides it, on success and on failure alike.
        showLoadingIndicator();
       // Locale.US fixes the decimal separator to a dot on any device locale, e.g. 1234.5 is sent
       // as "1234.50".
       String offerPriceString = String.format(Locale.US, "%.2f",this.offerPrice);
        Date now = new Date();
        // The closing time is the submit moment plus the chosen window, e.g. ONE_HOUR submitted at
        // 10:00 closes at 11:00.
        Date closingTime = new Date(now.getTime()+this.timeOffset());
        // Sends the item ID, the buy-only type string, the SKU, the price string and the start and
        // closing times; the outcome arrives in the callback below.
        IGIManager.getInstance().offerItemForTradeWithEventItemId(this.requestItem.eventItem.ID, getContext().getString(R.string.ItemTypeBuyOnly), this.requestItem.eventItem.getSkuId(), offerPriceString, now, closingTime, new IGIManagerCallback() {
            @Override
            public void responseReceived(Object response, Error error) {
                hideLoadingIndicator();
                if(error==null) {
                    // On success the offer is reported for tracking with the numeric price, then
                    // this screen is popped so the user returns to the previous one.
                    IGIManager.getInstance().trackOfferForSaleWithItem(requestItem.eventItem,offerPrice);
                    getActivity().getSupportFragmentManager().popBackStackImmediate();
                } else {
                    // Every error shows its message in the onboarding prompt, whatever its cause.
                    showStripeConnectOnBoardingPrompt(error.getLocalizedMessage());
                }
            }
        });
    }

    /**
     * Shows the error text; Continue opens IGISellerOnboardingFragment in the same container with
     * a back stack entry, and Cancel only closes the dialog.
     */
    private void showStripeConnectOnBoardingPrompt(String error) {

        new AlertDialog.Builder(getContext())
                .setTitle("Alert!")
                .setMessage(error)

                // Specifying a listener allows you to take an action before dismissing the dialog.
                // The dialog is automatically dismissed when a dialog button is clicked.
                .setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        IGISellerOnboardingFragment fragment = new IGISellerOnboardingFragment();
                        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                        ft.add(fragmentContainer.getId(), fragment);
                        ft.addToBackStack("IGISellerOnboardingFragment");
                        ft.commit();
                        dialog.dismiss();
                    }
                })

                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                       dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Opens the given URL in IGIWebViewFragment with a fixed title, in the same container and on
     * the back stack.
     */
    private void loadWebUrl(String url) {
        IGIWebViewFragment fragment = new IGIWebViewFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putString("title", "Stripe Connect");
        fragment.setArguments(args);
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        ft.add(fragmentContainer.getId(), fragment);
        ft.addToBackStack("IGIWebViewFragment");
        ft.commit();
    }

    /**
     * Has no backing list: getCount fixes three rows and getView fills each from the fragment's
     * current fields, so rebuilding the adapter is how the rows refresh.
     */
    public class ItemOfferAdapter extends ArrayAdapter {
        public ItemOfferAdapter(Context context) {
            super(context, 0);

        }

        @Override
        public int getCount() {
                return 3;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when one is given, and inflates info_list_item only otherwise.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.info_list_item, parent, false);
            }
            TextView titleText  = (TextView) convertView.findViewById(R.id.title_text_view);
           TextView subtitleText    =(TextView) convertView.findViewById(R.id.subtitle_text_view);
            TextView descriptionText  = (TextView) convertView.findViewById(R.id.description_text_view);
            TextView footerText    =(TextView) convertView.findViewById(R.id.footer_text_view);

            // Only the title and subtitle are used; the other two text views are hidden on every
            // row, recycled ones included.
            descriptionText.setVisibility(View.GONE);
            footerText.setVisibility(View.GONE);

            switch (position) {
                case 0:
                    titleText.setText("Purchase Price:");
                    // Row 0 shows the item's purchase price, which the offer dialogs never change.
                    subtitleText.setText(String.format("$%.2f",requestItem.currentPrice));
                    break;
                case 1:
                    titleText.setText("Offer Price:");
                    subtitleText.setText(String.format("$%.2f",offerPrice));
                    break;
                case 2:
                    titleText.setText("Offer Time:");
                    subtitleText.setText(timeString());
                    break;
            }

            return convertView;
        }
    }
}
