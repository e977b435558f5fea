/*
 * Renders the home feed, where one list mixes tweets, media, highlights, drives, plays, headers
 * and empty-state rows. getView switches on each HomeRow's type to a builder that inflates its
 * layout only when no view is passed in, then fills it from the row's matching field. isEnabled
 * makes the same per-type choice, with live media following live_now and plays following
 * has_replay. Media thumbnails come from ThumbnailCache. On a miss the adapter shows a generic
 * bitmap and asks the cache to fetch the image through the handler and listener stored by
 * setCacheListener.
 */
package com.belravel.nfl.mobile.home;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.rentatix.rentatix.R;
import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.util.ThumbnailCache;
import com.belravel.nfl.mobile.gamestats.drive.list.DriveView;
import com.belravel.nfl.mobile.gamestats.drive.list.StatBox;
import com.belravel.nfl.mobile.live.highlights.list.HighlightAdapter;
import com.belravel.nfl.mobile.media.MediaIconFactory;
import com.belravel.nfl.mobile.media.data.MediaItem;
import com.belravel.nfl.mobile.util.config.Config;

import java.util.ArrayList;

public class HomeListAdapter extends ArrayListAdapter<HomeRow> {
    /**
     * Both stay null until setCacheListener is called. Any media row bound before then passes null
     * for both to ThumbnailCache.retreiveImage.
     */
    private Handler handler;
    private ImageCache.ImageCacheListener imageListener;

    /**
     * The cache handler and listener are not set here and must be supplied through
     * setCacheListener.
     */
    public HomeListAdapter(Context context, ArrayList<HomeRow> objects) {
        super(context, objects);
    }

    public void setCacheListener(ImageCache.ImageCacheListener imageListener, Handler handler) {
        this.imageListener = imageListener;
        this.handler = handler;
    }

    @Override
    protected View getView(View view, HomeRow row, int pos) {
        // row.type must be non-null, because switching on a null enum throws. Each of the 13
        // HomeRow.Type constants has a case; a type without one would get the passed view back
        // unchanged.
        switch (row.type) {
            case TWEET:
                view = getTweetView(view, row);
                break;
            case TWEET_THUMB:
                view = getTweetThumbView(view, row);
                break;
            case MEDIA:
                view = getMediaView(view, row);
                break;
            case MEDIA_LIVE:
                view = getLiveView(view, row);
                break;
            case MEDIA_FEATURE:
                view = getFeatureView(view, row);
                break;
            case HEADER:
                view = getHeaderView(view, row);
                break;
            case HIGHLIGHT:
                view = getHighlightView(view, row);
                break;
            case NO_HIGLIGHTS:
                view = getNoHighlightsView(view, row);
                break;
            case DRIVE:
                view = getDriveView(view, row);
                break;
            case NO_DRIVES:
                view = getNoDrivesView(view, row);
                break;
            case PLAY:
                view = getPlayView(view, row);
                break;
            case NO_PLAYS:
                view = getNoPlaysView(view, row);
                break;
            case PLAY_HEADER:
                view = getPlayHeaderView(view, row);
                break;
        }
        return view;
    }

    private View getTweetView(View view, HomeRow row) {
        if (view == null)
            view = inflate.inflate(R.layout.home_row_twitter, null);

        // Plain tweet rows show time, user and content only and set no tag, unlike TWEET_THUMB
        // rows.
        format.formatTextView(view, R.id.home_row_twitter_time, row.tweet.time);
        format.formatTextView(view, R.id.home_row_twitter_user, row.tweet.user);
        format.formatTextView(view, R.id.home_row_twitter_content, row.tweet.content);
        return view;
    }

    private View getTweetThumbView(View view, HomeRow row) {
        if (view == null)
            view = inflate.inflate(R.layout.twitter_row_tweet, null);

        format.formatTextView(view, R.id.twitter_row_tweet_time, row.tweet.time);
        format.formatTextView(view, R.id.twitter_row_tweet_user, row.tweet.user);
        format.formatTextView(view, R.id.twitter_row_tweet_content, row.tweet.content);
        format.formatImageView(view, R.id.twitter_row_tweet_thumb, row.tweet.image);
        // The whole Tweet becomes the tag here, while media rows tag only the item's id.
        view.setTag(row.tweet);
        return view;
    }

    private View getHighlightView(View view, HomeRow row) {
        if (view == null)
            view = inflate.inflate(R.layout.home_highlight_row, null);

        format.formatTextView(view, R.id.home_highlight_row_description, row.highlight.description);
        format.formatTextView(view, R.id.home_highlight_row_title, row.highlight.title);
        // The thumbnail slot shows an icon chosen from the highlight's type, not a fetched image.
        format.formatImageView(view, R.id.home_highlight_row_thumb,
                HighlightAdapter.iconForType(row.highlight.type));
        return view;
    }

    private View getNoHighlightsView(View view, HomeRow row) {
        if (view == null)
            view = inflate.inflate(R.layout.highlight_row_no_highlights, null);
        return view;
    }

