/*
 * Shows one row per number, reusing a recycled row when one is given, and shows the check mark
 * only on the row at selected, which SectionPicker sets.
 */
package com.belravel.common.android.ui.picker;

import android.content.Context;
import android.view.View;

import com.belravel.common.android.ui.ArrayListAdapter;

import java.util.ArrayList;

/** The numbers of the picked kind of seating location; the picked one is checked. */
public class SectionPickerNumberAdapter extends ArrayListAdapter<String> {
	public static int RES_LAYOUT_LIST_ITEM, RES_ID_LIST_ITEM_LABEL, RES_ID_LIST_ITEM_CHECK;

	int selected = 0;

	public SectionPickerNumberAdapter(Context context) {
		super(context);
	}

	@Override
	protected View getView(View v, String number, int position) {
		// Rows come from the static layout id, which must be set before the list shows.
		if (v == null) v = inflate.inflate(RES_LAYOUT_LIST_ITEM, null);
		format.formatTextView(v, RES_ID_LIST_ITEM_LABEL, number);
		// INVISIBLE rather than GONE keeps the mark's space, so the labels line up in every row.
		format.setViewVisibility(v, RES_ID_LIST_ITEM_CHECK, position == selected ? View.VISIBLE : View.INVISIBLE);
		return v;
	}
}
