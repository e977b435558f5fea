/*
 * Tells whether a URL id is in the shared, publicly filled set of dark ones; a null id is never
 * dark.
 */
package com.belravel.common.android.util;

import java.util.HashSet;
import java.util.Set;

/** Which of the configured URL ids (one per theme) have a dark theme. */
public class ThemeManager {
	public static final Set<String> DARK_URL_IDS = new HashSet<String>();

	public static boolean darkThemed(String urlId) {
		return urlId != null && DARK_URL_IDS.contains(urlId);
	}
}
