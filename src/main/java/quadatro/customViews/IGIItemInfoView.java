/*
 * Builds its children in code: a gallery, a timer bar and a vertical layout that takes every row
 * of an IGIItemInfoAdapter as a plain child view. updateWithItem is the entry point. It fills the
 * gallery, creates a new adapter carrying the listeners set beforehand, lays out the rows and
 * restarts the countdown. Row taps go to the one item-click listener.
 */
package quadatro.customViews;

import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import quadatro.adapters.IGIItemInfoAdapter;
import quadatro.fragments.IGIRaffleItemDetailFragment;
import quadatro.model.IGIItem;

/**
 * The body of an item's detail screen: the gallery, the round timer bar and the rows of the
 * item's information (price, time left, quantity, payment...). While the item's timer runs, the
 * rows are refreshed each second, and "StartButtonBlinking" is sent once when less than a minute
 * is left.
 */
public class IGIItemInfoView extends LinearLayout {
    /**
     * The blink broadcast goes out once the item reports less than this, one minute in
     * milliseconds, but more than zero.
     */
    private static final long BLINK_BEFORE_MS = 60_000;

    public IGIGalleryView galleryView;
    public IGITimerFillView roundTimerBar;
    public IGIItemInfoAdapter infoAdapter;
    public IGIRaffleItemDetailFragment.PackagesAdapter packagesAdapter;
    public IGIGalleryView.IGIGalleryItemClickListener imageClickListener;
    public CountDownTimer timer;
    /**
     * Set on the first broadcast and never cleared in this class, so a view blinks at most once,
     * even across later updateWithItem calls.
     */
    public boolean blinkNotificationSent = false;

    private final LinearLayout rowsLayout;
    /**
     * Never added to this layout; it only holds infoAdapter and stands in as the adapter view of
     * forwarded clicks.
     */
    private final ListView rowsParent;
    private AdapterView.OnItemClickListener rowClickListener;
    private View.OnClickListener itemTypeClickListener, photoMatchClickListener, verifiedClickListener,
            digitalOrTradableClickListener, plusBtnClickListener, minusBtnClickListener;

    public IGIItemInfoView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setOrientation(VERTICAL);
        galleryView = new IGIGalleryView(context);
        addView(galleryView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        roundTimerBar = new IGITimerFillView(context);
        addView(roundTimerBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        rowsLayout = new LinearLayout(context);
        rowsLayout.setOrientation(VERTICAL);
        addView(rowsLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // the rows' parent for the row click, which hands the tapped row on by its position
        rowsParent = new ListView(context);
    }

    /** Row taps reach the listener with the rows' list as the adapter view. */
    public void setOnClickListener(AdapterView.OnItemClickListener listener) {
        rowClickListener = listener;
    }

    public void setItemTypeClickListener(View.OnClickListener listener) { itemTypeClickListener = listener; }
    public void setPhotoMatchClickListener(View.OnClickListener listener) { photoMatchClickListener = listener; }
    public void setVerifiedClickListener(View.OnClickListener listener) { verifiedClickListener = listener; }
    public void setDigitalOrTradableClickListener(View.OnClickListener listener) { digitalOrTradableClickListener = listener; }
    public void setPlusBtnClickListener(View.OnClickListener listener) { plusBtnClickListener = listener; }
    public void setMinusBtnClickListener(View.OnClickListener listener) { minusBtnClickListener = listener; }

    /**
     * The listeners, imageClickListener and packagesAdapter are read here into the gallery and the
     * new adapter, so setting them after this call has no effect until the next one.
     */
    public void updateWithItem(final IGIItem item, boolean isMyItem, String paymentLabel, View.OnClickListener sponsorClick) {
        galleryView.updateWithItem(item);
        galleryView.clickListener = imageClickListener;
        if (item.sponsor != null) {
            galleryView.sponsorView.setVisibility(VISIBLE);
            galleryView.updateSponsorView(item.sponsor);
            galleryView.sponsorButton.setOnClickListener(sponsorClick);
        } else {
            galleryView.sponsorView.setVisibility(GONE);
        }
        roundTimerBar.setVisibility(item.shouldStartTimer() ? VISIBLE : GONE);

        // Clicks that the adapter reports itself are re-sent with rowsParent as the adapter view,
        // the same as the taps wired in showRows.
        infoAdapter = new IGIItemInfoAdapter(getContext(), item, isMyItem, paymentLabel, (parent, view, position, id) -> {
            if (rowClickListener != null) rowClickListener.onItemClick(rowsParent, view, position, id);
        });
        infoAdapter.packagesAdapter = packagesAdapter;
        infoAdapter.setItemTypeClickListener(itemTypeClickListener);
        infoAdapter.setPhotoMatchClickListener(photoMatchClickListener);
        infoAdapter.setVerifiedClickListener(verifiedClickListener);
        infoAdapter.setDigitalOrTradableClickListener(digitalOrTradableClickListener);
        infoAdapter.setPlusBtnClickListener(plusBtnClickListener);
        infoAdapter.setMinusBtnClickListener(minusBtnClickListener);
        rowsParent.setAdapter(infoAdapter);
        // Each call registers on its fresh adapter, so whenever that adapter reports a change, all
        // rows are rebuilt.
        infoAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                showRows();
            }
        });
        showRows();
        startTimer(item);
    }

    public void updateItemInfoHeader(IGIItem item, View.OnClickListener wishListClick, View.OnClickListener lockedContentClick) {
        galleryView.setWishListIcon(item.isWishlist);
        galleryView.setOnClickToWishlist(wishListClick);
        galleryView.setOnClickLockedContentListener(lockedContentClick);
    }

    private void showRows() {
        // Rebuilds every row without recycling, because each getView gets a null convertView and
        // the old rows are discarded.
        rowsLayout.removeAllViews();
        for (int i = 0; i < infoAdapter.getCount(); i++) {
            final int position = i;
            View row = infoAdapter.getView(i, null, rowsLayout);
            // Enabled rows without their own click listener forward taps with the index as both
            // position and id; disabled rows and rows with their own handler are left as they are.
            if (infoAdapter.isEnabled(i) && !row.hasOnClickListeners()) {
                row.setOnClickListener(v -> {
                    if (rowClickListener != null) rowClickListener.onItemClick(rowsParent, v, position, position);
                });
            }
            rowsLayout.addView(row);
        }
    }

    private void startTimer(final IGIItem item) {
        // Cancelling the previous timer first keeps one countdown per view when updateWithItem
        // runs again.
        if (timer != null) timer.cancel();
        timer = null;
        if (!item.shouldStartTimer()) return;
        // The time left is clamped at zero and one second is added, with a tick each second. With
        // 5000 ms left the run lasts 6000 ms, and a deadline already past still gives one 1000 ms
        // run whose onFinish refreshes the rows.
        timer = new CountDownTimer(Math.max(item.timeLeft(), 0) + 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                infoAdapter.reloadDataSource();
                // timeLeft is read from the item on each tick rather than from
                // millisUntilFinished, so with 45000 ms left and nothing sent yet, the broadcast
                // goes out carrying the item's ID.
                if (!blinkNotificationSent && item.timeLeft() > 0 && item.timeLeft() < BLINK_BEFORE_MS) {
                    blinkNotificationSent = true;
                    Intent intent = new Intent("StartButtonBlinking");
                    intent.putExtra("item_id", item.ID);
                    LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
                }
            }

            @Override
            public void onFinish() {
                infoAdapter.reloadDataSource();
            }
        }.start();
    }
}
