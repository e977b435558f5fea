/*
 * Binds the three DriveRow kinds to three layouts. View types come from Type ordinals, so recycled
 * views always match the row kind. Only drive rows are enabled, which means headers and the empty
 * row cannot be tapped.
 */
package com.belravel.nfl.mobile.gamestats.drive.list;

import android.content.Context;
import android.view.View;

import com.belravel.common.android.ui.ArrayListAdapter;
import com.rentatix.rentatix.R;

import java.util.ArrayList;

/** The drive list: quarter headers, drives (team, time, play, from/result/to, graphic, stats), and the empty row. */
public class DriveAdapter extends ArrayListAdapter<DriveRow> {
	public DriveAdapter(Context context, ArrayList<DriveRow> rows) {
		super(context, rows);
	}

	@Override
	public int getViewTypeCount() {
		// One view type per Type constant, which matches the ordinals returned below.
		return DriveRow.Type.values().length;
	}

	@Override
	public int getItemViewType(DriveRow row) {
		return row.type.ordinal();
	}

	@Override
	public boolean isEnabled(DriveRow row) {
		// Headers and the no-drives row are disabled, so only drive rows take taps.
		return row.type == DriveRow.Type.DRIVE;
	}

	@Override
	protected View getView(View view, DriveRow row, int position) {
		switch (row.type) {
			case HEADER:
				if (view == null) view = inflate.inflate(R.layout.list_item_header_simple, null);
				format.formatTextView(view, R.id.list_item_header_simple_header, row.header);
				return view;
			case NO_DRIVES:
				// That layout holds no data, so a recycled view is returned unchanged.
				return view != null ? view : inflate.inflate(R.layout.drive_row_no_drives, null);
			default:
				if (view == null) view = inflate.inflate(R.layout.drive_activity_list_drive, null);
				format.formatTextView(view, R.id.drive_activity_list_drive_team, row.drive.team);
				format.formatTextView(view, R.id.drive_activity_list_drive_time, row.drive.start_time);
				format.formatTextView(view, R.id.drive_activity_list_drive_final_play, row.drive.final_play);
				format.formatTextView(view, R.id.drive_activity_list_drive_from, row.drive.from);
				format.formatTextView(view, R.id.drive_activity_list_drive_result, row.drive.result);
				format.formatTextView(view, R.id.drive_activity_list_drive_to, row.drive.to);
				((DriveView) view.findViewById(R.id.drive_activity_list_drive_drive_view)).setGraphic(row.drive.graphic);
				StatBox sb = (StatBox) view.findViewById(R.id.drive_activity_list_drive_stat_box);
				// Drive rows show no title line, so setTitle(null) hides it.
				sb.setTitle(null);
				// Slots 0 to 3 fill the box's four columns from left to right.
				sb.setStat(0, "YARDS", row.drive.yards);
				sb.setStat(1, "PLAYS", row.drive.n_plays);
				sb.setStat(2, "TIME", row.drive.duration);
				sb.setStat(3, "FIRSTS", row.drive.firsts);
				return view;
		}
	}
}
