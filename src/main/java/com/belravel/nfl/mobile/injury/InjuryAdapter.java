/*
 * Renders InjuryRow items in a list, with one Android view type for each InjuryRow.Type. Each
 * type's ordinal is used as its view type id, so a recycled convertView always comes from the same
 * layout as the row being bound. getView hands each row to a builder for its type. Each builder
 * inflates its layout only when there is no recycled view, then fills in the text.
 */
package com.belravel.nfl.mobile.injury;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.rentatix.rentatix.R;
import com.belravel.common.android.ui.ArrayListAdapter;

public class InjuryAdapter extends ArrayListAdapter<InjuryRow> 
{
	public InjuryAdapter(Context context) {
		super(context);
	}
	
	@Override
	public int getViewTypeCount() {
		// Adding a Type value raises this count automatically, keeping every ordinal returned
		// below in the range 0 to count minus 1.
		return InjuryRow.Type.values().length;
	}
	
	@Override
	public int getItemViewType(InjuryRow row) {
		return row.type.ordinal();
	}
	
	@Override
	public boolean isEnabled(InjuryRow row) {
		// Header, no-players and updated rows are disabled, so only player rows can be clicked.
		boolean retval = false;
		switch(row.type){
		case PLAYER: retval = true; break;
		default: break;
		}
		return retval;
	}
	
	@Override
	protected View getView(View convertView, InjuryRow row, int position) 
	{
		switch(row.type){
		case HEADER: convertView = getHeaderView(convertView, row); break;
		case PLAYER: convertView = getPlayerView(convertView, row); break;
		case NO_PLAYERS: convertView = getNoPlayersView(convertView, row); break;
		case UPDATED: convertView = getUpdatedView(convertView, row); break;
		// An unmatched type returns convertView unchanged, which may be null.
		default: break;
		}
		
		return convertView;
	}
	
	private View getHeaderView(View convertView, InjuryRow row) {
		if (convertView == null)
			convertView = inflate.inflate( R.layout.list_item_header_simple, null);
		
		TextView text = (TextView) convertView.findViewById(R.id.list_item_header_simple_header);
		text.setText(row.team.name);
		return convertView;
	}

	private View getPlayerView(View convertView, InjuryRow row) 
	{
		if( convertView == null )
			convertView = inflate.inflate( R.layout.injury_activity_list_item_player, null);
		
		// The injury text is wrapped in parentheses, so "knee" is shown as "(knee)".
		format.formatTextView(convertView, R.id.injury_activity_list_item_player_injury, "("+row.player.injury+")" );
		format.formatTextView(convertView, R.id.injury_activity_list_item_player_name, row.player.name);
		format.formatTextView(convertView, R.id.injury_activity_list_item_player_number, row.player.number);
		format.formatTextView(convertView, R.id.injury_activity_list_item_player_line0_status, row.player.line0);
		format.formatTextView(convertView, R.id.injury_activity_list_item_player_line1_status, row.player.line1);
		format.formatTextView(convertView, R.id.injury_activity_list_item_player_line2_status, row.player.line2);
		
		return convertView;
	}
	
	private View getNoPlayersView(View convertView, InjuryRow row) {
		if (convertView == null) {
			convertView = inflate.inflate(R.layout.injury_activity_list_item_no_injuries, null);
		}

		// The layout is static, so nothing is bound and the row is not read.
		return convertView;
	}
	
	private View getUpdatedView(View convertView, InjuryRow row) 
	{
		if( convertView == null )
			convertView = inflate.inflate( R.layout.injury_activity_list_item_updated, null);
		
		format.formatTextView(convertView, R.id.injury_activity_list_item_updated_updated, row.updated_text);
		
		return convertView;
	}
}
