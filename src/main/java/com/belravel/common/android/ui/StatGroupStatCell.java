/*
 * Inflates a stat row from RES_LAYOUT and exposes its text fields for the caller to fill. It shows
 * the values through StatGroupHeaderCell.fillColumns, using this class's own 18 column ids.
 */
package com.belravel.common.android.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.List;

/** A stat row of a stat group: name, number, team, year and date, and the values of the page shown. */
public class StatGroupStatCell extends FrameLayout {
	public static int RES_LAYOUT, RES_ID_NAME, RES_ID_NUMBER, RES_ID_TEAM, RES_ID_YEAR, RES_ID_DATE, RES_ID_CARET, RES_ID_COLUMN_FRAME;
	public static int RES_ID_COL_0_L, RES_ID_COL_0_M, RES_ID_COL_0_S, RES_ID_COL_1_L, RES_ID_COL_1_M, RES_ID_COL_1_S,
			RES_ID_COL_2_L, RES_ID_COL_2_M, RES_ID_COL_2_S, RES_ID_COL_3_L, RES_ID_COL_3_M, RES_ID_COL_3_S,
			RES_ID_COL_4_L, RES_ID_COL_4_M, RES_ID_COL_4_S, RES_ID_COL_5_L, RES_ID_COL_5_M, RES_ID_COL_5_S;

	public View row_view;
	public TextView name, number, team, year, date;
	private final View caret;

	public StatGroupStatCell(Context context) {
		super(context);
		// Inflated against this cell without attaching, so it gets this cell's layout parameters;
		// it is then added by hand and kept in row_view. All RES ids must be set before the first
		// cell is made.
		row_view = LayoutInflater.from(context).inflate(RES_LAYOUT, this, false);
		addView(row_view);
		name = (TextView) findViewById(RES_ID_NAME);
		number = (TextView) findViewById(RES_ID_NUMBER);
		team = (TextView) findViewById(RES_ID_TEAM);
		year = (TextView) findViewById(RES_ID_YEAR);
		date = (TextView) findViewById(RES_ID_DATE);
		caret = findViewById(RES_ID_CARET);
	}

	/** The caret shows on rows that open something. */
	public void populateColumns(List<String> columns, int size, boolean clickable) {
		StatGroupHeaderCell.fillColumns(this, StatGroupHeaderCell.columnIds(RES_ID_COL_0_L, RES_ID_COL_0_M, RES_ID_COL_0_S, RES_ID_COL_1_L, RES_ID_COL_1_M, RES_ID_COL_1_S,
				RES_ID_COL_2_L, RES_ID_COL_2_M, RES_ID_COL_2_S, RES_ID_COL_3_L, RES_ID_COL_3_M, RES_ID_COL_3_S,
				RES_ID_COL_4_L, RES_ID_COL_4_M, RES_ID_COL_4_S, RES_ID_COL_5_L, RES_ID_COL_5_M, RES_ID_COL_5_S), columns);
		// INVISIBLE rather than GONE keeps the caret's space in the layout on rows that open
		// nothing.
		caret.setVisibility(clickable ? View.VISIBLE : View.INVISIBLE);
	}
}
