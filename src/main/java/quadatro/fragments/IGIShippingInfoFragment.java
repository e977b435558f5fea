/*
 * Collects and saves the user's name, phone number and shipping address. When the view is created,
 * the fields are filled from the manager's current user and, if one is stored, from that user's
 * shipping address. Typing four or more characters in the first address line sends a geocoding
 * query, and the result titles feed that field's drop-down; picking one fills street, zip, city,
 * state and country. Saving runs isInputValid, a summary dialog, a privacy consent dialog, the
 * profile update and then the address update, and each step starts the next only on success. The
 * country chosen in the country-code view decides which dialing code is added to or stripped from
 * the phone number.
 */
package quadatro.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.textfield.TextInputLayout;
import com.igotitinc.igilibraryv2.R;

import quadatro.customViews.IGICountyCodeView;
import quadatro.model.IGIAddress;
import quadatro.model.IGIManager;
import quadatro.model.IGIUser;
import quadatro.support.IGIUtils;

import java.util.ArrayList;

import okhttp3.OkHttpClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.moshi.MoshiConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;

public class IGIShippingInfoFragment extends IGIBaseFragment {

    /**
     * Host hook for the save flow. The only call in this class passes true, after both the profile
     * and the address updates have succeeded.
     */
    public interface IGIShipmentCallback {
        void responseReceived(boolean success);
    }

    EditText fullNameTV;
    AutoCompleteTextView address1TV;
    EditText address2TV;
    EditText cityTV;
    EditText stateTV;
    EditText zipTV;
    EditText countryTV;
    EditText phoneNumberTV;

    IGICountyCodeView igiCountyCodeView;
    Button saveBtn;

    TextInputLayout countryTvLayout;


    /**
     * Holds the "items" array from the latest suggestion response. The adapter is built from this
     * same array, so a tapped row is looked up here by its title. It becomes null when a response
     * body is not valid JSON.
     */
    JSONArray addressSuggestions = new JSONArray();
    /**
     * Created in onViewCreated before the text watcher is attached, so every suggestion request
     * goes through this one instance.
     */
    IGIAddressAutoCompleteAPIClient autoCompleteClient;

    private IGIShipmentCallback callback;
    /**
     * May stay null, and the success path checks for that. It must be set before the address
     * update answers for the host to hear about it.
     */
    public void setCallback(IGIShipmentCallback callback) {
        this.callback = callback;
    }

