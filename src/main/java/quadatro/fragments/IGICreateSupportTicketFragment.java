/*
 * Lets the user file a support ticket about a request item passed in through the "request_item"
 * argument, whose event title is shown at the top. Tapping the issue row opens a picker that
 * writes the chosen label into both the text and the tag of issueTV. The save button requires a
 * description and a non-null tag before confirmationAlert shows a summary. Only that dialog's OK
 * calls zendeskRequest, which sends the ticket through IGIManager and, on success, records the
 * report and shows a prompt that leaves this screen.
 */
package quadatro.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.igotitinc.igilibraryv2.R;

import quadatro.model.IGIManager;
import quadatro.model.IGIRequestItem;
import quadatro.support.IGIUtils;

import java.util.Date;
import java.util.Objects;

public class IGICreateSupportTicketFragment extends IGIBaseFragment {
    private TextView titleTV;
    private TextView issueTV;
    EditText descriptionTV;
    Button saveBtn;

    /**
     * Set only from the "request_item" argument, yet confirmationAlert and zendeskRequest read its
     * title and ID, so the fragment must be created with that argument before save can succeed.
     */
    private IGIRequestItem requestItem;

    public IGICreateSupportTicketFragment() {}

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentContainer = container;
        View view = inflater.inflate(R.layout.fragment_igi_create_support_ticket, container,false);
        return view;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The same title string is reused later as the heading of the confirmation dialog.
        title = "Create Support Ticket";

        descriptionTV = view.findViewById(R.id.description_field);
        titleTV = view.findViewById(R.id.title_text_view);
        issueTV = view.findViewById(R.id.issue_text_view);
        saveBtn = view.findViewById(R.id.save_btn);

        if (getArguments() != null) {
            Bundle bundle = getArguments();
            if (bundle.containsKey("request_item")) {
                // From API 33 the typed getSerializable overload is used because the untyped one
                // is deprecated there; older releases only offer the untyped form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    requestItem = (IGIRequestItem) bundle.getSerializable("request_item", IGIRequestItem.class);
                } else {
                    requestItem = (IGIRequestItem) bundle.getSerializable("request_item");
                }
                // requireNonNull makes a key that is present but holds null fail here with a
                // NullPointerException instead of at submit time.
                titleTV.setText(Objects.requireNonNull(requestItem).eventItem.title);
            }
        }

        view.findViewById(R.id.issueLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showIssueListPicker();
            }
        });

        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag, not the visible text, marks that an issue was chosen. Checks run in
                // order, so if both fields are missing only the issue-type prompt is shown; the
                // description prompt appears once an issue is picked.
                if(!descriptionTV.getText().toString().isEmpty() && issueTV.getTag() != null) {
                    confirmationAlert(requireContext());
                } else if (issueTV.getTag() == null) {
                    IGIUtils.showPromptForTitleAndMessage("Alert!", "Please select an issue type before submitting.",getActivity());
                }
                else if (descriptionTV.getText().toString().isEmpty()) {
                    IGIUtils.showPromptForTitleAndMessage("Alert!", "Please describe your issue before submitting.",getActivity());
                }
            }
        });
    }

    private void showIssueListPicker() {
        // The chosen label is sent as-is as the issue text of the ticket and echoed in the
        // confirmation message.
        CharSequence[] selections = { "Refund Request", "Replace Item", "Return Item", "Missing Item","Damage Report","Cert Question","Tech Support","Tracking Number Request","Other" };

        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        builder.setItems(selections, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The 'which' argument contains the index position
                // of the selected item
                dialog.dismiss();
                issueTV.setText(selections[which]);
                // Setting the tag is what lets the save handler see a selection; text alone would
                // not pass its check.
                issueTV.setTag(selections[which]);
            }
        });
        builder.setCancelable(true);
        builder.setTitle("Please select issue type");

        AlertDialog alertDialog = builder.create();
        // The Cancel button is added to the built dialog, and cancelling leaves any earlier
        // selection in place.
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
            }
        });

        alertDialog.show();
    }

    public void confirmationAlert(Context context) {
        // The pattern gives a two-digit month and day and a four-digit year, taken from the device
        // clock at the moment the dialog opens.
        CharSequence dateCreated = DateFormat.format("MM/dd/yyyy",new Date());
        String message = String.format("You are submitting a support ticket for \"%s\" related to \"%s\" on %s.", requestItem.eventItem.title, issueTV.getText().toString(), dateCreated);

        AlertDialog.Builder alert = new AlertDialog.Builder(context);

        alert.setTitle(title)
                .setMessage(message)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // The ticket is sent only from here; closing the dialog any other way
                        // sends nothing, because it has no negative button.
                        zendeskRequest();
                    }
                });

        // Show the dialog
        AlertDialog dialog = alert.create();
        dialog.show();
    }

    private void zendeskRequest() {
        // The indicator is hidden first thing in the callback, whether the request succeeded or
        // failed.
        showLoadingIndicator();
        // Sends the item ID, the fixed kind "Request", the issue label and the free-text
        // description, all read at the moment of submission.
        IGIManager.getInstance().zendeskRequest(requestItem.ID, "Request", issueTV.getText().toString(), descriptionTV.getText().toString(), new IGIManagerCallback() {
            @Override
            public void responseReceived(Object response, Error error) {
                hideLoadingIndicator();
                if (error==null){
                    IGIManager sharedInstance = IGIManager.getInstance();
                    // The issue is recorded for the item only after the server call reports no
                    // error.
                    sharedInstance.trackIssueReported(requestItem.ID);
                    showSuccessPrompt();
                }else{
                    IGIUtils.showPromptForTitleAndMessage("Error",error.getLocalizedMessage(),getContext());
                }
            }
        });
    }

    private void showSuccessPrompt() {
        android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(getContext());
        alert.setTitle("Success!");
        String message = "Thank you for submitting your support ticket. We will review shortly and reach out via email with a solution or follow-up questions.\n" +
                "We appreciate your business!";

        alert.setMessage(message);
        alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                // Pops the top back stack entry at once, removing this form from view.
                getActivity().getSupportFragmentManager().popBackStackImmediate();
            }
        });
        alert.show();
    }
}
