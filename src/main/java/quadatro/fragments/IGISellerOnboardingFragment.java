/*
 * Collects a seller's identity, address, birth date, tax number and bank details, and submits them
 * to IGIManager.stripeSellerOnboarding for payout verification. onViewCreated binds the fields,
 * builds the sorted country list and pre-fills names and address from the IGIManager singleton.
 * Tapping Save runs isInputValid, then a confirmation dialog, and only its Confirm button sends
 * the form. The country and birth-date fields are filled through pickers, and the birth date is
 * sent as the Date kept in updatedDob rather than as the displayed text.
 */
package quadatro.fragments;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.textfield.TextInputLayout;
import com.igotitinc.igilibraryv2.R;

import quadatro.model.IGIAddress;
import quadatro.model.IGIManager;
import quadatro.model.IGIUser;
import quadatro.support.IGIUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

public class IGISellerOnboardingFragment extends IGIBaseFragment {

    private IGIShipmentCallback callback;

    public void setCallback(IGIShipmentCallback callback) {
        this.callback = callback;
    }

    /**
     * These views are bound in onViewCreated and are null before it runs, so every method that
     * reads them assumes the view has been created.
     */
    EditText firstNameTV;
    EditText lastNameTV;
    EditText addressTV;
    EditText cityTV;
    EditText stateTV;
    EditText zipTV;
    TextInputLayout countryTvLayout;
    EditText countryTV;
    TextInputLayout dobTvLayout;
    EditText dobTV;
    EditText phoneNumberTV;

    EditText ssnTV;
    EditText routingNumberTV;
    EditText accountNumberTV;
    Button saveBtn;

    /**
     * Holds localized country display names in sorted order. It is both the list the picker shows
     * and the list it indexes into when an item is chosen.
     */
    ArrayList<String> countryList;
    /**
     * Shared by every opening of the date picker, so the dialog starts on the current date the
     * first time and on the last chosen date afterwards.
     */
    Calendar myCalendar = Calendar.getInstance();
    /**
     * Stays null until a date is picked in showDatePicker. This Date, not the dobTV text, is what
     * stripeSellerOnboarding sends.
     */
    private Date updatedDob = null;

    /**
     * The container is kept because the agreement button in showPrivacyPolicyPrompt adds the web
     * view fragment into the same container by its id.
     */
    @Override
    public View onCreateView(LayoutInflater fragmentInflater, ViewGroup fragmentContainer, Bundle savedInstanceState) {
        this.fragmentContainer = fragmentContainer;
        View sourceView =  fragmentInflater.inflate(R.layout.fragment_igi_seller_onboarding, fragmentContainer, false);
        return sourceView;
    }

