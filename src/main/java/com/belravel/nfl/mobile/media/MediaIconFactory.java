/*
 * Looks up drawable ids for media types according to where an icon is shown, and lazily loads one
 * shared generic thumbnail bitmap. The static initializer fills the maps once, and iconForType
 * reads them; the home icons are a copy of the list icons.
 */
package com.belravel.nfl.mobile.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.rentatix.rentatix.R;
import com.belravel.nfl.mobile.media.data.MediaItem;

import java.util.HashMap;
import java.util.Map;

public class MediaIconFactory {

    public enum IconType {
        HOME, TAB, LIST, BUTTON, FEATURE
    }

    /**
     * Each map holds exactly the five types AUDIO, BLOG, NEWS, PHOTOS and VIDEO.
     */
    private final static Map<MediaItem.Type, Integer> homeIcons = new HashMap<MediaItem.Type, Integer>();
    private final static Map<MediaItem.Type, Integer> mediaTabIcons = new HashMap<MediaItem.Type, Integer>();
    private final static Map<MediaItem.Type, Integer> mediaButtonIcons = new HashMap<MediaItem.Type, Integer>();
    private final static Map<MediaItem.Type, Integer> mediaListIcons = new HashMap<MediaItem.Type, Integer>();
    private final static Map<MediaItem.Type, Integer> mediaFeatureIcons = new HashMap<MediaItem.Type, Integer>();


    static {
        // The list map must be filled before homeIcons.putAll copies it; list entries added after
        // the copy would not reach homeIcons.
        mediaListIcons.put(MediaItem.Type.AUDIO, R.drawable.media_list_icon_audio);
        mediaListIcons.put(MediaItem.Type.BLOG, R.drawable.media_list_icon_blogs);
        mediaListIcons.put(MediaItem.Type.NEWS, R.drawable.media_list_icon_news);
        mediaListIcons.put(MediaItem.Type.PHOTOS, R.drawable.media_list_icon_photos);
        mediaListIcons.put(MediaItem.Type.VIDEO, R.drawable.media_list_icon_video);
        // The home screen's media rows show the list icons.
        homeIcons.putAll(mediaListIcons);


        mediaTabIcons.put(MediaItem.Type.AUDIO, R.drawable.media_icon_audio);
        mediaTabIcons.put(MediaItem.Type.BLOG, R.drawable.media_icon_blogs);
        mediaTabIcons.put(MediaItem.Type.NEWS, R.drawable.media_icon_news);
        mediaTabIcons.put(MediaItem.Type.PHOTOS, R.drawable.media_icon_photos);
        mediaTabIcons.put(MediaItem.Type.VIDEO, R.drawable.media_icon_video);



        mediaButtonIcons.put(MediaItem.Type.AUDIO, R.drawable.button_icon_audio);
        mediaButtonIcons.put(MediaItem.Type.BLOG, R.drawable.button_icon_blogs);
        mediaButtonIcons.put(MediaItem.Type.NEWS, R.drawable.button_icon_news);
        mediaButtonIcons.put(MediaItem.Type.PHOTOS, R.drawable.button_icon_photos);
        mediaButtonIcons.put(MediaItem.Type.VIDEO, R.drawable.button_icon_video);

        mediaFeatureIcons.put(MediaItem.Type.AUDIO, R.drawable.media_list_feature_icon_audio);
        mediaFeatureIcons.put(MediaItem.Type.BLOG, R.drawable.media_list_feature_icon_blogs);
        mediaFeatureIcons.put(MediaItem.Type.NEWS, R.drawable.media_list_feature_icon_news);
        mediaFeatureIcons.put(MediaItem.Type.PHOTOS, R.drawable.media_list_feature_icon_photos);
        mediaFeatureIcons.put(MediaItem.Type.VIDEO, R.drawable.media_list_feature_icon_video);

    }

    /**
     * Picks the map for iconType and returns its entry; a null iconType gives 0. The map's Integer
     * is unboxed, so a type with no entry, such as FANFEEDR, throws NullPointerException; callers
     * must pass a mapped type.
     */
    public static int iconForType(MediaItem.Type type, IconType iconType) {
        return iconType == IconType.HOME ? homeIcons.get(type)
                : iconType == IconType.TAB ? mediaTabIcons.get(type)
                : iconType == IconType.BUTTON ? mediaButtonIcons.get(type)
                : iconType == IconType.LIST ? mediaListIcons.get(type)
                : iconType == IconType.FEATURE ? mediaFeatureIcons.get(type)
                : 0;
    }

    /**
     * Decoded on the first request and then reused by every caller; the first caller's Context
     * supplies the resources.
     */
    private static Bitmap genericThumb;

    public static Bitmap getGenericBitmap(Context context) {
        if (genericThumb == null)
            genericThumb = BitmapFactory.decodeResource(context.getResources(), R.drawable.media_thumbnail_generic);

        return genericThumb;
    }

}
