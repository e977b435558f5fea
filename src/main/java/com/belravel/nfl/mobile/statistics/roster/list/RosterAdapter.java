/*
 * Turns a list of roster rows into list item views, choosing one of three renderings by the row's
 * type: a team summary with two action buttons and up to six box-score stats, a stat-group header
 * cell, and a per-player stat cell. The view type is the enum ordinal, so the list only hands back
 * a recycled view built for the same row type. The header listener and the clickable flag given to
 * the constructor are applied on every bind.
 */
package com.belravel.nfl.mobile.statistics.roster.list;

import android.content.Context;
import android.view.View;

import com.rentatix.rentatix.R;
import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.common.android.ui.StatGroupHeaderCell;
import com.belravel.common.android.ui.StatGroupStatCell;
import com.belravel.common.android.util.NamedValue;

public class RosterAdapter extends ArrayListAdapter<RosterRow>
{
	/**
	 * Handed to every header cell so that header taps go back to whoever built this adapter.
	 */
	private StatGroupHeaderCell.StatsGroupHeaderCellListener listener;
	/**
	 * Decides the player-row background and is passed to both cell types' populateColumns.
	 */
	private boolean rowsAreClickable;
	
	public RosterAdapter(Context context, StatGroupHeaderCell.StatsGroupHeaderCellListener listener, boolean clickable_rows)
	{
		super(context);
		this.listener = listener;
		this.rowsAreClickable = clickable_rows;
	}
	
	/**
	 * The count equals the number of row types, so every ordinal returned below falls in
	 * 0..count-1; this keeps the casts in getPlayerView and getPlayerHeaderView safe for recycled
	 * views.
	 */
	@Override
	public int getViewTypeCount() {
		return RosterRow.Type.values().length;
	}
	
	@Override
	public int getItemViewType(RosterRow row) {
		return row.type.ordinal();
	}
	
	/**
	 * Only player rows are enabled for list selection; team and header rows are not.
	 */
	@Override
	public boolean isEnabled(RosterRow row)
	{
		boolean b;
		switch (row.type)
		{
			case Player:
				b = true;
				break;
			default:
				b = false;
		}
		return b;
	}
	
	@Override
	protected View getView(View convertView, RosterRow row, int position)
	{
		switch (row.type)
		{
			case Team:
				convertView = getTeamView(convertView, row);
				break;
			case PlayerHeader:
				convertView = getPlayerHeaderView(convertView, row);
				break;
			case Player:
				convertView = getPlayerView(convertView, row);
				break;
		}
		return convertView;
	}

	private View getTeamView(View convertView, final RosterRow row)
	{
		if (convertView == null)
			convertView = inflate.inflate(R.layout.roster_row_team, null);
		// Listeners are set on every bind, not only on inflation, because a recycled view would
		// otherwise keep listeners that capture an earlier row.
		convertView.findViewById(R.id.roster_row_team_injuries).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) { row.listener.onInjuryReportButtonClicked(); }
		});
		convertView.findViewById(R.id.roster_row_team_depth_chart).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) { row.listener.onDepthChartButtonClicked(); }
		});
		
		format.formatTextView(convertView, R.id.roster_row_team_rank, row.team.rank);
		format.formatTextView(convertView, R.id.roster_row_team_record, row.team.record);
		format.formatTextView(convertView, R.id.roster_row_team_team, row.team.name);
		
		int[] names = new int[] { R.id.roster_row_team_stat_0_name, R.id.roster_row_team_stat_1_name, R.id.roster_row_team_stat_2_name, R.id.roster_row_team_stat_3_name, R.id.roster_row_team_stat_4_name, R.id.roster_row_team_stat_5_name };
		int[] values = new int[] { R.id.roster_row_team_stat_0_value, R.id.roster_row_team_stat_1_value, R.id.roster_row_team_stat_2_value, R.id.roster_row_team_stat_3_value, R.id.roster_row_team_stat_4_value, R.id.roster_row_team_stat_5_value };
		// Caps the loop at the six slots, e.g. 9 boxstats show only the first 6, while 4 boxstats
		// fill slots 0-3 and leave slots 4 and 5 untouched.
		int n = Math.min(names.length, row.team.boxstats.size());
		for (int i=0; i<n; i++)
		{
			NamedValue stat = row.team.boxstats.get(i);
			format.formatTextView(convertView, names[i], stat.name);
			format.formatTextView(convertView, values[i], stat.value);
		}
		
		return convertView;
	}
	
	private View getPlayerView(View convertView, RosterRow row)
	{
		if (convertView == null)
			convertView = new StatGroupStatCell(context);
		
		StatGroupStatCell cell = (StatGroupStatCell) convertView;
		// The background is set on every bind because a recycled cell keeps whatever it was given
		// before.
		cell.row_view.setBackgroundResource(rowsAreClickable ? R.drawable.list_item_state : R.drawable.list_1line_blank);
		
		// The columns come from the player's current stat column, so advancing that column changes
		// what this row shows on its next bind.
		cell.populateColumns(row.player.currentColumn().columns, row.player.size(), rowsAreClickable);
		
		cell.name.setText(row.player.name);
		cell.name.setPadding(5, 0, 0, 0);
		cell.number.setText(row.player.number);
		cell.number.setVisibility(View.VISIBLE);
		
		return convertView;
	}
	
	private View getPlayerHeaderView(View convertView, RosterRow row)
	{
		if (convertView == null)
			convertView = new StatGroupHeaderCell(context);
		
		StatGroupHeaderCell cell = (StatGroupHeaderCell) convertView;
		
		// The section's current column index is passed as well, so the header can show which stat
		// group is selected.
		cell.populateColumns(row.section.currentColumn().columns, row.section.column, row.section.size(), rowsAreClickable);
		
		cell.header.setText(row.section.heading);
		
		// The cell stores the section as its object, and the listener receives that object when
		// the header is tapped.
		cell.listener = this.listener;
		cell.object = row.section;
		
		return convertView;
	}
	
}
