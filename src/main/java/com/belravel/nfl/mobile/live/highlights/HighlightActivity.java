/*
 * Shows a game's replay highlights as a list, loaded from an XML node, and lets the user open a
 * replay or move to the cameras or drive screens. loadWithNode stores the parsed HighlightData,
 * populateViews wires the ListView to a HighlightAdapter, and populate turns that data into flat
 * rows and applies the in-venue overlay. The static LIVE_COMBO, LIVE_CLASSIC and
 * LIVE_CAMERAS_DISABLED flags are shared by every instance. They pick the titlebar layout, the
 * extra rows at the top and how titlebar taps navigate. Tapping a highlight row opens
 * CameraSelectionActivity with that replay's id and title.
 */
package com.belravel.nfl.mobile.live.highlights;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.rentatix.rentatix.R;
import com.belravel.common.android.activity.NavigationManager;
import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.ui.Titlebar.Position;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;
import com.belravel.nfl.mobile.live.cameras.CameraSelectionActivity;
import com.belravel.nfl.mobile.live.drive.VideoDriveActivity;
import com.belravel.nfl.mobile.live.events.LiveEventsActivity;
import com.belravel.nfl.mobile.live.highlights.data.Highlight;
import com.belravel.nfl.mobile.live.highlights.data.HighlightData;
import com.belravel.nfl.mobile.live.highlights.data.HighlightSection;
import com.belravel.nfl.mobile.live.highlights.list.HighlightAdapter;
import com.belravel.nfl.mobile.live.highlights.list.HighlightRow;
import com.belravel.nfl.mobile.live.highlights.list.HighlightRow.Type;

import java.util.ArrayList;

public class HighlightActivity extends LoadingActivity implements AdapterView.OnItemClickListener {

	/**
	 * Intent extra key for the game id; when it is absent, onCreate falls back to an empty string.
	 */
	public final static String EXTRA_GAME_ID = "Highlight activity extra game id";
	
	private HighlightAdapter listAdapter;
	private ListView list;

	private HighlightData data;
	private String gameId;
	
	/**
	 * Static flags, so a change affects every instance. populateTitlebar, populate and onClick
	 * test LIVE_COMBO first, so it wins over LIVE_CLASSIC when both are true.
	 */
	public static boolean LIVE_CLASSIC = false;
	public static boolean LIVE_COMBO = false;
	public static boolean LIVE_CAMERAS_DISABLED = false;
	
	private Button titlebarButtonLeft;
	private Button titlebarButtonRight;
	/**
	 * Assigned only in the classic mode with cameras enabled and otherwise stays null, which is
	 * why setSegButtons checks it for null.
	 */
	private Button titlebarButtonCenter;
	
