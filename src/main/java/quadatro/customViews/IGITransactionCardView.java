/*
 * Caches the card's four text views and fills them from one transaction, whose date string it
 * formats itself.
 */
package quadatro.customViews;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.igotitinc.igilibraryv2.R;

import quadatro.model.IGITransaction;

/**
 * A card of the recent transactions: type, owner, price and date.
 */
public class IGITransactionCardView extends RecyclerView.ViewHolder {
    public CardView cardView;
    private final TextView titleTV;
    private final TextView ownerTV;
    private final TextView priceTV;
    private final TextView dateTV;

    public IGITransactionCardView(View view) {
        super(view);
        cardView = view.findViewById(R.id.card_view);
        titleTV = view.findViewById(R.id.card_title);
        ownerTV = view.findViewById(R.id.card_owner);
        priceTV = view.findViewById(R.id.card_price);
        dateTV = view.findViewById(R.id.card_date);
    }

    public void updateWithTransaction(IGITransaction transaction) {
        // transactionType is shown as given, with no mapping to display text.
        titleTV.setText(transaction.transactionType);
        ownerTV.setText(transaction.ownerUsername);
        // Two decimals in the default locale, so 7 shows as $7.00 where a dot separates decimals.
        priceTV.setText(String.format("$%.2f", transaction.currentPrice));
        dateTV.setText(transaction.getTransactionDateString());
    }
}
