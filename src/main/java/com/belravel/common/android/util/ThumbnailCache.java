/*
 * Runs ImageCache's fetch-and-keep logic on a separate static map, so ImageCache.clearCache leaves
 * thumbnails alone. Lookups lock that map, as the fetch does.
 */
package com.belravel.common.android.util;

import android.graphics.Bitmap;
import android.os.Handler;

import java.util.HashMap;
import java.util.Map;

/** Like ImageCache, for list thumbnails, in a cache of their own. */
public class ThumbnailCache {
	private static final Map<String, Bitmap> thumbnails = new HashMap<String, Bitmap>();

	public static void retreiveImage(Handler handler, String url, ImageCache.ImageCacheListener listener, Object tag) {
		// Same contract as ImageCache: a hit, or the fetch result with null on failure, reaches
		// the listener through the handler.
		ImageCache.retreive(thumbnails, handler, url, listener, tag);
	}

	public static boolean containsImageForUrl(String url) {
		synchronized (thumbnails) { return thumbnails.containsKey(url); }
	}

	public static Bitmap cachedImageForUrl(String url) {
		synchronized (thumbnails) { return thumbnails.get(url); }
	}
}
