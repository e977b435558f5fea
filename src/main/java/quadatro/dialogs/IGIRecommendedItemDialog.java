/*
 * Sets its layout once in the constructor and wires the close button to dismiss. Each call to
 * update rewrites the texts, the image and the view-item listener.
 */
package quadatro.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.igotitinc.igilibraryv2.R;
import com.squareup.picasso.Picasso;

import quadatro.model.IGIRecommendedItem;

/**
 * Offers another item after a lost auction or a sold-out buy: its picture, title and price, and a
 * button that opens it.
 */
public class IGIRecommendedItemDialog extends Dialog {
    public IGIRecommendedItemDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_recommended_item);
        findViewById(R.id.close_button).setOnClickListener(v -> dismiss());
    }

    public void update(IGIRecommendedItem item, View.OnClickListener viewItemClick) {
        ((TextView) findViewById(R.id.recommended_title)).setText(item.title);
        ((TextView) findViewById(R.id.recommended_price)).setText(String.format("$%.2f", item.price));
        // The price above has two decimals in the default locale, and a null or empty photo URL
        // requests no image.
        if (item.photo != null && !item.photo.isEmpty()) {
            Picasso.get().load(item.photo).into((ImageView) findViewById(R.id.recommended_image));
        }
        ((Button) findViewById(R.id.view_item_button)).setOnClickListener(viewItemClick);
    }
}
