/*
 * Sign-up form that checks its fields, asks for agreement to the terms and then registers the user
 * through the manager. Validation runs from the button or from Done or Enter on the
 * repeat-password field, and only a valid form opens the agreement dialog. Only the dialog's Sign
 * Up button sends the request, while its neutral button opens the terms page on top of the form.
 * The manager callback hides the loading indicator and either shows the error or finishes the
 * flow.
 */
package quadatro.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.igotitinc.igilibraryv2.R;

import quadatro.activities.IGIMainActivity;
import quadatro.model.IGIManager;
import quadatro.support.IGIUtils;

/**
 * Registration form. On success, while still shown, it either reports through the callback and pops
 * itself, or starts the main activity when no callback is set.
 */
public class IGISignUpFragment extends IGIBaseFragment {

    public interface IGISignUpCallback {
        void onFinished(boolean success);
    }
    /**
     * Public and set by the host before sign-up completes; null means the main activity is
     * launched instead.
     */
    public IGISignUpCallback callback;

    EditText emailTF;
    EditText firstnameTF;
    EditText lastnameTF;
    EditText passwordTF;
    EditText repeatPasswordTF;
    EditText referralCodeTF;

    Button signUpBtn;

    public IGISignUpFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_igi_sign_up, container, false);
        title = "Sign Up";
        // Kept as the container for the terms page that showTermsAndConditions adds on top of this
        // form.
        this.fragmentContainer = container;

        emailTF = view.findViewById(R.id.email_field);
        firstnameTF = view.findViewById(R.id.firstname_field);
        lastnameTF = view.findViewById(R.id.lastname_field);
        passwordTF = view.findViewById(R.id.password_field);
        repeatPasswordTF = view.findViewById(R.id.repeat_password_field);
        referralCodeTF = view.findViewById(R.id.referral_code_field);
        signUpBtn = view.findViewById(R.id.signup_btn);

        repeatPasswordTF.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The event is null for soft-keyboard actions, so Done is matched by actionId and
                // hardware Enter by key code.
                if ((event!= null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) ||
                        actionId== EditorInfo.IME_ACTION_DONE)
                {
                    if (validateInput()) {
                        showConfirmationPrompt();
                    }
                }
                // Returning false leaves the default editor handling, such as hiding the keyboard,
                // to run as well.
                return false;
            }
        });

        signUpBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validateInput())
                    showConfirmationPrompt();
            }
        });
        return view;
    }

    /**
     * Checks run in order and the first failure decides the message. Example: "abcdefgh" and "abc"
     * report the mismatch, while "abc" twice reports the 8-character minimum. The referral code is
     * optional and not checked.
     */
    private boolean validateInput() {
        String emailText = emailTF.getText().toString();
        String firstnameText = firstnameTF.getText().toString();
        String lastnameText = lastnameTF.getText().toString();
        String passwordText = passwordTF.getText().toString();
        String repeatPasswordText = repeatPasswordTF.getText().toString();
        String error = "";

        if (		emailText.isEmpty()
                || firstnameText.isEmpty()
                || lastnameText.isEmpty()
                || passwordText.isEmpty()
                || repeatPasswordText.isEmpty()
        ) {
            error = "Please provide input for all required fields.";
        } else if (!IGIUtils.validateEmail(emailText)) {
            error = "Invalid email";
        } else if (!passwordText.equals(repeatPasswordText)) {
            error = "Password and Repeat password should be the same.";
        } else if (passwordText.length() < 8) {
            error = "Password should be at least 8 characters long.";
        }

        if (error.isEmpty()) {
            return true;
        } else {
            IGIUtils.showPromptForTitleAndMessage("Alert!", error, getContext());
            return false;
        }
    }


    /**
     * The title carries the agreement text. Sign Up sends the request, the neutral button opens
     * the terms and Cancel dismisses the dialog.
     */
    private void showConfirmationPrompt() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("By clicking Sign Up, you agree to the Terms and Conditions");

        builder.setNeutralButton("Terms & Conditions", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showTermsAndConditions();
            }
        });

        builder.setPositiveButton("Sign Up", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                sendSignupRequest();
            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }


    private void showTermsAndConditions() {
        IGIWebViewFragment termsAndConditionsFragment = new IGIWebViewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", "https://acme.example/platforms/app/terms_and_conditions");
        bundle.putString("title", "Terms and Conditions");
        termsAndConditionsFragment.setArguments(bundle);

        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        // Added on top of this form with a back stack entry, so back returns to the filled-in
        // form.
        fragmentTransaction.add(fragmentContainer.getId(), termsAndConditionsFragment);
        fragmentTransaction.addToBackStack("IGIWebViewFragment");
        fragmentTransaction.commit();
    }

    /**
     * Reads the fields again at send time, since they may have changed while the dialog was open.
     */
    private void sendSignupRequest() {
        final String emailText = emailTF.getText().toString();
        String firstnameText = firstnameTF.getText().toString();
        String lastnameText = lastnameTF.getText().toString();
        String passwordText = passwordTF.getText().toString();
        // Stays null when the field is empty, so no referral code is passed to the manager.
        String referralCode = null;
        if (!TextUtils.isEmpty(referralCodeTF.getText())) {
            referralCode = referralCodeTF.getText().toString();
        }

        // Hidden first thing in the callback, before either the error prompt or the success path
        // runs.
        showLoadingIndicator();

        IGIManager.getInstance().signUp(firstnameText, lastnameText, null, emailText, passwordText, referralCode,  new IGIManagerCallback() {
            @Override
            public void responseReceived(Object obj, Error error) {
                hideLoadingIndicator();

                if (error == null) {
                    // With a callback, the host decides what happens next and this fragment pops
                    // itself. Without one, the main activity is started with NEW_TASK and
                    // CLEAR_TOP, which clears any activities above an existing instance of it.
                    // A form left before the answer does neither: the session has started.
                    if (!isAdded()) return;
                    if (callback != null) {
                        callback.onFinished(true);
                        getActivity().getSupportFragmentManager().popBackStackImmediate();
                    } else {
                        Intent mainIntent = new Intent(getActivity(), IGIMainActivity.class);
                        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(mainIntent);
                    }
                } else {
                    // The server's error text is shown in an alert, and the form stays open with
                    // its fields unchanged.
                    IGIUtils.showPromptForTitleAndMessage("Error", error.getLocalizedMessage(), getContext());
                }
            }
        });
    }
}
