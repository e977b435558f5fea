/*
 * Shows an item's media in a swipeable ViewPager, along with a wishlist heart, a label badge, a
 * sponsor area and a locked-content button. Every constructor inflates the same layout and caches
 * its children. updateWithItem then builds a new ImageAdapter for the item and sets the badges.
 * The adapter has two modes. A digital item that is not a package gets one page that plays its
 * preview video on a SurfaceView. Any other item gets one page per video (shown as a thumbnail)
 * followed by one page per photo. A tap on a photo is reported to clickListener with that photo's
 * index.
 */
package quadatro.customViews;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.igotitinc.igilibraryv2.R;
import com.squareup.picasso.Picasso;

import quadatro.model.IGIItem;
import quadatro.model.IGIPhoto;
import quadatro.model.IGIRaffleItem;
import quadatro.model.IGISponsor;
import quadatro.model.IGIVideo;

public class IGIGalleryView extends RelativeLayout {

    private ViewPager mPager;
    /**
     * Set by the host. It receives the photo index, not the pager position; while it is null, taps
     * are only logged.
     */
    public IGIGalleryItemClickListener clickListener;
    private ImageView addToWishList;
    public ImageView labelImageView;
    public RelativeLayout sponsorView;
    private ImageView sponsorLogoImageView;
    private TextView sponsorNameTextView;
    public Button sponsorButton;
    public Button lockedContentButton;

    public IGIGalleryView(Context context, AttributeSet attributeSet, int arg) {
        super(context, attributeSet, arg);
        init();
    }

    public IGIGalleryView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    public IGIGalleryView(Context context) {
        super(context);
        init();
    }

    /**
     * Inflates the gallery layout into this view and caches its children; the other methods use
     * these fields without null checks.
     */
    private void init() {
        inflate(getContext(), R.layout.gallery_view, this);

        mPager = findViewById(R.id.pager);
        addToWishList = findViewById(R.id.iv_add_to_wishlist);
        labelImageView = findViewById(R.id.label_image_view);
        sponsorView = findViewById(R.id.sponsor_view);
        sponsorLogoImageView = findViewById(R.id.sponsor_logo);
        sponsorNameTextView = findViewById(R.id.sponsor_name);
        sponsorButton = findViewById(R.id.sponsor_button);
        lockedContentButton = findViewById(R.id.locked_content_button);
    }

    public void updateWithItem(IGIItem item) {
        if (getContext() == null) {
            return;
        }
        // A new adapter for each call replaces the previous item's pages entirely.
        ImageAdapter adapter = new ImageAdapter(getContext(), item);
        mPager.setAdapter(adapter);

        // are we showing the locked content button?
        if (item.isDigital && !item.isPackage) {
            lockedContentButton.setVisibility(View.VISIBLE);
        } else {
            lockedContentButton.setVisibility(View.GONE);
        }

        // Badge precedence: points-only beats mystery box, which beats free shipping. Free
        // shipping shows the charity badge instead when the item is a charity auction. With none
        // of these, the badge is hidden but keeps its space.
        if (item.isPointsPurchaseItem) {
            labelImageView.setVisibility(View.VISIBLE);
            labelImageView.setImageResource(R.drawable.igi_points_only_label);
        } else if (item.isMysteryBox) {
            labelImageView.setVisibility(View.VISIBLE);
            labelImageView.setImageResource(R.drawable.igi_mystery_box_label);
        } else if (item.isFreeShipping) {
            labelImageView.setVisibility(View.VISIBLE);
            labelImageView.setImageResource(item.isCharityAuction ? R.drawable.igi_charity_auction_label : R.drawable.igi_free_shipping_label);
        } else {
            labelImageView.setVisibility(View.INVISIBLE);
        }

        // Runs after the badge choice, so a raffle with price 0 that is not points-only ends up
        // with the free-giveaway badge, replacing a mystery-box or free-shipping badge.
        if (item.itemType.equals("Raffle")) {
            IGIRaffleItem raffleItem = (IGIRaffleItem) item;
            if (!item.isPointsPurchaseItem && (raffleItem.price == 0)) {
                labelImageView.setVisibility(VISIBLE);
                labelImageView.setImageResource(R.drawable.igi_free_giveaway_label);
            }
        }
    }

    public void updateSponsorView(IGISponsor sponsor) {
        // Picasso loads the sponsor's large logo asynchronously; sponsor and sponsor.photo must
        // not be null.
        Picasso.get().load(sponsor.photo.largeUrl).into(sponsorLogoImageView);
        sponsorNameTextView.setText(sponsor.name);
    }

    public void setOnClickToWishlist(OnClickListener listener) {
        addToWishList.setOnClickListener(listener);
    }

    public void setOnClickLockedContentListener(OnClickListener listener) {
        lockedContentButton.setOnClickListener(listener);
    }

