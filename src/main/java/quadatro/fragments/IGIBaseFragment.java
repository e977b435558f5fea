/*
 * Provides a shared fragment base that sets the action bar title on resume, shows and hides a
 * single modal progress dialog, and runs the login, sign-up, address and password-reset prompts.
 * Each prompt hands off to a private helper. The login dialog either calls the manager singleton's
 * login and reports success through the sign-up callback, or opens the sign-up screen. The reset
 * dialog validates the email and sends the request while the loading indicator is shown. Screen
 * changes go through the activity's support fragment manager into the view held in
 * fragmentContainer, so sign-up and address navigation do nothing until setFragmentContainer has
 * been called.
 */
package quadatro.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.igotitinc.igilibraryv2.R;

import quadatro.model.IGIManager;
import quadatro.support.IGIUtils;

public class IGIBaseFragment  extends Fragment  {


    /**
     * Applied to the action bar on every onResume, so whatever value it holds when the fragment
     * resumes is the title the user sees.
     */
    public String title = "";
    /**
     * One dialog instance per fragment, created with the fragment. Show and hide both check
     * isAdded on it, so repeated calls don't stack or double-dismiss it.
     */
    private IGIProgressDialogFragment mProgressDialogFragment = new IGIProgressDialogFragment();
    /**
     * Its id is the target of the navigation transactions. While it is null, the sign-up and
     * address helpers return without doing anything.
     */
    public ViewGroup fragmentContainer;


    public void setFragmentContainer(ViewGroup fragmentContainer) {
        this.fragmentContainer = fragmentContainer;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplying the title here restores it after a screen pushed on top has changed the
        // action bar and then been popped.
        setActionBarTitle(title);
    }


