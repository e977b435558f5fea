/*
 * Tablet base activity that leaves view setup to its parent and builds the options menu from the
 * resource id held in the static MAIN_MENU field.
 */
package com.belravel.common.android.activity;

import android.view.Menu;
import android.view.MenuInflater;

import com.belravel.common.android.ui.menu.YinzMenuActivity;

/**
 * Base activity class that offers helpful functionality for YinzMobile development on Tablets.
 *
 */
public class  YinzTabletActivity extends YinzMenuActivity {

	/**
	 * Shared by all instances; it must be assigned a menu resource id before onCreateOptionsMenu
	 * runs.
	 */
	public static int MAIN_MENU;
	
	@Override
	protected void setupViews(){
		super.setupViews();
	}
	
	@Override
	protected void populateViews(){
		super.populateViews();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    MenuInflater inflater = getMenuInflater();
	    inflater.inflate(MAIN_MENU, menu);
	    return true;
	}
}
