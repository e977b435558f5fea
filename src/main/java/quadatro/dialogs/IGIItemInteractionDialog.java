/*
 * Builds a small message dialog whose icon, button colour and visible buttons depend on one of
 * three integer type codes given at construction. The caller constructs it, calls show() so that
 * onCreate inflates the layout and looks up the views, and only then calls update(). update()
 * fills in the texts, applies the look for the stored type and makes both the ok and cancel
 * buttons dismiss the dialog.
 */
package quadatro.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.igotitinc.igilibraryv2.R;

public class IGIItemInteractionDialog extends Dialog {
    public ImageView iconImageView;
    LinearLayout reservePriceButtonsLayput;
    public TextView titleTextView;
    public TextView subtitleTextView;
    public Button okBtn, getBtn, cancelBtn;
    private int type;
    /**
     * Type codes compared against the constructor argument in update(); a value outside 0 to 2
     * matches no branch, so only the title and subtitle get set.
     */
    public static int ITEM_INTERACTION_DIALOG_TYPE_ALERT = 0, ITEM_INTERACTION_DIALOG_TYPE_CONFIRMATION = 1, ITEM_INTERACTION_DIALOG_TYPE_RESERVE_PRICE = 2;
    public IGIItemInteractionDialog(@NonNull Context context, int type) {
        super(context);
        this.type = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before setContentView, which is why it comes first
        // here.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_item_interaction);
        iconImageView = findViewById(R.id.icon_image_view);
        titleTextView = findViewById(R.id.title_text_view);
        subtitleTextView = findViewById(R.id.subtitle_text_view);
        okBtn = findViewById(R.id.ok_btn);
        reservePriceButtonsLayput = findViewById(R.id.get_item_view);
        getBtn = findViewById(R.id.get_button);
        cancelBtn = findViewById(R.id.cancel_button);
    }

    /**
     * Reads the views found in onCreate, so calling it before the dialog has been shown fails on
     * null views. Each call also replaces the ok and cancel click listeners, so listeners set
     * earlier on those buttons are lost.
     */
    public void update(String title, String subtitle){
        titleTextView.setText(title);
        subtitleTextView.setText(subtitle);
        if (type == ITEM_INTERACTION_DIALOG_TYPE_ALERT) {
            iconImageView.setImageResource(R.drawable.igi_alert_icon);
            okBtn.setBackgroundColor(getContext().getResources().getColor(R.color.igi_color_yellow, getContext().getTheme()));
            okBtn.setVisibility(View.VISIBLE);
            reservePriceButtonsLayput.setVisibility(View.GONE);
        }
        else if (type == ITEM_INTERACTION_DIALOG_TYPE_CONFIRMATION){
            iconImageView.setImageResource(R.drawable.igi_check_icon);
            okBtn.setBackgroundColor(getContext().getResources().getColor(R.color.igi_color_blue, getContext().getTheme()));
            okBtn.setVisibility(View.VISIBLE);
            reservePriceButtonsLayput.setVisibility(View.GONE);
        }
        else if(type == ITEM_INTERACTION_DIALOG_TYPE_RESERVE_PRICE){
            iconImageView.setImageResource(R.drawable.igi_alert_icon);
            getBtn.setBackgroundColor(getContext().getResources().getColor(R.color.igi_color_yellow, getContext().getTheme()));
            okBtn.setVisibility(View.GONE);
            reservePriceButtonsLayput.setVisibility(View.VISIBLE);
        }
        // Only ok and cancel are bound here; getBtn gets no listener from this class and is
        // reached through its public field.
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}
