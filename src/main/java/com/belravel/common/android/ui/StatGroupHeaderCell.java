/*
 * Builds a stat-group header from RES_LAYOUT and forwards taps on its column button to a listener,
 * together with the caller's object; it does not change pages itself. StatGroupStatCell also uses
 * the static fillColumns and columnIds, so a header and its rows pick the same text size for the
 * same number of values.
 */
package com.belravel.common.android.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.List;

/**
 * The header row of a stat group: its heading and the column names of the page shown, with a button that asks
 * the listener for the next page when there is more than one.
 */
public class StatGroupHeaderCell extends FrameLayout implements View.OnClickListener {
	public interface StatsGroupHeaderCellListener {
		void onStatsGroupHeaderCellClicked(StatGroupHeaderCell cell, Object object);
	}

	public static int RES_LAYOUT, RES_ID_HEADER, RES_ID_PRE_HEADER, RES_ID_COLUMN_BUTTON, RES_ID_COLUMN_FRAME;
	public static int RES_DRAWABLE_BUTTON_BACKGROUND_BACKWARD, RES_DRAWABLE_BUTTON_BACKGROUND_FORWARD;
	public static int RES_ID_COL_0_L, RES_ID_COL_0_M, RES_ID_COL_0_S, RES_ID_COL_1_L, RES_ID_COL_1_M, RES_ID_COL_1_S,
			RES_ID_COL_2_L, RES_ID_COL_2_M, RES_ID_COL_2_S, RES_ID_COL_3_L, RES_ID_COL_3_M, RES_ID_COL_3_S,
			RES_ID_COL_4_L, RES_ID_COL_4_M, RES_ID_COL_4_S, RES_ID_COL_5_L, RES_ID_COL_5_M, RES_ID_COL_5_S;

	public TextView header;
	public View columnButton;
	public StatsGroupHeaderCellListener listener;
	public Object object;

	public StatGroupHeaderCell(Context context) {
		super(context);
		// Attached to this cell so that the ids below are found inside it; all static ids must be
		// set before the first cell is made.
		LayoutInflater.from(context).inflate(RES_LAYOUT, this, true);
		header = (TextView) findViewById(RES_ID_HEADER);
		columnButton = findViewById(RES_ID_COLUMN_BUTTON);
		columnButton.setOnClickListener(this);
	}

	static int[][] columnIds(int... ids) {
		int[][] byColumn = new int[6][];
		// Column i takes ids 3i to 3i+2, so column 2 gets ids 6, 7 and 8; at least 18 ids are
		// needed.
		for (int i = 0; i < 6; i++) byColumn[i] = new int[] { ids[3 * i], ids[3 * i + 1], ids[3 * i + 2] };
		return byColumn;
	}

	/**
	 * Puts the values into the column views: the large ones for up to 3 columns, the medium ones for 4, the small
	 * ones for 5 or 6; the other sizes and unused columns are hidden.
	 */
	static void fillColumns(View cell, int[][] ids, List<String> values) {
		// Values past the sixth are dropped, and an empty list hides every column.
		int n = Math.min(values.size(), 6);
		// For example, 5 values pick size 2, so columns 0 to 4 show their third view and column 5
		// shows none.
		int size = n <= 3 ? 0 : n == 4 ? 1 : 2;
		for (int i = 0; i < 6; i++)
			for (int s = 0; s < 3; s++) {
				TextView t = (TextView) cell.findViewById(ids[i][s]);
				boolean shown = i < n && s == size;
				// All 18 views are set every time, so a reused cell keeps nothing from the
				// previous page.
				t.setVisibility(shown ? View.VISIBLE : View.GONE);
				if (shown) t.setText(values.get(i));
			}
	}

	public void populateColumns(List<String> columns, int column, int size, boolean clickable) {
		fillColumns(this, columnIds(RES_ID_COL_0_L, RES_ID_COL_0_M, RES_ID_COL_0_S, RES_ID_COL_1_L, RES_ID_COL_1_M, RES_ID_COL_1_S,
				RES_ID_COL_2_L, RES_ID_COL_2_M, RES_ID_COL_2_S, RES_ID_COL_3_L, RES_ID_COL_3_M, RES_ID_COL_3_S,
				RES_ID_COL_4_L, RES_ID_COL_4_M, RES_ID_COL_4_S, RES_ID_COL_5_L, RES_ID_COL_5_M, RES_ID_COL_5_S), columns);
		// INVISIBLE keeps the button's space in the layout, unlike GONE.
		columnButton.setVisibility(size > 1 ? View.VISIBLE : View.INVISIBLE);
		// The last page shows the backward drawable because the next tap wraps to page 0: size 3
		// with column 2 gives backward.
		columnButton.setBackgroundResource(column == size - 1 ? RES_DRAWABLE_BUTTON_BACKGROUND_BACKWARD : RES_DRAWABLE_BUTTON_BACKGROUND_FORWARD);
	}

	@Override
	public void onClick(View v) {
		if (listener != null) listener.onStatsGroupHeaderCellClicked(this, object);
	}
}
