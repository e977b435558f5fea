/*
 * Shows a team roster as a list: once LoadingActivity hands the loaded XML node to loadWithNode,
 * populate flattens the data into one team row and then, for each section, a header row followed
 * by that section's players. Tapping a player row opens PlayerActivity for that player, and
 * tapping a section header moves the section and its players to the next stat column. The team
 * row's buttons open the injury and depth-chart screens. dataRoster also serves as the loaded
 * flag, since loadRequired stays true until loadWithNode has set it.
 */
package com.belravel.nfl.mobile.statistics.roster;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.rentatix.rentatix.R;
import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.ui.StatGroupHeaderCell;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.xml.Node;
import com.belravel.nfl.mobile.depth.DepthChartActivity;
import com.belravel.nfl.mobile.injury.InjuryActivity;
import com.belravel.nfl.mobile.statistics.player.PlayerActivity;
import com.belravel.nfl.mobile.statistics.roster.data.RosterData;
import com.belravel.nfl.mobile.statistics.roster.data.RosterPlayer;
import com.belravel.nfl.mobile.statistics.roster.data.RosterSection;
import com.belravel.nfl.mobile.statistics.roster.list.RosterAdapter;
import com.belravel.nfl.mobile.statistics.roster.list.RosterRow;

import java.util.ArrayList;

public class RosterActivity extends LoadingActivity implements AdapterView.OnItemClickListener, StatGroupHeaderCell.StatsGroupHeaderCellListener, RosterRow.RosterTeamRowListener {

	private RosterData dataRoster;
	private RosterAdapter listAdapter;
	private ListView list;
	
	protected int getLoadingPath() {
		return R.string.LOADING_PATH_ROSTER;
	}
	
	protected int getCannedLoadingId() {
		return R.raw.roster;
	}
	
	protected void loadWithNode(Node source) {
		DLog.v("Calling loadwithnode in RosterActivity");
		dataRoster = new RosterData(source);
	}
	
	protected boolean loadRequired() {
		return dataRoster == null;
	}
	
	protected void populateTitlebar() {
		super.populateTitlebar();
		titlebar.setCenterTitle("Statistics");
	}
	
	/**
	 * Creates the adapter and list that populate later fills, so populate depends on this having
	 * run and on dataRoster being set.
	 */
	protected void populateViews() {
		setContentView(R.layout.list_loading_activity);
		listAdapter = new RosterAdapter(this, this, rowsAreClickable());
		list = (ListView)findViewById(R.id.list);
		list.setAdapter(listAdapter);
		list.setOnItemClickListener(this);
	}
	
	protected void populate() {
		ArrayList<RosterRow> rows = new ArrayList<RosterRow>();
		// The team row goes first and gets this activity as its listener for the injury and
		// depth-chart buttons.
		rows.add(new RosterRow(dataRoster.team, this));
		for (RosterSection section:dataRoster.sections) {
			rows.add(new RosterRow(section));
			for (RosterPlayer player:section.players) {
				rows.add(new RosterRow(player));
			}
		}
		listAdapter.setItems(rows);
		// Forces visible rows to rebind to the new items.
		list.invalidateViews();
	}
	
	private boolean rowsAreClickable() {
		return (true);
	}

	public void onInjuryReportButtonClicked() {
		Intent intent = new Intent(RosterActivity.this, InjuryActivity.class);
		super.startActivity(intent);
	}
	
	public void onDepthChartButtonClicked() {
		Intent intent = new Intent(RosterActivity.this, DepthChartActivity.class);
		super.startActivity(intent);
	}
	
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// List positions map directly to adapter indices because the rows form one flat list.
		RosterRow row = listAdapter.itemAtIndex(position);
		switch(row.type) {
			case Player:
				Intent intent = new Intent(RosterActivity.this, PlayerActivity.class);
				// The player's id is passed under this exact key string.
				intent.putExtra("Player activity extra player id", row.player.id);
				super.startActivity(intent);
				break;
			default:
				break;
		}
	}
	
	protected int getAnalyticsMajorResource() {
		return R.string.analytics_res_major_roster;
	}

	public void onStatsGroupHeaderCellClicked(StatGroupHeaderCell header,
			Object object) {
		// Header cells for this list carry their RosterSection as the object, so the cast holds
		// for headers built by RosterAdapter.
		RosterSection section = (RosterSection)object;
		section.incrementColumn();
		for (RosterPlayer player:section.players) {
			// Each player is advanced too, so player rows show the same column group as their
			// section header.
			player.incrementColumn();
		}
		// Redraws rows in place without rebuilding the row list.
		list.invalidateViews();
	}
	
}