    private View getMediaView(View view, HomeRow row) {
        if (view == null)
            view = inflate.inflate(R.layout.home_activity_list_item_media, null);

        format.formatTextView(view, R.id.home_activity_list_item_media_title, row.mediaItem.title);
        format.formatTextView(view, R.id.home_activity_list_item_media_date, row.mediaItem.date);

        // Set thumbnail
        if (ThumbnailCache.containsImageForUrl(row.mediaItem.thumbUrl)) {
            // A cache hit shows the stored thumbnail directly and starts no fetch.
            format.formatImageView(view, R.id.home_activity_list_item_media_thumb,
                    ThumbnailCache.cachedImageForUrl(row.mediaItem.thumbUrl));
        } else {
            // On a miss, the generic bitmap fills the slot at once and retreiveImage receives the
            // handler, listener and item so the real image can follow. Either branch sets an
            // image, so a reused view never shows a stale thumbnail.
            format.formatImageView(view, R.id.home_activity_list_item_media_thumb,
                    MediaIconFactory.getGenericBitmap(context));
            ThumbnailCache.retreiveImage(handler, row.mediaItem.thumbUrl, imageListener, row.mediaItem);
        }

        format.formatImageView(view, R.id.home_activity_list_item_media_icon,
                MediaIconFactory.iconForType(row.mediaItem.type, MediaIconFactory.IconType.LIST));

        // With the flag off, this badge's visibility is never touched and keeps whatever the
        // layout or an earlier bind left.
        if (Config.VZW_EXCLUSIVE_ENABLED) {
            if (row.mediaItem.vzw_exclusive) {
                format.setViewVisibility(view, R.id.home_activity_list_item_verizon, View.VISIBLE);
            } else {
                format.setViewVisibility(view, R.id.home_activity_list_item_verizon, View.INVISIBLE);
            }
        }

        int caret_id;
        // VIDEO and AUDIO items get the play icon, and every other media type gets the caret. For
        // example, an AUDIO item shows list_icon_play.
        switch (row.mediaItem.type) {
            case VIDEO:
            case AUDIO:
                caret_id = R.drawable.list_icon_play;
                break;
            default:
                caret_id = R.drawable.list_icon_caret;
        }
        format.formatImageView(view, R.id.home_activity_list_item_caret, caret_id);

        view.setTag(row.mediaItem.id);

        return view;
    }

    private View getLiveView(View view, HomeRow row) {
        if (view == null)
            view = inflate.inflate(R.layout.home_activity_list_item_media_live, null);

        // Set thumbnail
        if (ThumbnailCache.containsImageForUrl(row.mediaItem.thumbUrl)) {
            // Thumbnail handling matches getMediaView: cached image on a hit, generic bitmap plus
            // a fetch on a miss.
            format.formatImageView(view, R.id.home_activity_list_item_media_thumb,
                    ThumbnailCache.cachedImageForUrl(row.mediaItem.thumbUrl));
        } else {
            format.formatImageView(view, R.id.home_activity_list_item_media_thumb,
                    MediaIconFactory.getGenericBitmap(context));
            ThumbnailCache.retreiveImage(handler, row.mediaItem.thumbUrl, imageListener, row.mediaItem);
        }

        int icon_id;
        int caret_id = R.drawable.list_icon_play;
        // An item that is not live_now gets the inactive icon, a blank background and a hidden
        // caret, which agrees with isEnabled disabling such MEDIA_LIVE rows. Both branches set all
        // three, so a reused view drops the other state.
        if (!row.mediaItem.live_now) {
            icon_id = R.drawable.media_list_icon_live;
            view.setBackgroundResource(R.drawable.list_item_blank);
            format.setViewVisibility(view, R.id.home_activity_list_item_caret, View.INVISIBLE);
        } else {
            icon_id = R.drawable.media_list_icon_live_active;
            view.setBackgroundResource(R.drawable.list_item_state);
            format.setViewVisibility(view, R.id.home_activity_list_item_caret, View.VISIBLE);
        }

        int p;
        // Left padding is in pixels, as View.setPadding takes. It is 5 when Config.isMDPI holds,
        // otherwise 10 on a 320 dpi display and 8 at any other density. For example, a non-MDPI
        // 320 dpi device gets 10. The isMDPI test comes first, so it wins if both hold.
        if (Config.isMDPI)
            p = 5;
        else if (Config.DISPLAY_DPI == 320)
            p = 10;
        else
            p = 8;

        view.setPadding(p, 0, 0, 0);

        // The caret is always the play icon; only its visibility depends on live_now.
        format.formatImageView(view, R.id.home_activity_list_item_caret, caret_id);
        format.formatTextView(view, R.id.home_activity_list_item_media_title, row.mediaItem.title);
        format.formatTextView(view, R.id.home_activity_list_item_media_date, row.mediaItem.date);
        format.formatImageView(view, R.id.home_activity_list_item_media_icon, icon_id);

        view.setTag(row.mediaItem.id);

        return view;
    }

