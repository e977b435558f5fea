/*
 * Lists the plays of one drive on top of ListLoadingActivity. It supplies the loading path and the
 * drive id from the Intent. loadWithNode turns the node into PlaysData, and populate hands that
 * list to the adapter built by getAdapter. populate therefore relies on loadWithNode having run
 * first, because data is null until then.
 */
package com.belravel.nfl.mobile.gamestats.drive.play;

import android.view.View;

import com.belravel.common.android.loading.ListLoadingActivity;
import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.common.android.xml.Node;
import com.rentatix.rentatix.R;

import java.util.ArrayList;

/** The plays of one drive (extra "plays activity extra drive id"): time, down, start and summary, as on the home screen. */
public class PlaysActivity extends ListLoadingActivity<Play> {
	private PlaysData data;

	@Override
	protected int getLoadingPath() {
		return R.string.LOADING_PATH_GAMESTATS_PLAYS;
	}

	@Override
	protected String getLoadingId() {
		// The launching Intent must carry the drive id under this exact key.
		return getIntent().getStringExtra("plays activity extra drive id");
	}

	@Override
	protected void loadWithNode(Node node) {
		data = new PlaysData(node);
	}

	@Override
	protected void populate() {
		// The adapter gets a fresh ArrayList copy, separate from data.
		listAdapter.setItems(new ArrayList<Play>(data));
	}

	@Override
	protected void populateTitlebar() {
		super.populateTitlebar();
		titlebar.setCenterTitle("Plays");
	}

	@Override
	protected ArrayListAdapter<Play> getAdapter() {
		return new ArrayListAdapter<Play>(this) {
			@Override
			protected View getView(View view, Play play, int position) {
				if (view == null) view = inflate.inflate(R.layout.plays_activity_list_item, null);
				format.formatTextView(view, R.id.plays_activity_list_item_time, play.time);
				format.formatTextView(view, R.id.plays_activity_list_item_down, play.down);
				format.formatTextView(view, R.id.plays_activity_list_item_yard, play.start);
				format.formatTextView(view, R.id.plays_activity_list_item_summary, play.description);
				// INVISIBLE rather than GONE keeps the replay icon's space, so rows line up
				// whether or not they have a replay.
				format.setViewVisibility(view, R.id.plays_activity_list_item_replays, play.has_replay ? View.VISIBLE : View.INVISIBLE);
				return view;
			}
		};
	}

	@Override
	protected int getAnalyticsMajorResource() {
		return R.string.analytics_res_major_video_drive;
	}
}
