/*
 * Shows the receipt for one purchased request item, taken from the "request_item" argument, and
 * offers the actions that item allows: offering it, claiming delivery, revealing, shipping or
 * redeeming a mystery box, reporting a problem, viewing transaction history and opening locked
 * content. onCreate reads the item and, for tradable items, starts loading the history that the
 * menu later opens. onCreateView binds the views and listeners, then updateUi picks what is
 * visible from the item's flags and fills the price lines. Each server action goes through
 * IGIManager with a callback, shows the loading indicator until the answer arrives, and reports
 * errors in a prompt.
 */
package quadatro.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.MenuProvider;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;

import com.igotitinc.igilibraryv2.R;

import quadatro.customViews.IGIGalleryView;
import quadatro.dialogs.IGISwitchDialog;
import quadatro.model.IGIItem;
import quadatro.model.IGIManager;
import quadatro.model.IGIRequestItem;
import quadatro.model.IGITransaction;
import quadatro.support.IGIUtils;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Every navigation from this screen replaces the view in the container saved by onCreateView and
 * adds the new screen to the back stack, so Back returns to this receipt.
 */
public class IGIReceiptFragment extends IGIBaseFragment {
    private RelativeLayout dividerZeroRL;
    private TextView titleTV;
    private TextView sizeTitleTV;
    private TextView sizeTV;
    private TextView skuTV;
    private TextView shipmentAddressTitleTV;
    private TextView shipmentAddressTV;
    private TextView shipmentStatusTitleTV;
    private TextView shipmentStatusTV;
    private TextView itemPriceTV;
    private TextView creditAmountTV;
    private TextView trackingNumberTitleTV;
    private TextView trackingNumberTV;
    private TextView discountTV;
    private TextView shippingCostTV;
    private TextView itemTaxTV;
    private TextView shipmentTaxTV;
    private TextView ccProcessingFeeTV;
    private TextView totalCostTV;

    /**
     * Set in onCreate and read by nearly every method; onCreateView dereferences it without a
     * check, so the fragment needs the "request_item" argument. instantRevealNow later swaps its
     * eventItem for the revealed item.
     */
    private IGIRequestItem requestItem;

    private IGIGalleryView galleryView;

    private Button offerButton;

    private Button claimButton;

    private Button shipButton;
    private Button redeemButton;

    private Button reportButton;

    private Button revealMysteryButton;

    /**
     * Holds the item returned by the last successful reveal; it stays null until then.
     */
    private IGIItem mysteryItem;

    /**
     * Starts empty and is replaced only when the history request from onCreate succeeds; until
     * then, or after a failure, the history menu action does nothing.
     */
    public ArrayList<IGITransaction> transactions = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no arguments, or no "request_item" key, requestItem and title are left unset.
        Bundle arguments = getArguments();
        if (arguments!=null) {
            Bundle bundle = this.getArguments();
            if (bundle.containsKey("request_item")) {
                // API 33 and above use the typed getSerializable overload; older releases only
                // have the untyped one, hence the cast.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    requestItem = bundle.getSerializable("request_item",
                            IGIRequestItem.class);
                } else {
                    requestItem = (IGIRequestItem)bundle.getSerializable("request_item");
                }
                // requireNonNull makes a null value under the key fail here with a
                // NullPointerException instead of somewhere later; title is an inherited field.
                title = Objects.requireNonNull(requestItem).eventItem.title;

