/*
 * Shows a full-width, non-cancelable ad dialog with a picture, a subtitle, an action button and a
 * close button. newInstance stores the ad, the button text and the click handler. onCreateDialog
 * builds the views, and onStart sizes the window and applies the stored data through update, which
 * picks between a third-party ad and an event item. Closing and pressing the action button each
 * dismiss the dialog and report a different tracking event through the manager.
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
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.igotitinc.igilibraryv2.R;
import com.squareup.picasso.Picasso;

import quadatro.model.IGIAdvertisement;
import quadatro.model.IGIManager;
import quadatro.model.IGIPhoto;

import java.util.Objects;

public class IGIAppInterstitialDialogFragment extends DialogFragment {
    public ImageView imageView;
    public TextView titleTextView;
    public TextView subtitleTextView;
    public Button actionButton;

    private IGIAdvertisement advertisement;
    private String actionTitle;
    private View.OnClickListener onActionClickListener;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireContext());
        dialog.setContentView(R.layout.dialog_app_interstitial);
        // Not cancelable, so back presses and outside taps leave it open; only the close or action
        // button dismisses it.
        dialog.setCancelable(false);

        imageView = dialog.findViewById(R.id.image_view);
        titleTextView = dialog.findViewById(R.id.title_text_view);
        subtitleTextView = dialog.findViewById(R.id.subtitle_text_view);
        actionButton = dialog.findViewById(R.id.action_button);
        ImageButton closeButton = dialog.findViewById(R.id.close_button);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records the closing against the stored ad, which is null if setAdvertisement was
                // never called.
                IGIManager.getInstance().trackAdEvent("interstitial_ad_closed", advertisement);
                dismiss();
            }
        });

        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            // Sized in onStart because the dialog window exists by then. The transparent
            // background lets the layout's own shape show instead of the default window frame.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setGravity(Gravity.CENTER);
            Objects.requireNonNull(getDialog().getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        // update runs only when all three values were supplied, as newInstance does; otherwise the
        // views keep their layout defaults.
        if (this.advertisement != null && this.actionTitle != null && this.onActionClickListener != null) {
            update(advertisement, actionTitle, onActionClickListener);
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    /**
     * Uses the views made in onCreateDialog, so it must not run before the dialog exists. A
     * third-party ad with a URL takes priority; otherwise the event item supplies the text and its
     * first photo. With neither, only the button is set. A picture is loaded only from a non-empty
     * large URL.
     */
    public void update(IGIAdvertisement ad, String actionTitle, View.OnClickListener onActionClickListener) {
        if (ad.isThirdParty && ad.url != null) {
            subtitleTextView.setText(ad.title);
            if (ad.photo != null && ad.photo.largeUrl != null && !ad.photo.largeUrl.isEmpty()) {
                Picasso.get().load(ad.photo.largeUrl).into(imageView);
            }
        } else if (ad.eventItem != null) {
            subtitleTextView.setText(ad.eventItem.title);
            if (!ad.eventItem.photos.isEmpty()) {
                IGIPhoto photo = ad.eventItem.photos.get(0);
                if (photo.largeUrl != null && !photo.largeUrl.isEmpty()) {
                    Picasso.get().load(photo.largeUrl).into(imageView);
                }
            }
        }
        actionButton.setText(actionTitle);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tracks the view, dismisses, then calls the caller's handler, so the handler runs
                // after the dialog has begun closing.
                IGIManager.getInstance().trackAdEvent("interstitial_ad_viewed", ad);
                dismiss();
                onActionClickListener.onClick(v);
            }
        });
    }

    public void setAdvertisement(IGIAdvertisement advertisement) {
        this.advertisement = advertisement;
    }

    public void setActionButton(String title, View.OnClickListener onActionClickListener) {
        this.actionTitle = title;
        this.onActionClickListener = onActionClickListener;
    }

    /**
     * The data goes in through setters on a new instance rather than through arguments, so it
     * lives only in this object and is not in the fragment's saved arguments.
     */
    public static IGIAppInterstitialDialogFragment newInstance(
            IGIAdvertisement advertisement,
            String actionTitle,
            View.OnClickListener onActionClickListener
    ) {
        IGIAppInterstitialDialogFragment fragment = new IGIAppInterstitialDialogFragment();
        fragment.setAdvertisement(advertisement);
        fragment.setActionButton(actionTitle, onActionClickListener);
        return fragment;
    }
}
