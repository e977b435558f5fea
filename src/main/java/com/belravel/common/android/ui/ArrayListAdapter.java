/*
 * Exposes an ArrayList to list views. Each BaseAdapter method looks the row up by position and
 * hands it to a typed hook (getView, getItemViewType, isEnabled), so subclasses work with rows
 * instead of positions.
 */
package com.belravel.common.android.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/** A list adapter over an ArrayList of rows; subclasses make the view of one row. */
public abstract class ArrayListAdapter<T> extends BaseAdapter {
	protected final Context context;
	protected final LayoutInflater inflate;
	protected final ViewFormatter format = new ViewFormatter();
	private ArrayList<T> items;

	public ArrayListAdapter(Context context) {
		this(context, new ArrayList<T>());
	}

	public ArrayListAdapter(Context context, ArrayList<T> items) {
		this.context = context;
		this.inflate = LayoutInflater.from(context);
		// The caller's list is kept by reference, so changing it elsewhere also needs
		// notifyDataSetChanged.
		this.items = items;
	}

	protected abstract View getView(View convertView, T item, int position);

	public void setItems(ArrayList<T> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	public T itemAtIndex(int position) {
		return items.get(position);
	}

	public int getItemViewType(T item) {
		// Returning values above 0 also needs getViewTypeCount overridden, which BaseAdapter
		// leaves at 1.
		return 0;
	}

	public boolean isEnabled(T item) {
		return true;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so a row's id changes when rows move.
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		return getItemViewType(items.get(position));
	}

	@Override
	public boolean areAllItemsEnabled() {
		// False makes the list ask isEnabled for each row.
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		return isEnabled(items.get(position));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getView(convertView, items.get(position), position);
	}
}