    @Override
    public void onViewCreated(View sourceView, Bundle savedInstanceState) {
        super.onViewCreated(sourceView, savedInstanceState);

        this.title = "Stripe Seller Verification";
        firstNameTV = sourceView.findViewById(R.id.firstname_text_view);
        lastNameTV = sourceView.findViewById(R.id.lastname_text_view);
        addressTV = sourceView.findViewById(R.id.address_text_view);
        cityTV = sourceView.findViewById(R.id.city_text_view);
        stateTV = sourceView.findViewById(R.id.state_text_view);
        zipTV = sourceView.findViewById(R.id.zipcode_text_view);
        countryTvLayout = sourceView.findViewById(R.id.country_text_layout);
        countryTV = sourceView.findViewById(R.id.country_text_view);
        dobTvLayout = sourceView.findViewById(R.id.dob_text_layout);
        dobTV = sourceView.findViewById(R.id.dob_text_view);
        phoneNumberTV = sourceView.findViewById(R.id.phone_text_view);

        ssnTV = sourceView.findViewById(R.id.ssn_text_view);
        routingNumberTV = sourceView.findViewById(R.id.routing_number_text_view);
        accountNumberTV = sourceView.findViewById(R.id.account_number_text_view);

        saveBtn = sourceView.findViewById(R.id.save_btn);
        //populates the country names
        countryList = new ArrayList<>();
        // Locale.getISOCountries returns two-letter codes, which is what the blocked list is
        // written in.
        String[] isoCountries = Locale.getISOCountries();
        //fill array list with blocked countries
        ArrayList<String> blockedCountries = new ArrayList<String>(Arrays.asList("CD", "KP", "CU",
                "NI", "LY", "IR", "IQ",
                "BI", "CF", "BY", "MM",
                "SD", "SY", "LB", "ML", "UA", "RU", "SO", "VE",
                "YE", "ZW"));
        // Each code becomes a country-only Locale so getDisplayCountry yields a name in the
        // device's default language. Only codes missing from blockedCountries are added.
        for (String countryCode : isoCountries) {
            Locale locale = new Locale("", countryCode);
            String countryName = locale.getDisplayCountry();
            // The match uses the ISO country code, so it does not depend on the device's locale
            // or the platform's spelling of the display name.
            if (!blockedCountries.contains(countryCode)) {
                countryList.add(countryName);
            }
        }

        // Uses String natural ordering, which is case-sensitive code-point order rather than
        // locale-aware collation.
        Collections.sort(countryList);

        /* Set default pre-filled data*/
        IGIUser currentUser = IGIManager.getInstance().currentUser;
        // Only non-empty names are written, so an empty stored name leaves any hint text visible.
        if (currentUser != null) {
            if (currentUser.firstname != null  && currentUser.firstname.length() > 0) this.firstNameTV.setText(currentUser.firstname);
            if (currentUser.lastname != null  && currentUser.lastname.length() > 0) this.lastNameTV.setText(currentUser.lastname);
        }



        // The layout and the inner text view both get listeners so that a tap on either one opens
        // the same picker.
        this.countryTvLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCountryPicker();
            }
        });

        this.countryTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCountryPicker();
            }
        });

        this.dobTvLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker();
            }
        });

        this.dobTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker();
            }
        });

        // Nothing is sent here; a valid form only opens the confirmation dialog, and its Confirm
        // button does the submission.
        this.saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isInputValid()) {
                    showUpdateInfoAlert();
                }
            }
        });

        // This runs after the name pre-fill above, so when an address exists, loadShipmentAddress
        // overwrites both names with the same user fields without the non-empty check.
        if (IGIManager.getInstance().currentUserShippingAddress() != null) {
            this.loadShipmentAddress();
        }
    }

    /**
     * Shows one prompt for the first failing rule and returns false. Emptiness is checked on all
     * twelve fields before any length check.
     */
    private boolean isInputValid() {
        String firstName = this.firstNameTV.getText().toString();
        String lastName = this.lastNameTV.getText().toString();
        String address = this.addressTV.getText().toString();
        String city = this.cityTV.getText().toString();
        String state = this.stateTV.getText().toString();
        String zip = this.zipTV.getText().toString();
        String country = this.countryTV.getText().toString();
        String dob = this.dobTV.getText().toString();
        String phone = this.phoneNumberTV.getText().toString();
        String ssn = this.ssnTV.getText().toString();
        String routingNumber = this.routingNumberTV.getText().toString();
        String accountNumber = this.accountNumberTV.getText().toString();

        if (firstName.isEmpty() || lastName.isEmpty() || address.isEmpty() || city.isEmpty() ||
                state.isEmpty() || zip.isEmpty() || country.isEmpty() || dob.isEmpty() || phone.isEmpty() ||
                ssn.isEmpty() || routingNumber.isEmpty() || accountNumber.isEmpty()) {
            IGIUtils.showPromptForTitleAndMessage("Alert!", "All fields are required.", this.getActivity());
            return false;
        }

        // Only a minimum length is enforced. For example, "12345678" (8 characters) is rejected,
        // while 9 or more characters of any kind pass.
        if (ssn.length() < 9) {
            IGIUtils.showPromptForTitleAndMessage("Alert!", "Please enter a valid 9 digit ssn.", this.getActivity());
            return false;
        }
        if (routingNumber.length() < 9) {
            IGIUtils.showPromptForTitleAndMessage("Alert!", "Please enter a valid 9 digit routing number.", this.getActivity());
            return false;
        }

        return true;
    }

    /**
     * Fills the address, contact and name fields from the stored shipping address and current
     * user. It reads currentUser with no null check, so callers must ensure a user is loaded
     * first.
     */
    public void loadShipmentAddress() {
        IGIAddress address = IGIManager.getInstance().currentUserShippingAddress();
        this.firstNameTV.setText(IGIManager.getInstance().currentUser.firstname);
        this.lastNameTV.setText(IGIManager.getInstance().currentUser.lastname);
        this.addressTV.setText(address.address_line1);
        this.cityTV.setText(address.city);
        this.stateTV.setText(address.state);
        this.zipTV.setText(address.zip);
        this.countryTV.setText(address.country);
        this.phoneNumberTV.setText(IGIManager.getInstance().currentUser.phoneNumber);
    }

    /**
     * Delegates straight to the agreement prompt, so the save flow always passes through that
     * dialog.
     */
    private void showUpdateInfoAlert() {
        showPrivacyPolicyPrompt();
    }

    /**
     * Confirm submits the form and Cancel closes the dialog. The negative button opens the
     * agreement text instead of declining, and the form stays filled underneath.
     */
    private void showPrivacyPolicyPrompt() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.getContext());
        builder.setTitle("Alert!");

        final String disclaimer = "By registering your account, you agree to our Services Agreement and the Stripe Connected Account Agreement";
        builder.setMessage(disclaimer);

        // Set up the buttons
        builder.setPositiveButton("Confirm", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                stripeSellerOnboarding();
            }
        });
        // eula
        builder.setNegativeButton("Stripe Connected Account Agreement", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The web view fragment reads its page and title from the "url" and "title"
                // argument keys.
                IGIWebViewFragment webviewFragment = new IGIWebViewFragment();
                Bundle args = new Bundle();
                args.putString("url", "https://stripe.com/en-my/legal/connect-account");
                args.putString("title", "Stripe Connected Account Agreemen");
                webviewFragment.setArguments(args);
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                // add (not replace) keeps this form alive underneath. addToBackStack lets the back
                // button remove the web view and return to the filled form.
                fragmentTransaction.add(fragmentContainer.getId(), webviewFragment);
                fragmentTransaction.addToBackStack("IGIWebViewFragment");
                fragmentTransaction.commit();
            }
        });
        builder.setNeutralButton("Cancel", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.show();
    }

    /**
     * Re-reads every field at send time instead of reusing the values from isInputValid, so it
     * sends exactly what is on screen when Confirm is tapped.
     */
    private void stripeSellerOnboarding() {
        String firstName = this.firstNameTV.getText().toString();
        String lastName = this.lastNameTV.getText().toString();
        String address = this.addressTV.getText().toString();
        String city = this.cityTV.getText().toString();
        String state = this.stateTV.getText().toString();
        String zip = this.zipTV.getText().toString();
        String country = this.countryTV.getText().toString();
        String phone = this.phoneNumberTV.getText().toString();
        String ssn = this.ssnTV.getText().toString();
        String routingNumber = this.routingNumberTV.getText().toString();
        String accountNumber = this.accountNumberTV.getText().toString();

        // The indicator is hidden first thing in the callback, so it clears on both success and
        // error.
        showLoadingIndicator();
        IGIManager.getInstance().stripeSellerOnboarding(firstName, lastName, address, city,
                state, zip, country, this.updatedDob, phone, ssn, routingNumber, accountNumber,new IGIManagerCallback() {
                    @Override
                    public void responseReceived(Object response, Error error) {
                        hideLoadingIndicator();
                        if (error == null) {
                            // On success, the top back-stack entry is popped at once to leave the
                            // form.
                            getActivity().getSupportFragmentManager().popBackStackImmediate();
                        }
                        else {
                            // On failure, the form stays open with its contents so the user can
                            // correct and resend.
                            IGIUtils.showPromptForTitleAndMessage("Error", error.getLocalizedMessage(), getContext());
                        }
                    }
                });
    }

    private void showCountryPicker() {

        // indexOf returns -1 when no entry equals "United States", and in that case the dialog
        // opens with no item checked.
        int defaultCountryIndex = this.countryList.indexOf("United States");

        AlertDialog.Builder builder = new AlertDialog.Builder(this.getContext());

        builder.setTitle("Choose a Country");
        // The dialog items come from countryList in the same order, so the tapped index which maps
        // directly back to countryList.get(which).
        builder.setSingleChoiceItems(this.countryList.toArray(new CharSequence[this.countryList.size()]), defaultCountryIndex, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                countryTV.setText(countryList.get(which));
                dialog.dismiss();
            }
        });

        builder.show();
    }

    /**
     * Picking a date writes both the visible text and updatedDob. Cancelling the dialog changes
     * neither.
     */
    private void showDatePicker() {
        DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // DatePicker months are zero-based, as Calendar.MONTH expects, so monthOfYear is
                // stored without adjustment. The time of day stays as it was in myCalendar.
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                String dateFormatString = "MMM d, yyyy";
                // Locale.US fixes the English month abbreviation in the displayed text whatever
                // the device language is. That text is only shown and checked for emptiness.
                SimpleDateFormat sdf = new SimpleDateFormat(dateFormatString, Locale.US);
                updatedDob = myCalendar.getTime();

                dobTV.setText(sdf.format(updatedDob));
            }

        };

        new DatePickerDialog(getContext(), date, myCalendar
                .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                myCalendar.get(Calendar.DAY_OF_MONTH)).show();
    }


    /**
     * Reports a single success flag. setCallback stores an implementation in the callback field.
     */
    public interface IGIShipmentCallback {
        void responseReceived(boolean success);
    }
}
