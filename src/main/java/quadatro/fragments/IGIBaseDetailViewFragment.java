/*
 * Drives a single item's detail screen. On creation it makes sure a user is logged in, then
 * getItem fetches the item into refItem, and reloadInfo pushes refItem, the payment label and the
 * click handlers into infoView. Taps on infoView open overlay fragments (image, transaction
 * history, web page) inside fragmentContainer with a back stack entry, or start the payment sheet,
 * the wish list toggle or the asset ownership check. The shared state is refItem, transactions and
 * paymentOptionSelection; each async callback updates one of them and then calls reloadInfo, which
 * does nothing until refItem is set.
 */
package quadatro.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.MenuProvider;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;

import com.igotitinc.igilibraryv2.R;
import com.stripe.android.customersheet.PaymentOptionSelection;

import quadatro.adapters.IGIItemInfoAdapter;
import quadatro.customViews.IGIItemInfoView;
import quadatro.dialogs.IGIItemInteractionDialog;
import quadatro.dialogs.IGIRecommendedItemDialog;
import quadatro.dialogs.IGISwitchDialog;
import quadatro.model.IGIBuyItem;
import quadatro.model.IGIItem;
import quadatro.model.IGIManager;
import quadatro.model.IGIMysteryComponent;
import quadatro.model.IGIPhoto;
import quadatro.model.IGIRecommendedItem;
import quadatro.model.IGITransaction;
import quadatro.support.IGICustomerSheet;
import quadatro.support.IGICustomerSheetCallback;
import quadatro.support.IGIUtils;
import quadatro.support.WishListAPICallback;

import java.util.ArrayList;

public class IGIBaseDetailViewFragment extends IGIBaseFragment {
    /**
     * Item id sent to the item detail request in getItem and to both wish list requests, so it
     * must be set before either runs.
     */
    public String itemID;
    public IGIRecommendedItemDialog recommendedItemDialog;
    public IGIItemInteractionDialog itemInteractionDialog;
    public IGIItemInfoView infoView;
    public IGIItem refItem;
    public Context context;
    /**
     * Starts empty and is replaced only by a successful getTransactions response;
     * showTransactionsScreen treats an empty list as "nothing to show".
     */
    public ArrayList<IGITransaction> transactions = new ArrayList<>();
    /**
     * Passed to infoView.updateWithItem on every reloadInfo.
     */
    public boolean isMyItem = false;
    /**
     * When non-null, getItem copies it into bonusPoints of a points purchase item, replacing the
     * value that came from the item response.
     */
    public Integer pointBalance;
    /**
     * Written by the ship/pick-up switch in showConfirmationPromptWithTitle and read by the code
     * behind its OK listener.
     */
    public boolean pickupFromVenue = false;
    /**
     * Its id is the target of every add/replace transaction here, so it must be non-null before
     * any image, history, web or recommended item screen is opened.
     */
    public ViewGroup fragmentContainer = null;
    TextView watchCountText;
    TextView addWishListText;
    /**
     * Created lazily and shared by loadSelectedPaymentMethod and showSelectPaymentScreen, so both
     * work on the same sheet instance.
     */
    private IGICustomerSheet customerSheet;
    /**
     * Last payment choice from the sheet; may be null, in which case selectedPaymentMethodTitle
     * falls back to a prompt text.
     */
    protected PaymentOptionSelection paymentOptionSelection;

