/*
 * A RecyclerView holder for one item card; the constructor caches the card's child views.
 * updateItemInfoWithItem binds an item: it stores it in refItem and fills the price and time text
 * from the item's own string methods. It then loads the image, title and icons through
 * loadCommonItems and starts or cancels a countdown that refreshes the time text every second.
 * Holders are recycled, so the timer field outlives a single item. It is cancelled before a new
 * countdown starts, or when the new item needs none.
 */
package quadatro.customViews;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.igotitinc.igilibraryv2.R;
import com.squareup.picasso.Picasso;

import quadatro.model.IGIItem;
import quadatro.model.IGIRaffleItem;
import quadatro.support.IGIUtils;

public class IGIItemCardView extends RecyclerView.ViewHolder {

    public CardView cardView;
    public ImageView cardIV;
    public TextView wonByOverlayTV;
    public ImageView labelIV;
    public TextView info1HeadingTV;
    public TextView info1DetailsTV;
    public TextView info2HeadingTV;
    public TextView info2DetailsTV;
    public ImageButton itemTypeBtn;
    public ImageButton photoMatchBtn;
    public ImageButton verifiedBtn;

    public TextView cardTitleTV;
    public ImageButton digitalItemLabel;

    /**
     * The item currently bound. The timer ticks and the type button's click handler read this
     * field when they fire, so they always use the latest bound item.
     */
    public IGIItem refItem;
    public CountDownTimer timer;
    Context context;

    public IGIItemCardView(Context context, View view) {
        super(view);
        this.context = context;
        this.cardView = (CardView) view.findViewById(R.id.card_view);
        this.cardIV = (ImageView) view.findViewById(R.id.imageView3);
        this.wonByOverlayTV = (TextView) view.findViewById(R.id.wonByOverlay);
        this.labelIV = (ImageView) view.findViewById(R.id.label_image_view);
        this.info1HeadingTV = (TextView) view.findViewById(R.id.info1_heading);
        this.info1DetailsTV = (TextView) view.findViewById(R.id.info1_details);
        this.info2HeadingTV = (TextView) view.findViewById(R.id.info2_heading);
        this.info2DetailsTV = (TextView) view.findViewById(R.id.info2_details);

        this.itemTypeBtn = (ImageButton) view.findViewById(R.id.item_type_button);
        this.photoMatchBtn = (ImageButton) view.findViewById(R.id.photo_match_button);
        this.verifiedBtn = (ImageButton) view.findViewById(R.id.verified_button);

        this.cardTitleTV = (TextView) view.findViewById(R.id.title_text_view);
        this.digitalItemLabel = (ImageButton) view.findViewById(R.id.digital_item_label);
    }

