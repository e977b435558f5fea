/*
 * Sets up a screen whose content is one list: onCreate inflates the layout, finds the list, asks
 * the subclass once for its adapter and makes the activity the list's click listener, so row taps
 * arrive at onItemClick.
 */
package com.belravel.common.android.loading;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belravel.common.android.ui.ArrayListAdapter;

/** A loading screen that shows its rows in one list (layout RESOURCE_LAYOUT, list RESOURCE_ID_LIST). */
public abstract class ListLoadingActivity<T> extends LoadingActivity implements AdapterView.OnItemClickListener {
	public static int RESOURCE_ID_LIST = 0;
	public static int RESOURCE_LAYOUT = 0;

	protected ListView list;
	protected ArrayListAdapter<T> listAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// RESOURCE_LAYOUT and RESOURCE_ID_LIST must be set before the first onCreate, because the
		// list is looked up in that layout.
		setContentView(RESOURCE_LAYOUT);
		list = (ListView) findViewById(RESOURCE_ID_LIST);
		listAdapter = getAdapter();
		list.setAdapter(listAdapter);
		list.setOnItemClickListener(this);
	}

	protected abstract ArrayListAdapter<T> getAdapter();

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}
}
