/*
 * Reads the sections file once, in the constructor, into two parallel lists: kind names, and at
 * the same index that kind's numbers. Picking a kind marks it, resets the number pick to the first
 * and swaps the number list's items. getType and getSection read the current picks.
 */
package com.belravel.common.android.ui.picker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;

import java.util.ArrayList;

/**
 * Picks a seating location: a kind (left list) and its number (right list), from the raw file RES_RAW_SECTIONS:
 * {@code <Sections><Type Name="Section"><Number>101</Number>...</Type>...</Sections>}.
 */
public class SectionPicker extends FrameLayout {
	/**
	 * Set these before the first picker is built, because the constructor inflates and reads with
	 * them.
	 */
	public static int RES_LAYOUT_PICKER_VIEW, RES_ID_LIST_TYPE, RES_ID_LIST_NUMBER, RES_RAW_SECTIONS;

	private final ArrayList<String> types = new ArrayList<String>();
	private final ArrayList<ArrayList<String>> numbers = new ArrayList<ArrayList<String>>();
	private final SectionPickerTypeAdapter typeAdapter;
	private final SectionPickerNumberAdapter numberAdapter;

	public SectionPicker(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(RES_LAYOUT_PICKER_VIEW, this, true);
		// A Type without a Name attribute adds null to types, which keeps both lists the same
		// length.
		for (Node type : NodeFactory.nodeFromRawXmlResource(context, RES_RAW_SECTIONS).getChildrenWithName("Type")) {
			types.add(type.getAttributeWithName("Name"));
			ArrayList<String> n = new ArrayList<String>();
			for (Node number : type.getChildrenWithName("Number")) n.add(number.text);
			numbers.add(n);
		}
		typeAdapter = new SectionPickerTypeAdapter(context, types);
		numberAdapter = new SectionPickerNumberAdapter(context);
		// The number list starts on the first kind's numbers, matching both adapters' selected
		// index 0; with no kinds it starts empty.
		numberAdapter.setItems(numbers.isEmpty() ? new ArrayList<String>() : numbers.get(0));
		ListView typeList = (ListView) findViewById(RES_ID_LIST_TYPE);
		ListView numberList = (ListView) findViewById(RES_ID_LIST_NUMBER);
		typeList.setAdapter(typeAdapter);
		numberList.setAdapter(numberAdapter);
		typeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				typeAdapter.selected = position;
				typeAdapter.notifyDataSetChanged();
				// Reset before swapping items, so a pick of 5 in a long list never points past the
				// end of a shorter one.
				numberAdapter.selected = 0;
				numberAdapter.setItems(numbers.get(position));
			}
		});
		numberList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				numberAdapter.selected = position;
				numberAdapter.notifyDataSetChanged();
			}
		});
	}

	public String getType() {
		// Gives an empty string when the file had no kinds.
		return types.isEmpty() ? "" : types.get(typeAdapter.selected);
	}

	public String getSection() {
		// Gives an empty string when the picked kind has no numbers.
		return numberAdapter.getCount() == 0 ? "" : numberAdapter.itemAtIndex(numberAdapter.selected);
	}
}
