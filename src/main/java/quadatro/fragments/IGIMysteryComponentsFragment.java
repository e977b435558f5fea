/*
 * Shows a set of photos as swipeable pages in a dialog that the close button dismisses.
 * newInstance stores the list in the public photos field; onCreateDialog builds the dialog from
 * its layout and finds the pager, title view and close button. onStart then makes the window full
 * width, centred and transparent and sets a fresh adapter, which creates one ImageView per photo
 * and loads its large URL with Picasso. Because the adapter is built in onStart, photos must be
 * set before the dialog starts.
 */
package quadatro.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.igotitinc.igilibraryv2.R;
import com.squareup.picasso.Picasso;

import quadatro.model.IGIPhoto;

import java.util.ArrayList;
import java.util.Objects;

/**
 * A simple {@link DialogFragment} subclass.
 * Use the {@link IGIMysteryComponentsFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class IGIMysteryComponentsFragment extends DialogFragment {

    private ViewPager viewPager;

    public ArrayList<IGIPhoto> photos = new ArrayList<>();

    public TextView titleTextView;


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireContext());
        dialog.setContentView(R.layout.fragment_igi_mystery_components);
        dialog.setCancelable(false);
        viewPager = dialog.findViewById(R.id.pager);
        titleTextView = dialog.findViewById(R.id.title_text_view);
        ImageButton closeButton = dialog.findViewById(R.id.close_button);


        closeButton.setOnClickListener(view -> {
            dismiss();
        });

        return dialog;
    }


    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setGravity(Gravity.CENTER);
            // A transparent window background leaves only the layout's own drawing visible around
            // the content.
            Objects.requireNonNull(getDialog().getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        // With a null list no adapter is set and the pager stays empty.
        if (photos != null) {
            update();
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    private void update() {
        // A new adapter each time rebuilds every page from the current photos list.
        viewPager.setAdapter(new ImageAdapter());
    }

    private class ImageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the ImageView itself, so identity is the match.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView photoView = getPhotoView(photos.get(position));
            (container).addView(photoView, 0);
            return photoView;
        }

        @NonNull
        private ImageView getPhotoView(@NonNull IGIPhoto photo) {
            ImageView photoView = new ImageView(getContext());
            photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // A photo with an empty large URL gets a blank ImageView instead of a load request.
            if (!photo.largeUrl.equals(""))
                Picasso.get().load(photo.largeUrl).into(photoView);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            (container).removeView((View) object);
        }
    }

    public IGIMysteryComponentsFragment() {
        // Required empty public constructor
    }


    /**
     * The list is kept in the field directly; no arguments bundle is used.
     */
    public static IGIMysteryComponentsFragment newInstance(ArrayList<IGIPhoto> photos) {
        IGIMysteryComponentsFragment fragment = new IGIMysteryComponentsFragment();
        fragment.photos = photos;
        return fragment;
    }

}
