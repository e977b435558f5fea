/*
 * Fetches images by URL on a new thread and keeps the decoded ones in a static map. retreive holds
 * the shared logic so that ThumbnailCache can run it on its own map. Every map access locks the
 * map itself, and the listener always runs through the caller's handler.
 */
package com.belravel.common.android.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;

import java.util.HashMap;
import java.util.Map;

/** Images fetched by URL on a background thread, kept in memory; the listener is called on the given handler. */
public class ImageCache {
	public interface ImageCacheListener {
		void onImageRetreived(String url, Bitmap image, Object tag);
	}

	/**
	 * Only decoded, non-null images are put here, so a present key always maps to a usable bitmap.
	 */
	private static final Map<String, Bitmap> images = new HashMap<String, Bitmap>();

	public static void retreiveImage(Handler handler, String url, ImageCacheListener listener, Object tag) {
		retreive(images, handler, url, listener, tag);
	}

	public static boolean containsImageForUrl(String url) {
		synchronized (images) { return images.containsKey(url); }
	}

	public static Bitmap cachedImageForUrl(String url) {
		synchronized (images) { return images.get(url); }
	}

	public static void clearCache() {
		synchronized (images) { images.clear(); }
	}

	/** A cached image is handed on at once; otherwise it is fetched, and null is handed on when that fails. */
	static void retreive(final Map<String, Bitmap> cache, final Handler handler, final String url,
			final ImageCacheListener listener, final Object tag) {
		synchronized (cache) {
			if (cache.containsKey(url)) {
				final Bitmap cached = cache.get(url);
				// Posted even on a hit, so the listener never runs inside the caller's own call.
				handler.post(new Runnable() {
					public void run() { listener.onImageRetreived(url, cached, tag); }
				});
				return;
			}
		}
		// The lock is released before fetching, so two requests for one URL at once both fetch,
		// and the later put wins.
		new Thread() {
			public void run() {
				Bitmap image = null;
				if (url != null) {
					Connection c = ConnectionFactory.getConnection(url, ConnectionFactory.RequestMethod.GET, null, null, null, true);
					// Only a 200 reply with a body is decoded; other replies, and bytes the
					// decoder rejects, give null.
					if (c.code == 200 && c.data != null) image = BitmapFactory.decodeByteArray(c.data, 0, c.data.length);
				}
				final Bitmap result = image;
				// Failures are not stored, so the next request for that URL tries again.
				if (result != null) synchronized (cache) { cache.put(url, result); }
				handler.post(new Runnable() {
					public void run() { listener.onImageRetreived(url, result, tag); }
				});
			}
		}.start();
	}
}
