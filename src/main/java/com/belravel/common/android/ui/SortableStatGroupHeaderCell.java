/*
 * Holds only static resource ids, each 0 until assigned; no code here reads them.
 */
package com.belravel.common.android.ui;

/**
 * The resources of the sortable header row of a stat group (up to 8 columns, each with an ascending and a
 * descending mark). The screens that sort stats are not in the tree; the configuration sets these ids.
 */
public class SortableStatGroupHeaderCell {
	/**
	 * These are the same header ids as in StatGroupHeaderCell, except that the layout field is
	 * named RES_LAYOUT_SORT.
	 */
	public static int RES_LAYOUT_SORT, RES_ID_HEADER, RES_ID_PRE_HEADER, RES_ID_COLUMN_BUTTON, RES_ID_COLUMN_FRAME;
	public static int RES_DRAWABLE_BUTTON_BACKGROUND_BACKWARD, RES_DRAWABLE_BUTTON_BACKGROUND_FORWARD;
	/**
	 * Three size ids for each of columns 0 to 5, 18 ids in all.
	 */
	public static int RES_ID_COL_0_L, RES_ID_COL_0_M, RES_ID_COL_0_S, RES_ID_COL_1_L, RES_ID_COL_1_M, RES_ID_COL_1_S,
			RES_ID_COL_2_L, RES_ID_COL_2_M, RES_ID_COL_2_S, RES_ID_COL_3_L, RES_ID_COL_3_M, RES_ID_COL_3_S,
			RES_ID_COL_4_L, RES_ID_COL_4_M, RES_ID_COL_4_S, RES_ID_COL_5_L, RES_ID_COL_5_M, RES_ID_COL_5_S;
	/**
	 * An ascending and a descending id for each of columns 0 to 7.
	 */
	public static int RES_ID_COL_0_ASC, RES_ID_COL_0_DES, RES_ID_COL_1_ASC, RES_ID_COL_1_DES, RES_ID_COL_2_ASC, RES_ID_COL_2_DES,
			RES_ID_COL_3_ASC, RES_ID_COL_3_DES, RES_ID_COL_4_ASC, RES_ID_COL_4_DES, RES_ID_COL_5_ASC, RES_ID_COL_5_DES,
			RES_ID_COL_6_ASC, RES_ID_COL_6_DES, RES_ID_COL_7_ASC, RES_ID_COL_7_DES;
	/**
	 * One frame id for each column from 0 to 7.
	 */
	public static int RES_ID_FRAME_0, RES_ID_FRAME_1, RES_ID_FRAME_2, RES_ID_FRAME_3, RES_ID_FRAME_4, RES_ID_FRAME_5, RES_ID_FRAME_6, RES_ID_FRAME_7;
}
