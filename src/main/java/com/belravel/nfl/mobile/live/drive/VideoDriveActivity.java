/*
 * Shows a game's drives as one list, each quarter heading followed by its drives, and lets the
 * user open the plays of a drive. The game id comes from the launching intent and is returned as
 * the loading id and the analytics minor string. loadWithNode builds the DriveStatsData,
 * populateViews creates an empty adapter, and populate then fills it and sets the venue overlay.
 * When the static LIVE_CLASSIC flag is set, a three-part titlebar can jump to highlights or camera
 * selection.
 */
package com.belravel.nfl.mobile.live.drive;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.rentatix.rentatix.R;
import com.belravel.common.android.activity.NavigationManager;
import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.ui.Titlebar;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;
import com.belravel.nfl.mobile.gamestats.drive.data.Drive;
import com.belravel.nfl.mobile.gamestats.drive.data.DriveStatsData;
import com.belravel.nfl.mobile.gamestats.drive.data.Quarter;
import com.belravel.nfl.mobile.gamestats.drive.list.DriveAdapter;
import com.belravel.nfl.mobile.gamestats.drive.list.DriveRow;
import com.belravel.nfl.mobile.gamestats.drive.play.PlaysActivity;
import com.belravel.nfl.mobile.live.cameras.CameraSelectionActivity;
import com.belravel.nfl.mobile.live.highlights.HighlightActivity;

import java.util.ArrayList;

/**
 * @ USAGE
 * 
 * Open to show a list of drives from a game
 * 
 */
public class VideoDriveActivity extends LoadingActivity implements AdapterView.OnItemClickListener
{
	private ListView list;
	private Button titlebarButtonLeft;
	private Button titlebarButtonCenter;
	private Button titlebarButtonRight;
	public final static String EXTRA_GAME_ID = "Video drive activity extra game id";
	public static boolean LIVE_CLASSIC = false;

	private DriveStatsData dataDrive;

	private String gameId;
	private DriveAdapter listAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// gameId is filled in before super.onCreate runs, so any inherited step reached from there
		// that calls getLoadingId sees the id. A missing extra gives an empty id rather than null.
		Intent intent = super.getIntent();
		if (intent.hasExtra(EXTRA_GAME_ID))
			gameId = intent.getStringExtra(EXTRA_GAME_ID);
		else
			gameId = "";

