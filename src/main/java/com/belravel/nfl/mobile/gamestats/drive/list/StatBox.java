/*
 * Builds its views in code: a title line over a row of four equal columns, each with a value above
 * its label. setStat fills one column and setTitle controls the title line.
 */
package com.belravel.nfl.mobile.gamestats.drive.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A row of up to four stats of a drive, each a value over its label, under an optional title. */
public class StatBox extends LinearLayout {
	private final TextView title;
	private final TextView[] labels = new TextView[4];
	private final TextView[] values = new TextView[4];

	public StatBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		title = new TextView(context);
		addView(title);
		LinearLayout row = new LinearLayout(context);
		addView(row);
		for (int i = 0; i < 4; i++) {
			LinearLayout cell = new LinearLayout(context);
			cell.setOrientation(VERTICAL);
			values[i] = new TextView(context);
			labels[i] = new TextView(context);
			cell.addView(values[i]);
			cell.addView(labels[i]);
			// Width 0 with weight 1 gives the four columns equal shares of the row.
			row.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
	}

	/** No title hides the title line. */
	public void setTitle(String text) {
		title.setText(text);
		title.setVisibility(text == null ? View.GONE : View.VISIBLE);
	}

	/**
	 * slot must be 0 to 3, since the arrays hold four views and any other index throws.
	 */
	public void setStat(int slot, String label, String value) {
		labels[slot].setText(label);
		values[slot].setText(value);
	}
}