    public void setActionBarTitle(String title) {
        // getActivity or getSupportActionBar can be null when the fragment is detached or the
        // activity has no action bar. The catch turns that case into a logged stack trace instead
        // of a crash.
        try {
            ((AppCompatActivity)getActivity()).getSupportActionBar().setTitle(title);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

    }




    //MARK: - Loading Indicator

    public void showLoadingIndicator() {
        // The isAdded guard keeps a second call from adding the same dialog fragment again while
        // it is already showing.
        if (!mProgressDialogFragment.isAdded()) {
            mProgressDialogFragment.show(getActivity().getSupportFragmentManager(), "progress");
            // It is made non-cancelable while shown, so back presses and outside taps can't remove
            // it before hideLoadingIndicator runs.
            mProgressDialogFragment.setCancelable(false);
        }
    }

    public void hideLoadingIndicator() {
        if (mProgressDialogFragment != null && mProgressDialogFragment.isAdded()) {
            mProgressDialogFragment.setCancelable(true);
            // dismissAllowingStateLoss lets this run from asynchronous callbacks even after the
            // activity has saved its state, where a plain dismiss would throw.
            mProgressDialogFragment.dismissAllowingStateLoss();
        }
    }



    //MARK: - Login

    public void showLoginSignUpPrompt(IGISignUpFragment.IGISignUpCallback callback) {

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated with a null parent because the dialog hosts it. The view is final so the button
        // listener can later read its email and password fields.
        final View view = inflater.inflate(R.layout.dialog_user_info, null);
        final AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
        alertDialog.setTitle("");
        alertDialog.setCancelable(true);
        alertDialog.setMessage("To bid on items, please Log In or Sign Up for a new account now.");

        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Log In", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                EditText emailField = view.findViewById(R.id.email_field);
                EditText passwordField = view.findViewById(R.id.password_field);

                // If either field is empty, an error prompt is shown. When it is acknowledged, the
                // whole login prompt is rebuilt from a fresh layout with the same callback,
                // because tapping the button has already closed this dialog and the typed text is
                // not carried over.
                if (emailField.getText().length() == 0 || passwordField.getText().length() == 0) {
                    IGIUtils.showPromptForTitleAndMessage("Error", "Please enter all fields.",getActivity(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            showLoginSignUpPrompt(callback);
                        }
                    });
                    return;
                }

                // Both values are passed exactly as typed, with no trimming or format check,
                // unlike the reset flow, which validates the email first.
                login(emailField.getText().toString(), passwordField.getText().toString(), callback);

            }
        });

        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "Sign Up", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
               showSignUpScreen(callback);
            }
        });

        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                alertDialog.dismiss();
            }
        });

        // The custom layout is placed below the message set above.
        alertDialog.setView(view);
        alertDialog.show();

    }


    public void showAddressPrompt() {
        final AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
        alertDialog.setTitle("Address not entered");
        alertDialog.setCancelable(true);
        alertDialog.setMessage("Go to Address screen?");

        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // The dialog is dismissed before navigating so it isn't left showing over the
                // address screen.
                alertDialog.dismiss();
                showAddressScreen();
            }
        });

        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                alertDialog.dismiss();
            }
        });

        alertDialog.show();

    }



    /**
     * Only a null error counts as success and calls onFinished(true). A failure shows the error's
     * localized message and never calls the callback, so the caller is not told about failed
     * logins.
     */
    private void login(String username, String password, IGISignUpFragment.IGISignUpCallback callback) {

        IGIManager.getInstance().login(username, password, new IGIManagerCallback() {
            @Override
            public void responseReceived(@Nullable Object response, @Nullable Error e) {
                if (e == null) {
                    callback.onFinished(true);
                } else {
                    IGIUtils.showPromptForTitleAndMessage("Error", e.getLocalizedMessage(), getContext());
                }
            }
        });

     }


     /**
      * This uses replace, so the fragment currently in the container is removed while sign-up
      * shows. The unnamed back-stack entry brings it back when the user presses back.
      */
     private void showSignUpScreen(IGISignUpFragment.IGISignUpCallback callback) {
        if (fragmentContainer != null) {
            quadatro.fragments.IGISignUpFragment fragment = new IGISignUpFragment();
            // The sign-up screen carries the same callback, so finishing sign-up reports to
            // whoever opened the login prompt.
            fragment.callback = callback;
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(fragmentContainer.getId(), fragment);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        }
    }


    /**
     * Unlike sign-up, this adds the screen on top under a named back-stack entry, so the current
     * fragment stays underneath.
     */
    private void showAddressScreen() {
        if (fragmentContainer == null) {
            return;
        }
        IGIShippingInfoFragment fragment = new IGIShippingInfoFragment();
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(fragmentContainer.getId(),fragment);
        fragmentTransaction.addToBackStack("IGIShippingInfoFragment");
        fragmentTransaction.commit();
    }





    //MARK: - Forgot Password

    public void showForgotPasswordPrompt() {

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("Reset Password?");

        // The manager's companyName fills the %s placeholder in the message.
        String msg = String.format("NOTE: If you logged in through TicketMaster, please log-out and " +
                "change your password there before reentering the %s feature. If you created your " +
                "account here and like to reset password, please tap Reset Password below.",
                IGIManager.getInstance().companyName);

        builder.setMessage(msg);

        final EditText input = new EditText(getContext());
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        // setMargins takes pixels, so these margins are not scaled by screen density.
        params.setMargins(60,10, 60, 0);

        linearLayout.setLayoutParams(params);
        // The same params object is shared by the horizontal container and the input field.
        input.setLayoutParams(params);

        input.setHint("Enter your email address");
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

        linearLayout.addView(input);

        builder.setView(linearLayout);

        builder.setPositiveButton("Reset Password", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                String email = input.getText().toString();
                // Only an email that passes IGIUtils.validateEmail is sent. Otherwise an alert is
                // shown, and the reset dialog, already closed by the button tap, is not reopened.
                if (IGIUtils.validateEmail(email)) {
                    sendPasswordResetRequest(email);
                } else {
                    IGIUtils.showPromptForTitleAndMessage("Alert!", "Please enter a valid email.", getContext());
                }
            }
        });


        builder.setNegativeButton("Logout", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Logout runs straight through the manager from inside the reset dialog, with no
                // confirmation step.
                IGIManager.getInstance().logOut();
            }
        });

        builder.setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        builder.show();

    }


    private void sendPasswordResetRequest(String email) {

        // The indicator covers the whole request and is hidden first thing in the callback,
        // whether the request succeeds or fails.
        showLoadingIndicator();

        IGIManager.getInstance().requestPasswordResetForEmail(email, new IGIManagerCallback() {
            @Override
            public void responseReceived(@Nullable Object response, @Nullable Error e) {

                hideLoadingIndicator();
                if (e == null) {
                    IGIUtils.showPromptForTitleAndMessage("Password reset request successful","Please check your email to complete the process", getContext());

                } else {
                    IGIUtils.showPromptForTitleAndMessage("Error", e.getLocalizedMessage(),getContext());
                }
            }
        });


    }








}