    public IGIShippingInfoFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup fragmentContainer, Bundle savedInstanceState) {
        View shippingView = inflater.inflate(R.layout.fragment_igishipping_info, fragmentContainer, false);

        // Kept so the privacy policy page can later be added to the same container, on top of this
        // form.
        this.fragmentContainer = fragmentContainer;
        return shippingView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        title = "Update Your Information";

        igiCountyCodeView = view.findViewById(R.id.igiCountyCodeView);
        fullNameTV = view.findViewById(R.id.fullname_text_view);
        address1TV = view.findViewById(R.id.address_text_view);
        // Runs when a drop-down row is tapped. It maps the row back to its JSON item and copies
        // the item's address parts into the other fields.
        address1TV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                JSONObject address = null;
                try {
                    String tappedTitle = (String) parent.getItemAtPosition(position);
                    // The adapter was built from getTitlesArray over this same array, so the
                    // title's list index is also the item's index in the array. With duplicate
                    // titles, indexOf picks the first match.
                    address = addressSuggestions.getJSONObject(getTitlesArray(addressSuggestions).indexOf(tappedTitle));

                    // With a house number the line becomes number, space and street, for example
                    // "12" and "Main St" give "12 Main St". Without one it is the street alone.
                    String address1Text = address.getJSONObject("address").has("houseNumber") ?
                            String.format("%s %s", address.getJSONObject("address").optString("houseNumber"), address.getJSONObject("address").optString("street")) :
                            address.getJSONObject("address").optString("street");
                    // Setting this text fires the text watcher below, so a text of four or more
                    // characters sends a fresh suggestion request.
                    address1TV.setText(address1Text);
                    String zip = address.getJSONObject("address").optString("postalCode");
                    zipTV.setText(zip);
                    String city = address.getJSONObject("address").optString("city");
                    cityTV.setText(city);
                    String state = address.getJSONObject("address").optString("stateCode");
                    stateTV.setText(state);
                    String country = address.getJSONObject("address").optString("countryName");
                    // The German country name from the service is replaced with its English form
                    // before it is shown. Other names pass through unchanged.
                    if (country.equals("Deutschland")) {
                        country = "Germany";
                    }
                    countryTV.setText(country);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        address2TV = view.findViewById(R.id.address1_text_view);
        cityTV = view.findViewById(R.id.city_text_view);
        stateTV = view.findViewById(R.id.state_text_view);
        zipTV = view.findViewById(R.id.zipcode_text_view);
        countryTvLayout = view.findViewById(R.id.country_text_layout);
        countryTV = view.findViewById(R.id.country_text_view);
        phoneNumberTV = view.findViewById(R.id.phone_text_view);
        saveBtn = view.findViewById(R.id.save_btn);

        // Each fragment view gets its own client with its own Retrofit service.
        autoCompleteClient = new IGIAddressAutoCompleteAPIClient();

        // The name is built only from non-empty parts, so "Ann" and "Lee" give "Ann Lee", and a
        // first name alone leaves a trailing space.
        IGIUser me = IGIManager.getInstance().currentUser;
        if (me != null) {
            String name = "";
            if (me.firstname != null && me.firstname.length() > 0) {
                name += me.firstname+" ";
            }
            if (me.lastname != null && me.lastname.length() > 0) {
                name += me.lastname;
            }
            fullNameTV.setText(name);
        }

        // Both the layout and the field inside it open the same picker, so a tap on either one
        // lets the user choose a country.
        countryTvLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCountryPicker();
            }
        });
        countryTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCountryPicker();
            }
        });

        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isInputValid()) {
                    showUpdateInfoAlert();
                }
            }
        });

        // A stored address overrides the name set above with firstname, space, lastname, and it
        // also fills the phone field.
        if(IGIManager.getInstance().currentUserShippingAddress() != null){
            loadShipmentAddress();
        }

        address1TV.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Below four characters no request is made. From four characters on, each text
                // change, typed or set in code, sends one.
                if (address1TV.getText().toString().length() >= 4) {
                    autoCompleteClient.getAddressSuggestionsForText(address1TV.getText().toString(), new IGIAddressAutoCompleteAPICallback() {
                        @Override
                        public void responseReceived(JSONObject object, JSONObject error) {
                            try {
                                // A null response clears the array to null. getTitlesArray turns
                                // that into an empty list, so the drop-down empties instead of
                                // throwing.
                                addressSuggestions = object == null ? null : object.getJSONArray("items");
                                ArrayList<String> titles = getTitlesArray(addressSuggestions);
                                ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_list_item_1, titles);
                                address1TV.setAdapter(adapter);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Get number part of user's Phone Number by removing the dialing code
     * of the selected country.
     */
    public void updatePhoneNumberInfo() {
        // Needs a current user with a non-null phone number. Example: stored "+491701234" with the
        // selected country's dialing code "49" becomes "1701234"; a number without "+49" is shown
        // as stored.
        String phonenumber = IGIManager.getInstance().currentUser.phoneNumber;
        String countyCode = "+"+igiCountyCodeView.getSelectedCountry().getDialingCode();
        if (phonenumber.contains(countyCode)) {
            phoneNumberTV.setText(phonenumber.replace(countyCode, ""));
        } else {
            phoneNumberTV.setText(phonenumber);
        }
    }

    /**
     * Returns one "title" per item, in array order. A null array gives an empty list. If an item
     * lacks a title, the titles read before it are returned.
     */
    public static ArrayList<String> getTitlesArray(JSONArray suggestions) {

        ArrayList<String> result = new ArrayList<>();

        if (suggestions != null) {
            try {
                for (int i = 0; i < suggestions.length(); i++) {
                    result.add(suggestions.getJSONObject(i).getString("title"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }


    /**
     * Name, phone, both address lines, city, state and zip must all be non-empty. If any is empty,
     * one alert is shown and the save flow stops there.
     */
    private boolean isInputValid() {
        String fullNameText = fullNameTV.getText().toString();
        String phoneNumberText = phoneNumberTV.getText().toString();
        String address1Text = address1TV.getText().toString();
        String address2Text = address2TV.getText().toString();
        String cityText = cityTV.getText().toString();
        String stateText = stateTV.getText().toString();
        String zipText = zipTV.getText().toString();

        if (     fullNameText.isEmpty()
                || phoneNumberText.isEmpty()
                || address1Text.isEmpty()
                || address2Text.isEmpty()
                || cityText.isEmpty()
                || stateText.isEmpty()
                || zipText.isEmpty()
        ) {
            IGIUtils.showPromptForTitleAndMessage("Alert!", "All fields are required.", getActivity());
            return false;
        } else {
            return true;
        }
    }

    /**
     * Needs a stored shipping address and a current user. It copies each address part into its
     * field, then derives the local phone number.
     */
    public void loadShipmentAddress(){
        IGIAddress address = IGIManager.getInstance().currentUserShippingAddress();
        fullNameTV.setText(IGIManager.getInstance().currentUser.firstname+" "+IGIManager.getInstance().currentUser.lastname);
        address1TV.setText(address.address_line1);
        address2TV.setText(address.address_line2);
        cityTV.setText(address.city);
        stateTV.setText(address.state);
        zipTV.setText(address.zip);
        countryTV.setText(address.country);

        updatePhoneNumberInfo();

    }


    /**
     * Builds the address from the current field texts and shows it, with the name and phone
     * number, for the user to confirm. OK passes the same address object on to the consent prompt.
     */
    private void showUpdateInfoAlert() {
        String address1Text = address1TV.getText().toString();
        String address2Text = address2TV.getText().toString();
        String cityText = cityTV.getText().toString();
        String stateText = stateTV.getText().toString();
        String zipText = zipTV.getText().toString();

        final IGIAddress address = new IGIAddress();
        address.address_line1 = address1Text;
        address.address_line2 = address2Text;
        address.city = cityText;
        address.state = stateText;
        address.zip = zipText;
        address.country = countryTV.getText().toString();

        String phoneNumberText = phoneNumberTV.getText().toString();
        // A number without "+" gets "+" and the selected dialing code prepended, for example
        // "1701234" with code "49" gives "+491701234". updateUserProfileAttributes applies the
        // same rule again when it sends the number.
        if (!phoneNumberText.contains("+") && igiCountyCodeView.getSelectedCountry().getDialingCode() != null) {
            phoneNumberText = "+"+igiCountyCodeView.getSelectedCountry().getDialingCode()+phoneNumberText;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("Confirmation");
        final String alertMessage = String.format("\nName: %s\n\nPhone Number: %s\n\n%s", fullNameTV.getText().toString(), phoneNumberText, address.longString());
        builder.setMessage(alertMessage);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showPrivacyPolicyPrompt(address);
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.show();
    }


    /**
     * Confirm starts the server updates with the address built in the summary dialog. The neutral
     * button only shows the policy and does not save anything.
     */
    private void showPrivacyPolicyPrompt(final IGIAddress address) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("Confirmation");
        final String alertMessage = "By tapping Confirm, I hereby confirm that I have read and consent to the Acme Privacy Policy.";
        builder.setMessage(alertMessage);
        builder.setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                updateUserProfileAttributes(address);
            }
        });

        builder.setNeutralButton("Privacy Policy", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                IGIWebViewFragment privacyPolicyFragment = new IGIWebViewFragment();
                Bundle bundle = new Bundle();
                bundle.putString("url", "https://acme.example/privacy-policy");
                bundle.putString("title", "Privacy Policy");
                privacyPolicyFragment.setArguments(bundle);

                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                // Added rather than replaced, so this form stays beneath the page and the back
                // stack entry returns to it.
                fragmentTransaction.add(fragmentContainer.getId(), privacyPolicyFragment);
                fragmentTransaction.addToBackStack("IGIWebViewFragment");
                fragmentTransaction.commit();
            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.show();
    }


    /**
     * Sends name and phone first; the address is sent only after this call succeeds, in
     * updateUserShippingAddress.
     */
    private void updateUserProfileAttributes(final IGIAddress address) {
        // Whitespace split: the first token becomes the first name and the second the last name,
        // so "Ann Marie Lee" gives "Ann" and "Marie".
        String[] fullNameArr = fullNameTV.getText().toString().split("\\s+");

        String firstNameText = "";
        String lastNameText = "";
        String phoneNumberText = phoneNumberTV.getText().toString();
        if (!phoneNumberText.contains("+") && igiCountyCodeView.getSelectedCountry().getDialingCode() != null) {
            phoneNumberText = "+"+igiCountyCodeView.getSelectedCountry().getDialingCode()+phoneNumberText;
        }
        if (fullNameArr.length > 0) {
            firstNameText = fullNameArr[0];
        }
        if (fullNameArr.length > 1) {
            lastNameText = fullNameArr[1];
        }

        // Shown here and hidden at the start of the callback, whether the call fails or succeeds,
        // before the next call shows it again.
        showLoadingIndicator();

        IGIManager.getInstance().updateUserProfile(firstNameText, lastNameText, null, null, phoneNumberText, new IGIManagerCallback() {
            @Override
            public void responseReceived(Object obj, Error error) {
                hideLoadingIndicator();

                if (error == null) {
                    updateUserShippingAddress(address);

                } else {
                    IGIUtils.showPromptForTitleAndMessage("Error", error.getLocalizedMessage(), getContext());
                }

            }
        });

    }

    /**
     * Second server step. On success it notifies the host, records the event with the manager and
     * pops this fragment; on failure the error text is shown and the form stays.
     */
    private void updateUserShippingAddress(final IGIAddress address) {

        showLoadingIndicator();

        IGIManager.getInstance().updateUserShipmentAddress(address, new IGIManagerCallback() {
            @Override
            public void responseReceived(Object obj, Error error) {
                hideLoadingIndicator();

                if (error == null) {
                    if (callback != null)
                        callback.responseReceived(true);
                    IGIManager.getInstance().trackAddShipping();

                    // Pops immediately, so the form is gone before this callback returns.
                    getActivity().getSupportFragmentManager().popBackStackImmediate();
                } else {
                    IGIUtils.showPromptForTitleAndMessage("Error", error.getLocalizedMessage(), getContext());
                }
            }
        });

    }


    /**
     * Opens with the country-code view's current choice checked. A pick updates that view first
     * and then copies its name into the country field, so the two stay in step.
     */
    private void showCountryPicker() {
        int selectedIndex = igiCountyCodeView.selectedIndex();

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("Choose a Country");
        builder.setSingleChoiceItems(igiCountyCodeView.getCountriesArray(), selectedIndex, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                igiCountyCodeView.setSelectedCountry(which);
                countryTV.setText(igiCountyCodeView.getSelectedCountry().getName());

                dialog.dismiss();
            }
        });
        builder.show();
    }




    // Queries the HERE geocoding service for address suggestions.
    private static class IGIAddressAutoCompleteAPIClient {
        /**
         * Retrofit proxy for the geocode endpoint declared in IGIAddressAutoCompleteAPIService.
         */
        private IGIAddressAutoCompleteAPIService service;

        /**
         * The scalars converter is registered first, so Call<String> receives the raw response
         * body. Moshi is consulted only for types that the scalars converter declines.
         */
        public IGIAddressAutoCompleteAPIClient() {
            OkHttpClient httpClient = new OkHttpClient.Builder()
                    .build();

            // The setting quadatro.geocode.host (a system property) points the address look-up at another host.
            Retrofit.Builder builder = new Retrofit.Builder()
                    .baseUrl(System.getProperty("quadatro.geocode.host", "https://geocode.search.hereapi.com/"))
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(MoshiConverterFactory.create())
                    .client(httpClient);

            builder.client(httpClient);
            Retrofit retrofit = builder.build();


            service = retrofit.create(IGIAddressAutoCompleteAPIService.class);
        }

        /**
         * Turns the raw body into a JSONObject. Any parse exception is printed and yields null,
         * which callers must expect.
         */
        private JSONObject getJSONObject(String data) {
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(data);
            } catch (Exception ex) {
                ex.printStackTrace();
                jsonObject = null;
            }
            return jsonObject;
        }

        public void getAddressSuggestionsForText(String forText, final IGIAddressAutoCompleteAPICallback callback) {
            // Requests at most five matches for the typed text, authorised with the key held by
            // the manager.
            Call<String> call = service.getAddressSuggestionsForText(IGIManager.getInstance().hereApiKey, forText, "5");
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    // A body that cannot be parsed, including the null body of an error response,
                    // reaches the callback as a null object with a null error.
                    JSONObject jsonObject = getJSONObject(response.body());
                    callback.responseReceived(jsonObject, null);
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    // Transport failures are only logged. The callback is not called, so the
                    // drop-down keeps its previous suggestions.
                    Log.v("Error", t.getLocalizedMessage());
                }
            });
        }
    }

    /**
     * The second argument is null in every call made by this class.
     */
    public interface IGIAddressAutoCompleteAPICallback {
        void responseReceived(JSONObject jsonObject, JSONObject error);
    }

    public interface IGIAddressAutoCompleteAPIService {
        @GET("v1/geocode")
        Call<String> getAddressSuggestionsForText(@Query("apiKey") String apikey, @Query("q") String forText, @Query("limit") String limit);
    }
}
