/*
 * Shows a team injury list inside a LoadingActivity. The base class supplies the loading path and
 * canned raw data, and passes the parsed Node to loadWithNode, which builds InjuryData. populate
 * then flattens that data into typed rows for InjuryAdapter. populate needs both the list and
 * adapter from populateViews and the data from loadWithNode to exist first. A three-segment
 * titlebar swaps this screen for the roster or depth chart, and tapping a player row opens that
 * player's statistics.
 */
package com.belravel.nfl.mobile.injury;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.rentatix.rentatix.R;
import com.belravel.common.android.activity.NavigationManager;
import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.ui.Titlebar;
import com.belravel.common.android.xml.Node;
import com.belravel.nfl.mobile.depth.DepthChartActivity;
import com.belravel.nfl.mobile.roster.SortableRosterActivity;
import com.belravel.nfl.mobile.statistics.player.PlayerActivity;

import java.util.ArrayList;

public class InjuryActivity extends LoadingActivity implements AdapterView.OnItemClickListener 
{
	
	/**
	 * Null until loadWithNode runs; populate iterates it as a sequence of teams.
	 */
	private InjuryData dataInjury;
	private ListView list;
	private InjuryAdapter listAdapter;

	/**
	 * Declared as View but cast to Button when assigned; onClick matches clicks against these
	 * references with equals.
	 */
	private View titlebarButtonCenter;
	private View titlebarButtonLeft;
	private View titlebarButtonRight;
	
	@Override
	protected void populateViews() 
	{
		setContentView(R.layout.list_loading_activity);
		
		listAdapter = new InjuryAdapter(this);
		list = (ListView) findViewById(R.id.list);
		list.setAdapter(listAdapter);
		list.setOnItemClickListener(this);
	}
	
	@Override
	protected void populateTitlebar() 
	{
		View titlebarSegmented = inflate.inflate(R.layout.team_titlebar_segmented, null);
		titlebar.setCenterView(titlebarSegmented);
		titlebarButtonLeft = (Button)titlebarSegmented.findViewById(R.id.team_titlebar_segmented_left);
		titlebarButtonLeft.setOnClickListener(this);
		titlebarButtonCenter = (Button)titlebarSegmented.findViewById(R.id.team_titlebar_segmented_center);
		titlebarButtonCenter.setOnClickListener(this);
		titlebarButtonRight = (Button)titlebarSegmented.findViewById(R.id.team_titlebar_segmented_right);
		titlebarButtonRight.setOnClickListener(this);
		
		// This screen is the right-hand segment, and onClick has no branch for the right button,
		// so tapping it only reaches super.onClick.
		setSegButtons(Titlebar.Position.RIGHT);
		
		super.populateTitlebar();
	}
	
	/**
	 * Selects exactly one of the three segment buttons; the default case leaves all selection
	 * states unchanged.
	 */
	private void setSegButtons(Titlebar.Position segment) 
	{
		switch (segment) {
		case LEFT:
			titlebarButtonLeft.setSelected(true);
			titlebarButtonCenter.setSelected(false);
			titlebarButtonRight.setSelected(false);
			break;
		case CENTER:
			titlebarButtonLeft.setSelected(false);
			titlebarButtonCenter.setSelected(true);
			titlebarButtonRight.setSelected(false);
			break;
		case RIGHT:
			titlebarButtonLeft.setSelected(false);
			titlebarButtonCenter.setSelected(false);
			titlebarButtonRight.setSelected(true);
			break;

		default:
			break;
		}
	}
	
	@Override
	protected int getAnalyticsMajorResource() 
	{
		return R.string.analytics_res_major_injury;
	}
	
	@Override
	protected int getLoadingPath() 
	{
		return R.string.LOADING_PATH_INJURY;
	}
	
	@Override
	protected int getCannedLoadingId() 
	{
		return R.raw.team_injuries;
	}

	@Override
	protected void loadWithNode(Node node) 
	{
		dataInjury = new InjuryData(node);
	}
	
	@Override
	protected boolean loadRequired() 
	{
		// Always true, so the base class always performs a load for this screen.
		return true;
	}
	
	@Override
	protected void populate() 
	{
		// Row order example: team A with two players and an empty team B gives header A, player,
		// player, header B, NO_PLAYERS, updated, for six rows.
		ArrayList<InjuryRow> rows = new ArrayList<InjuryRow>();
		
		for(InjuryTeam team : dataInjury){
			rows.add(new InjuryRow(team));
			// An empty team gets a placeholder row after its header, because the player loop below
			// adds nothing for it.
			if (team.isEmpty()) rows.add(new InjuryRow(InjuryRow.Type.NO_PLAYERS));
			for (InjuryPlayer player : team){
				rows.add(new InjuryRow(player));
			}
		}
		
		// The updated row is appended last even when there are no teams, which leaves a one-row
		// list.
		rows.add( new InjuryRow(dataInjury.updated) );
		
		listAdapter.setItems(rows);
		// Redraws the visible rows so that they show the new items.
		list.invalidateViews();
	}
	
	@Override
	public void onClick(View v) 
	{
		if( v.equals(titlebarButtonCenter))
		{
			// Highlights the tapped segment before this activity is replaced in the navigation
			// stack.
			setSegButtons(Titlebar.Position.CENTER);
			
			Intent i = new Intent(this, DepthChartActivity.class);
			NavigationManager.replaceTopActivity(this, i);
		}
		else if( v.equals(titlebarButtonLeft))
		{
			setSegButtons(Titlebar.Position.LEFT);
			
			Intent i = new Intent(this, SortableRosterActivity.class);
			NavigationManager.replaceTopActivity(this, i);
		}
		// Runs for every click, including the right segment and buttons that are not segments.
		super.onClick(v);
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) 
	{
		// The list position indexes straight into the adapter's rows. Only PLAYER rows react,
		// which matches the adapter enabling only those rows.
		InjuryRow row = listAdapter.itemAtIndex(position);
		switch(row.type){
		case PLAYER:
			Intent intent = new Intent( this, PlayerActivity.class );
			// Passes the player's id under this literal key.
			intent.putExtra("Player activity extra player id", row.player.id);
			super.startActivity(intent);
			break;
		default:
			break;
		}
	}
	
}