		super.onCreate(savedInstanceState);
	}

	protected int getLoadingPath()
	{
		return R.string.LOADING_PATH_GAMESTATS_DRIVE;
	}

	@Override
	protected String getLoadingId()
	{
		return gameId;
	}

	@Override
	protected int getCannedLoadingId()
	{
		return R.raw.drive_2010112805;
	}

	@Override
	protected void loadWithNode(Node node)
	{
		// The data is built before the inherited loadWithNode is called.
		this.dataDrive = new DriveStatsData(node, gameId);

		super.loadWithNode(node);
	}

	@Override
	protected boolean loadRequired()
	{
		// Stays true until loadWithNode has stored a DriveStatsData.
		return this.dataDrive == null;
	}

	@Override
	protected void populateTitlebar()
	{
		super.populateTitlebar();

		if (LIVE_CLASSIC)
		{
			View titlebarSegmented = inflate.inflate(R.layout.live_video_titlebar_segmented, null);
			titlebar.setCenterView(titlebarSegmented);

			titlebarButtonLeft = (Button) titlebarSegmented.findViewById(R.id.live_video_titlebar_segmented_left);
			titlebarButtonLeft.setText(resources.getString(R.string.LIVE_CLASSIC_SEG_LEFT));
			titlebarButtonLeft.setOnClickListener(this);

			titlebarButtonCenter = (Button) titlebarSegmented.findViewById(R.id.live_video_titlebar_segmented_center);
			titlebarButtonCenter.setText(resources.getString(R.string.LIVE_CLASSIC_SEG_CENTER));
			titlebarButtonCenter.setOnClickListener(this);

			titlebarButtonRight = (Button) titlebarSegmented.findViewById(R.id.live_video_titlebar_segmented_right);
			titlebarButtonRight.setText(resources.getString(R.string.LIVE_CLASSIC_SEG_RIGHT));
			// The right segment is only marked selected; unlike the left and center buttons it
			// gets no click listener.
			setSegButtons(Titlebar.Position.RIGHT);
		}
		else
			titlebar.setCenterTitle(resources.getString(R.string.LIVE_DRIVES_TITLE));
	}

	/**
	 * Marks exactly one of the three segment buttons selected. It relies on all three having been
	 * found in the LIVE_CLASSIC branch of populateTitlebar.
	 */
	private void setSegButtons(Titlebar.Position pos)
	{
		switch (pos)
		{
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
		}
	}

	@Override
	protected void populateViews()
	{
		setContentView(R.layout.list_loading_activity);

		// The list starts empty here; populate later swaps in the real rows.
		ArrayList<DriveRow> rows = new ArrayList<DriveRow>();
		listAdapter = new DriveAdapter(this, rows);
		list = (ListView) findViewById(R.id.list);
		list.setAdapter(listAdapter);
		list.setOnItemClickListener(this);
	}

	@Override
	protected void populate()
	{
		ArrayList<DriveRow> rows = new ArrayList<DriveRow>();
		// Rows are flattened in data order, each quarter heading followed by its drives. For
		// example, quarters with 3 and 1 drives give 6 rows.
		for (Quarter q : dataDrive.quarters)
		{
			rows.add(new DriveRow(q));
			for (Drive d : q.drives)
			{
				rows.add(new DriveRow(d));
			}
		}

		// A quarter with no drives still adds its heading row, so the placeholder appears only
		// when there are no quarters at all.
		if (rows.isEmpty())
		{
			rows.add(new DriveRow(DriveRow.Type.NO_DRIVES));
		}

		listAdapter.setItems(rows);
		list.invalidateViews();

		handleOverlay();
	}

	private void handleOverlay()
	{
		if (BaseConfig.inVenue())
		{
			overlayView.setVisibility(View.GONE);
		}
		else
		{
			overlayView.setVisibility(View.VISIBLE);

			// Outside the venue, the message comes from the loaded data when there is any,
			// otherwise from the fixed fallback text.
			if (dataDrive != null)
			{
				overlayLabel.setText(dataDrive.unavailable_text);
			}
			else
			{
				overlayLabel.setText("This feature is only available inside the venue.");
			}
			overlayView.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v)
	{
		// When LIVE_CLASSIC is off the segment buttons are null, equals returns false, and only
		// the inherited handler runs.
		if (v.equals(titlebarButtonCenter))
		{
			Intent i = new Intent(this, HighlightActivity.class);
			i.putExtra("Highlight activity extra game id", gameId);
			NavigationManager.replaceTopActivity(this, i);
		}
		else if (v.equals(titlebarButtonLeft))
		{
			Intent i = new Intent(this, CameraSelectionActivity.class);
			NavigationManager.replaceTopActivity(this, i);
		}

		// The inherited handler is called after either navigation as well, and it also receives
		// the overlay's clicks.
		super.onClick(v);
	}

	public void onItemClick(AdapterView<?> adapter, View view, int position, long id)
	{
		// The row's drive id is passed to PlaysActivity under this literal extra key.
		Drive d = ((DriveRow) adapter.getItemAtPosition(position)).drive;
		Intent i = new Intent(this, PlaysActivity.class);
		i.putExtra("plays activity extra drive id", d.id);
		super.startActivity(i);
	}

	@Override
	protected int getAnalyticsMajorResource()
	{
		return R.string.analytics_res_major_video_drive;
	}

	@Override
	protected String getAnalyticsMinorString()
	{
		return gameId;
	}
	
	public void setNoContentView()
	{
		setContentView(R.layout.no_content_view_live_box);
	}
}
