/*
 * A single row model for the home list. Each constructor stores at most one payload and fixes the
 * type that HomeListAdapter switches on, leaving the other payload fields null. Header rows built
 * from a media group, highlight section, quarter or plain string all reduce to header text.
 */
package com.belravel.nfl.mobile.home;

import com.belravel.nfl.mobile.fanzone.twitter.data.Tweet;
import com.belravel.nfl.mobile.gamestats.drive.data.Drive;
import com.belravel.nfl.mobile.gamestats.drive.data.Quarter;
import com.belravel.nfl.mobile.gamestats.drive.play.Play;
import com.belravel.nfl.mobile.live.highlights.data.Highlight;
import com.belravel.nfl.mobile.live.highlights.data.HighlightSection;
import com.belravel.nfl.mobile.media.data.MediaGroup;
import com.belravel.nfl.mobile.media.data.MediaItem;

public class HomeRow {
    public enum Type {
        TWEET, TWEET_THUMB, MEDIA, MEDIA_LIVE, MEDIA_FEATURE, HEADER, HIGHLIGHT, NO_HIGLIGHTS, DRIVE,
        NO_DRIVES, PLAY, NO_PLAYS, PLAY_HEADER
    }

    public Tweet tweet;
    public MediaItem mediaItem;
    public Highlight highlight;
    public Drive drive;
    public Play play;
    public String header;

    public Type type;

    public HomeRow(Tweet tweet) {
        this.tweet = tweet;
        type = Type.TWEET;
    }

    /**
     * Passing false gives the same row as the one-argument constructor.
     */
    public HomeRow(Tweet tweet, boolean is_thumb) {
        this.tweet = tweet;
        type = is_thumb ? Type.TWEET_THUMB : Type.TWEET;
    }

    public HomeRow(MediaGroup group) {
        header = group.heading;
        type = Type.HEADER;
    }

    public HomeRow(MediaItem item) {
        mediaItem = item;
        // is_feature is checked first, so an item with is_feature and live_event both true becomes
        // MEDIA_FEATURE. Only non-feature items split on live_event into MEDIA_LIVE or MEDIA.
        if (item.is_feature) {
            type = Type.MEDIA_FEATURE;
        } else {
            type = item.live_event ? Type.MEDIA_LIVE : Type.MEDIA;
        }
    }

    /**
     * No payload is set, which suits types whose views read none, such as NO_HIGLIGHTS, NO_DRIVES
     * or NO_PLAYS.
     */
    public HomeRow(Type type) {
        this.type = type;
    }

    public HomeRow(HighlightSection section) {
        header = section.heading;
        type = Type.HEADER;
    }

    public HomeRow(Quarter table) {
        header = table.name;
        type = Type.HEADER;
    }

    public HomeRow(Highlight highlight) {
        this.highlight = highlight;
        type = Type.HIGHLIGHT;
    }

    public HomeRow(Drive drive) {
        this.drive = drive;
        type = Type.DRIVE;
    }

    public HomeRow(String string) {
        header = string;
        type = Type.HEADER;
    }

    public HomeRow(Play play) {
        this.play = play;
        type = Type.PLAY;
    }

    /**
     * The no-argument form makes a PLAY_HEADER row with every payload null.
     */
    public HomeRow() {
        type = Type.PLAY_HEADER;
    }
}
