/*
 * Two-step picker: it first lists the issues, then the subissues of the chosen issue, and stores
 * each choice in NotificationActivity's static ISSUE and SUBISSUE before popping itself. Back
 * during the subissue step returns to the issue list instead of leaving.
 */
package com.belravel.nfl.mobile.fanzone.report;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.rentatix.rentatix.R;
import com.belravel.common.android.activity.NavigationManager;
import com.belravel.common.android.ui.menu.YinzMenuActivity;

import java.util.ArrayList;

public class IssuePickActivity extends YinzMenuActivity implements AdapterView.OnItemClickListener
{
	public static enum Mode { ISSUE, SUBISSUE }
	
	/**
	 * Set in onResume and cleared in onPause; onKeyDown intercepts back only while this is true.
	 */
	private boolean resumed;
	private boolean paused;
	
	private ListView list;
	private Mode mode;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		mode = Mode.ISSUE;

		populate();
		populateList();
	}

	@Override
	protected void populateTitlebar()
	{
		titlebar.setCenterTitle("Pick Your Issue");
	}

	@Override
	public void onResume()
	{
		super.onResume();
		resumed = true;
		paused = false;
	}

	@Override
	public void onPause()
	{
		super.onPause();
		resumed = false;
		paused = true;
	}

	private void populate()
	{
		setContentView( R.layout.issue_list_pick_activity );
		list = (ListView)findViewById( R.id.list_pick_activity_list );
		list.setOnItemClickListener( this );
	}

	// Sets up the adapter for the list depending on the mode
	private void populateList()
	{
		list.setAdapter( new IssuePickListAdapter( this, getStrings() ) );
		list.invalidateViews();
	}

	// Returns the appropriate list based on the current mode
	private ArrayList<String> getStrings()
	{
		// The subissue list is looked up by the ISSUE stored in the first step, so that step must
		// run first.
		return (mode == Mode.SUBISSUE) ? NotificationIssues.subissues.get( NotificationActivity.ISSUE ) : NotificationIssues.issues;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		String resp = (String)parent.getItemAtPosition(position);

		// The first pick stores ISSUE and swaps the list in place; the second stores SUBISSUE and
		// closes the activity.
		if( mode == Mode.ISSUE )
		{
			NotificationActivity.ISSUE = resp;
			mode = Mode.SUBISSUE;
			populateList();
		}
		else
		{
			NotificationActivity.SUBISSUE = resp;
			NavigationManager.popActivity();
		}
	}

	@Override
	public boolean onKeyDown( int keyCode, KeyEvent evt )
	{
		if( keyCode == KeyEvent.KEYCODE_BACK && resumed && onBackButtonPressed() )
			return true;

		return super.onKeyDown( keyCode, evt );
	}

	/**
	 * Returns true only when stepping back from the subissue list to the issue list; ISSUE keeps
	 * its value.
	 */
	public boolean onBackButtonPressed()
	{
		boolean handled = false;
		if( mode == Mode.SUBISSUE )
		{
			mode = Mode.ISSUE;
			populateList();
			handled = true;
		}
		return handled;
	}
}