    public void updateItemInfoWithItem(IGIItem item) {
        this.refItem = item;
        this.info1HeadingTV.setText(this.refItem.priceTitleString());
        this.info1DetailsTV.setText(this.refItem.priceString());
        this.info2HeadingTV.setText(this.refItem.timeLeftTitleString());
        this.info2DetailsTV.setText(this.refItem.timeLeftAsString());

        this.loadCommonItems();

        // Items with a live countdown show blue time text. Otherwise buy-only items stay blue and
        // all others turn red. The previous item's timer is cancelled so it cannot overwrite this
        // card's text.
        if (this.refItem.shouldStartTimer()) {
            this.info2DetailsTV.setTextColor(Color.parseColor("#288FD3"));
            this.startTimer();
        } else {
            if (item.itemType.equals(context.getString(R.string.ItemTypeBuyOnly))) {
                this.info2DetailsTV.setTextColor(Color.parseColor("#288FD3"));
            } else {
                this.info2DetailsTV.setTextColor(Color.RED);
            }

            if (timer != null) {
                timer.cancel();
            }
        }

        // Same badge precedence as the gallery: points-only, then mystery box, then free shipping
        // (or charity auction); otherwise hidden but still taking space.
        if (item.isPointsPurchaseItem) {
            labelIV.setVisibility(View.VISIBLE);
            labelIV.setImageResource(R.drawable.igi_points_only_label);
        } else if (item.isMysteryBox) {
            labelIV.setVisibility(View.VISIBLE);
            labelIV.setImageResource(R.drawable.igi_mystery_box_label);
        } else if (this.refItem.isFreeShipping) {
            labelIV.setVisibility(View.VISIBLE);
            labelIV.setImageResource(this.refItem.isCharityAuction ? R.drawable.igi_charity_auction_label : R.drawable.igi_free_shipping_label);
        } else {
            labelIV.setVisibility(View.INVISIBLE);
        }

        // Hidden by default so a recycled card never keeps a previous raffle's winner overlay.
        wonByOverlayTV.setVisibility(View.GONE);

        if (this.refItem.itemType.equals(context.getString(R.string.ItemTypeRaffle))) {
            IGIRaffleItem raffleItem = (IGIRaffleItem) this.refItem;
            // A raffle with price 0 that is not points-only replaces the badge chosen above with
            // the free-giveaway badge.
            if (!this.refItem.isPointsPurchaseItem && (raffleItem.price == 0)) {
                labelIV.setVisibility(View.VISIBLE);
                labelIV.setImageResource(R.drawable.igi_free_giveaway_label);
            }

            // A sold raffle with at least one winner names only the first winner and removes the
            // badge entirely (GONE).
            if (raffleItem.isSold() && raffleItem.winners != null &&
                !raffleItem.winners.isEmpty()) {
                wonByOverlayTV.setVisibility(View.VISIBLE);
                wonByOverlayTV.setText("Won by " + raffleItem.winners.get(0));
                labelIV.setVisibility(View.GONE);
            } else {
                wonByOverlayTV.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Does nothing until an item has been bound through refItem.
     */
    public void loadCommonItems() {
        if (this.refItem != null) {
            if (this.refItem.isDigital && !this.refItem.isPackage) {
                // Digital items that are not packages use the thumbnail; other items use their
                // first photo. resize(500, 0) sets a width of 500 and keeps the aspect ratio, and
                // onlyScaleDown leaves smaller images unenlarged. With no image, the card keeps
                // whatever it showed before.
                if (!this.refItem.thumbnailUrl.equals("")) {
                    Picasso.get().load(this.refItem.thumbnailUrl).resize(500, 0).onlyScaleDown().into(this.cardIV);
                }
            } else {
                if (this.refItem.photos.size() > 0) {
                    Picasso.get().load(this.refItem.photos.get(0).largeUrl).resize(500, 0).onlyScaleDown().into(this.cardIV);
                }
            }

            this.cardTitleTV.setText(this.refItem.title);

            // The digital tag takes precedence over the tradable tag; with neither, the label is
            // hidden but keeps its space.
            if (this.refItem.isDigital) {
                this.digitalItemLabel.setImageResource(R.drawable.igi_digital);
                digitalItemLabel.setVisibility(View.VISIBLE);
            } else if (this.refItem.isTradablePhysicalItem) {
                this.digitalItemLabel.setImageResource(R.drawable.igi_tradable);
                digitalItemLabel.setVisibility(View.VISIBLE);
            } else {
                this.digitalItemLabel.setVisibility(View.INVISIBLE);
            }

            this.updateItemTypeDetails();
            this.photoMatchBtn.setVisibility(this.refItem.hasPhotoMatching ? View.VISIBLE : View.GONE);
            this.verifiedBtn.setVisibility(this.refItem.isCertified ? View.VISIBLE : View.GONE);
        }
    }

    private void updateItemTypeDetails() {
        // building the button based on the item type
        // this way if we add more item types it is easier to manage
        this.itemTypeBtn.setImageResource(this.refItem.itemTypeIcon);
        // Each bind replaces the listener; it reads refItem when tapped, so the prompt shows the
        // current item's info title and message.
        this.itemTypeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IGIUtils.showPromptForTitleAndMessage(refItem.infoTitle, refItem.infoMessage, view.getContext());
            }
        });
    }

    private void startTimer() {
        if (timer != null) {
            timer.cancel();
        }
        // Counts down from the time left at bind time, ticking every 1000 ms. Each tick ignores
        // millisUntilFinished and recomputes from refItem, so the text follows the item's own
        // clock.
        timer = new CountDownTimer(this.refItem.timeLeft(), 1000) {

            public void onTick(long millisUntilFinished) {
                // this shows the time in days, hours mins secs
                info2DetailsTV.setText(refItem.timeLeftAsString());

                long millis = refItem.timeLeft();   // this shows the timer "raw" in milliseconds
                info2DetailsTV.setAlpha( (float) 1.0);
                // In the last 30 seconds (0 to 30000 ms), each tick plays a one-second fade from
                // opaque to transparent, so the text pulses once per second.
                if (millis >= 0 && millis <= 30000) { // convert 30 seconds to milliseconds
                    AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);
                    anim.setDuration(1000); // duration - a second
                    info2DetailsTV.startAnimation(anim);
                }
            }

            // When the countdown ends, the text reads "Waiting" until the next bind replaces it.
            public void onFinish() {
                info2DetailsTV.setText("Waiting");
            }
        }.start();
    }
}