    private View getFeatureView(View view, HomeRow row) {
        if (view == null)
            view = inflate.inflate(R.layout.home_activity_list_item_media_live, null);

        view.setTag(row.mediaItem.id);
        return view;
    }

    private View getHeaderView(View view, HomeRow row) {
        if (view == null)
            view = inflate.inflate(R.layout.list_item_header_simple, null);

        // Every HEADER-producing HomeRow constructor fills row.header, whatever the source object.
        format.formatTextView(view, R.id.list_item_header_simple_header, row.header);
        return view;
    }

    private View getDriveView(View view, HomeRow row) {
        if (view == null)
            view = inflate.inflate(R.layout.drive_activity_list_drive, null);

        format.formatTextView(view, R.id.drive_activity_list_drive_team, row.drive.team);
        format.formatTextView(view, R.id.drive_activity_list_drive_time, row.drive.start_time);
        format.formatTextView(view, R.id.drive_activity_list_drive_final_play, row.drive.final_play);
        format.formatTextView(view, R.id.drive_activity_list_drive_from, row.drive.from);
        format.formatTextView(view, R.id.drive_activity_list_drive_result, row.drive.result);
        format.formatTextView(view, R.id.drive_activity_list_drive_to, row.drive.to);

        // Both casts require the drive layout to hold a DriveView and a StatBox under these ids.
        // Otherwise the cast fails or findViewById yields null.
        DriveView dv = (DriveView) view.findViewById(R.id.drive_activity_list_drive_drive_view);
        dv.setGraphic(row.drive.graphic);

        StatBox sb = (StatBox) view.findViewById(R.id.drive_activity_list_drive_stat_box);
        // The title is cleared and the four stat slots, indexed 0 to 3, are relabelled on every
        // bind.
        sb.setTitle(null);

        sb.setStat(0, "YARDS", row.drive.yards);
        sb.setStat(1, "PLAYS", row.drive.n_plays);
        sb.setStat(2, "TIME", row.drive.duration);
        sb.setStat(3, "FIRSTS", row.drive.firsts);
        return view;
    }

    private View getNoDrivesView(View view, HomeRow row) {
        if (view == null)
            view = inflate.inflate(R.layout.drive_row_no_drives, null);
        return view;
    }

    private View getPlayView(View view, HomeRow row) {
        if (view == null)
            view = inflate.inflate(R.layout.plays_activity_list_item, null);

        format.formatTextView(view, R.id.plays_activity_list_item_time, row.play.time);
        format.formatTextView(view, R.id.plays_activity_list_item_down, row.play.down);
        format.formatTextView(view, R.id.plays_activity_list_item_yard, row.play.start);
        format.formatTextView(view, R.id.plays_activity_list_item_summary, row.play.description);
        format.setViewVisibility(view, R.id.plays_activity_list_item_replays, row.play.has_replay ? View.VISIBLE : View.INVISIBLE);

        // equals is called on row.play.down, so it must be non-null. An empty string hides the
        // field with GONE so it takes no space. The replay icon above uses INVISIBLE and keeps its
        // space.
        view.findViewById(R.id.plays_activity_list_item_down).setVisibility(
                row.play.down.equals("") ? View.GONE : View.VISIBLE);

        // has_replay sets the enabled state, background and replay icon together, matching the
        // PLAY case in isEnabled.
        view.setEnabled(row.play.has_replay);
        if (row.play.has_replay) {
            view.setBackgroundResource(R.drawable.list_item_state);
        } else {
            view.setBackgroundResource(R.drawable.list_3line_blank);
        }

        return view;
    }

    private View getNoPlaysView(View view, HomeRow row) {
        if (view == null)
            view = inflate.inflate(R.layout.play_row_no_plays, null);
        return view;
    }

    private View getPlayHeaderView(View view, HomeRow row) {
        if (view == null)
            view = inflate.inflate(R.layout.plays_activity_list_title, null);
        return view;
    }

    @Override
    public int getItemViewType(HomeRow object) {
        // The ordinal lies in 0 to 12 for the 13 constants, within the count from
        // getViewTypeCount. For example, PLAY_HEADER maps to 12.
        return object.type.ordinal();
    }

    @Override
    public int getViewTypeCount() {
        return HomeRow.Type.values().length;
    }

    @Override
    public boolean isEnabled(HomeRow row) {
        // HEADER, TWEET_THUMB, NO_HIGLIGHTS, NO_DRIVES, NO_PLAYS and PLAY_HEADER fall through to
        // false. MEDIA_LIVE and PLAY rows follow the same flags their views use for background and
        // caret or replay icon.
        boolean enabled = false;
        switch (row.type) {
            case TWEET:
                enabled = true;
                break;
            case MEDIA:
                enabled = true;
                break;
            case MEDIA_LIVE:
                enabled = row.mediaItem.live_now;
                break;
            case MEDIA_FEATURE:
                enabled = true;
                break;
            case HIGHLIGHT:
                enabled = true;
                break;
            case DRIVE:
                enabled = true;
                break;
            case PLAY:
                enabled = row.play.has_replay;
                break;
        }
        return enabled;
    }
}
