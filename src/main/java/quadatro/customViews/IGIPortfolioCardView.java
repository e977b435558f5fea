/*
 * Caches the card's views once and fills them from a request item: the title from its event item,
 * the price from chargedAmount and the image from its first photo.
 */
package quadatro.customViews;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.igotitinc.igilibraryv2.R;
import com.squareup.picasso.Picasso;

import quadatro.model.IGIRequestItem;

/**
 * A card of the digital portfolio: the owned item's picture, title and price paid.
 */
public class IGIPortfolioCardView extends RecyclerView.ViewHolder {
    public CardView cardView;
    private final ImageView imageView;
    private final TextView titleTV;
    private final TextView priceTV;

    public IGIPortfolioCardView(View view) {
        super(view);
        cardView = view.findViewById(R.id.card_view);
        imageView = view.findViewById(R.id.card_image);
        titleTV = view.findViewById(R.id.card_title);
        priceTV = view.findViewById(R.id.card_price);
    }

    public void updateWithRequestItem(IGIRequestItem requestItem) {
        titleTV.setText(requestItem.eventItem != null ? requestItem.eventItem.title : "");
        // Formatted in the default locale, so 12.5 shows as $12.50, and locales with a decimal
        // comma show $12,50.
        priceTV.setText(String.format("$%.2f", requestItem.chargedAmount()));
        // Without an event item the title is empty and no image is requested; only the first
        // photo's large URL is loaded.
        if (requestItem.eventItem != null && !requestItem.eventItem.photos.isEmpty()) {
            Picasso.get().load(requestItem.eventItem.photos.get(0).largeUrl).into(imageView);
        }
    }
}
