/*
 * Turns a list of PlayerRow items into list cells, picking a builder by the row's type: a player
 * detail row, game and season stat rows, and headers for the games and stats sections. Each
 * builder reuses the view it is handed when that isn't null and otherwise creates one, then fills
 * it from the row. View types are the row type's ordinal, so a recycled view comes from a row of
 * the same type, which the casts in the builders rely on. The two clickable flags choose row
 * backgrounds and go into the column setup, and header taps go to the shared listener with the
 * section attached.
 */
package com.belravel.nfl.mobile.statistics.player.list;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.rentatix.rentatix.R;
import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.common.android.ui.StatGroupHeaderCell;
import com.belravel.common.android.ui.StatGroupStatCell;

public class PlayerAdapter extends ArrayListAdapter<PlayerRow> {
	
	private StatGroupHeaderCell.StatsGroupHeaderCellListener listener;
	private boolean seasonsAreClickable, gamesAreClickable;
	
	/**
	 * The games flag comes before the seasons flag, the reverse of the field order, so swapping
	 * the arguments at a call site silently swaps the two behaviours.
	 */
	public PlayerAdapter(Context context, StatGroupHeaderCell.StatsGroupHeaderCellListener listener, boolean gamesAreClickable, boolean seasonsAreClickable) {
		super(context);
		this.listener = listener;
		this.seasonsAreClickable = seasonsAreClickable;
		this.gamesAreClickable = gamesAreClickable;
	}
	
	protected View getView(View view, PlayerRow row, int index) {
		// A type with no case here falls to default and returns the passed view unchanged, which
		// may be null.
		switch(row.type) {
			case PLAYER:
				view = getPlayerView(view, row);
				break;
			case GAME:
				view = getGameView(view, row);
				break;
			case HEADER_GAME:
				view = getGamesHeaderView(view, row);
				break;
			case SEASON:
				view = getSeasonView(view, row);
				break;
			case HEADER_SEASON:
				view = getStatsHeaderView(view, row);
				break;
			default:
				break;
		}
		return view;
	}
	
	/**
	 * One view type per enum constant, matching the ordinals returned by getItemViewType, so
	 * adding a Type constant needs no change here.
	 */
	public int getViewTypeCount() {
		return PlayerRow.Type.values().length;
	}
	
	public int getItemViewType(PlayerRow row) {
		return row.type.ordinal();
	}
	
	@Override
		public boolean isEnabled(PlayerRow row){
		// Only game rows are clickable
		switch(row.type) {
			case GAME:
				return true;
			default:
				return false;
		}
	}
	
	private View getPlayerView(View view, PlayerRow row) {
		if (view == null) {
			// Inflated with no parent, so layout parameters from the row layout's root are not
			// applied against the list.
			view = inflate.inflate(R.layout.player_row_player, null);
		}
		format.formatTextView(view, R.id.player_row_player_name,     row.player.name);
		format.formatTextView(view, R.id.player_row_player_number,   row.player.number);
		format.formatTextView(view, R.id.player_row_player_position, row.player.position);
		format.formatTextView(view, R.id.player_row_player_team,     row.player.team);
		format.formatTextView(view, R.id.player_row_player_birth,row.player.birth);
		format.formatTextView(view, R.id.player_row_player_college, row.player.college);
		format.formatTextView(view, R.id.player_row_player_height, row.player.height);
		format.formatTextView(view, R.id.player_row_player_weight, row.player.weight);
		format.formatTextView(view, R.id.player_row_player_exp,      row.player.exp);
		format.formatTextView(view, R.id.player_row_player_age,      row.player.age);
		
		Button photos = (Button)view.findViewById(R.id.player_row_player_button_photos);
		// The row is the button's click listener and is also handed the button; hiding it in the
		// else branch matters because a recycled view may still show it from an earlier player.
		if (row.has_photos) {
			photos.setVisibility(View.VISIBLE);
			photos.setOnClickListener(row);
			row.addPlayerPhotosButton(photos);
		} else {
			photos.setVisibility(View.GONE);
		}
		// A player without an image gets the missing-player drawable, which also replaces any
		// image left on a recycled view.
		if(row.player.image != null) {
			format.formatImageView(view, R.id.player_row_player_thumb, row.player.image);
		} else {
			format.formatImageView(view, R.id.player_row_player_thumb, R.drawable.stats_player_missing);
		}
		return view;
	}
	
	private View getGameView(View view, PlayerRow row) {
		if (view == null) {
			view = new StatGroupStatCell(context);
		}
		StatGroupStatCell game = (StatGroupStatCell)view;
		// The background is set on every bind, not only on creation, because recycled cells keep
		// whatever was set before.
		game.row_view.setBackgroundResource(gamesAreClickable ? R.drawable.list_item_state : R.drawable.list_1line_blank);
		// Fills the stat columns from the game's current column group.
		game.populateColumns(row.game.currentColumn().columns, row.game.size(), gamesAreClickable);
		game.team.setText(row.game.opponent);
		// Left padding of 10 pixels sets the opponent text off from the cell edge.
		game.team.setPadding(10, 0, 0, 0);
		game.team.setVisibility(View.VISIBLE);
		// Game rows hide the number field and use the year field to show the game date.
		game.number.setVisibility(View.GONE);
		game.year.setVisibility(View.VISIBLE);
		game.year.setText(row.game.date);
		return view;
	}
	
	private View getGamesHeaderView(View view, PlayerRow row) {
		if (view == null) {
			view = new StatGroupHeaderCell(context);
		}
		StatGroupHeaderCell header = (StatGroupHeaderCell)view;
		// Only the games header turns on the column button; the stats header builder leaves it as
		// the cell created it.
		header.columnButton.setVisibility(View.VISIBLE);
		// Also passes the section's current column index so the header can mark the active column.
		header.populateColumns(row.games_section.currentColumn().columns, row.games_section.column, row.games_section.size(),gamesAreClickable);
		header.header.setText(row.games_section.heading);
		header.listener = listener;
		// The section is stored on the header so the listener gets it back on a tap and can
		// advance that section's column.
		header.object = row.games_section;
		return view;
	}
	
	private View getStatsHeaderView(View view, PlayerRow row) {
		if (view == null) {
			view = new StatGroupHeaderCell(context);
		}
		StatGroupHeaderCell header = (StatGroupHeaderCell)view;
		header.populateColumns(row.stats_section.currentColumn().columns, row.stats_section.column, row.stats_section.size(),seasonsAreClickable);
		header.header.setText(row.stats_section.heading);
		header.listener = listener;
		header.object = row.stats_section;
		return view;
	}
	
	private View getSeasonView(View view, PlayerRow row) {
		if (view == null) {
			view = new StatGroupStatCell(context);
		}
		StatGroupStatCell season = (StatGroupStatCell)view;
		// Season rows fall back to a different blank background from game rows when they are not
		// clickable.
		season.row_view.setBackgroundResource(seasonsAreClickable ? R.drawable.list_item_state : R.drawable.list_item_blank);
		season.populateColumns(row.season.currentColumn().columns, row.season.size(), seasonsAreClickable);
		season.team.setText(row.season.team);
		season.team.setPadding(10, 0, 0, 0);
		season.team.setVisibility(View.VISIBLE);
		season.year.setVisibility(View.VISIBLE);
		season.year.setText(row.season.year);
		season.number.setVisibility(View.GONE);
		return view;
	}
	
}
