/*
 * Looks each drawable name up once through the resources and keeps the id in a static map; the
 * method is synchronized, so concurrent callers share that one map.
 */
package com.belravel.common.android.util;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/** Drawable resource ids looked up by name, each looked up once. */
public class ResourceCache {
	private static final Map<String, Integer> drawables = new HashMap<String, Integer>();

	public static synchronized int retrieveDrawableResourceId(Context context, String name) {
		Integer id = drawables.get(name);
		if (id == null) {
			id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
			// A name with no drawable is stored too, as 0, so repeated misses skip the lookup.
			drawables.put(name, id);
		}
		return id;
	}
}
