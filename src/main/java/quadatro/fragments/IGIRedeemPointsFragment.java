/*
 * Shows offers that can be bought with loyalty points, relying on the paged list handling of
 * IGIBaseOffersListFragment, along with the signed-in user's points balance. onCreateView only
 * inflates the layout; onViewCreated sets the title, finds the balance label and starts the item
 * load. The balance is fetched again on every onStart when a user is signed in.
 */
package quadatro.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.igotitinc.igilibraryv2.R;

import quadatro.model.IGILoyaltyPoints;
import quadatro.model.IGIManager;

import java.util.ArrayList;

public class IGIRedeemPointsFragment extends IGIBaseOffersListFragment {

    TextView pointsTextView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        fragmentContainer = container;
        return inflater.inflate(R.layout.fragment_igi_redeem_points, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.title = getString(R.string.redeem_points);
        setActionBarTitle(this.title);
        pointsTextView = view.findViewById(R.id.points_balance_text_view);
        getItems();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Refreshes the balance each time the fragment becomes started, not only when its view is
        // first created.
        getUserTotalPoints();
    }

    private void getUserTotalPoints() {
        if (IGIManager.getInstance().currentUser == null) {
            return;
        }

        IGIManager.getInstance().getUserTotalPoints(new IGIManagerCallback() {
            @Override
            public void responseReceived(Object object, Error error) {
                if (error != null) {
                    // Balance errors are only logged, so the label keeps its previous text.
                    Log.e("Settings", error.getLocalizedMessage());
                } else {
                    ArrayList<IGILoyaltyPoints> pointsList = (ArrayList<IGILoyaltyPoints>)object;
                    // An empty list leaves the label unchanged.
                    if (pointsList.size() == 0) {
                        return;
                    }

                    SpannableStringBuilder builder = new SpannableStringBuilder();

                    builder.append("Points Balance: ");
                    int currentLength = builder.length();
                    // Only the first entry's balance is shown, and the bold span covers just the
                    // number: the 16-character label followed by 250 makes characters 16 to 19
                    // bold.
                    builder.append(String.format("%d", pointsList.get(0).getPointsBalance()));
                    builder.setSpan(new StyleSpan(Typeface.BOLD), currentLength, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    pointsTextView.setText(builder);
                }
            }
        });
    }

    @Override
    public void getItems() {
        // Runs the base version first, then shows the refresh spinner and requests the current
        // page with the base class's pageNo and perPage, handing the response to its itemsHandler.
        super.getItems();
        mSwipeRefreshLayout.setRefreshing(true);
        IGIManager.getInstance().getPointsBasedItems(pageNo, perPage, itemsHandler);
    }

}