    /**
     * There are three login paths. If a session exists but the profile is not cached, the profile
     * is fetched first. If a user is cached, the screen reloads at once. Otherwise the login
     * prompt is shown. The prompt path and a successful profile fetch load the payment method
     * again: the call in
     * onViewCreated is skipped while currentUser is null.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = getActivity();
        IGIManager igiManager = IGIManager.getInstance();
        if (igiManager.canLogin()) {
            if (igiManager.currentUser == null) {
              // The success and failure results arrive later, in getUserProfile's callback.
              getUserProfile();
            } else {
                this.reloadInfo();
            }
        } else {
            showLoginSignUpPrompt(loggedIn -> {
                if (loggedIn) {
                    this.reloadInfo();
                    this.loadSelectedPaymentMethod();
                }
            });
        }
    }

    /**
     * Fetches the profile; on success reloads the screen and payment method, on failure falls back
     * to the login prompt, whose success only reloads the screen.
     */
    private void getUserProfile() {
        IGIManager.getInstance().getUserProfile((profile, error) -> {
            if (error == null) {
                this.reloadInfo();
                this.loadSelectedPaymentMethod();
            } else {
                showLoginSignUpPrompt(loggedIn -> {
                    if (loggedIn) {
                        this.reloadInfo();
                    }
                });
            }

        });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Passes the field's current value on; a container assigned after this call is not passed
        // again here.
        this.setFragmentContainer(this.fragmentContainer);

        IGIItemInfoView itemInfoView = (IGIItemInfoView) view.findViewById(R.id.info_view);
        this.infoView = itemInfoView;
        if (itemInfoView != null) {
            // Section and row come from the adapter's InfoItem. For example, section 0 row 1 opens
            // the history only for a tradable item, any row in section 2 opens the payment sheet,
            // and every other tap is ignored.
            itemInfoView.setOnClickListener((adapter, view1, i, l) -> {
                IGIItemInfoAdapter.InfoItem infoItem = (IGIItemInfoAdapter.InfoItem)adapter.getItemAtPosition(i);
                if (infoItem != null) {
                    if (infoItem.section == 0) {
                        if (infoItem.row == 1 && refItem.isTradable()) {
                            showTransactionsScreen();
                        }
                    } else if (infoItem.section == 2) {
                        showSelectPaymentScreen();
                    }
                }
            });

            // position indexes refItem.photos. The large image is added on top of the detail
            // screen rather than replacing it, so Back returns to the same detail state.
            this.infoView.imageClickListener = (position) -> {
                String largeUrl = refItem.photos.get(position).largeUrl;

                IGIImageFragment fragment = new IGIImageFragment();
                Bundle bundle = new Bundle();
                bundle.putString("url", largeUrl);
                fragment.setArguments(bundle);
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.add(fragmentContainer.getId(), fragment);
                transaction.addToBackStack("IGIImageFragment");
                transaction.commit();
            };

            this.infoView.setItemTypeClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    IGIUtils.showPromptForTitleAndMessage(refItem.infoTitle, refItem.infoMessage, getActivity());
                }
            });

            this.infoView.setPhotoMatchClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With no matching image the tap does nothing.
                    if (refItem.photoMatchingImage != null) {
                        String largeUrl = refItem.photoMatchingImage.largeUrl;

                        IGIImageFragment fragment = new IGIImageFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("url", largeUrl);
                        fragment.setArguments(bundle);
                        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                        transaction.add(fragmentContainer.getId(), fragment);
                        transaction.addToBackStack("IGIImageFragment");
                        transaction.commit();
                    }
                }
            });

            this.infoView.setVerifiedClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Shows the certificate image when there is one; otherwise an explanatory
                    // prompt stands in for it.
                    if (refItem.authenticityCertificate != null) {
                        String largeUrl = refItem.authenticityCertificate.largeUrl;

                        IGIImageFragment fragment = new IGIImageFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("url", largeUrl);
                        fragment.setArguments(bundle);
                        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                        transaction.add(fragmentContainer.getId(), fragment);
                        transaction.addToBackStack("IGIImageFragment");
                        transaction.commit();
                    } else {
                        String certificateMessage = "This item is certified by Vaultmark and/or the team, and includes matching tamper-evident stickers on the item and the certificate.  Please enter the code visible on the sticker into the Vaultmark database to verify authenticity.";
                        IGIUtils.showPromptForTitleAndMessage("Vaultmark Certification", certificateMessage, getContext());
                    }

                }
            });

            // Shows fixed text only; nothing about the item is read here.
            this.infoView.setDigitalOrTradableClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String title = "Tradable Item";
                    String message = "This item can be sold on the Vaultmark Marketplace prior to its physical delivery. If you wish to offer the item for sale, please go to vaultmark.example/marketplace. To initiate shipment of your item, please click the Claim Delivery link in your confirmation email, or tap the \"Ship my item\" button viewable in the detail screen accessible in the Account History module of this app feature.";
                    IGIUtils.showPromptForTitleAndMessage(title, message, getActivity());
                }
            });

        }

        // get payment method
        loadSelectedPaymentMethod();

    }


    /**
     * The fourth argument is passed as 0L. A failed response is ignored and the previous list
     * stays. A successful one replaces the list without a reload, because the list is read only
     * when the history row is tapped.
     */
    private void getTransactions() {
      IGIManager.getInstance().getTransactionHistoryWithItemId(
              refItem.itemId,
              refItem.digitalItemId,
              refItem.getSkuId(),
              0L,
              new IGIManagerCallback() {
                  @Override
                  public void responseReceived(Object responseObject, Error error) {
                      if (error == null) {
                          transactions = (ArrayList<IGITransaction>) responseObject;
                      }
                  }
              }
      );
    }

    private void showTransactionsScreen() {
        // An empty list, including one whose fetch has not finished yet, makes the tap do nothing.
        if (transactions.size() > 0) {
            IGITransactionHistoryFragment fragment = IGIManager.getInstance().getTransactionHistoryFragment(transactions);
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            // Only enter and exit animations are given, so popping the back stack uses no custom
            // animation.
            transaction.setCustomAnimations(
                    R.anim.enter_from_right,
                    R.anim.exit_to_right
            );
            transaction.add(this.fragmentContainer.getId(), fragment);
            transaction.addToBackStack((String)null);
            transaction.commit();
        }

    }

    /**
     * Skipped when no user is cached, which is why the login paths in onCreate and getUserProfile
     * call it again.
     */
    private void loadSelectedPaymentMethod() {
        if (IGIManager.getInstance().currentUser != null) {

            this.showLoadingIndicator();

            if (this.customerSheet == null) {
                this.customerSheet = new IGICustomerSheet(this);
            }
            this.customerSheet.loadSelectedPaymentMethod(new IGICustomerSheetCallback() {
                @Override
                public void responseReceived(@Nullable PaymentOptionSelection paymentOptionSelection, @Nullable Throwable error) {
                    hideLoadingIndicator();
                    if (error == null) {
                        IGIBaseDetailViewFragment.this.paymentOptionSelection = paymentOptionSelection;
                        // Reloading refreshes the payment row through selectedPaymentMethodTitle.
                        reloadInfo();
                    } else {
                        IGIUtils.showPromptForTitleAndMessage("Error", error.getMessage(), getActivity());
                    }
                }
            });

        }
    }

    /**
     * Returns early when the fragment has no context, because the dialog builder needs one.
     */
    protected void showPromptForPaymentMethodScreen() {
        if (getContext() == null) return;

        new AlertDialog.Builder(getContext())
                .setTitle("Payment not authorized")
                .setMessage("Go to Payment Authorization screen?")
                .setNegativeButton(
                        R.string.no,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                            }
                        })
                .setPositiveButton(
                        R.string.yes,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // "Yes" opens the payment sheet, which itself does nothing without
                                // a current user.
                                showSelectPaymentScreen();
                                dialog.dismiss();
                            }
                        })
                .show();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The info view and its timer may both be absent, hence the double null check before
        // cancelling.
        if (this.infoView != null && this.infoView.timer != null) {
            this.infoView.timer.cancel();
        }

    }

    @Override
    public void onDestroy() {
        // refItem is null when getItem never succeeded, so there is nothing to unbind.
        if (this.refItem != null) {
            this.refItem.unbindEventListening();
        }

        super.onDestroy();
    }

    /**
     * Loads refItem for itemID and the given digital id. On success it first applies pointBalance,
     * then starts the history fetch, adds the menu and reloads the screen. On error it shows a
     * prompt and leaves refItem as it was.
     */
    protected void getItem(String digitalItemId) {
        IGIManager igiManager = IGIManager.getInstance();
        igiManager.getItemDetail(this.itemID, digitalItemId, new IGIManagerCallback() {
            @Override
            public void responseReceived(Object responseObject, Error error) {
                if (error == null) {
                    refItem = (IGIItem)responseObject;
                    if (refItem.isPointsPurchaseItem && pointBalance != null) {
                        refItem.bonusPoints = pointBalance;
                    }

                    // The history is fetched only while the list is empty. For example, a second
                    // getItem after a fetch that returned three transactions skips it, while one
                    // after an empty result fetches again.
                    if (refItem.isTradable() && transactions.size() == 0) {
                        getTransactions();
                    }

                    loadMenu();

                    reloadInfo();
                } else {
                    IGIUtils.showPromptForTitleAndMessage("Error", error.getLocalizedMessage(), getContext());
                }
            }
        });

    }

    private void loadMenu() {
        // Only mystery box items get the extra menu; other items add no provider.
        if (refItem != null && refItem.isMysteryBox) {
            MenuProvider menuProvider = new MenuProvider() {
                @Override
                public void onCreateMenu(@NonNull Menu menu, @NonNull MenuInflater menuInflater) {
                    menuInflater.inflate(R.menu.mystery_box_menu, menu);
                }

                @Override
                public boolean onMenuItemSelected(@NonNull MenuItem menuItem) {
                    if (menuItem.getItemId() == R.id.view_components) {
                        showMysteryBoxComponents();
                        return true;
                    } else {
                        // Returning false lets other providers or the activity handle menu items
                        // this one did not inflate.
                        return false;
                    }
                }
            };
            // Bound to the view lifecycle, so the entry shows only while the view is RESUMED and
            // is removed when the view is destroyed.
            requireActivity().addMenuProvider(menuProvider, getViewLifecycleOwner(), Lifecycle.State.RESUMED);
        }
    }

    /**
     * Fetches the box's components and shows one photo per component in a dialog. On error only
     * the loading indicator is cleared.
     */
    private void showMysteryBoxComponents() {
        this.showLoadingIndicator();
        IGIManager.getInstance().getMysteryItemComponents(refItem.itemId, new IGIManagerCallback() {
            @Override
            public void responseReceived(@Nullable Object responseObject, @Nullable Error error) {

                hideLoadingIndicator();

                if (error == null) {
                    // The view is tracked only after a successful fetch.
                    IGIManager.getInstance().trackViewMysteryBoxComponents(refItem.getSkuId());

                    ArrayList<IGIMysteryComponent> components = (ArrayList<IGIMysteryComponent>) responseObject;
                    ArrayList<IGIPhoto> photos = new ArrayList<>();
                    // Takes the first photo of each component and skips components without photos.
                    // For example, three components, one with no photos, give two photos.
                    for (IGIMysteryComponent component : components) {
                        if (!component.photos.isEmpty()) {
                            photos.add(component.photos.get(0));
                        }
                    }

                    IGIMysteryComponentsFragment componentsFragment =
                            IGIMysteryComponentsFragment.newInstance(photos);
                    // Shown through the child fragment manager, so the dialog belongs to this
                    // fragment.
                    componentsFragment.show(getChildFragmentManager(), "IGIMysteryComponentsFragment");
                }
            }
        });
    }

    /**
     * Opens the page on top of the detail screen with the given url and title as arguments, so
     * Back returns here.
     */
    public void loadWebUrl(String url, String title) {
        IGIWebViewFragment fragment = new IGIWebViewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", title);
        fragment.setArguments(bundle);
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.add(this.fragmentContainer.getId(), fragment);
        transaction.addToBackStack("IGIWebViewFragment");
        transaction.commit();
    }

    public void showConfirmationPromptWithTitle(String title, String message, View.OnClickListener okClickListener) {
        // Only one value is recorded: pickupFromVenue is reset to ship-home when the switch is
        // shown and written again when the switch is tapped.
        IGISwitchDialog dialog = new IGISwitchDialog(this.getContext(), title, message);
        // The dialog is shown before its switch and button are set up; the lines below configure
        // the visible dialog.
        dialog.show();

        if (!this.refItem.shouldHidePickupOptions()) {
            dialog.segmentedControl.setVisibility(View.VISIBLE);
            // The trailing 0 matches the ship-home default set just below, so the highlighted
            // option and pickupFromVenue agree before any tap.
            dialog.setSwitchLabels("Ship Home", "Pick-up", 0);
            pickupFromVenue = false;
            dialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tag of 0 means ship home; any other tag means pick-up.
                    pickupFromVenue = (Integer)view.getTag() == 0 ? false : true;
                }
            });
        } else {
            dialog.segmentedControl.setVisibility(View.GONE);
        }
        
        dialog.okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The caller's listener runs before dismissal, so it already sees the final
                // pickupFromVenue value.
                okClickListener.onClick(view);
                dialog.dismiss();
            }
        });
    }


    /**
     * Passes no listener, so the dialog's button keeps whatever behaviour the dialog gives it.
     */
    public void showItemInteractionDialog(int position, String message1, String message2) {
        this.showItemInteractionDialog(position, message1, message2, null);
    }
    
    public void showItemInteractionDialog(int position, String message1, String message2, View.OnClickListener onClickListener) {
        // Only one interaction dialog is tracked, so a showing one is dismissed before the field
        // is overwritten.
        if (this.itemInteractionDialog != null && this.itemInteractionDialog.isShowing()) {
            this.itemInteractionDialog.dismiss();
        }

        itemInteractionDialog = new IGIItemInteractionDialog(getActivity(), position);
        this.itemInteractionDialog.show();
        this.itemInteractionDialog.update(message1, message2);

        // add listener if needed
        if (onClickListener != null) {
            this.itemInteractionDialog.getBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog is dismissed before the caller's action runs, so that action can
                    // open another dialog or screen without this one on top.
                    itemInteractionDialog.dismiss();
                    onClickListener.onClick(view);
                }
            });
        }
    }

    public void showRecommendedItemDialog(IGIRecommendedItem recommendedItem) {
        // Both tracked dialogs are closed first, so no interaction dialog stays under the
        // recommendation.
        if (this.itemInteractionDialog != null && this.itemInteractionDialog.isShowing()) {
            this.itemInteractionDialog.dismiss();
        }

        if (this.recommendedItemDialog != null && this.recommendedItemDialog.isShowing()) {
            this.recommendedItemDialog.dismiss();
        }

        recommendedItemDialog = new IGIRecommendedItemDialog(getActivity());
        this.recommendedItemDialog.show();
        this.recommendedItemDialog.update(recommendedItem, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                recommendedItemDialog.dismiss();

                // Only the ID is filled in on the buy item; the detail fragment has to load
                // everything else itself.
                IGIBuyItem item = new IGIBuyItem();
                item.ID = recommendedItem.ID;

                IGIBaseDetailViewFragment fragment = IGIManager.getInstance().getBuyItemDetailFragmentForItem(item);
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                // Replaces the current detail screen instead of adding over it; the unnamed back
                // stack entry lets Back bring it back.
                transaction.replace(fragmentContainer.getId(), fragment);
                transaction.addToBackStack((String)null);
                transaction.commit();
            }
        });
    }

    public void showSelectPaymentScreen() {
        // Does nothing when no user is cached.
        if (IGIManager.getInstance().currentUser != null) {
            if (this.customerSheet == null) {
                this.customerSheet = new IGICustomerSheet(this);
            }
            this.customerSheet.presentCustomerSheet(new IGICustomerSheetCallback() {
                @Override
                public void responseReceived(@Nullable PaymentOptionSelection paymentOptionSelection, @Nullable Throwable error) {
                    if (error == null) {
                        // A successful result with a null selection clears the stored choice, and
                        // the label then falls back to the prompt text.
                        IGIBaseDetailViewFragment.this.paymentOptionSelection = paymentOptionSelection;
                        reloadInfo();
                    } else {
                        IGIUtils.showPromptForTitleAndMessage("Error", error.getMessage(), getActivity());
                    }
                }
            });
        }
    }

    /**
     * Feeds the payment row in reloadInfo; the label comes from the stored option, or a fixed
     * prompt when none is chosen.
     */
    public String selectedPaymentMethodTitle() {
        if (this.paymentOptionSelection != null) {
            return this.paymentOptionSelection.getPaymentOption().getLabel();
        } else {
            return "Please enter your card number";
        }
    }

    public void reloadInfo() {
        // Nothing happens until getItem has set refItem, so the early calls from onCreate and the
        // payment callbacks can run safely before the item arrives.
        if (this.refItem != null) {
            this.title = this.refItem.title;
            this.setActionBarTitle(this.title);
            this.watchCountText.setText(this.refItem.itemWatchCount);
            // The last argument handles sponsor taps; it opens the sponsor page only when the item
            // has a sponsor.
            this.infoView.updateWithItem(this.refItem, this.isMyItem, this.selectedPaymentMethodTitle(), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (refItem.sponsor != null) {
                        loadWebUrl(refItem.sponsor.url, refItem.sponsor.name);
                    }
                }
            });

            this.infoView.updateItemInfoHeader(this.refItem, wishListClick, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // See if user owns the asset
                    checkAssetOwnership();
                }
            });
        }
    }

    /**
     * Asks whether the user owns the item's digital asset. An owner gets the asset URL opened as
     * an MP4 video through an ACTION_VIEW intent handled by another app, and anyone else gets a
     * "locked" prompt.
     */
    private void checkAssetOwnership() {
        this.showLoadingIndicator();
        IGIManager.getInstance().isOwnerOfDigitalAssetWithSkuId(this.refItem.getSkuId(), new IGIManagerCallback() {
            @Override
            public void responseReceived(@androidx.annotation.Nullable Object responseObject, @Nullable Error error) {
                Log.d("hideLoadingIndicator", "isOwnerOfDigitalAssetWithSkuId");
                hideLoadingIndicator();
                if (error == null) {
                    // On success the response is expected to be a Boolean; it is unboxed here.
                    boolean isOwner = (boolean)responseObject;
                    if (isOwner) {
                        String url = refItem.actualAssetUrl;
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setDataAndType(Uri.parse(url), "video/mp4");
                        startActivity(i);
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
     * Toggles the wish list state according to refItem.isWishlist. The model flag and the gallery
     * icon change only in the callback, which the add and remove methods call only after a
     * successful response.
     */
    public View.OnClickListener wishListClick = new View.OnClickListener() {
         @Override
          public void onClick(View view) {
             WishListAPICallback callback = (boolean isWishlist) -> {
                 refItem.isWishlist = isWishlist;
                 infoView.galleryView.setWishListIcon(isWishlist);
             };

             if (refItem.isWishlist) {
                 removeFromWishList(callback);
             } else {
                 addToWishList(callback);
             }
          }
     };

     /**
      * Uses itemID, not refItem's id. On success it shows a toast and reports true through the
      * callback; on error it shows a prompt and skips the callback, so the flag and icon stay
      * unchanged.
      */
     public void addToWishList(WishListAPICallback callback) {
        this.showLoadingIndicator();
        IGIManager.getInstance().addToWishList(this.itemID, new IGIManagerCallback() {
            @Override
            public void responseReceived(@Nullable Object responseObject, @Nullable Error error) {
                Log.d("hideLoadingIndicator", "addToWishList");
                hideLoadingIndicator();
                if (error == null) {
                    Toast.makeText(getContext(), "Added to WishList", Toast.LENGTH_SHORT).show();

                    callback.onWishListResponse(true);
                } else {
                    IGIUtils.showPromptForTitleAndMessage("Error", error.getLocalizedMessage(), getContext());
                }
            }
        });
    }

    /**
     * The mirror of addToWishList. It reports false on success and leaves the state untouched on
     * error.
     */
    public void removeFromWishList(WishListAPICallback callback) {
        this.showLoadingIndicator();
        IGIManager.getInstance().removeFromWishList(this.itemID, new IGIManagerCallback() {
            @Override
            public void responseReceived(@Nullable Object responseObject, @Nullable Error error) {
                Log.d("hideLoadingIndicator", "removeFromWishList");
                hideLoadingIndicator();
                if (error == null) {
                    Toast.makeText(getContext(), "Removed from WishList", Toast.LENGTH_SHORT).show();

                    callback.onWishListResponse(false);
                } else {
                    IGIUtils.showPromptForTitleAndMessage("Error", error.getLocalizedMessage(), getContext());
                }
            }
        });
    }
}
