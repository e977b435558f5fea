/*
 * Base for live video screens that share a two-segment titlebar. The left segment corresponds to
 * type GAME and opens HighlightActivity. The right segment corresponds to EVENTS and opens
 * LiveEventsActivity. Each subclass reports its type through getType, which populateTitlebar uses
 * to highlight a segment and onClick uses to ignore taps on the current segment. The game id is
 * read from the launching intent in onCreate and returned as the loading id.
 */
package com.belravel.nfl.mobile.live;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.rentatix.rentatix.R;
import com.belravel.common.android.activity.NavigationManager;
import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.nfl.mobile.live.events.LiveEventsActivity;
import com.belravel.nfl.mobile.live.highlights.HighlightActivity;

/**
 * Abstract Activity class for the live video activities.  LiveVideoActivity
 * share a segmented control allowing the user to switch between them.
 */
public abstract class LiveVideoActivity extends LoadingActivity 
{
	public static final String EXTRA_GAME_ID = "Live video activity extra game id";
	
	public static boolean LIVE_ANGLES_DISABLED;
	public static boolean PLAY_BY_PLAY_DISABLED;
	
	protected String gameId;
	
	private Button titlebarButtonLeft;
	private Button titlebarButtonRight;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		Intent intent = getIntent();
		// If the extra is missing, gameId becomes "", so getLoadingId never returns null through
		// this path.
		if(intent.hasExtra(EXTRA_GAME_ID)){
			gameId = intent.getStringExtra(EXTRA_GAME_ID);
		}
		else gameId = "";
		// gameId is assigned before super.onCreate, so it is already set if base-class creation
		// asks for the loading id.
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) 
	{
		// Nothing extra is saved; on recreation onCreate reads gameId from the intent again.
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void populateTitlebar() 
	{
		View titlebarSegmented = inflate.inflate(R.layout.live_video_titlebar_segmented_combo, null);
		titlebar.setCenterView(titlebarSegmented);
		titlebarButtonLeft = (Button)titlebarSegmented.findViewById(R.id.live_video_titlebar_segmented_left);
		titlebarButtonLeft.setOnClickListener(this);
		titlebarButtonRight = (Button)titlebarSegmented.findViewById(R.id.live_video_titlebar_segmented_right);
		titlebarButtonRight.setOnClickListener(this);
		
		switch (getType()) 
		{
			case GAME:
				titlebarButtonLeft.setSelected(true);
				titlebarButtonRight.setSelected(false);
				break; 
				
			case EVENTS:
				titlebarButtonLeft.setSelected(false);
				titlebarButtonRight.setSelected(true);
				break;

			// Only reachable with a type other than GAME or EVENTS, which leaves both segments
			// unselected.
			default:
				break;	
		}
		
		super.populateTitlebar();
	}

	@Override
	protected boolean usesRefreshButton() 
	{
		return true;
	}
	
	@Override
	protected String getLoadingId()
	{
		return gameId;
	}
	
	/**
	 * 
	 * @return the type the current Activity is. See enum LiveVideoActivityType
	 */
	protected abstract LiveVideoActivityType getType();
	
	@Override
	public void onClick(View v) 
	{
		final LiveVideoActivityType type = this.getType();
		// Tapping the segment that is already selected does nothing beyond super.onClick.
		if ( v.equals(titlebarButtonLeft) && type!=LiveVideoActivityType.GAME )
		{
			Intent i = new Intent(this, HighlightActivity.class);
			// The game id is forwarded under a literal key; the events screen below is started
			// without one.
			i.putExtra("Highlight activity extra game id", this.gameId);
			NavigationManager.replaceTopActivity(this, i);
		}
		else if( v.equals(titlebarButtonRight) && type!=LiveVideoActivityType.EVENTS )
		{
			Intent i = new Intent(this, LiveEventsActivity.class);
			NavigationManager.replaceTopActivity(this, i);
		}
		super.onClick(v);
	}
	
	@Override
	protected boolean loadRequired() 
	{
		// Every type, including any future one through default, requires a load.
		switch (getType()) {
			case GAME:
			case EVENTS:
			default:
				return true;
		}
	}
	
	/**
	 * Enum that defines the type of LiveVideoActivity being used.
	 */
	protected enum LiveVideoActivityType{
		GAME,
		EVENTS
	}
}
