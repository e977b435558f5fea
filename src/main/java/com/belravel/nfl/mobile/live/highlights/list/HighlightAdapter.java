/*
 * Turns HighlightRow entries into list item views for the highlights list, dispatching on each
 * row's type to a builder that inflates a layout only when no view is passed in and then fills it.
 * Header and separator rows share the simple header layout; highlight, cameras and drives rows
 * share the highlight row layout; the no-highlights row has its own fixed layout. The inflater,
 * formatter and context used here are inherited from ArrayListAdapter, and view type ids are the
 * Type enum ordinals.
 */
package com.belravel.nfl.mobile.live.highlights.list;

import android.content.Context;
import android.view.View;

import com.rentatix.rentatix.R;
import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.nfl.mobile.live.highlights.data.Highlight;

/**
 * Adapter that builds the views for the rows of the highlights list.
 */
public class HighlightAdapter extends ArrayListAdapter<HighlightRow> {

	public HighlightAdapter(Context context){
		super(context);
	}
	
	@Override
	protected View getView(View convertView, HighlightRow row, int position) {
		
		// Each builder inflates only when convertView is null and otherwise fills in the view it
		// is given.
		switch( row.type ) {
		case CAMERAS: convertView = this.getCamerasView(convertView, row); break; 
		case DRIVES: convertView = this.getDrivesView(convertView, row); break;
		case HEADER: convertView = this.getHeaderView(convertView, row); break;
		case HIGHLIGHT: convertView = this.getHighlightView(convertView, row); break;
		case NO_HIGHLIGHTS: convertView = this.getNoHighlightView(convertView); break; 
		case SEPARATOR: convertView = this.getSeparatorView(convertView, row); break; 
		}
		
		return convertView;
	}
	
	private View getHeaderView(View convertView, HighlightRow row ) {
		if( convertView == null ) {
			convertView = this.inflate.inflate(R.layout.list_item_header_simple, null);
		}

		// Reads the section, so header rows must be built with the HighlightSection constructor,
		// because the other constructors leave section null.
		format.formatTextView(convertView, R.id.list_item_header_simple_header, row.section.heading );

		return convertView;
	}
	
	private View getSeparatorView(View convertView, HighlightRow row ) {
		if( convertView == null ) {
			convertView = this.inflate.inflate(R.layout.list_item_header_simple, null);
		}

		// Uses the header layout with empty text, so a separator shows as a blank header row.
		format.formatTextView(convertView, R.id.list_item_header_simple_header, "");

		return convertView;
	}

	private View getHighlightView(View convertView, HighlightRow row ) {
		if( convertView == null ) {
			convertView = this.inflate.inflate(R.layout.highlight_row, null);
		}

		// Needs a non-null highlight, which only the Highlight constructor sets.
		format.formatTextView(convertView, R.id.highlight_row_description, row.highlight.description);
		format.formatTextView(convertView, R.id.highlight_row_title, row.highlight.title );
		format.formatImageView(convertView, R.id.highlight_row_thumb, iconForType( row.highlight.type));

		return convertView;
	}
	
	private View getCamerasView(View convertView, HighlightRow row ) {
		if( convertView == null ) {
			convertView = this.inflate.inflate(R.layout.highlight_row, null);
		}

		// a navigation row: it carries no highlight, only its label
		format.formatTextView(convertView, R.id.highlight_row_description, "");
		format.formatTextView(convertView, R.id.highlight_row_title, context.getString(R.string.live_row_cameras));
		format.formatImageView(convertView, R.id.highlight_row_thumb, R.drawable.button_icon_video);

		return convertView;
	}
	
	private View getDrivesView(View convertView, HighlightRow row ) {
		if( convertView == null ) {
			convertView = this.inflate.inflate(R.layout.highlight_row, null);
		}

		// The description is set to an empty string so the row shows just its title and icon.
		format.formatTextView(convertView, R.id.highlight_row_description, "");
		format.formatTextView(convertView, R.id.highlight_row_title, context.getString(R.string.live_row_drives));
		format.formatImageView(convertView, R.id.highlight_row_thumb, R.drawable.button_icon_replays);

		return convertView;
	}
	
	private View getNoHighlightView(View convertView ) {
		if( convertView == null ) {
			convertView = this.inflate.inflate(R.layout.highlight_row_no_highlights, null);
		}

		return convertView;
	}


	@Override
	public int getViewTypeCount() {
		// With six Type constants, the adapter reports six view types.
		return HighlightRow.Type.values().length;
	}

	@Override
	public int getItemViewType(HighlightRow row) {
		// Ordinals run from 0 to 5, inside the count getViewTypeCount reports, and adding or
		// reordering constants changes both together.
		return row.type.ordinal();
	}
	
	public static int iconForType( Highlight.Type type ) {
		// Starts as the pass icon, so any type without a case below keeps it.
		int icon = R.drawable.live_video_highlight_icon_football_pass ;
		
		switch( type ) {
		case Hit: icon = R.drawable.live_video_highlight_icon_football_hit; break;
		case Kick: icon = R.drawable.live_video_highlight_icon_football_kick; break;
		case Pass: icon = R.drawable.live_video_highlight_icon_football_pass; break;
		case Rush: icon = R.drawable.live_video_highlight_icon_football_run; break;
		case Turnover: icon = R.drawable.live_video_highlight_icon_football_turnover; break;
		}
		
		return icon;
	}
}
