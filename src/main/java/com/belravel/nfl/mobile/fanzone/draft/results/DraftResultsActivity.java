/*
 * Shows a filterable list of draft picks. loadWithNode turns the loaded XML node into a
 * DraftResultsData, and populate rebuilds the list from it each time it runs. Four filter buttons
 * (round, team, position, college) open selection popups. A choice comes back through
 * onPopupListItemSelected, which stores it and runs populate again. The selected* strings hold the
 * shared filter state, with "All" meaning no restriction. populate needs data to be set first, and
 * the buttons stay disabled until populate has filled the choice lists they read.
 */
package com.belravel.nfl.mobile.fanzone.draft.results;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.rentatix.rentatix.R;
import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.ListSelectionPopup;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.nfl.mobile.fanzone.draft.analysis.PickAnalysisActivity;
import com.belravel.nfl.mobile.fanzone.draft.analysis.TeamAnalysisActivity;
import com.belravel.nfl.mobile.fanzone.draft.results.data.DraftResultsData;
import com.belravel.nfl.mobile.fanzone.draft.results.data.Pick;
import com.belravel.nfl.mobile.fanzone.draft.results.data.Team;
import com.belravel.nfl.mobile.fanzone.draft.results.list.DraftResultsAdapter;
import com.belravel.nfl.mobile.fanzone.draft.results.list.DraftResultsRow;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;

public class DraftResultsActivity extends LoadingActivity implements AdapterView.OnItemClickListener, View.OnClickListener, ListSelectionPopup.ListSelectionPopupListener, DraftAnalysisListener {

	private static final String URL_SUBMIT = "/Draft/Rate";
	
	/**
	 * Read from the raw draft_config resource in onCreate; sponsor_image is parsed as a URI for
	 * the content resolver.
	 */
	private boolean		sponsor;
	private String		sponsor_image;

	private Button roundButton, teamButton, posButton, collegeButton;

	private DraftResultsData data;
	private ArrayList<String> teams;
	private ArrayList<String> positions;
	private ArrayList<String> colleges;
	/**
	 * Round choices offered by the round popup; populate only accepts a default round from the
	 * data if it is in this list.
	 */
	private final ArrayList<String> rounds = new ArrayList<String>(Arrays.asList("All", "1", "2", "3", "4", "5", "6", "7"));
	private final ArrayList<String> rounds_short = new ArrayList<String>(Arrays.asList("All", "Rnd 1", "Rnd 2", "Rnd 3", "Rnd 4", "Rnd 5", "Rnd 6", "Rnd 7"));

	/**
	 * Current filter values; each starts as "All", which filterRows treats as matching every pick.
	 */
	private String selectedTeam;
	private String selectedPos;
	private String selectedRound;
	private String selectedCollege;

	private DraftResultsAdapter listAdapter;
	private ListView list;
	
	/**
	 * True until the first populate, so the default team and round from the data are applied once
	 * and later refreshes keep the user's choices.
	 */
	private boolean first_time;
	private ImageView sponsorView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		// The sponsor settings are assigned before super.onCreate, so they are already set if the
		// base class builds the views from there.
		Node n = NodeFactory.nodeFromRawXmlResource(this, R.raw.draft_config);
		sponsor = n.getBooleanChildWithName("Sponsor");
		sponsor_image = n.getTextForChild("SponsorImage");
		
		super.onCreate(savedInstanceState);
		
