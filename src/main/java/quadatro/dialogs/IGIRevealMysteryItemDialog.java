/*
 * Sets its layout once in the constructor. update fills in the title, the credit value and the
 * first photo, and attaches the ship and credit listeners; neither button dismisses the dialog
 * here.
 */
package quadatro.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.igotitinc.igilibraryv2.R;
import com.squareup.picasso.Picasso;

import quadatro.model.IGIItem;

/**
 * Shows what a mystery box held, with the choice to ship it or to take its value as credit.
 */
public class IGIRevealMysteryItemDialog extends Dialog {
    public IGIRevealMysteryItemDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_reveal_mystery_item);
    }

    public void update(IGIItem item, View.OnClickListener shipClick, View.OnClickListener creditClick) {
        ((TextView) findViewById(R.id.revealed_title)).setText(item.title);
        ((TextView) findViewById(R.id.revealed_credit)).setText(String.format("Credit value: $%.2f", item.creditValue));
        // Only the first photo's large URL is loaded, and only when the item has photos.
        if (!item.photos.isEmpty()) {
            Picasso.get().load(item.photos.get(0).largeUrl).into((ImageView) findViewById(R.id.revealed_image));
        }
        findViewById(R.id.ship_button).setOnClickListener(shipClick);
        findViewById(R.id.credit_button).setOnClickListener(creditClick);
    }
}
