/*
 * Each id holds zero, Java's default, until some code assigns it. The numbered title and value ids
 * pair by their digit, 1 to 4.
 */
package com.belravel.nfl.mobile.depth;

/**
 * The resources of a depth-chart box (a title and four title/value pairs). The depth chart screen is not in the
 * tree; the configuration sets these ids.
 */
public class StatBox {
	public static int RES_ID_LAYOUT, RES_ID_TITLE, RES_ID_TITLE_SPACING;
	public static int RES_ID_TITLE_1, RES_ID_TITLE_2, RES_ID_TITLE_3, RES_ID_TITLE_4;
	public static int RES_ID_VALUE_1, RES_ID_VALUE_2, RES_ID_VALUE_3, RES_ID_VALUE_4;
}