		first_time = true;
	}
	
	@Override
	protected void populateTitlebar()
	{
		super.populateTitlebar();
		
		titlebar.setCenterTitle("NFL Draft Results");
	}
	
	@Override
	protected void populateViews()
	{
		setContentView(R.layout.draft_results_activity);

		roundButton = (Button) findViewById(R.id.draft_results_filter_round);
		teamButton = (Button) findViewById(R.id.draft_results_filter_team);
		posButton = (Button) findViewById(R.id.draft_results_filter_position);
		collegeButton = (Button) findViewById(R.id.draft_results_filter_college);
		
		// Disabled until populate fills teams, positions and colleges; before that, onClick would
		// call indexOf on a null list.
		roundButton.setEnabled(false);
		teamButton.setEnabled(false);
		posButton.setEnabled(false);
		collegeButton.setEnabled(false);
		
		sponsorView = (ImageView) findViewById(R.id.draft_sponsor_image);
		
		roundButton.setOnClickListener(this);
		teamButton.setOnClickListener(this);
		posButton.setOnClickListener(this);
		collegeButton.setOnClickListener(this);
		
		// Starts empty; populate hands it the filtered rows.
		listAdapter = new DraftResultsAdapter(this, new ArrayList<DraftResultsRow>(), this);

		list = (ListView) findViewById(R.id.list);
		list.setAdapter(listAdapter);
		list.setOnItemClickListener(this);
		
		selectedTeam = "All";
		selectedPos = "All";
		selectedRound = "All";
		selectedCollege = "All";
		setFilterButtons();
		
		setDraftSponsor();
	}

	private void setDraftSponsor() {

		if (sponsor) {

			try {
	            InputStream inputStream = getContentResolver().openInputStream(Uri.parse(sponsor_image));
	            Bitmap b = BitmapFactory.decodeStream(inputStream);
	            
	            if (b != null){
	            	// Scales to the display width and keeps the aspect ratio; multiplying before
	            	// dividing keeps integer precision, e.g. a 600x150 image on a 720-wide display
	            	// becomes 720x180.
	            	b =  Bitmap.createScaledBitmap(b, BaseConfig.DISPLAY_WIDTH, BaseConfig.DISPLAY_WIDTH * b.getHeight() / b.getWidth(), true);
	            	
	                if (b != null){
	                	sponsorView.setImageBitmap(b);
						sponsorView.setVisibility(View.VISIBLE);
	                }
	            }
	        } catch (FileNotFoundException e) {
	            e.printStackTrace();
	        }
		}
	}
	
	@Override
	protected void populate() 
	{
		// Rebuilt on every populate so refreshed data brings new choices; each set already
		// contains "All".
		teams = arrayListFromSet(data.teamSet);
		positions = arrayListFromSet(data.posSet);
		colleges = arrayListFromSet(data.collegeSet);
		
		// set defaults
		if (data.defaultTeam.length() > 0 && first_time) {
			selectedTeam = data.defaultTeam;
			setFilterButtons();
		}
		
		if (data.defaultRound.length() > 0 && first_time) {
			if (rounds.contains(data.defaultRound)) {
				selectedRound = data.defaultRound;
				setFilterButtons();
			}
		}
		first_time = false;
		
		ArrayList<DraftResultsRow> rows = new ArrayList<DraftResultsRow>();
		
		for (Pick pick : data)
			rows.add(new DraftResultsRow(pick));
		
		ArrayList<DraftResultsRow> filter_rows = filterRows(rows);
		
		DLog.v("selected team: " + selectedTeam);
		
		// The team row is inserted at index 0 after filtering, so the filters never remove it;
		// HashMap.get yields null when no review has that tricode, and onDraftAnalysisRequested
		// ignores a null team.
		if (!selectedTeam.equals("All")) {
			DLog.v("Adding analsyis row");
			filter_rows.add(0, new DraftResultsRow(data.teamReviews.get(selectedTeam), this));
		}
		
		listAdapter.setItems(filter_rows);
		list.invalidateViews();
		
		// Enabled only now, once the choice lists that onClick reads exist.
		roundButton.setEnabled(true);
		teamButton.setEnabled(true);
		posButton.setEnabled(true);
		collegeButton.setEnabled(true);
	}
	
	/**
	 * Copies the set and sorts it by natural string order, so "All" is ordered among the other
	 * values rather than pinned first.
	 */
	private ArrayList<String> arrayListFromSet(HashSet<String> set) {
		ArrayList<String> arr = new ArrayList<String>();
		
		int i=0;
		Iterator<String> iterator = set.iterator();
		while (iterator.hasNext()) {
			arr.add(iterator.next());
			i+=1;
		}
		Collections.sort(arr);
		return arr;
	}
	
	private ArrayList<DraftResultsRow> filterRows(ArrayList<DraftResultsRow> rows) {
		ArrayList<DraftResultsRow> arr = new ArrayList<DraftResultsRow>();
		
		for (DraftResultsRow r : rows) {
			// A pick is kept only if all four filters match; e.g. round "1" with the rest "All"
			// keeps every first-round pick.
			if ( (selectedRound.equals("All") || r.pick.round.equals(selectedRound)) &&
				 (selectedTeam.equals("All") || r.pick.tricode.equals(selectedTeam)) &&
				 (selectedPos.equals("All") || r.pick.position.equals(selectedPos)) &&
				 (selectedCollege.equals("All") || r.pick.college.equals(selectedCollege)) )
				arr.add(r);
		}
		
		return arr;
	}
	
	private void setFilterButtons() {
		roundButton.setText(selectedRound);
		teamButton.setText(selectedTeam);
		posButton.setText(selectedPos);
		collegeButton.setText(selectedCollege);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int pos, long id)  
	{
		DraftResultsRow row = listAdapter.itemAtIndex(pos);
		
		switch (row.type)
		{
		// Only pick rows react to taps; other row types, such as the team analysis row, do nothing
		// here.
		case PICKED:
			Intent i = new Intent(this, PickAnalysisActivity.class);
			i.putExtra("pick analysis article extra pick id", row.pick.id);
			startActivity(i);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onPopupListItemSelected(Object selected, Object extra) {
		// extra is the button passed as the last argument of popupList in onClick, which tells
		// which filter the choice belongs to.
		Button which_filter = (Button)extra;

		DLog.v("which filter has returned: "+which_filter);
		String sel = (String)selected;
		
		if (which_filter.equals(roundButton)) {
			selectedRound = sel;
		}
		else if (which_filter.equals(teamButton)) {
			selectedTeam = sel;
		}
		else if (which_filter.equals(posButton)) {
			selectedPos = sel;
		}
		else if (which_filter.equals(collegeButton)) {
			selectedCollege = sel;
		}
		
		// Posting to the UI thread keeps the button text and list updates on the thread that owns
		// the views, whichever thread delivers the callback.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				setFilterButtons();
				populate();
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		if (v.equals(roundButton)) {
			// indexOf gives the preselected entry, or -1 when the current value is not in the
			// list, such as a default team that no pick has.
			ListSelectionPopup.popupList(this, rounds, null, rounds.indexOf(selectedRound), this, roundButton);
		}
		else if (v.equals(teamButton)) {
			ListSelectionPopup.popupList(this, teams, null, teams.indexOf(selectedTeam), this, teamButton);
		}
		else if (v.equals(posButton)) {
			ListSelectionPopup.popupList(this, positions, null, positions.indexOf(selectedPos), this, posButton);
		}
		else if (v.equals(collegeButton)) {
			ListSelectionPopup.popupList(this, colleges, null, colleges.indexOf(selectedCollege), this, collegeButton);
		}
		
		// Every click also goes to the base class after any popup is opened.
		super.onClick(v);
	}
	
	@Override
	protected boolean usesRefreshButton()
	{
		return true;
	}
	
	@Override
	public boolean shouldAutoupdate() {
		return true;
	}
	
	@Override
	protected int getLoadingPath()
	{
		return R.string.LOADING_PATH_DRAFT_RESULTS;
	}
	
	@Override
	protected void loadWithNode(Node node)
	{
		// Replaces the previous data entirely; populate reads it afterwards.
		data = new DraftResultsData(node);
	}
	
	@Override
	protected int getCannedLoadingId()
	{ 
		return R.raw.draft_board;
	}

	@Override
	public void onDraftAnalysisRequested(Team team) {
		if (team != null) {
			Intent i = new Intent(this, TeamAnalysisActivity.class);
			i.putExtra("team analysis article extra team id", team.id);
			startActivity(i);
		}
	}
	
}
