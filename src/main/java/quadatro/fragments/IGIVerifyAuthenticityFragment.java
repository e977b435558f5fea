/*
 * Offers a list of six ways to verify an item's authenticity. onViewCreated rebuilds the list and
 * handles taps by enum type. The first entry opens a code prompt; its code goes to
 * IGIManager.certificateVerification, and a detail fragment is pushed on success. The other five
 * entries push IGIWebViewFragment with a page title and address. Every pushed fragment is added on
 * top of this one, in the container saved in onCreateView, with a back-stack entry so that Back
 * returns here.
 */
package quadatro.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.igotitinc.igilibraryv2.R;

import quadatro.model.IGIAuthenticItem;
import quadatro.model.IGILoyaltyPoints;
import quadatro.model.IGIManager;
import quadatro.support.IGIUtils;

import java.util.ArrayList;

public class IGIVerifyAuthenticityFragment extends IGIBaseFragment {

    private ListView listView;
    /**
     * The same list instance is handed to EntryAdapter, so the index of a tapped row is also an
     * index into this list.
     */
    ArrayList<MoreItem> items = new ArrayList<>();
    private IGILoyaltyPoints loyaltyPoints;

    public IGIVerifyAuthenticityFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view;
        // The container is saved so that openBrowser and the success path of
        // certificateVerification can add their fragments into it by its id.
        fragmentContainer = container;
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_igi_verify_authentication, container, false);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        listView = view.findViewById(R.id.list_view);

        title = "Verify Authenticity";
        setActionBarTitle(title);

        // Cleared first because onViewCreated runs again whenever the view is recreated for the
        // same instance. Without this step, six more rows would be appended, giving twelve.
        items.clear();

        // The order of the adds sets the row positions. Row 0 opens the code prompt, and rows 1 to
        // 5 open web pages.
        items.add(new MoreItem(MORE_ITEMS.METABILIA_AUTHENTICATION, "Metabilia Authentication", false));
        items.add(new MoreItem(MORE_ITEMS.JSA_AUTHENTICATION, "JSA Authentication", false));
        items.add(new MoreItem(MORE_ITEMS.PSA_AUTHENTICATION, "PSA Authentication", false));
        items.add(new MoreItem(MORE_ITEMS.BECKETT_AUTHENTICATION, "Beckett Authentication", false));
        items.add(new MoreItem(MORE_ITEMS.FANATICS_AUTHENTICATION, "Fanatics Authentication", false));
        items.add(new MoreItem(MORE_ITEMS.TSE_AUTHENTICATION, "TSE Authentication", false));

        EntryAdapter adapter = new EntryAdapter(getActivity(), items);
        // Assign adapter to ListView.
        listView.setAdapter(adapter);

        // Set item click listener.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            // Response to list view click item.
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int index, long l)
            {
                MoreItem entry = items.get(index);

                // Each of the six enum constants has a case, so every row does something when
                // tapped.
                switch (entry.type) {
                    case METABILIA_AUTHENTICATION:
                        showCodePrompt();
                        break;
                    case JSA_AUTHENTICATION:
                        // Each remaining entry opens a third-party verification page inside the
                        // app, using the given title and address.
                        openBrowser(
                                "JSA Authentication",
                                "https://www.spenceloa.com/verify-authenticity"
                        );
                        break;
                    case PSA_AUTHENTICATION:
                        openBrowser(
                                "PSA Authentication",
                                "https://www.psacard.com/cert"
                        );
                        break;
                    case BECKETT_AUTHENTICATION:
                        openBrowser(
                                "Beckett Authentication",
                                "https://www.beckett-authentication.com/verify-certificate"
                        );
                        break;
                    case FANATICS_AUTHENTICATION:
                        openBrowser(
                                "Fanatics Authentication",
                                "https://www.fanatics.com/fansecure"
                        );
                        break;
                    case TSE_AUTHENTICATION:
                        openBrowser(
                                "TSE Authentication",
                                "https://tseauthentication.com/"
                        );
                        break;
                }
            }
        });
    }

    // openBrowser  Function for open WebView
    //
    // Parameters : pageTitle   The page's title
    //              pageUrl     The page's url
    //
    private void openBrowser(String pageTitle, String pageUrl) {
        // The fragment must still be attached, because getActivity() is used without a null check.
        // commit() is used, and it throws if the activity has already saved its state; a tap only
        // happens while the screen is showing, so that state has not been saved yet.
        Fragment webViewFragment;

        webViewFragment = new IGIWebViewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", pageUrl);
        bundle.putString("title", pageTitle);
        webViewFragment.setArguments(bundle);
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // add, unlike replace, keeps this fragment under the new one. The named back-stack entry
        // makes Back pop only the web page.
        fragmentTransaction.add(fragmentContainer.getId(), webViewFragment);
        fragmentTransaction.addToBackStack("IGIWebViewFragment");
        fragmentTransaction.commit();
    }

    //****************************************************************
    // certificateVerification  Function for verify certificate
    //
    // Parameters : authenticityCode
    //
    // Return Value : N/A
    //****************************************************************
    private void certificateVerification(String authenticityCode) {
        // The indicator is shown before the asynchronous request, and the callback hides it before
        // it looks at the result, whether the request succeeded or failed.
        showLoadingIndicator();

        // A null error in the callback means success, and in that case response holds the result.
        IGIManager.getInstance().certificateVerification(authenticityCode, new IGIManagerCallback() {
            @Override
            public void responseReceived(Object response, Error error) {
                hideLoadingIndicator();

                if(error == null) {
                    // On success the response is expected to be an IGIAuthenticItem. Its detail
                    // fragment is pushed on top with an unnamed back-stack entry, also while the app
                    // is in the background; a screen left before the answer shows nothing.
                    if (!isAdded()) return;
                    IGIAuthenticItem authenticItem = (IGIAuthenticItem)response;
                    // IGIManager supplies the detail fragment that is built for this item.
                    Fragment authenticityDetailFragment = IGIManager.getInstance().getAuthenticityDetailFragment(authenticItem);
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.add(fragmentContainer.getId(), authenticityDetailFragment);
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commitAllowingStateLoss();
                } else {
                    // On failure the manager's error message is shown in a plain prompt, and this
                    // screen stays as it is.
                    IGIUtils.showPromptForTitleAndMessage("Error", error.getLocalizedMessage(), getContext());
                }
            }
        });
    }

    /**
     * Builds a fresh dialog on every call. Submit with an empty field shows an error prompt, and
     * that prompt's button calls this method again, so the user is asked again until a code is
     * entered or Cancel is pressed.
     */
    public void showCodePrompt() {
        final View dialogLayout = LayoutInflater.from(getContext()).inflate(R.layout.dialog_code_prompt, null);
        final AlertDialog.Builder dBuilder = new AlertDialog.Builder(getContext());
        // The dialog is created from an empty builder and then configured directly. Buttons and
        // the view have to be set before show() is called.
        AlertDialog alertDialog = dBuilder.create();
        alertDialog.setTitle("Metabilia Authentication");
        alertDialog.setCancelable(true);
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Submit", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                EditText editText = dialogLayout.findViewById(R.id.code_field);
                // Any non-empty text is sent unchanged, without trimming. A single space has
                // length 1, so it is submitted as the code.
                if (editText.getText().length() != 0 && editText.getText().length() != 0) {
                    certificateVerification(editText.getText().toString());
                } else {
                    IGIUtils.showPromptForTitleAndMessage("Error", "Please enter Authenticity Code.", getContext(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            showCodePrompt();
                        }
                    });
                }
            }
        });
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Cancel only closes the dialog and sends no request.
                alertDialog.dismiss();
            }
        });
        alertDialog.setView(dialogLayout);
        alertDialog.show();
    }

    /**
     * There is one constant per list row, and the click switch chooses its action by this type,
     * not by the title.
     */
    public enum MORE_ITEMS {
        METABILIA_AUTHENTICATION,
        JSA_AUTHENTICATION,
        PSA_AUTHENTICATION,
        BECKETT_AUTHENTICATION,
        FANATICS_AUTHENTICATION,
        TSE_AUTHENTICATION
    }

    // The class represents a data node.
    private class MoreItem
    {
        /**
         * Read only by the click switch; the title is only displayed.
         */
        MORE_ITEMS type;
        public String title;
        public boolean showAccessoryIcon;

        public MoreItem(MORE_ITEMS type, String title, boolean showAccessoryIcon) {
            this.type = type;
            this.title = title;
            this.showAccessoryIcon = showAccessoryIcon;
        }
    }

    // The class is ListView adapter class.
    private class EntryAdapter extends ArrayAdapter<MoreItem>
    {
        private LayoutInflater inflater;
        private Context context;
        private ArrayList<MoreItem> items;

        /**
         * Passes 0 as the layout resource because getView inflates its own row layout, so the
         * ArrayAdapter's default row creation is never used.
         */
        public EntryAdapter(Context context, ArrayList<MoreItem> items)
        {
            super(context, 0, items);
            this.context = context;
            this.items = items;

            inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // Get data item.
            MoreItem entry = items.get(position);

            // Define view holder current record.
            ViewHolder holder;

            // Create a new row view.
            if (convertView == null)
            {
                // Create a node object from XML layout.
                convertView = inflater.inflate(R.layout.igi_more_list_item, parent, false);

                // Initialize the holder object.
                holder = new ViewHolder(convertView);

                // Assign the holder to row node.
                convertView.setTag(holder);
            }
            else    // Use the generated row view.
            {
                // A recycled row already carries its ViewHolder as a tag, so its views are not
                // looked up again.
                holder = (ViewHolder)convertView.getTag();
            }

            // Assign data item to view.
            holder.titleTextView.setText(entry.title);

            // The accessory image is hidden on every row.
            holder.accessoryView.setVisibility(View.GONE);

            return convertView;
        }

        // The inner class represents view holder instance.
        private class ViewHolder
        {
            TextView titleTextView;
            ImageView accessoryView;

            ViewHolder(View row)
            {
                // Assign row's control to the holder variables.
                titleTextView = (TextView)row.findViewById(R.id.title_text_view);
                accessoryView = (ImageView)row.findViewById(R.id.accessory_view);
            }
        }
    }
}
