/*
 * Holds only static resource ids, each 0 until assigned; no code here reads them.
 */
package com.belravel.common.android.ui;

/**
 * The resources of a sortable stat row (up to 8 column frames). The screens that sort stats are not in the tree;
 * the configuration sets these ids.
 */
public class SortableStatGroupStatCell {
	/**
	 * These are the same row ids as in StatGroupStatCell, except that the layout field is named
	 * RES_LAYOUT_SORT.
	 */
	public static int RES_LAYOUT_SORT, RES_ID_NAME, RES_ID_NUMBER, RES_ID_TEAM, RES_ID_YEAR, RES_ID_DATE, RES_ID_CARET, RES_ID_COLUMN_FRAME;
	public static int RES_ID_COL_0_L, RES_ID_COL_0_M, RES_ID_COL_0_S, RES_ID_COL_1_L, RES_ID_COL_1_M, RES_ID_COL_1_S,
			RES_ID_COL_2_L, RES_ID_COL_2_M, RES_ID_COL_2_S, RES_ID_COL_3_L, RES_ID_COL_3_M, RES_ID_COL_3_S,
			RES_ID_COL_4_L, RES_ID_COL_4_M, RES_ID_COL_4_S, RES_ID_COL_5_L, RES_ID_COL_5_M, RES_ID_COL_5_S;
	/**
	 * There is one frame id for each column from 0 to 7, while the size ids cover only columns 0
	 * to 5.
	 */
	public static int RES_ID_FRAME_0, RES_ID_FRAME_1, RES_ID_FRAME_2, RES_ID_FRAME_3, RES_ID_FRAME_4, RES_ID_FRAME_5, RES_ID_FRAME_6, RES_ID_FRAME_7;
}
