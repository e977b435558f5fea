/*
 * Shows the kind names given at construction, one row each, and checks only the row at selected;
 * SectionPicker moves selected and refreshes on each pick.
 */
package com.belravel.common.android.ui.picker;

import android.content.Context;
import android.view.View;

import com.belravel.common.android.ui.ArrayListAdapter;

import java.util.ArrayList;

/** The kinds of seating location (e.g. Section, Suite); the picked one is checked. */
public class SectionPickerTypeAdapter extends ArrayListAdapter<String> {
	public static int RES_LAYOUT_LIST_ITEM, RES_ID_LIST_ITEM_LABEL, RES_ID_LIST_ITEM_CHECK;

	int selected = 0;

	public SectionPickerTypeAdapter(Context context, ArrayList<String> types) {
		super(context, types);
	}

	@Override
	protected View getView(View v, String type, int position) {
		// A recycled row is reused as it is, but its label and check are both reset, so no row
		// keeps a stale mark.
		if (v == null) v = inflate.inflate(RES_LAYOUT_LIST_ITEM, null);
		format.formatTextView(v, RES_ID_LIST_ITEM_LABEL, type);
		format.setViewVisibility(v, RES_ID_LIST_ITEM_CHECK, position == selected ? View.VISIBLE : View.INVISIBLE);
		return v;
	}
}
