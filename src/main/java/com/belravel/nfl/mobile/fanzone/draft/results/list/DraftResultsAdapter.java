/*
 * Renders two kinds of rows. Club rows appear as a simple header that forwards taps to the
 * listener given to the constructor. Pick rows show team, description, round, overall number and
 * logo. View types come from the row Type's ordinal, so the list only hands back a recycled view
 * of the same kind.
 */
package com.belravel.nfl.mobile.fanzone.draft.results.list;

import android.content.Context;
import android.view.View;

import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.nfl.mobile.fanzone.draft.results.DraftAnalysisListener;
import com.belravel.nfl.mobile.util.LogoFactory;
import com.rentatix.rentatix.R;

import java.util.ArrayList;

/** The draft board's rows: picks as on the home screen's board, and the club row, which asks for the club's analysis. */
public class DraftResultsAdapter extends ArrayListAdapter<DraftResultsRow> {
	private final DraftAnalysisListener listener;

	public DraftResultsAdapter(Context context, ArrayList<DraftResultsRow> rows, DraftAnalysisListener listener) {
		super(context, rows);
		this.listener = listener;
	}

	@Override
	public int getViewTypeCount() {
		// One view type per Type constant. The ordinals used in getItemViewType always fall below
		// this count.
		return DraftResultsRow.Type.values().length;
	}

	@Override
	public int getItemViewType(DraftResultsRow row) {
		return row.type.ordinal();
	}

	@Override
	protected View getView(View v, final DraftResultsRow row, int position) {
		if (row.type == DraftResultsRow.Type.TEAM) {
			if (v == null) v = inflate.inflate(R.layout.list_item_header_simple, null);
			format.formatTextView(v, R.id.list_item_header_simple_header, "Draft analysis: " + (row.team == null ? "" : row.team.name));
			// A new click listener is set on every bind, because a recycled header may have shown
			// another club.
			v.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					// Taps on a row without a team do nothing.
					if (row.team != null) listener.onDraftAnalysisRequested(row.team);
				}
			});
			return v;
		}
		if (v == null) v = inflate.inflate(R.layout.home_draft_list_item_no_clock, null);
		format.formatTextView(v, R.id.home_draft_list_item_team, row.pick.title);
		View d = format.formatTextView(v, R.id.home_draft_list_item_line2, row.pick.description);
		format.formatTextView(v, R.id.home_draft_list_item_round, row.pick.round);
		format.formatTextView(v, R.id.home_draft_list_item_pick, row.pick.overall);
		// tricode is never null because of Pick.text, so length() cannot throw. An empty tricode
		// leaves the logo view as it is.
		if (row.pick.tricode.length() > 0)
			format.formatImageView(v, R.id.home_draft_list_item_logo, LogoFactory.logoForTriCode(row.pick.tricode, LogoFactory.BackgroundType.DARK));
		// A pick without a description hides the second line with GONE, so the row shrinks instead
		// of keeping blank space.
		format.setViewVisibility(d, row.pick.description.length() > 0 ? View.VISIBLE : View.GONE);
		return v;
	}
}
