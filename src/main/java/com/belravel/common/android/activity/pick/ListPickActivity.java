package com.belravel.common.android.activity.pick;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.KeyValuePair;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * This activity implements a list selector. It shows a list with a single value selected and returns the user-selected
 * value.
 *
 */
public class ListPickActivity extends YinzMenuActivity implements AdapterView.OnItemClickListener {
	/** The layout resource ID for the this activity */
	public static int RES_LAYOUT_ID;
	/** The list view resource ID for this activity */
	public static int RES_ID_LIST;
	/** The layout resource ID for a list item in this view */
	public static int RES_LAYOUT_LIST_ITEM;
	/** The text view resource ID for the row header */
	public static int RES_ID_LIST_ITEM_HEADER;
	/** The checkbox image view resource ID for checked items */
	public static int RES_ID_LIST_ITEM_CHECKED;
	
	/** Extra key for the array stored as the possible values for the selected key */
	public static final String EXTRA_VALUES = "List pick activity extra values";
	
	/** Extra key for the currently selected object value */
	public static final String EXTRA_CURRENT_VALUE = "List pick activcity extra current value";

	/** Extra key for the title of the activity */
	public static final String EXTRA_TITLE = "List pick activity extra title";
	
	/** Extra key for the return value of this activity when the user makes a selection */
	public static final String EXTRA_RETURN_VALUE = "List pick activcity extra raturn value";
	
	private ListView list;
	private ArrayList<KeyValuePair<Serializable>> values;
	private Serializable currentValue;
	private ListPickAdapter listAdapter;
	private String title;
	
	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		//read the values, the current value and the title passed in
		final Intent intent = this.getIntent();
		// Extras are read before super.onCreate(), so the fields are set if the base class builds
		// views or the titlebar during creation. EXTRA_VALUES is required, since populateViews()
		// iterates it without a null check.
		values = (ArrayList<KeyValuePair<Serializable>>) intent.getSerializableExtra(EXTRA_VALUES);
		currentValue = intent.getSerializableExtra(EXTRA_CURRENT_VALUE);
		title = intent.getStringExtra(EXTRA_TITLE);
		
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void populateViews()
	{
		// The static resource IDs default to 0 and must be assigned before this activity is
		// started.
		setContentView(RES_LAYOUT_ID);
		
		final ArrayList<ListPickRow> rowValues = new ArrayList<ListPickActivity.ListPickRow>();
		// Rows keep the order of the extra, so an adapter position is also the index into values.
		for(KeyValuePair<Serializable> value : values)
		{
			rowValues.add(new ListPickRow(value));
		}
		listAdapter = new ListPickAdapter(this, rowValues);
		
		list = (ListView) findViewById(RES_ID_LIST);
		list.setAdapter(listAdapter);
		list.setOnItemClickListener(this);
	}
	
	@Override
	protected void populateTitlebar()
	{
		super.populateTitlebar();
		titlebar.setCenterTitle(title);
	}
	
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
    {
    	// position is the adapter index. The returned extra is the pair's value, not its display
    	// key.
    	final ListPickRow row = listAdapter.itemAtIndex(position);
    	final Intent intent = new Intent();
    	intent.putExtra(EXTRA_RETURN_VALUE, row.value.getValue());
    	// A result is set only on a tap. Leaving with back gives the caller RESULT_CANCELED.
    	super.setResult(Activity.RESULT_OK, intent);
		super.finish();
    }
    
    //private datatypes for this activity
    private static class ListPickRow
    {
    	public KeyValuePair<Serializable> value;
    	public ListPickRow(KeyValuePair<Serializable> value)
    	{
    		this.value = value;
    	}
    }
    
	private class ListPickAdapter extends ArrayListAdapter<ListPickRow>
	{
		public ListPickAdapter(Context context, ArrayList<ListPickRow> allItems) 
		{
			super(context, allItems);
		}
		
		@Override
		protected View getView(View convertView, ListPickRow item, int position) 
		{
			View v = convertView;
			// A recycled row is reused, and a new one is inflated only when none is offered.
			if(v == null)
				v = inflate.inflate(RES_LAYOUT_LIST_ITEM, null);
			
			//set the header and show the check mark only for the current value
			format.formatTextView(v, RES_ID_LIST_ITEM_HEADER, item.value.getKey());
			// Matching uses equals(), so each pair's value must be non-null. A null currentValue
			// leaves every row unchecked. INVISIBLE keeps the check mark's space, so headers stay
			// aligned.
			format.setViewVisibility(v, RES_ID_LIST_ITEM_CHECKED, item.value.getValue().equals(currentValue) ? View.VISIBLE : View.INVISIBLE);
			
			return v;
		}
	}
}
