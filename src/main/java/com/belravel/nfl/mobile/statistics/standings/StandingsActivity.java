/*
 * Shows league standings in one list that switches between division and conference grouping. A raw
 * XML config read in onCreate decides between a plain titlebar title and a segmented titlebar
 * whose right button replaces this screen with scores. loadWithNode builds the data, populateViews
 * creates the list and hides the grouping buttons, and populate builds both row lists and shows
 * one. populate uses what the other two set, so it needs them to have run first. Tapping a header
 * advances the stat column of that group and its teams, and changing the grouping resets every
 * column to zero.
 */
package com.belravel.nfl.mobile.statistics.standings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.rentatix.rentatix.R;
import com.belravel.common.android.activity.NavigationManager;
import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.ui.StatGroupHeaderCell;
import com.belravel.common.android.ui.Titlebar;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.nfl.mobile.scores.ScoresActivity;
import com.belravel.nfl.mobile.statistics.standings.data.Conference;
import com.belravel.nfl.mobile.statistics.standings.data.Division;
import com.belravel.nfl.mobile.statistics.standings.data.Standing;
import com.belravel.nfl.mobile.statistics.standings.data.StandingsData;
import com.belravel.nfl.mobile.statistics.standings.list.StandingAdapter;
import com.belravel.nfl.mobile.statistics.standings.list.StandingRow;

import java.util.ArrayList;

public class StandingsActivity extends LoadingActivity implements View.OnClickListener, StatGroupHeaderCell.StatsGroupHeaderCellListener
{
	public static enum StandingsViewType { Division, Conference };
	
	private StandingsData dataStandings;
	private ArrayList<StandingRow> rowsDiv;
	private ArrayList<StandingRow> rowsConf;
	private boolean standalone;
	
	private View titlebarLeft;
	private View titlebarRight;
	
	private View buttonDiv;
	private TextView buttonDivText;
	private View buttonConf;
	private TextView buttonConfText;
	
	private StandingAdapter listAdapter;
	private ListView list;
	private String title;
	
	/**
	 * Null until the first populate, which then picks Division. Later populates keep whichever
	 * grouping was last chosen.
	 */
	private StandingsViewType selectedType = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		selectedType = null;
		// The config is read before super.onCreate, so standalone and title are already set for
		// any base-class step that uses them.
		Node n = NodeFactory.nodeFromRawXmlResource(this, R.raw.standings_config);
		standalone = n.getBooleanChildWithName("Standalone");
		title = n.getTextForChild("Title");
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected int getLoadingPath()
	{
		return R.string.LOADING_PATH_STANDINGS;
	}

	@Override
	protected int getCannedLoadingId()
	{
		return R.raw.standings;
	}
	
	@Override
	protected void loadWithNode(Node node)
	{
		dataStandings = new StandingsData(node);
	}
	
	@Override
	protected boolean loadRequired()
	{
		// Loading is needed only while no data has been built, so existing data is reused.
		return (dataStandings == null);
	}

	@Override
	protected int getAnalyticsMajorResource() {
		return R.string.analytics_res_major_standings;
	}
	
	
	@Override
	protected void populateTitlebar()
	{
		super.populateTitlebar();
		// Standalone mode shows only a title. Otherwise a two-button segmented control is shown,
		// with the left button (this screen) selected.
		if (standalone)
		{
			titlebar.setCenterTitle(title);
		}
		else
		{
			View titlebarSegmented = inflate.inflate(R.layout.league_titlebar_segmented, null);
			titlebar.setCenterView(titlebarSegmented);
			titlebarLeft = (Button) titlebarSegmented.findViewById(R.id.league_titlebar_segmented_left);
			titlebarLeft.setOnClickListener(this);
			titlebarRight = (Button) titlebarSegmented.findViewById(R.id.league_titlebar_segmented_right);
			titlebarRight.setOnClickListener(this);
			setSegButtons(Titlebar.Position.LEFT);
		}
	}
	
	@Override
	protected void populateViews() 
	{
		setContentView(R.layout.standings_activity);
		list = (ListView) findViewById(R.id.standings_activity_list);
		listAdapter = new StandingAdapter(this, this, rowsAreClickable());
		list.setAdapter(listAdapter);
		
		buttonDiv = findViewById(R.id.standings_activity_button_div);
		buttonDivText = (TextView) buttonDiv.findViewById(R.id.page_seg2_l_text);
		buttonDivText.setText("Division");
		buttonDiv.setOnClickListener(this);
		// The grouping buttons stay hidden until populate has data to show.
		buttonDiv.setVisibility(View.GONE);

		buttonConf = findViewById(R.id.standings_activity_button_conf);
		buttonConfText = (TextView) buttonConf.findViewById(R.id.page_seg2_r_text);
		buttonConfText.setText("Conference");
		buttonConf.setOnClickListener(this);
		buttonConf.setVisibility(View.GONE);
	}
	
