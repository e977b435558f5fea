/*
 * Holds four static typefaces that start as the system default and default bold, and are replaced
 * through the setters; each getter returns whatever was set last.
 */
package com.belravel.common.android.util;

import android.graphics.Typeface;

/** The app's primary typefaces, set from the assets by the configuration. */
public class FontService {
	private static Typeface regular = Typeface.DEFAULT;
	private static Typeface bold = Typeface.DEFAULT_BOLD;
	private static Typeface italic = Typeface.DEFAULT;
	private static Typeface boldItalic = Typeface.DEFAULT_BOLD;

	public static Typeface primaryRegular() { return regular; }
	public static Typeface primaryBold() { return bold; }
	public static Typeface primaryItalic() { return italic; }
	public static Typeface primaryBoldItalic() { return boldItalic; }

	/**
	 * Setters store the value as given, null included; the getters read the field on every call,
	 * so a change reaches only callers that ask afterwards.
	 */
	public static void setPrimaryRegular(Typeface t) { regular = t; }
	public static void setPrimaryBold(Typeface t) { bold = t; }
	public static void setPrimaryItalic(Typeface t) { italic = t; }
	public static void setPrimaryBoldItalic(Typeface t) { boldItalic = t; }
}
