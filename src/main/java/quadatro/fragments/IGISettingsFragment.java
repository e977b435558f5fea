/*
 * Shows a settings screen: a header with the signed-in user's photo, name, partial email, points
 * and credit balance, above a sectioned list of settings rows and a version label. onViewCreated
 * binds the views, starts loading the saved payment method and builds the rows in loadListView.
 * onStart then fills the header through loadInfo, which also fires async requests for points and
 * credit balance. Row taps are routed by list position in onItemClick, and EntryAdapter picks each
 * row's look by the same positions, so both depend on the exact order in which loadListView adds
 * items. Switch rows and the menu label read login and preference state from the IGIManager
 * singleton each time they are drawn, and async callbacks refresh them by invalidating the list
 * views.
 */
package quadatro.fragments;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.view.MenuProvider;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;

import com.igotitinc.igilibraryv2.R;
import com.squareup.picasso.Picasso;
import com.stripe.android.customersheet.PaymentOptionSelection;

import quadatro.model.IGILoyaltyPoints;
import quadatro.model.IGIManager;
import quadatro.model.IGIUser;
import quadatro.support.IGICustomerSheet;
import quadatro.support.IGICustomerSheetCallback;
import quadatro.support.IGIRoundedCornersTransformation;
import quadatro.support.IGIUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the list's own item click listener, registered in loadListView, so onItemClick receives
 * the raw position with section headers counted.
 */
public class IGISettingsFragment extends IGIBaseFragment implements AdapterView.OnItemClickListener {

    ImageView userImageView;
    TextView usernameTextView;
    TextView emailTextView;
    TextView pointsTextView;
    TextView creditBalanceTextView;
    ListView listView;
    TextView versionTextView;

    /**
     * Last payment option loaded or picked through the customer sheet; null when none has loaded
     * or after logout, and the Payment Methods row then shows "None".
     */
    private PaymentOptionSelection paymentOptionSelection;

    /**
     * Rows in display order, shared by reference with every EntryAdapter built over it;
     * loadListView clears and refills it in place rather than replacing it.
     */
    ArrayList<SettingsItem> items = new ArrayList<>();

    /**
     * Created on first need and then reused; logOut sets it back to null so the next signed-in
     * user gets a new instance.
     */
    private IGICustomerSheet customerSheet;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        // Kept so row taps can replace this container's content with another fragment by its id.
        this.fragmentContainer = viewGroup;
        return layoutInflater.inflate(R.layout.fragment_igisettings, viewGroup, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);

        this.title = "Settings";
        userImageView = view.findViewById(R.id.user_image_view);
        usernameTextView = view.findViewById(R.id.username_text_view);
        emailTextView = view.findViewById(R.id.email_text_view);
        pointsTextView = view.findViewById(R.id.points_text_view);
        creditBalanceTextView = view.findViewById(R.id.credit_balance_text_view);
        listView = view.findViewById(R.id.listView2);
        versionTextView = view.findViewById(R.id.version_text_view);

        // The payment request starts before the list exists, but its callback only invalidates the
        // list views and the Payment Methods row reads the field again when drawn, so a later
        // result still shows.
        loadSelectedPaymentMethod();
        this.loadListView();

