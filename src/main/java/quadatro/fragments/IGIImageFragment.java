/*
 * Inflates a full-screen image layout and, when the fragment's arguments carry a non-empty url,
 * loads that picture into it with Picasso.
 */
package quadatro.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.igotitinc.igilibraryv2.R;
import com.squareup.picasso.Picasso;

/**
 * Shows the image at the "url" argument over the whole screen.
 */
public class IGIImageFragment extends IGIBaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentContainer = container;
        View view = inflater.inflate(R.layout.fragment_igi_image, container, false);
        ImageView imageView = view.findViewById(R.id.imageView);
        String url = getArguments() != null ? getArguments().getString("url") : null;
        // No arguments, a missing url or an empty one leaves the image view as the layout defines
        // it.
        if (url != null && !url.isEmpty()) {
            Picasso.get().load(url).into(imageView);
        }
        return view;
    }
}