	@Override
	protected void populate()
	{
		buttonDiv.setVisibility(View.VISIBLE);
		buttonConf.setVisibility(View.VISIBLE);
		
		// Both row lists are built at once, so switching grouping only swaps the adapter's items.
		rowsDiv = rowsForDivisionStandings(dataStandings);
		rowsConf = rowsForConferenceStandings(dataStandings);
		
		if (selectedType == null)
			selectStandingsViewType(StandingsViewType.Division);
		else
			selectStandingsViewType(selectedType);
		
	}
	
	private boolean rowsAreClickable()
	{
		return false;
	}
	
	private ArrayList<StandingRow> rowsForDivisionStandings(StandingsData data)
	{
		// Each division adds a header row and then its teams. For example, 2 conferences of 4
		// divisions with 4 teams each give 8 headers and 32 team rows, 40 rows in all.
		ArrayList<StandingRow> rows = new ArrayList<StandingRow>();
		for (Conference conf : data.conferences)
			for (Division d : conf.divisions)
			{
				rows.add(new StandingRow(d));
				for (Standing s : d.teams)
					rows.add(new StandingRow(s));
			}
		return rows;
	}
	
	private ArrayList<StandingRow> rowsForConferenceStandings(StandingsData data)
	{
		// Each conference adds a header row and then its conf_teams. For example, 2 conferences of
		// 16 teams give 34 rows.
		ArrayList<StandingRow> rows = new ArrayList<StandingRow>();
		for (Conference conf : data.conferences)
		{
			rows.add(new StandingRow(conf));
			for (Standing s : conf.conf_teams)
				rows.add(new StandingRow(s));
		}
		return rows;
	}
	
	//ROUTE CLICKS
		
	@Override
	public void onClick(View v)
	{
		// In standalone mode titlebarRight is null, and equals(null) is false, so this branch is
		// skipped.
		if (v.equals(titlebarRight))
		{
			setSegButtons(Titlebar.Position.RIGHT);
			Intent i = new Intent(this, ScoresActivity.class);
			NavigationManager.replaceTopActivity(this, i);
		}
		else if (v.equals(buttonDiv))
			selectStandingsViewType(StandingsViewType.Division);
		else if (v.equals(buttonConf))
			selectStandingsViewType(StandingsViewType.Conference);
		
		// The base class's onClick runs for every click, whether or not one of these branches
		// matched.
		super.onClick(v);
	}
	
	/**
	 * The titlebar buttons are created only in non-standalone mode, and both callers run only on
	 * that path.
	 */
	private void setSegButtons(Titlebar.Position p)
	{
		switch (p)
		{
			case LEFT:
				titlebarLeft.setSelected(true);
				titlebarRight.setSelected(false);
				break;
			case RIGHT:
				titlebarLeft.setSelected(false);
				titlebarRight.setSelected(true);
				break;
		}
	}
	
	private void selectStandingsViewType(StandingsViewType type)
	{
		this.selectedType = type;
		switch (selectedType)
		{
			case Division:
				buttonDiv.setSelected(true);
				buttonConf.setSelected(false);
				listAdapter.setItems(rowsDiv);
				break;
			case Conference:
				buttonDiv.setSelected(false);
				buttonConf.setSelected(true);
				listAdapter.setItems(rowsConf);
				break;
		}
		// Every conference, division and conference team is reset to column 0, so the newly shown
		// grouping starts at the first stat group.
		resetColumns(dataStandings);
		list.invalidateViews();
	}
	
	private void resetColumns(StandingsData data)
	{
		for (Conference c : data.conferences)
		{
			c.setColumn(0);
			for (Division d : c.divisions)
				d.setColumn(0);
			
			for (Standing s : c.conf_teams)
				s.setColumn(0);

		}
	}
	
	@Override
	public void onStatsGroupHeaderCellClicked(StatGroupHeaderCell cell, Object object)
	{
		// The cast depends on the header's object matching the current grouping: a Division in
		// division mode, a Conference in conference mode. The header and its teams advance
		// together so their columns stay aligned.
		switch (selectedType)
		{
			case Division:
				Division d = (Division) object;
				d.incrementColumn();
				
				for (Standing s : d.teams)
					s.incrementColumn();
				
				break;
			case Conference:
				Conference c = (Conference) object;
				c.incrementColumn();
				
				for (Standing s : c.conf_teams)
					s.incrementColumn();
				
				break;
		}
		// invalidateViews redraws the visible rows so they rebind with the advanced columns.
		list.invalidateViews();
	}
}