    public void setWishListIcon(boolean isItemAddedToWishList) {
        if (isItemAddedToWishList) {
            addToWishList.setImageResource(R.drawable.ic_heart_filled);
        } else {
            addToWishList.setImageResource(R.drawable.ic_heart_unfill);
        }
    }

    // Define a Listener Interface for listening to item clicks.
    public interface IGIGalleryItemClickListener {
        public void imageClicked(int position);
    }

    /**
     * A PagerAdapter bound to one item. For each position it adds a new view to the container and
     * returns that view as the page key, which isViewFromObject matches by identity.
     */
    private class ImageAdapter extends PagerAdapter {

        Context context;
        private IGIItem item;

        ImageAdapter(Context context, IGIItem item) {
            this.context = context;
            this.item = item;

        }

        @Override
        public int getCount() {
            // Must agree with the branches in instantiateItem. The digital case has one preview
            // page; otherwise videos come first, then photos. For example, 2 videos and 3 photos
            // make 5 pages.
            if (this.item.isDigital && !this.item.isPackage) {
                return 1;
            } else {
                return this.item.photos.size() + this.item.videos.size();
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == (View) o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {

            // if the item is digital and not a package - then show a preview video
            if (this.item.isDigital && !this.item.isPackage) {
                // The preview URL is wrapped in a temporary IGIVideo so getVideoView can be reused
                // for it.
                IGIVideo igiVideo = new IGIVideo();
                igiVideo.videoUrl = this.item.previewAssetUrl;
                SurfaceView videoView = this.getVideoView(igiVideo);
                container.addView(videoView);

                return videoView;
            } else {
                ImageView imageView;

                // Positions below videos.size() are video pages. Each one shows the item's single
                // thumbnailUrl, so all video pages look alike and have no click handler.
                if (this.item.videos.size() > 0 && position < this.item.videos.size()) {
                    // show thumbnail for that video
                    IGIPhoto thumb = new IGIPhoto();
                    thumb.largeUrl = this.item.thumbnailUrl;
                    imageView = this.getPhotoView(thumb);
                    ViewPager vp = (ViewPager) container;
                    vp.addView(imageView, 0);
                }
                else {
                    // show the photo for that position
                    imageView = this.getPhotoView(this.item.photos.get(position - this.item.videos.size()));
                    ViewPager vp = (ViewPager) container;
                    vp.addView(imageView, 0);
                    imageView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Log the item clicked
                            Log.v("IGIGalleryView", "Gallery item clicked at index " + position);
                            if (clickListener != null) {
                                // Reports the index into photos rather than the pager position.
                                // For example, position 3 with 2 videos reports 1.
                                clickListener.imageClicked(position - ImageAdapter.this.item.videos.size());
                            }
                        }
                    });
                }
                return imageView;
            }
        }

        private ImageView getPhotoView(IGIPhoto photo) {
            // Each page gets its own ImageView. An empty largeUrl skips the load and leaves the
            // page blank.
            ImageView imageView = new ImageView(this.context);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            if (!photo.largeUrl.equals("")) {
                Picasso.get().load(photo.largeUrl).into(imageView);
            }
            return imageView;
        }

        private SurfaceView getVideoView(IGIVideo video) {
            SurfaceView videoView = new SurfaceView(this.context);
            // Places the video surface above the window, so it draws over the gallery's other
            // views.
            videoView.setZOrderOnTop(true);
            SurfaceHolder videoHolder = videoView.getHolder();
            // One MediaPlayer per page, owned by the surface callback. It is only connected once
            // the surface exists, because setDisplay needs a live holder.
            final MediaPlayer mediaPlayer = new MediaPlayer();

            videoHolder.addCallback(new SurfaceHolder.Callback() {
                private MediaPlayer player = mediaPlayer;

                @Override
                public void surfaceCreated(SurfaceHolder surfaceHolder) {
                    // After surfaceDestroyed has released and cleared the player, a recreated
                    // surface gets a new one here.
                    if (player == null) {
                        player = new MediaPlayer();
                    }
                    final MediaPlayer mediaPlayer = player;
                    if (mediaPlayer != null) {
                        mediaPlayer.setDisplay(surfaceHolder);
                        // The order is setDataSource, then prepareAsync, then start inside
                        // onPrepared: a player must be prepared before it starts, and the async
                        // form does not block the main thread. A failure is only printed, and the
                        // page stays blank.
                        Uri uri = Uri.parse(video.videoUrl);
                        try {
                            mediaPlayer.setDataSource(context, uri);
                            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                @Override
                                public void onPrepared(MediaPlayer mpp) {
                                    mpp.start();
                                }
                            });
                            mediaPlayer.prepareAsync();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {

                }

                @Override
                public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
                    // A released player cannot be used again; a recreated surface builds a new one.
                    player.release();
                    player = null;
                }
            });
            return videoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ViewPager vp = (ViewPager) container;
            View view = (View) object;
            vp.removeView(view);
        }
    }
}
