/*
 * Displays authentication details for one IGIAuthenticItem passed as a serialized argument under
 * "authentic_item". onCreate extracts the item, and onCreateView binds the views and calls
 * updateUi. updateUi loads the certificate and photo-match images with Picasso, fills the text
 * fields, and lets a tap on the photo-match image open an image fragment on top.
 */
package quadatro.fragments;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.igotitinc.igilibraryv2.R;
import com.squareup.picasso.Picasso;

import quadatro.model.IGIAuthenticItem;

public class IGIAuthenticityDetailFragment extends IGIBaseFragment {

    private IGIAuthenticItem authenticItem;

    private ImageView certImageIV;
    private ImageView stockImageIV;
    private TextView itemTitleTV;
    private TextView authenticityCodeTV;
    private TextView categoryTV;
    private TextView teamTV;
    private TextView playerTV;
    private TextView team1TV;
    private TextView team2TV;
    private TextView gameDateTV;
    private ImageView photoMatchImageIV;
    private LinearLayout photoMatch;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            Bundle args = getArguments();
            if (args.containsKey("authentic_item")) {
                // API 33 (TIRAMISU) and later use the typed getSerializable overload; older
                // versions fall back to the untyped call and cast.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    authenticItem = (IGIAuthenticItem) getArguments().getSerializable("authentic_item", IGIAuthenticItem.class);
                }
                else {
                    authenticItem = (IGIAuthenticItem) getArguments().getSerializable("authentic_item");
                }
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentContainer = container;
        title = "Metabilia Authentication";
        // The layout is inflated into the container but not attached, because the fragment manager
        // attaches the returned view itself.
        View rootView = inflater.inflate(R.layout.fragment_igi_authenticity_detail, container, false);

        certImageIV = (ImageView) rootView.findViewById(R.id.cert_image);
        stockImageIV = (ImageView) rootView.findViewById(R.id.stock_image_view);
        itemTitleTV = (TextView) rootView.findViewById(R.id.tvItemTitle);
        authenticityCodeTV = (TextView) rootView.findViewById(R.id.tvAuthenticityCode);
        categoryTV = (TextView) rootView.findViewById(R.id.tvCategory);
        teamTV = (TextView) rootView.findViewById(R.id.tvTeam);
        playerTV = (TextView) rootView.findViewById(R.id.tvPlayer);
        team1TV = (TextView) rootView.findViewById(R.id.tvTeam1);
        team2TV = (TextView) rootView.findViewById(R.id.tvTeam2);
        gameDateTV = (TextView) rootView.findViewById(R.id.tvGameDate);
        photoMatchImageIV = (ImageView) rootView.findViewById(R.id.photo_match_image_view);
        photoMatch = (LinearLayout) rootView.findViewById(R.id.photoMatch);

        // updateUi reads authenticItem directly, so the "authentic_item" argument must have been
        // supplied before the view is created.
        updateUi();
        return rootView;
    }

    private void updateUi() {
        Picasso.get().load(authenticItem.certImageURL).into(certImageIV);

        // INVISIBLE keeps the stock-image marker's space in the layout, so the surrounding views
        // do not shift when it is hidden.
        if (authenticItem.isStockImage)
        {
            stockImageIV.setVisibility(View.VISIBLE);
        }
        else
        {
            stockImageIV.setVisibility(View.INVISIBLE);
        }

        itemTitleTV.setText(authenticItem.itemTitle);
        authenticityCodeTV.setText(authenticItem.number);
        categoryTV.setText(authenticItem.category);
        teamTV.setText(authenticItem.team);
        playerTV.setText(authenticItem.player);
        team1TV.setText(authenticItem.team1);
        team2TV.setText(authenticItem.team2);
        gameDateTV.setText(authenticItem.gameDate);

        // A null or empty URL removes the whole photo-match section with GONE, taking its space as
        // well. In that case no image is loaded and no click handler is set.
        if (authenticItem.photoMatchUrl == null || authenticItem.photoMatchUrl.isEmpty()) {
            photoMatch.setVisibility(View.GONE);
        }
        else {
            Picasso.get().load(authenticItem.photoMatchUrl).into(photoMatchImageIV);
            photoMatchImageIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IGIImageFragment imageFragment = new IGIImageFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("url", authenticItem.photoMatchUrl);
                    imageFragment.setArguments(bundle);
                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    // The image fragment is added to the same container on top of this one rather
                    // than replacing it. Adding it to the back stack lets the back button return
                    // to these details.
                    transaction.add(fragmentContainer.getId(), imageFragment);
                    transaction.addToBackStack("IGIImageFragment");
                    transaction.commit();
                }
            });
        }
    }
}