        // Registered against the view lifecycle and the RESUMED state, so the menu appears only
        // while this view is resumed and the provider is removed when the view is destroyed.
        requireActivity().addMenuProvider(new MenuProvider() {
            @Override
            public void onCreateMenu(@NonNull Menu menu, @NonNull MenuInflater menuInflater) {
                menuInflater.inflate(R.menu.settings_menu, menu);
                updateMenuItem(menu);
            }

            @Override
            public boolean onMenuItemSelected(@NonNull MenuItem menuItem) {
                // One menu entry serves both actions: signed out, it opens the login or sign-up
                // prompt and reloads the header and payment method when that flow finishes; signed
                // in, it asks for logout confirmation.
                if (menuItem.getItemId() == R.id.logout) {
                    if (IGIManager.getInstance().currentUser == null) {
                        showLoginSignUpPrompt(new IGISignUpFragment.IGISignUpCallback() {
                            @Override
                            public void onFinished(boolean didSucceed) {
                                loadInfo();
                                loadSelectedPaymentMethod();
                            }
                        });
                    }
                    else {
                        showLogOutPrompt();
                    }
                    return true;
                }
                return false;
            }
        }, getViewLifecycleOwner(), Lifecycle.State.RESUMED);

    }

    /**
     * Relies on the logout entry being the first item of settings_menu. The label is recomputed
     * each time the menu is recreated, which the invalidateOptionsMenu calls in logOut and
     * loadInfo trigger.
     */
    private void updateMenuItem(Menu menu) {
        MenuItem logoutItem = menu.getItem(0);
        if (IGIManager.getInstance().currentUser == null) {
            logoutItem.setTitle("Login");
        } else {
            logoutItem.setTitle("Logout");
        }
    }

    private void showLogOutPrompt() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
        alertDialog.setTitle("Alert!");
        alertDialog.setMessage("Are you sure you want to log out?");
        alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int which) {
                logOut();
            }
        });
        alertDialog.setNegativeButton("No", null);
        alertDialog.show();
    }

    /**
     * The manager drops the user first, so the menu rebuild and loadInfo both see the signed-out
     * state. Clearing the sheet and selection keeps the previous user's payment method from
     * showing, because the Payment Methods row reads paymentOptionSelection on every draw.
     */
    private void logOut() {
        IGIManager.getInstance().logOut();
        requireActivity().invalidateOptionsMenu();

        this.customerSheet = null;
        this.paymentOptionSelection = null;
        loadInfo();
    }

    /**
     * Flips the stored status from its current value rather than from isChecked, then rebuilds the
     * whole list so the row title switches between Opt-In and Opt-Out.
     */
    private final CompoundButton.OnCheckedChangeListener privacySwitchChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // isPressed filters out changes made in code, such as setChecked when getView binds
            // the row, so only a user's touch reaches the manager.
            if (buttonView.isPressed()) {
                if (IGIManager.getInstance().getPrivacyStatus() == IGIManager.IGI_PRIVACY_STATUS.IGI_PRIVACY_STATUS_OPT_IN) {
                    IGIManager.getInstance().setPrivacyStatus(IGIManager.IGI_PRIVACY_STATUS.IGI_PRIVACY_STATUS_OPT_OUT);
                }
                else {
                    IGIManager.getInstance().setPrivacyStatus(IGIManager.IGI_PRIVACY_STATUS.IGI_PRIVACY_STATUS_OPT_IN);
                }
                loadListView();
            }
        }
    };

    /**
     * Uses the same press filter as the privacy switch; the change then passes through a
     * confirmation step before any server call.
     */
    private final CompoundButton.OnCheckedChangeListener pushSwitchChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (buttonView.isPressed()) {
                pushNotificationsSwitchChanged(isChecked, buttonView);
            }
        }
    };

    private final CompoundButton.OnCheckedChangeListener emailSwitchChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (buttonView.isPressed()) {
                emailNotificationsSwitchChanged(isChecked, buttonView);
            }
        }
    };

    /**
     * Turning off an enabled setting asks first: Yes sends the change, and Cancel puts the switch
     * back to the stored value. Turning it on goes straight to the request. Reads currentUser
     * directly; getView attaches this listener only while currentUser is set.
     */
    private void pushNotificationsSwitchChanged(boolean isOn, CompoundButton buttonView) {
        boolean currentStatus = IGIManager.getInstance().currentUser.pushNotificationsEnabled;
        if (currentStatus) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
            alertDialog.setTitle("");
            alertDialog.setMessage("Are you sure you want to turn off push notifications? By doing so, you will not receive real time updates about your auction activity and may miss out on opportunities to win collectibles and experiences.");
            alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog,int which) {
                    updateUserPushNotificationsPreferences(isOn, buttonView);
                }
            });
            alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog,int which) {
                    buttonView.setChecked(currentStatus);
                }
            });
            alertDialog.show();
        }
        else {
            updateUserPushNotificationsPreferences(isOn, buttonView);
        }
    }

    /**
     * Mirrors the push flow for email: confirmation appears only when turning off an enabled
     * setting, and Cancel restores the stored value.
     */
    private void emailNotificationsSwitchChanged(boolean isOn, CompoundButton buttonView) {
        boolean currentStatus = IGIManager.getInstance().currentUser.emailNotificationsEnabled;
        if (currentStatus) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
            alertDialog.setTitle("");
            alertDialog.setMessage("Are you sure you want to turn off email notifications? By doing so you will miss out on opportunities to win exclusive items and experiences. You will still receive email confirmations of purchases and shipping related emails.");
            alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog,int which) {
                    updateUserEmailNotificationsPreferences(isOn, buttonView);
                }
            });
            alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog,int which) {
                    buttonView.setChecked(currentStatus);
                }
            });
            alertDialog.show();
        }
        else {
            updateUserEmailNotificationsPreferences(isOn, buttonView);
        }
    }

    /**
     * The local user flag changes only after the server accepts. On error the switch returns to
     * !isOn, so a failed request to turn on leaves it unchecked, and the error message is shown in
     * a prompt.
     */
    private void updateUserPushNotificationsPreferences(boolean isOn, CompoundButton buttonView) {
        IGIManager.getInstance().enablePushNotifications(isOn, new IGIManagerCallback() {
            @Override
            public void responseReceived(Object response, Error error) {
                if (error == null) {
                    // The following invalidateViews makes getView rebind the switch rows from this
                    // flag.
                    IGIManager.getInstance().currentUser.pushNotificationsEnabled = isOn;
                    listView.invalidateViews();
                } else {
                    buttonView.setChecked(!isOn);
                    IGIUtils.showPromptForTitleAndMessage("Error", error.getLocalizedMessage(), getContext());
                }
            }
        });
    }

    /**
     * Same contract as the push request: the model is updated only on success, and on error the
     * switch is reverted and a prompt is shown.
     */
    private void updateUserEmailNotificationsPreferences(boolean isOn, CompoundButton buttonView) {
        IGIManager.getInstance().enableEmailNotifications(isOn, new IGIManagerCallback() {
            @Override
            public void responseReceived(Object response, Error error) {
                if (error == null) {
                    IGIManager.getInstance().currentUser.emailNotificationsEnabled = isOn;
                    listView.invalidateViews();
                } else {
                    buttonView.setChecked(!isOn);
                    IGIUtils.showPromptForTitleAndMessage("Error", error.getLocalizedMessage(), getContext());
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, including a return from a fragment pushed on the back stack, so the
        // header is refetched each time the screen is shown again.
        this.loadInfo();
    }

    /**
     * Does nothing while signed out. The callback hides the loading indicator whether or not the
     * request failed; a success stores the selection, which may be null, and redraws rows, while a
     * failure shows the message.
     */
    private void loadSelectedPaymentMethod() {
        if (IGIManager.getInstance().currentUser != null) {
            showLoadingIndicator();
            if (this.customerSheet == null) {
                this.customerSheet = new IGICustomerSheet(this);
            }

            this.customerSheet.loadSelectedPaymentMethod(new IGICustomerSheetCallback() {
                @Override
                public void responseReceived(@Nullable PaymentOptionSelection paymentOptionSelection, @Nullable Throwable error) {
                    hideLoadingIndicator();
                    if (error == null) {
                        IGISettingsFragment.this.paymentOptionSelection = paymentOptionSelection;
                        listView.invalidateViews();
                    }
                    else {
                        IGIUtils.showPromptForTitleAndMessage("Error", error.getMessage(), getActivity());
                    }
                }
            });
        }
    }

    /**
     * Fills the header at once with placeholders or cached user data, then starts the credit and
     * points requests, whose callbacks overwrite those labels later. Ends by attaching a fresh
     * adapter over the same items and rebuilding the menu, so rows and the Login/Logout label
     * match the current login state.
     */
    private void loadInfo() {
        IGIUser currentUser = IGIManager.getInstance().currentUser;
        if (currentUser != null) {
            IGIUser user = IGIManager.getInstance().currentUser;
            Integer points = 0;

            // A photo URL equal to the text "null" counts as missing, like a null photo or URL,
            // and the bundled placeholder image loads instead.
            if (user.photo != null && user.photo.mediumUrl != null && !user.photo.mediumUrl.equals("null")) {
                Picasso.get()
                        .load(user.photo.mediumUrl)
                        .transform(new IGIRoundedCornersTransformation())
                        .into(userImageView);
            }
            else {
                Picasso.get()
                        .load(R.drawable.igi_user_image)
                        .transform(new IGIRoundedCornersTransformation())
                        .into(userImageView);
            }

            usernameTextView.setText(user.username);
            emailTextView.setText(user.partialEmail());
            // Shows 0 until getUserTotalPoints returns a balance.
            pointsTextView.setText(String.format("Acme Action Points: %d", points));

            getCreditBalance();
            getUserTotalPoints();
        }
        else {
            // Signed out, the header gets fixed placeholder texts and a zero balance formatted as
            // "$0.00", and no requests are sent.
            Picasso.get()
                    .load(R.drawable.igi_user_image)
                    .transform(new IGIRoundedCornersTransformation())
                    .into(userImageView);

            usernameTextView.setText("username");
            emailTextView.setText("email");
            Integer points = 0;
            pointsTextView.setText(String.format("Acme Action Points: %d", points));
            creditBalanceTextView.setText(String.format("Credit Balance: $%.2f", 0.0f));
        }

        // A new adapter rather than a data-changed notice, so every row is redrawn against the
        // current user.
        EntryAdapter adapter = new EntryAdapter(getActivity(), this.items);
        listView.setAdapter(adapter);
        requireActivity().invalidateOptionsMenu();
    }

    /**
     * Rebuilds the rows from scratch. The resulting indices are 0 USER SETTINGS header, 1 Payment
     * Methods, 2 Shipping Address, 3 Seller Onboarding, 4 Forgot Password, 5 Privacy Status, 6
     * NOTIFICATION SETTINGS header, 7 Push, 8 Email, 9 SUPPORT header, 10 Report a Problem, 11
     * ABOUT header, 12 Giveaway Rules, 13 Privacy Policy, 14 Terms & Conditions, 15 FAQ, 16 Delete
     * Account. Both onItemClick and getView match on these numbers, so inserting a row shifts
     * every later case.
     */
    private void loadListView() {
        items.clear();

        items.add(new SectionItem("USER SETTINGS"));

        // Do NOT change order of items, we are using hardcoded positions in onItemClick()
        items.add(new EntryItem("Payment Methods", paymentOptionSelection != null ? paymentOptionSelection.getPaymentOption().getLabel() : "None"));
        // An empty subtitle hides the subtitle view in getView. The Payment Methods subtitle is
        // never empty, since it is either a label or "None".
        items.add(new EntryItem("Shipping Address", ""));
        items.add(new EntryItem("Seller Onboarding", ""));

        items.add(new EntryItem("Forgot Password", ""));

        // For switch rows getView sets the title and checked state by position, so the titles
        // given here are not the ones displayed.
        EntryItem privacyEntryItem = new EntryItem("Privacy Status", "");
        privacyEntryItem.showSwitch = true;
        items.add(privacyEntryItem);

        items.add(new SectionItem("NOTIFICATION SETTINGS"));

        EntryItem pushEntryItem = new EntryItem("Push Notifications", "");
        pushEntryItem.showSwitch = true;
        items.add(pushEntryItem);

        EntryItem emailEntryItem = new EntryItem("Email Notifications", "");
        emailEntryItem.showSwitch = true;
        items.add(emailEntryItem);

        items.add(new SectionItem("SUPPORT"));

        items.add(new EntryItem("Report a Problem", ""));

        items.add(new SectionItem("ABOUT"));
        items.add(new EntryItem("Giveaway Rules", ""));
        items.add(new EntryItem("Privacy Policy", ""));
        items.add(new EntryItem("Terms & Conditions", ""));
        items.add(new EntryItem("FAQ", ""));

        // The flag makes getView draw this title in red; its tap is matched by index 16.
        EntryItem deleteAccountItem = new EntryItem("Delete Account", "");
        deleteAccountItem.isDeleteAccount = true;
        items.add(deleteAccountItem);

        EntryAdapter adapter = new EntryAdapter(getActivity(), this.items);
        this.listView.setAdapter(adapter);
        this.listView.setOnItemClickListener(this);
        this.versionTextView.setText(String.format("Version: %s", IGIUtils.sdkVersion()));
    }

    /**
     * Reads the response as a JSON object with a numeric credit_balance and shows it with two
     * decimals, so 12.5 becomes "$12.50". A request error is only logged, and a missing or
     * non-numeric field only prints a stack trace, so in both cases the label keeps its previous
     * text.
     */
    private void getCreditBalance() {
        IGIManager.getInstance().getUserCreditBalance(new IGIManagerCallback() {
            @Override
            public void responseReceived(Object response, Error error) {
                if (error != null) {
                    Log.e("Settings", error.getLocalizedMessage());
                }
                else {
                    JSONObject jsonObject = (JSONObject) response;
                    try {
                        creditBalanceTextView.setText(String.format("Credit Balance: $%.2f", jsonObject.getDouble("credit_balance")));

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Shows only the first loyalty entry's balance; an empty list returns early and leaves the 0
     * set by loadInfo.
     */
    private void getUserTotalPoints() {
        if (IGIManager.getInstance().currentUser != null) {
            IGIManager.getInstance().getUserTotalPoints(new IGIManagerCallback() {
                @Override
                public void responseReceived(Object response, Error error) {
                    if (error != null) {
                        Log.e("Settings", error.getLocalizedMessage());
                    }
                    else {
                        ArrayList<IGILoyaltyPoints> loyaltyPoints = (ArrayList<IGILoyaltyPoints>) response;
                        if (loyaltyPoints.size() == 0) {
                            return;
                        }

                        pointsTextView.setText(String.format("Acme Action Points: %d", loyaltyPoints.get(0).getPointsBalance()));
                    }
                }
            });
        }
    }

    /**
     * Dispatches by index over the rows built in loadListView. Headers (0, 6, 9, 11) and switch
     * rows (5, 7, 8) match no case and do nothing. Rows 1 to 3 need a signed-in user and are
     * ignored otherwise, while the remaining cases run either way.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (position) {
            case 1:
                if (IGIManager.getInstance().currentUser != null) {
                    showSelectPaymentScreen();
                }
                break;

            case 2:
                if (IGIManager.getInstance().currentUser != null) {
                    IGIShippingInfoFragment fragment = new IGIShippingInfoFragment();
                    // Replaces this fragment in its container and records the transaction on the
                    // back stack, so Back recreates this view and onStart reloads the header.
                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    transaction.replace(fragmentContainer.getId(), fragment);
                    transaction.addToBackStack("IGIShippingInfoFragment");
                    transaction.commit();
                }
                break;

            case 3:
                if (IGIManager.getInstance().currentUser != null) {
                    IGISellerOnboardingFragment fragment = new IGISellerOnboardingFragment();
                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    transaction.replace(fragmentContainer.getId(), fragment);
                    transaction.addToBackStack("IGISellerOnboardingFragment");
                    transaction.commit();
                }
                break;

            case 4:
                showForgotPasswordPrompt();
            break;

            case 10:
                loadEmailComposer();
                break;

            case 12:
                loadWebUrl("https://platform.example/sweepstakes", "Giveaway Rules");
                break;

            case 13:
                loadWebUrl("https://platform.example/privacy-policy", "Privacy Policy");
                break;

            case 14:
                loadWebUrl("https://platform.example/terms_and_conditions", "Terms and Conditions");
                break;

            case 15:
                loadWebUrl("https://platform.example/faq", "FAQs");
                break;

            case 16:
                showDeleteAccountPrompt();
                break;
        }
    }

    /**
     * Passes the address and title to the web view fragment under the keys "url" and "title", then
     * shows it in this fragment's container with a back stack entry.
     */
    private void loadWebUrl(String url, String title) {
        IGIWebViewFragment fragment = new IGIWebViewFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putString("title", title);
        fragment.setArguments(args);
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(fragmentContainer.getId(), fragment);
        transaction.addToBackStack("IGIWebViewFragment");
        transaction.commit();
    }

    /**
     * Builds a send intent addressed to a mailbox derived from the manager's subDomain. The
     * chooser lets the user pick a mail app, and when no activity can handle it the exception
     * becomes a short toast.
     */
    private void loadEmailComposer() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] {String.format("%s@contact.example", IGIManager.getInstance().subDomain)});
        intent.setType("text/html");

        try {
            startActivity(Intent.createChooser(intent, "CONTACT US"));
        } catch (android.content.ActivityNotFoundException ex) {
            Toast.makeText(getActivity(), "There are no email clients installed.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only YES proceeds to deleteAccount; Cancel just dismisses the dialog.
     */
    private void showDeleteAccountPrompt() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());

        // Set the Alert Dialog Message
        alertDialog.setTitle("Alert!");
        alertDialog.setMessage("If you delete your account, you will lose access to all your account information and any unclaimed tradable items will be forfeited. Are you sure you want to delete your account?");
        alertDialog.setPositiveButton("YES",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        deleteAccount();
                    }
                });
        alertDialog.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        alertDialog.show();
    }

    /**
     * The loading indicator covers the request. On success logOut clears the local session, header
     * and payment state before the confirmation prompt appears; on error the session is left as is
     * and the message is shown.
     */
    private void deleteAccount() {
        showLoadingIndicator();
        IGIManager.getInstance().deleteAccount(new IGIManagerCallback() {
            @Override
            public void responseReceived(Object response, Error error) {
                hideLoadingIndicator();
                if (error == null) {
                    logOut();
                    IGIUtils.showPromptForTitleAndMessage("Alert!", "Account deleted successfully.", getContext());
                } else {
                    IGIUtils.showPromptForTitleAndMessage("Error", error.getLocalizedMessage(), getContext());
                }
            }
        });
    }

    /**
     * Draws the two row kinds from the shared items list. The superclass gets resource id 0
     * because getView inflates the header or entry layout itself.
     */
    private class EntryAdapter extends ArrayAdapter<SettingsItem> {

        private ArrayList<SettingsItem> items;
        private LayoutInflater inflater;

        private Context context;

        public EntryAdapter(Context context, ArrayList<SettingsItem> items) {
            super(context, 0, items);
            this.context = context;
            this.items = items;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * Each call inflates a new row and ignores convertView, so no listener, visibility or
         * checked state carries over from another position. Switch rows take their state by index:
         * 5 shows the privacy status, while 7 and 8 show the user's push and email flags. When
         * signed out, these switches are disabled and have no listener.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;

            final SettingsItem i = items.get(position);
            if (i != null) {
                if (i.isSection()) {
                    SectionItem si = (SectionItem) i;
                    view = inflater.inflate(R.layout.setting_header_item, parent, false);
                    view.setOnClickListener(null);
                    view.setOnLongClickListener(null);
                    view.setLongClickable(false);

                    final TextView sectionTextView = view.findViewById(R.id.textSeparator);
                    sectionTextView.setText(si.getTitle());

                } else {
                    EntryItem entryItem = (EntryItem)i;
                    view = inflater.inflate(R.layout.setting_list_item, parent, false);

                    final TextView title = view.findViewById(R.id.text);
                    final TextView subTitle = view.findViewById(R.id.subtext);
                    final SwitchCompat switchCompat = view.findViewById(R.id.settings_switch);

                    title.setTextColor(Color.parseColor("#808080"));

                    if (entryItem.showSwitch) {
                        switchCompat.setVisibility(View.VISIBLE);
                        // privacy status
                        if (position == 5) {
                            if (IGIManager.getInstance().currentUser != null) {
                                switchCompat.setEnabled(true);
                                switchCompat.setOnCheckedChangeListener(privacySwitchChangeListener);
                                // The listener is attached before setChecked, which can fire it,
                                // but its isPressed check turns that change made in code into a
                                // no-op.
                                switchCompat.setChecked(IGIManager.getInstance().getPrivacyStatus() == IGIManager.IGI_PRIVACY_STATUS.IGI_PRIVACY_STATUS_OPT_IN);
                                title.setText(String.format("Privacy Status: %s", IGIManager.getInstance().getPrivacyStatus() == IGIManager.IGI_PRIVACY_STATUS.IGI_PRIVACY_STATUS_OPT_IN ? "Opt-In" : "Opt-Out"));
                            }
                            else {
                                switchCompat.setEnabled(false);
                                switchCompat.setOnCheckedChangeListener(null);
                                title.setText("Privacy Status");
                            }
                        }
                        else if (position == 7) {
                            //push notifications
                            title.setText("Push Notifications");
                            if (IGIManager.getInstance().currentUser != null) {
                                switchCompat.setEnabled(true);
                                switchCompat.setOnCheckedChangeListener(pushSwitchChangeListener);
                                switchCompat.setChecked(IGIManager.getInstance().currentUser.pushNotificationsEnabled);
                            }
                            else {
                                switchCompat.setEnabled(false);
                                switchCompat.setOnCheckedChangeListener(null);
                            }

                        } else if (position == 8) {
                            //email notifications
                            title.setText("Email Notifications");
                            if (IGIManager.getInstance().currentUser != null) {
                                switchCompat.setEnabled(true);
                                switchCompat.setOnCheckedChangeListener(emailSwitchChangeListener);
                                switchCompat.setChecked(IGIManager.getInstance().currentUser.emailNotificationsEnabled);
                            }
                            else {
                                switchCompat.setEnabled(false);
                                switchCompat.setOnCheckedChangeListener(null);
                            }
                        }
                    }
                    else {
                        switchCompat.setVisibility(View.GONE);
                        title.setText(entryItem.title);

                        // subTitle must not be null here; loadListView passes "" for rows without
                        // one.
                        if (!entryItem.subTitle.isEmpty()) {
                            subTitle.setVisibility(View.VISIBLE);
                            subTitle.setText(entryItem.subTitle);
                        }
                        else {
                            subTitle.setVisibility(View.GONE);
                        }

                        // update payment method subtitle
                        if (position == 1) {
                            // Read when drawn, so a selection that arrives after loadListView
                            // appears without rebuilding the list.
                            subTitle.setText(paymentOptionSelection != null ? paymentOptionSelection.getPaymentOption().getLabel() : "None");
                        }

                        // seller onboarding
                        if (position == 3 && IGIManager.getInstance().currentUser != null) {
                            // When signed in, the Seller Onboarding title shows the user's
                            // stripeConnectOnBoarding flag; when signed out, it keeps the plain
                            // title.
                            title.setText("Seller Onboarding (Not onboarded)");
                            if (IGIManager.getInstance().currentUser.stripeConnectOnBoarding) {
                                title.setText("Seller Onboarding (Onboarded)");
                            }
                        }

                        if (entryItem.isDeleteAccount) {
                            title.setTextColor(Color.RED);
                        }
                    }
                }
            }
            return view;
        }
    }


    /**
     * Lets one list mix headers and entries; getView casts each item to SectionItem or EntryItem
     * according to isSection.
     */
    private interface SettingsItem {
        boolean isSection();
    }

    private class SectionItem implements SettingsItem {
        private final String title;

        public SectionItem(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }

        @Override
        public boolean isSection() {
            return true;
        }
    }


    /**
     * showSwitch routes the row to the switch branch of getView, which leaves the subtitle
     * untouched; isDeleteAccount only changes the title colour.
     */
    private class EntryItem implements SettingsItem {
        public final String title;
        public final String subTitle;
        public boolean showSwitch = false;
        public boolean isDeleteAccount = false;

        public EntryItem(String title, String subTitle) {
            this.title = title;
            this.subTitle = subTitle;
        }

        @Override
        public boolean isSection() {
            return false;
        }
    }

    /**
     * Public entry for choosing a payment method. It reuses or creates the customer sheet; a
     * successful result replaces the selection and redraws the Payment Methods row, while an error
     * shows its message. There is no login check here, and onItemClick calls it only for a
     * signed-in user.
     */
    public void showSelectPaymentScreen() {
        if (this.customerSheet == null) {
            this.customerSheet = new IGICustomerSheet(this);
        }

        this.customerSheet.presentCustomerSheet(new IGICustomerSheetCallback() {
            @Override
            public void responseReceived(@Nullable PaymentOptionSelection paymentOptionSelection, @Nullable Throwable error) {
                if (error == null) {
                    IGISettingsFragment.this.paymentOptionSelection = paymentOptionSelection;
                    listView.invalidateViews();
                }
                else {
                    IGIUtils.showPromptForTitleAndMessage("Error", error.getMessage(), getActivity());
                }
            }
        });
    }
}