	private boolean paused;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// gameId is set before super.onCreate so it is already in place for anything the base
		// class calls from there. The empty-string fallback keeps the analytics string and the
		// drive extra non-null.
		Intent intent = super.getIntent();
		if(intent.hasExtra(EXTRA_GAME_ID)){
			gameId = intent.getStringExtra(EXTRA_GAME_ID);
		}else{
			gameId = "";
		}
		
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		paused = false;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		paused = true;
	}
	
	
	@Override
	protected int getLoadingPath() {
		return R.string.LOADING_PATH_HIGHLIGHTS;
	}

	@Override
	protected int getCannedLoadingId() {
		return R.raw.replays;
	}
	
	@Override
	protected void loadWithNode(Node node) {
		// Each load replaces the previous data; populate reads it without a null check, so a load
		// must come first.
		data = new HighlightData(node);
	}
	
	
	protected void populateTitlebar() {
		super.populateTitlebar();
		
		// Combo mode uses the two-segment layout with Left selected, and only Right gets a click
		// listener. Classic without cameras reuses that layout, showing the classic center label
		// on the left. Full classic uses three segments with Center selected.
		if(LIVE_COMBO){
			View titlebarSegmented = inflate.inflate(R.layout.live_video_titlebar_segmented_combo, null);
			titlebar.setCenterView(titlebarSegmented);

			titlebarButtonLeft = (Button)titlebarSegmented.findViewById(R.id.live_video_titlebar_segmented_combo_left);
			titlebarButtonLeft.setText(resources.getString(R.string.LIVE_COMBO_SEG_LEFT));

			titlebarButtonRight = (Button)titlebarSegmented.findViewById(R.id.live_video_titlebar_segmented_combo_right);
			titlebarButtonRight.setText(resources.getString(R.string.LIVE_COMBO_SEG_RIGHT));
			titlebarButtonRight.setOnClickListener(this);
			
			setSegButtons(Position.LEFT);
		}else if(LIVE_CLASSIC){

			if(LIVE_CAMERAS_DISABLED){
				View titlebarSegmented = inflate.inflate(R.layout.live_video_titlebar_segmented_combo, null);
				titlebar.setCenterView(titlebarSegmented);
	
				titlebarButtonLeft = (Button)titlebarSegmented.findViewById(R.id.live_video_titlebar_segmented_combo_left);
				titlebarButtonLeft.setText(resources.getString(R.string.LIVE_CLASSIC_SEG_CENTER));
	
				titlebarButtonRight = (Button)titlebarSegmented.findViewById(R.id.live_video_titlebar_segmented_combo_right);
				titlebarButtonRight.setText(resources.getString(R.string.LIVE_CLASSIC_SEG_RIGHT));
				titlebarButtonRight.setOnClickListener(this);
				
				setSegButtons(Position.LEFT);				
			}else{
				View titlebarSegmented = inflate.inflate(R.layout.live_video_titlebar_segmented, null);
				titlebar.setCenterView(titlebarSegmented);
	
				titlebarButtonLeft = (Button)titlebarSegmented.findViewById(R.id.live_video_titlebar_segmented_left);
				titlebarButtonLeft.setText(resources.getString(R.string.LIVE_CLASSIC_SEG_LEFT));
				titlebarButtonLeft.setOnClickListener(this);
	
				titlebarButtonCenter = (Button)titlebarSegmented.findViewById(R.id.live_video_titlebar_segmented_center);
				titlebarButtonCenter.setText(resources.getString(R.string.LIVE_CLASSIC_SEG_CENTER));
				titlebarButtonCenter.setOnClickListener(this);
	
				titlebarButtonRight = (Button)titlebarSegmented.findViewById(R.id.live_video_titlebar_segmented_right);
				titlebarButtonRight.setText(resources.getString(R.string.LIVE_CLASSIC_SEG_RIGHT));
				titlebarButtonRight.setOnClickListener(this);
				
				setSegButtons(Position.CENTER);
			}
		}else{
			titlebar.setCenterTitle(resources.getString(R.string.HIGHLIGHTS_TITLE));
		}
	}
	
	/**
	 * Marks exactly one segment as selected. Left and right must already be assigned by
	 * populateTitlebar; only the center button may be missing.
	 */
	private void setSegButtons(Position pos){
		switch(pos){
			case LEFT:
				titlebarButtonLeft.setSelected(true);
				if(titlebarButtonCenter!=null) titlebarButtonCenter.setSelected(false);
				titlebarButtonRight.setSelected(false);
				break;
			case CENTER:
				titlebarButtonLeft.setSelected(false);
				if(titlebarButtonCenter!=null) titlebarButtonCenter.setSelected(true);
				titlebarButtonRight.setSelected(false);
				break;
			case RIGHT:
				titlebarButtonLeft.setSelected(false);
				if(titlebarButtonCenter!=null) titlebarButtonCenter.setSelected(false);
				titlebarButtonRight.setSelected(true);
				break;
			default:
				break;
		}
	}
	

	@Override
	protected void populateViews() {
		setContentView(R.layout.list_loading_activity);
		list = (ListView)this.findViewById(R.id.list);
		listAdapter = new HighlightAdapter(this);
		
		list.setAdapter(listAdapter);
		list.setOnItemClickListener(this);
	}

	@Override
	protected void populate() {
		// Example: combo mode with cameras enabled and two sections holding 3 and 1 highlights
		// gives CAMERAS, DRIVES, SEPARATOR, section, 3 highlights, section, 1 highlight, which is
		// 9 rows.
		ArrayList<HighlightRow> rows = new ArrayList<HighlightRow>();
		if(LIVE_COMBO){
			if(!LIVE_CAMERAS_DISABLED) rows.add(new HighlightRow(Type.CAMERAS));
			rows.add(new HighlightRow(Type.DRIVES));
			rows.add(new HighlightRow(Type.SEPARATOR));
		}
		// When data reports size zero, a single placeholder row is added; in combo mode it follows
		// the separator.
		if (data.size() == 0) rows.add(new HighlightRow(Type.NO_HIGHLIGHTS));
		for (HighlightSection section: data) {
			rows.add(new HighlightRow(section));
			for (Highlight highlight: section) {
				rows.add(new HighlightRow(highlight));
			}
		}
		
		listAdapter.setItems(rows);
		// Forces visible rows to redraw after the adapter's items were swapped.
		list.invalidateViews();
		
		handleOverlay();
	}
	
	/**
	 * Outside the venue the overlay covers the list, showing the text from the loaded data, or a
	 * fixed message if nothing was loaded. Taps on it go to onClick, which passes them on to
	 * super.onClick.
	 */
	private void handleOverlay(){
		if (BaseConfig.inVenue()) {
			//Hide the overlay
			overlayView.setVisibility(View.GONE);
		} else {
			//Show the overlay
			overlayView.setVisibility(View.VISIBLE);
			
			if (data != null) {
				overlayLabel.setText(data.unavailable_text);
			} else {
				overlayLabel.setText("This feature is only available inside the venue.");
			}
			
			overlayView.setOnClickListener(this);
		}
	}
	
	
	/**
	 * In combo mode a Left tap returns early and skips super.onClick; every other tap reaches
	 * super.onClick after any navigation. Titlebar moves replace the top activity instead of
	 * stacking a new one.
	 */
	public void onClick(View v) {
		
		if(LIVE_COMBO){
			if(v.equals(titlebarButtonRight)){
				Intent i = new Intent(this, LiveEventsActivity.class);
				NavigationManager.replaceTopActivity(this, i);
			}else if(v.equals(titlebarButtonLeft)){
				return;
			}
		}else if(LIVE_CLASSIC){
			if(v.equals(titlebarButtonLeft)){
				// With cameras disabled the left segment is the highlights label itself, so
				// tapping it does nothing here.
				if(!LIVE_CAMERAS_DISABLED){
					setSegButtons(Position.LEFT);
					Intent i = new Intent(this, CameraSelectionActivity.class);
					NavigationManager.replaceTopActivity(this, i);
				}
			}else if(v.equals(titlebarButtonRight)){
				setSegButtons(Position.RIGHT);
	        	Intent i = new Intent(this, VideoDriveActivity.class);
	        	// Only this titlebar path forwards the game id to the drive screen; the DRIVES
	        	// list row starts it without one.
	        	i.putExtra("Video drive activity extra game id", gameId);
	        	NavigationManager.replaceTopActivity(this, i);
			}
		}
		super.onClick(v);
	}
	
	/**
	 * position indexes straight into the rows built by populate. Section, separator and
	 * placeholder rows fall to default and are ignored. CAMERAS and DRIVES rows stack a new
	 * activity rather than replacing this one.
	 */
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		HighlightRow row = listAdapter.itemAtIndex(position);
		switch (row.type) {
			case HIGHLIGHT:
				openHighlight(this, row.highlight);
				break;
			case CAMERAS:{
				Intent intent = new Intent(this, CameraSelectionActivity.class);
				startActivity(intent);
				break;
			}
			case DRIVES:{
				Intent intent = new Intent(this, VideoDriveActivity.class);
				startActivity(intent);
				break;
			}
			default:
				break;
		}
	}
	
	
	/**
	 * Static so any Context can open a replay; it passes only the highlight's id and title as
	 * extras.
	 */
	public static void openHighlight(Context context, Highlight highlight) {
		Intent intent = new Intent(context, CameraSelectionActivity.class);
		intent.putExtra("Camera seelction extra replay id", highlight.id);
		intent.putExtra("Camera seelction extra replay title", highlight.title);
		context.startActivity(intent);
	}
	
	public static ArrayList<Integer> canned_resources;
	
	
	@Override
	protected int getAnalyticsMajorResource() {
		return R.string.analytics_res_major_highlights;
	}
	
	@Override
	protected String getAnalyticsMinorString() {
		// The game id, or an empty string when the intent carried none.
		return gameId;
	}
	

	private static final int REQUEST_LOC_SETTINGS = 1;
	private boolean alreadyPromptedGPS;
	private boolean alreadyPromptedLBS;
	/**
	 * Only a REQUEST_LOC_SETTINGS result with RESULT_OK closes this screen; any other request code
	 * or result is ignored.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		switch (requestCode) {
			case REQUEST_LOC_SETTINGS:
				if (resultCode == RESULT_OK) {
					DLog.v("Calling on ACtivty for result");
					finish();
				}
				break;
		}
	}	

}
