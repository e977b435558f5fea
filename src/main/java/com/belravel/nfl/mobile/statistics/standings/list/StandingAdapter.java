/*
 * Renders a list of standings rows, each of which is a conference header, a division header or a
 * team standing line. getView picks a builder by row type: header rows fill a StatGroupHeaderCell
 * from the row's conf or div group and hand it the shared listener, while standing rows fill a
 * StatGroupStatCell from row.standing. The rowsAreClickable flag is fixed at construction and
 * decides both whether standing rows are enabled and how cells are styled.
 */
package com.belravel.nfl.mobile.statistics.standings.list;

import android.content.Context;
import android.view.View;

import com.rentatix.rentatix.R;
import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.common.android.ui.StatGroupHeaderCell;
import com.belravel.common.android.ui.StatGroupStatCell;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.FontService;

public class StandingAdapter extends ArrayListAdapter<StandingRow> {

	private StatGroupHeaderCell.StatsGroupHeaderCellListener _listener;
	private boolean rowsAreClickable;

	public StandingAdapter (Context context, StatGroupHeaderCell.StatsGroupHeaderCellListener listener, boolean clickable_rows) {
		super(context);
		this.rowsAreClickable = clickable_rows;
		this._listener = listener;
	}

	@Override
	protected View getView(View convertView, StandingRow row, int position) {
		switch (row.type) {
		case HEADER_CONF: case HEADER_DIV:
			return getHeaderView(convertView, row);
		case STANDING: 
			return getStandingView(convertView, row);
		}
		return null;
	}

	@Override
	public int getViewTypeCount() {
		// There is one view type per enum constant, and getItemViewType returns the ordinal, which
		// always falls in 0 to count-1. Recycling by view type therefore keeps header cells and
		// stat cells apart, which the casts in the builders depend on.
		return StandingRow.Type.values().length;
	}

	@Override
	public int getItemViewType(StandingRow row) {
		return row.type.ordinal();
	}

	@Override
	public boolean isEnabled(StandingRow row) {
		// Header rows are never selectable; standing rows are selectable only when the adapter was
		// built with clickable rows.
		switch (row.type) {
		case STANDING : 
			return rowsAreClickable;
		}
		return false;
	}


	private View getHeaderView(View convertView, StandingRow row) {
		if (convertView == null) {
			if (rowsAreClickable)   convertView = new StatGroupHeaderCell(context);
			else                    convertView = new StatGroupHeaderCell(context);
		}
		StatGroupHeaderCell cell = (StatGroupHeaderCell) convertView;
		switch (row.type) {
		case HEADER_CONF:
			DLog.v("Conference size: " + row.conf.size());
			cell.populateColumns(row.conf.currentColumn().columns, row.conf.column, row.conf.size(), rowsAreClickable);
			cell.header.setText(row.conf.name);
			// Storing the listener and the conference on the cell ties any callback the cell makes
			// to this group; division headers do the same with row.div.
			cell.listener = _listener;
			cell.object = row.conf;
			break;
		case HEADER_DIV:
			cell.populateColumns(row.div.currentColumn().columns, row.div.column, row.div.size(), rowsAreClickable);
			cell.header.setText(row.div.heading);
			cell.listener = _listener;
			cell.object = row.div;
			break;
		}
		return convertView;
	}


	private View getStandingView(View convertView, StandingRow row) {
		if (convertView == null) {
			if (rowsAreClickable)   convertView = new StatGroupStatCell(context);
			else                    convertView = new StatGroupStatCell(context);
		}
		StatGroupStatCell cell = (StatGroupStatCell)convertView;
		cell.row_view.setBackgroundResource(rowsAreClickable ? R.drawable.list_item_state : R.drawable.list_item_blank);
		cell.populateColumns(row.standing.currentColumn().columns, row.standing.size(), rowsAreClickable);
		cell.name.setText(row.standing.team);
		// The typeface is set in both branches, so a recycled cell that showed the client team in
		// bold goes back to regular for other teams.
		if (row.standing.is_client_team)
			cell.name.setTypeface(FontService.primaryBold());
		else
			cell.name.setTypeface(FontService.primaryRegular());
		cell.number.setText(String.valueOf(row.standing.conf_rank));
		cell.number.setVisibility(row.type == StandingRow.Type.HEADER_CONF ? View.VISIBLE : View.GONE);
		return convertView;
	}
}