                // History only exists for tradable items, so only they start the fetch; its answer
                // arrives through a callback, possibly after the view is already shown.
                if (requestItem.eventItem.isTradable()) {
                    getTransactions();
                }
            }
        }
    }

    /**
     * Physical tradables are looked up by item ID and SKU with a null digital ID, while other
     * items also pass their digital item ID. The result arrives through the callback and
     * overwrites transactions only on success.
     */
    private void getTransactions() {
        IGIManager.getInstance().getTransactionHistoryWithItemId(requestItem.eventItem.itemId,
                requestItem.eventItem.isTradablePhysicalItem ?
                        null : requestItem.eventItem.digitalItemId,
                requestItem.eventItem.getSkuId(),
                0L, new IGIManagerCallback() {
            @Override
            public void responseReceived(Object result, Error error) {
                if (error==null) {
                    // The raw cast assumes the manager returns an ArrayList of IGITransaction.
                    transactions = (ArrayList)result;
                }
            }
        });

    }


    /**
     * Opens the history screen from the menu; an empty list, which is also the state before the
     * fetch finishes, leaves the user on the receipt.
     */
    private void showTransactionsScreen() {
        if (transactions.size()>0) {
            IGITransactionHistoryFragment fragment = IGIManager.getInstance().
                    getTransactionHistoryFragment(transactions);
            FragmentTransaction transaction =
                    getActivity().getSupportFragmentManager().beginTransaction();
            // The history screen enters with enter_from_right while this one leaves with
            // exit_to_right; no pop animations are given, so going Back runs without them.
            transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_right);
            transaction.replace(fragmentContainer.getId(), fragment);
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }
    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container,
                             Bundle savedInstanceState) {
        // The container is kept in the inherited fragmentContainer field because every navigation
        // in this class replaces the view with this container's ID.
        this.fragmentContainer = container;

        View view = inflater.inflate(R.layout.fragment_igireceipt, container, false);

        galleryView = (IGIGalleryView) view.findViewById(R.id.gallery_view);
        titleTV = view.findViewById(R.id.title_text_view);
        sizeTitleTV = view.findViewById(R.id.size_title_text_view);
        sizeTV = view.findViewById(R.id.size_text_view);

        skuTV = view.findViewById(R.id.sku_text_view);

        shipmentAddressTitleTV = view.findViewById(R.id.shipment_title_text_view);
        shipmentAddressTV = view.findViewById(R.id.shipment_text_view);

        shipmentStatusTitleTV = view.findViewById(R.id.ship_status_title_text_view);
        shipmentStatusTV = view.findViewById(R.id.ship_status_text_view);

        itemPriceTV = view.findViewById(R.id.item_price_text_view);
        creditAmountTV = view.findViewById(R.id.credit_amount_text_view);
        trackingNumberTitleTV = view.findViewById(R.id.tracking_number_title_text_view);
        trackingNumberTV = view.findViewById(R.id.tracking_number_text_view);

        discountTV = view.findViewById(R.id.discount_text_view);
        shippingCostTV = view.findViewById(R.id.shipment_cost_text_view);
        itemTaxTV = view.findViewById(R.id.item_tax_text_view);
        shipmentTaxTV = view.findViewById(R.id.shipment_tax_text_view);
        ccProcessingFeeTV = view.findViewById(R.id.cc_processing_text_view);
        totalCostTV = view.findViewById(R.id.total_price_text_view);

        dividerZeroRL = view.findViewById(R.id.divider_zero);

        claimButton = view.findViewById(R.id.claim_btn);
        offerButton = view.findViewById(R.id.offer_btn);
        reportButton = view.findViewById(R.id.report_btn);
        shipButton = view.findViewById(R.id.ship_btn);
        redeemButton = view.findViewById(R.id.redeem_btn);
        revealMysteryButton = view.findViewById(R.id.reveal_mystery_btn);

        // Opens the support ticket form for this request under the back stack name
        // "IGICreateSupportTicketFragment".
        reportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IGICreateSupportTicketFragment fragment = IGIManager.getInstance().
                        getCreateSupportTicketFragment(requestItem);
                FragmentTransaction transaction =
                        getActivity().getSupportFragmentManager().beginTransaction();
                transaction.replace(fragmentContainer.getId(), fragment);
                transaction.addToBackStack("IGICreateSupportTicketFragment");
                transaction.commit();
            }
        });

        shipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delivery of a mystery box needs confirmation since it gives up redeeming for
                // credit and adds shipping charges; only okBtn gets a listener here, so closing
                // the dialog any other way leaves the box as it is.
                final IGISwitchDialog switchDialog =  new IGISwitchDialog(
                        getContext(),
                        "Are you sure you want delivery of this item?",
                        "You will no longer be able to redeem this item for credit. YOU WILL BE CHARGED FOR SHIPPING & HANDLING AND ALL RELEVANT SHIPPING TAXES.",
                        false);
                switchDialog.show();
                switchDialog.okBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The request starts before the dialog closes; its answer is handled
                        // inside instantShipSurprise.
                        instantShipSurprise(requestItem.ID);
                        switchDialog.dismiss();
                    }
                });
            }
        });

        redeemButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Redeeming goes through a confirmation dialog first, built in
                // mysteryCreditBalance.
                mysteryCreditBalance(requestItem.ID);
            }
        });

        revealMysteryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Manual reveal; instantRevealNow also redraws the screen once the revealed item
                // arrives.
                instantRevealNow(requestItem.ID);
            }
        });

        // updateUi reads every view bound above, so it must come after all of them.
        updateUi();

        if (requestItem.eventItem.isTradable()) {
            // Registered with the view lifecycle and RESUMED, the menu is present only while the
            // view is resumed and is removed when the view is destroyed, so rebuilding the view
            // does not stack duplicate menus.
            requireActivity().addMenuProvider(new MenuProvider() {
                @Override
                public void onCreateMenu(Menu menu, MenuInflater menuInflater) {
                    menuInflater.inflate(R.menu.receipt, menu);
                }

                @Override
                public boolean onMenuItemSelected(MenuItem menuItem) {
                    // Any item of this menu opens the history screen; returning true marks the
                    // selection as handled.
                    showTransactionsScreen();
                    return true;
                }
            }, getViewLifecycleOwner(), Lifecycle.State.RESUMED);
        }

         return view;
    }

    /**
     * Asks before trading the mystery box for account credit. The credit is formatted with two
     * decimals in the device's default locale, so a creditValue of 7.5 reads "$7.50". Confirming
     * sends the request; cancelling shows a hint and, after OK, also leaves the receipt.
     */
    private void mysteryCreditBalance(String requestId) {
        new AlertDialog.Builder(requireContext())
                .setTitle("Return Item for Credit")
                .setMessage("Are you sure you want to return this item?\n" +
                        "You will NOT receive the item and we will credit your account with " +
                        String.format("$%.2f", requestItem.eventItem.creditValue) +
                        ", to be applied to your next purchase.")
                .setPositiveButton("Return for Credit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The confirmation is closed first so that only the loading indicator
                        // shows during the request.
                        dialog.dismiss();
                        showLoadingIndicator();
                        IGIManager.getInstance().mysteryCreditBalance(requestId,
                                new IGIManagerCallback() {
                                    @Override
                                    public void responseReceived(Object result, Error error) {
                                        hideLoadingIndicator();
                                        if (error==null) {
                                            // Tracking is recorded only after the server accepts
                                            // the redemption.
                                            IGIManager.getInstance().trackRedeemMysteryBox(
                                                    requestId, requestItem.eventItem.getSkuId());
                                            new AlertDialog.Builder(requireContext())
                                                    .setTitle("Redemption Successful")
                                                    .setMessage(String.format("$%.2f",
                                                            requestItem.eventItem.creditValue) +
                                                            " has been credited to your account")
                                                    .setPositiveButton(android.R.string.ok,
                                                            new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(DialogInterface dialog, int which) {
                                                                    // OK pops the back stack right away, returning the
                                                                    // user to the screen before the receipt.
                                                                    getActivity().getSupportFragmentManager().popBackStackImmediate();
                                                                    dialog.dismiss();
                                                                }
                                                            }).show();
                                        } else {
                                            // On failure the receipt stays open with its buttons
                                            // unchanged, so the user can try again.
                                            IGIUtils.showPromptForTitleAndMessage("Error",
                                                    error.getLocalizedMessage(), getContext());
                                        }
                                    }
                                });
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancelling does more than close the dialog: it points the user to
                        // History and, after OK, pops this receipt as well.
                        new AlertDialog.Builder(requireContext())
                                .setMessage("You can check the History section to decide what to do with your Mystery Box")
                                .setPositiveButton(android.R.string.ok,
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                getActivity().getSupportFragmentManager().popBackStackImmediate();
                                                dialog.dismiss();
                                            }
                                        }).show();
                    }
                })
                .show();
    }

    /**
     * Requests shipment of the mystery box as it is; on success the shipment is tracked, then OK
     * in the success dialog leaves the receipt.
     */
    private void instantShipSurprise(String requestId) {
        showLoadingIndicator();
        IGIManager.getInstance().instantShipSurprise(requestId, new IGIManagerCallback() {
            @Override
            public void responseReceived(Object result, Error error) {
                hideLoadingIndicator();
                if (error==null) {
                    // Tracking runs before the isAdded check, so it is recorded even when the
                    // screen is already gone.
                    IGIManager.getInstance().trackShipMysteryBox(
                            requestId, requestItem.eventItem.getSkuId());
                    // A screen left before the answer shows no dialog; the box ships all the same.
                    if (!isAdded()) return;
                    new AlertDialog.Builder(requireContext())
                            .setTitle("Success!")
                            .setMessage("Item sent for delivery")
                            .setPositiveButton(android.R.string.ok,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            getActivity().getSupportFragmentManager().popBackStackImmediate();
                                            dialog.dismiss();
                                        }
                                    }).show();
                } else {
                    IGIUtils.showPromptForTitleAndMessage("Error", error.getLocalizedMessage(), getContext());
                }
            }
        });
    }

    /**
     * Sets visibility, labels and listeners from the current state of requestItem. It runs when
     * the view is created and again after a reveal swaps in a new eventItem, so each branch sets
     * both the shown and the hidden state instead of relying on layout defaults.
     */
    private void updateUi() {

        // Offers are allowed only for tradable items that are unclaimed and whose shipment status
        // is not "refunded"; shipmentStatus() must not return null here since equals is called on
        // it.
        if (requestItem.eventItem.isTradable() && !requestItem.claimed &&
                !requestItem.shipmentStatus().equals("refunded")) {
            offerButton.setVisibility(View.VISIBLE);
            offerButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IGIItemOfferFragment fragment =
                            IGIManager.getInstance().getItemOfferFragment(requestItem);
                    FragmentTransaction transaction =
                            getActivity().getSupportFragmentManager().beginTransaction();
                    transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_right);
                    transaction.replace(fragmentContainer.getId(), fragment);
                    transaction.addToBackStack(null);
                    transaction.commit();
                }
            });
        } else {
            offerButton.setVisibility(View.GONE);
        }

        // Claiming delivery uses the same rule but needs a tradable physical item, so digital
        // tradables can be offered but not claimed.
        if(requestItem.eventItem.isTradablePhysicalItem && !requestItem.claimed &&
                !requestItem.shipmentStatus().equals("refunded")) {
            claimButton.setVisibility(View.VISIBLE);
            claimButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This confirmation warns that the item can no longer be sold, transferred or
                    // gifted; OK starts processItemDelivery.
                    final IGISwitchDialog switchDialog =  new IGISwitchDialog(
                            getContext(),
                            "Are you sure you want delivery of this item?",
                            "You will no longer be able to sell, transfer or gift this item on our platform. YOU WILL BE CHARGED FOR SHIPPING & HANDLING AND ALL RELEVANT SHIPPING TAXES.",
                            false);
                    switchDialog.show();
                    switchDialog.okBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            processItemDelivery();
                            switchDialog.dismiss();
                        }
                    });
                }
            });
        } else {
            claimButton.setVisibility(View.GONE);
        }

        // Instant mystery boxes also get the reveal button; other pending mystery requests only
        // get ship and redeem.
        if (requestItem.eventItem!=null && requestItem.eventItem.isInstantMysteryBox) {
            if (requestItem.isMysteryPending()) {
                revealMysteryButton.setVisibility(View.VISIBLE);
                shipButton.setVisibility(View.VISIBLE);
                redeemButton.setVisibility(View.VISIBLE);
                // A creditValue of 12.5 gives the label "Redeem for $12.50 Credit".
                redeemButton.setText("Redeem for " +
                        String.format("$%.2f", requestItem.eventItem.creditValue) +
                        " Credit");
            } else {
                revealMysteryButton.setVisibility(View.GONE);
                shipButton.setVisibility(View.GONE);
                redeemButton.setVisibility(View.GONE);
            }
            // After a reveal the ship button names the item instead of a surprise.
            shipButton.setText(requestItem.mysteryRevealed ? "Ship Item" : "Ship Surprise");
            // A box revealed earlier is fetched again so the receipt shows the revealed item, and
            // instantRevealNow skips tracking because mysteryRevealed is already true. Whether the
            // updateUi run after that fetch comes back to this branch depends on the returned
            // item's isInstantMysteryBox flag.
            if (requestItem.mysteryRevealed) {
                revealMysteryButton.setVisibility(View.GONE);
                instantRevealNow(requestItem.ID);
            }
        } else {
            revealMysteryButton.setVisibility(View.GONE);
            if (requestItem.isMysteryPending()) {
                shipButton.setVisibility(View.VISIBLE);
                redeemButton.setVisibility(View.VISIBLE);
            } else {
                shipButton.setVisibility(View.GONE);
                redeemButton.setVisibility(View.GONE);
            }
        }

        if (requestItem!=null) {
            // The gallery shows the photos of the current eventItem; tapping a photo opens its
            // large URL full screen, and tapping locked content starts the ownership check.
            galleryView.updateWithItem(requestItem.eventItem);
            galleryView.clickListener = new IGIGalleryView.IGIGalleryItemClickListener() {
                @Override
                public void imageClicked(int position) {
                    // position is used directly as an index into photos, so the gallery's
                    // positions must match that list.
                    String url = requestItem.eventItem.photos.get(position).largeUrl;
                    IGIImageFragment fragment = new IGIImageFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("url", url);
                    fragment.setArguments(bundle);
                    FragmentTransaction transaction =
                            getActivity().getSupportFragmentManager().beginTransaction();
                    transaction.replace(fragmentContainer.getId(), fragment);
                    transaction.addToBackStack("IGIImageFragment");
                    transaction.commit();
                }
            };
            galleryView.setOnClickLockedContentListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkAssetOwnership();
                }
            });

            titleTV.setText(requestItem.eventItem.title);

            // sizeTV first gets the selected size option; digital items that are not packages
            // overwrite it with their edition below.
            sizeTV.setText(requestItem.selectedSizeOptionTitle());
            skuTV.setText(requestItem.eventItem.getSkuId());

            trackingNumberTV.setText(requestItem.trackingNumber());
            trackingNumberTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tracking URL wins over pick-up instructions, and with neither the tap does
                    // nothing; trackingUrl() is expected to be non-null here.
                    if (!requestItem.trackingUrl().isEmpty()) {
                        loadWebUrl(requestItem.trackingUrl());
                    } else if (requestItem.pickupInstructions!=null &&
                            !requestItem.pickupInstructions.isEmpty()) {
                        IGIUtils.showPromptForTitleAndMessage("Pick-up Instructions",
                                requestItem.pickupInstructions,
                                getContext());
                    }
                }
            });

            // Digital items that are not packages have no shipping, so the shipping rows and the
            // first divider are hidden and the size row shows the edition.
            if (requestItem.eventItem.isDigital && !requestItem.eventItem.isPackage) {
                sizeTitleTV.setText("Edition:");
                sizeTV.setText(requestItem.eventItem.assetIndexInfo());
                shipmentAddressTitleTV.setVisibility(View.GONE);
                shipmentAddressTV.setVisibility(View.GONE);
                shipmentStatusTitleTV.setVisibility(View.GONE);
                shipmentStatusTV.setVisibility(View.GONE);
                trackingNumberTitleTV.setVisibility(View.GONE);
                trackingNumberTV.setVisibility(View.GONE);
                dividerZeroRL.setVisibility(View.GONE);
            } else if (requestItem.pickupFromVenue) {
                shipmentAddressTV.setText(requestItem.shipmentAddressString());
                shipmentStatusTV.setText("Pick-up");
                shippingCostTV.setText("$0.00");
                shipmentTaxTV.setText("$0.00");
                trackingNumberTV.setText("Pick-up Instructions");
            } else {
                shipmentStatusTV.setText(requestItem.shipmentStatus());
            }
            // A null address shows "N/A"; this runs on every branch, including the one where the
            // address rows are hidden.
            if (requestItem.shipmentAddressString()!=null) {
                shipmentAddressTV.setText(requestItem.shipmentAddressString());
            } else {
                shipmentAddressTV.setText("N/A");
            }

            // Amounts are rounded to two decimals, so 19.999 shows as "$20.00".
            itemPriceTV.setText(String.format("$%.2f", requestItem.itemPrice()));
            // Discount and credit appear as deductions: 5 gives "-$5.00", while zero or a negative
            // value gives "$0.00".
            discountTV.setText(requestItem.discount() > 0 ?
                    String.format("-$%.2f", requestItem.discount()) : "$0.00");

            shippingCostTV.setText(String.format("$%.2f", requestItem.shipmentCost()));
            itemTaxTV.setText(String.format("$%.2f", requestItem.taxAmount()));
            shipmentTaxTV.setText(String.format("$%.2f", requestItem.shipmentTaxAmount()));
            ccProcessingFeeTV.setText(String.format("$%.2f", requestItem.ccProcessingFee()));
            // The total is the request's charged amount, not a sum of the rows above.
            totalCostTV.setText(String.format("$%.2f", requestItem.chargedAmount()));
            creditAmountTV.setText(requestItem.creditAmount() > 0 ?
                    String.format("-$%.2f", requestItem.creditAmount()) : "$0.00");
        }
    }

    /**
     * Asks the server to reveal the mystery box and, when an item comes back, makes it the
     * request's eventItem and redraws the screen.
     */
    private void instantRevealNow(String requestId) {
        showLoadingIndicator();
        IGIManager.getInstance().instantRevealNow(requestId, new IGIManagerCallback() {
            @Override
            public void responseReceived(Object result, Error error) {
                hideLoadingIndicator();
                if (error==null) {
                    // Only the first reveal is tracked; fetching an already revealed box again
                    // from updateUi is not counted.
                    if (!requestItem.mysteryRevealed) {
                        IGIManager.getInstance().trackRevealMysteryBox(
                                requestId, requestItem.eventItem.getSkuId());
                    }
                    mysteryItem = (IGIItem)result;
                    // The reveal button is hidden even when no item comes back.
                    revealMysteryButton.setVisibility(View.GONE);
                    if (mysteryItem!=null) {
                        // The SKU is saved before the swap and put back on the new item, so later
                        // SKU-based calls such as tracking, claiming and the ownership check keep
                        // using the request's SKU.
                        String skuId = requestItem.eventItem.getSkuId();
                        requestItem.eventItem = mysteryItem;
                        requestItem.eventItem.setSkuId(skuId);
                        // Marking the box revealed before updateUi makes the ship label read "Ship
                        // Item" and keeps any later reveal from being tracked.
                        requestItem.mysteryRevealed = true;
                        shipButton.setText("Ship Item");
                        updateUi();
                    }
                } else {
                    IGIUtils.showPromptForTitleAndMessage("Error", error.getLocalizedMessage(), getContext());
                }
            }
        });
    }

    /**
     * Claims physical delivery of a tradable item by its ID and SKU; on success the claim is
     * tracked and the receipt is popped at once, with no success dialog.
     */
    private void processItemDelivery() {
        showLoadingIndicator();
        IGIManager.getInstance().claimUtility(requestItem.eventItem.ID,
                requestItem.eventItem.getSkuId(), new IGIManagerCallback() {
                    @Override
                    public void responseReceived(Object result, Error error) {
                        hideLoadingIndicator();
                        if (error == null) {
                            IGIManager.getInstance().trackTradableClaimed(requestItem.eventItem);
                            getActivity().getSupportFragmentManager().popBackStackImmediate();
                        } else {
                            IGIUtils.showPromptForTitleAndMessage("Error", error.getLocalizedMessage(), getContext());
                        }
                    }
                });
    }

    /**
     * Asks the server whether the user owns the digital asset with this SKU before opening its
     * locked video.
     */
    private void checkAssetOwnership() {
        showLoadingIndicator();

        IGIManager.getInstance().isOwnerOfDigitalAssetWithSkuId(
                requestItem.eventItem.getSkuId(), new IGIManagerCallback() {
                    @Override
                    public void responseReceived(Object result, Error error) {
                        hideLoadingIndicator();
                        if (error == null) {
                            // Unboxing assumes the result is a non-null Boolean.
                            boolean isOwner = (Boolean)result;
                            if (isOwner) {
                                String videoUrl = requestItem.eventItem.actualAssetUrl;
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                // The asset URL goes to whichever app plays video/mp4 through an
                                // ACTION_VIEW intent.
                                intent.setDataAndType(Uri.parse(videoUrl), "video/mp4");
                                startActivity(intent);
                            } else {
                                IGIUtils.showPromptForTitleAndMessage("Sorry", "Locked content accessible only to owner.", getContext());
                            }
                        } else {
                            IGIUtils.showPromptForTitleAndMessage("Error", error.getLocalizedMessage(), getContext());
                        }
                    }
                });
    }

    /**
     * Shows the tracking page inside the app in a web view screen titled "Tracking", added to the
     * back stack by name so Back returns here.
     */
    private void loadWebUrl(String url) {
        IGIWebViewFragment fragment = new IGIWebViewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", "Tracking");
        fragment.setArguments(bundle);

        FragmentTransaction transaction =
                getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(fragmentContainer.getId(), fragment);
        transaction.addToBackStack("IGIWebViewFragment");
        transaction.commit();
    }

}
