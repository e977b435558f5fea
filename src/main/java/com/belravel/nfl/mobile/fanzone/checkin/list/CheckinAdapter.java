/*
 * Renders the check-in list and picks one of four layouts for each row by its type: a summary with
 * a check-in button, a "PAST CHECK-INS" header, a past check-in entry, or an empty-state view.
 * Each type reports its own view type, so a recycled view handed back for a row always comes from
 * that row's layout and is filled in place. The summary binding stores its button in a field, and
 * onClick uses that field to open LocationsActivity.
 */
package com.belravel.nfl.mobile.fanzone.checkin.list;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.rentatix.rentatix.R;
import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.nfl.mobile.fanzone.checkin.LocationsActivity;
import com.belravel.nfl.mobile.util.LogoFactory;

public class CheckinAdapter extends ArrayListAdapter<CheckinRow> implements View.OnClickListener
{

	/**
	 * These match Android's Gravity.CENTER (17) and Gravity.LEFT | Gravity.CENTER_VERTICAL (3 | 16
	 * = 19).
	 */
	private static final int GRAVITY_CENTER = 17, GRAVITY_LEFT_VERT_CENTER = 19;

	private Context context;

	public CheckinAdapter(Context c) {
		super(c);
		context = c;
	}

	@Override
	protected View getView(View v, CheckinRow item, int index) {
		// The default case leaves v unchanged, so an unhandled type returns the recycled view, or
		// null if there was none.
		switch (item.type) {
		case SUMMARY:
			v = getSummaryView(v, item);
			break;
		case HEADER:
			v = getHeaderView(v, item);
			break;
		case CHECK_IN:
			v = getListItemView(v, item);
			break;
		case NO_CHECK_INS:
			v = getNoItemsView(v, item);
			break;
		default:
		}
		return v;
	}

	@Override
	public int getViewTypeCount() {
		// One view type per enum constant. getItemViewType returns the ordinal, which always falls
		// in 0..count-1, the range the list requires.
		return CheckinRow.Type.values().length;
	}

	@Override
	public int getItemViewType(CheckinRow item) {
		return item.type.ordinal();
	}

	@Override
	public boolean isEnabled(CheckinRow item) {
		// No row is selectable as a list item. Only the button inside the summary reacts to
		// touches.
		return false;
	}

	@Override
	public void onClick(View v) {
		// This matches only the button bound by the most recent getSummaryView call, because the
		// field is overwritten on each summary bind.
		if (v.equals(checkinButton)) {
			Intent i = new Intent(context, LocationsActivity.class);
			context.startActivity(i);
		}
	}

	private Button checkinButton;

	private View getSummaryView(View v, CheckinRow row) {
		if (v == null)
			v = inflate.inflate(R.layout.checkin_activity_summary, null);
		
		format.formatTextView(v, R.id.checkin_activity_summary_total, row.check_in.count);
		format.formatTextView(v, R.id.checkin_activity_summary_event, row.check_in.event);
		format.formatTextView(v, R.id.checkin_activity_summary_date, row.check_in.date);
		format.formatImageView(v, R.id.checkin_activity_summary_logo, LogoFactory.helmetForTriCode(row.feature_tri, LogoFactory.HelmetType.LEFT));

		// The button is looked up on every bind. Its click listener is the row itself, and the row
		// also keeps a reference to the button.
		checkinButton = (Button) v.findViewById(R.id.checkin_activity_summary_button);
		checkinButton.setOnClickListener(row);
		row.addCheckinButton(checkinButton);
		View v2 = v.findViewById(R.id.checkin_activity_summary_button_icon);

		// Example: available and not checked in gives "Check-in now", enabled, left-aligned, with
		// the icon visible. Once checked in, it shows "Checked-in", disabled, centred, with no
		// padding and the icon gone. When the check-in is unavailable the button is always
		// disabled and centred.
		if (row.check_in.available) {
			checkinButton.setText(row.checked_in ? "Checked-in" : "Check-in now");
			checkinButton.setEnabled(!row.checked_in);
			checkinButton.setGravity(row.checked_in ? GRAVITY_CENTER : GRAVITY_LEFT_VERT_CENTER);
			if (row.checked_in) checkinButton.setPadding(0, 0, 0, 0);
			v2.setVisibility(row.checked_in ? View.GONE : View.VISIBLE);
		} else {
			checkinButton.setText(row.checked_in ? "Checked-in" : "Check-in unavailable");
			checkinButton.setEnabled(false);
			checkinButton.setGravity(GRAVITY_CENTER);
			checkinButton.setPadding(0, 0, 0, 0);
			v2.setVisibility(View.GONE);
		}


		return v;
	}

	private View getHeaderView(View v, CheckinRow row) {
		if (v == null)
			v = inflate.inflate(R.layout.list_item_header_simple, null);
		format.formatTextView(v, R.id.list_item_header_simple_header, "PAST CHECK-INS");
		return v;
	}

	private View getNoItemsView(View v2, CheckinRow row) {	
		return v2 == null ? inflate.inflate(R.layout.checkin_activity_no_past_checkins, null) : v2;
	}

	private View getListItemView(View v2, CheckinRow row) {
		if (v2 == null)
			v2 = inflate.inflate(R.layout.checkin_activity_past_list_item, null);
		
		// A supplied logo wins; otherwise the opponent's tri-code logo on a light background is
		// used.
		if (row.check_in.logo != null)
			format.formatImageView(v2, R.id.checkin_activity_past_list_item_logo, row.check_in.logo);
		else
			format.formatImageView(v2, R.id.checkin_activity_past_list_item_logo, LogoFactory.logoForTriCode(row.check_in.opp_tricode, LogoFactory.BackgroundType.LIGHT));
		format.formatTextView(v2, R.id.checkin_activity_past_list_item_event, row.check_in.event);
		format.formatTextView(v2, R.id.checkin_activity_past_list_item_location, row.check_in.location);
		format.formatTextView(v2, R.id.checkin_activity_past_list_item_date, row.check_in.date);
		format.formatTextView(v2, R.id.checkin_activity_past_list_item_result, row.check_in.result);
		return v2;
	}

}
