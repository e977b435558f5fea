/*
 * Shows a name, a section and food and beverage lists, all taken from intent extras, along with a
 * button that goes back to the map. The extras are read before super.onCreate, so the fields are
 * filled before any superclass setup runs. The EXTRA_FROM_MAP flag decides whether the map button
 * is hidden and whether LocatorActivity is switched to list mode.
 */
package com.belravel.nfl.mobile.fanzone.locator.menu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.rentatix.rentatix.R;
import com.belravel.common.android.activity.NavigationManager;
import com.belravel.common.android.ui.ViewFormatter;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.nfl.mobile.fanzone.locator.LocatorActivity;

import java.util.ArrayList;

/*
Presents a menu of items.
All of the information for the menu is sent in via the EXTRA_* constants.
 */
public class MenuActivity extends YinzMenuActivity implements View.OnClickListener
{
	public static final String EXTRA_NAME = "menu activity extra text";
	public static final String EXTRA_SECTION = "menu activity extra section";
	/**
	 * The food and beverage extras must hold a serializable ArrayList<String>, because getExtras
	 * casts them to that type.
	 */
	public static final String EXTRA_FOOD = "menu activity extra food";
	public static final String EXTRA_BEVERAGES = "menu activity extra beverages";
	/**
	 * When true, the map button is hidden and setListMode is skipped.
	 */
	public static final String EXTRA_FROM_MAP = "menu activity extra hide button";

	private String text;
	private String section;
	private ArrayList<String> food;
	private ArrayList<String> beverage;
	private View mapButton;
	private boolean fromMap;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		getExtras();
		super.onCreate(savedInstanceState);
		
		if(fromMap == false)
			LocatorActivity.setListMode();
	}

	private void getExtras()
	{
		Intent i = getIntent();
		text = i.getStringExtra(EXTRA_NAME);
		section = i.getStringExtra(EXTRA_SECTION); 
		// A missing extra gives null here, and populateMenu treats null the same as an empty list.
		food = (ArrayList<String>)i.getSerializableExtra(EXTRA_FOOD);
		beverage = (ArrayList<String>)i.getSerializableExtra(EXTRA_BEVERAGES);
		fromMap = i.getBooleanExtra(EXTRA_FROM_MAP, false);
	}

	@Override
	protected int getAnalyticsMajorResource()
	{
		return(R.string.analytics_res_major_locator_menu);
	}

	@Override
	protected void populateTitlebar()
	{
		titlebar.setCenterTitle(text);
	}

	@Override
	public void populateViews()
	{
		setContentView( R.layout.fanzone_locator_menu_activity );

		ViewFormatter format = new ViewFormatter();
		// The name is shown with a leading newline.
		format.formatTextView( this, R.id.menu_activity_name, "\n" + text );
		format.formatTextView( this, R.id.menu_activity_section, section );

		populateMenu( R.id.menu_activity_food_label, R.id.menu_activity_food_value, food );
		populateMenu( R.id.menu_activity_beverage_label, R.id.menu_activity_beverage_value, beverage );

		mapButton = findViewById( R.id.menu_activity_button );
		mapButton.setOnClickListener( this );
		if(fromMap)
		{
			mapButton.setVisibility(View.GONE);
		}
	}

	/**
	 * Hides both label and value when the list is null or empty. Otherwise it joins the items with
	 * ", ", so ["Hot dogs","Nachos","Pretzels"] becomes "Hot dogs, Nachos, Pretzels", and a single
	 * item is shown as it is.
	 */
	private void populateMenu( int label_id, int value_id, ArrayList<String> items )
	{
		TextView label = (TextView)findViewById( label_id );
		TextView value = (TextView)findViewById( value_id );
		if( (items == null) || (items.size() < 1) )
		{
			label.setVisibility(View.GONE);
			value.setVisibility(View.GONE);
		}
		else
		{
			label.setVisibility(View.VISIBLE);
			value.setVisibility(View.VISIBLE);
			if( items.size() == 1 )
				value.setText( items.get(0) );
			else
			{
				StringBuffer output = new StringBuffer();
				for(int i=0; i<items.size()-1; i++)
				{
					output.append( items.get(i) );
					output.append( ", ");
				}
				output.append( items.get( items.size()-1 ) );
				value.setText( output.toString() );
			}
		}
	}

	/**
	 * The map button tells LocatorActivity to show the map and pops this activity; any other view
	 * goes to the superclass handler.
	 */
	@Override
	public void onClick(View view)
	{
		if( view.equals( mapButton ) )
		{
			LocatorActivity.viewMapFromMenu();
			NavigationManager.popActivity();
		}
		else
		{
			super.onClick( view );
		}
	}
}
