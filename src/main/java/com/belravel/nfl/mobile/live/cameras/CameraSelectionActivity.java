/*
 * Lists the camera angles from a loaded camera feed as a two-column grid of thumbnails and opens a
 * video player for the angle the user taps. The intent extras pick live or replay mode, and that
 * mode then drives the loading id, the canned data resource, the titlebar, the analytics names and
 * the player extras. After loading, loadWithNode builds the CameraData that populate turns into
 * rows. populate fills buttonMap and thumbMap, which onClick and onImageRetreived later use to map
 * views back to angles. Thumbnails come either from the image cache asynchronously or, in canned
 * mode, straight from local URIs.
 */
package com.belravel.nfl.mobile.live.cameras;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.rentatix.rentatix.R;
import com.belravel.common.android.activity.NavigationManager;
import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.ui.Titlebar;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.video.RTSPXManager;
import com.belravel.common.android.xml.Node;
import com.belravel.nfl.mobile.live.cameras.data.CameraAngle;
import com.belravel.nfl.mobile.live.cameras.data.CameraData;
import com.belravel.nfl.mobile.live.drive.VideoDriveActivity;
import com.belravel.nfl.mobile.live.highlights.HighlightActivity;
import com.belravel.nfl.mobile.media.MediaActivity;
import com.belravel.nfl.mobile.video.RTSPXVideoActivity;
import com.belravel.nfl.mobile.video.VideoPlayerActivity;
import com.belravel.nfl.mobile.video.BufferedVideoPlayerActivity;
import com.belravel.nfl.mobile.web.RtmpWebActivity;

import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;

/**
 * Also registered as the click listener for the angle buttons, two titlebar segments and the
 * overlay, and as the image-cache listener for thumbnail downloads.
 */
public class CameraSelectionActivity extends LoadingActivity implements View.OnClickListener, ImageCache.ImageCacheListener
{
	/*
	 * When set, live mode shows a segmented titlebar linking to highlights and drive video
	 * instead of a plain title.
	 */
	public static boolean LIVE_CLASSIC = false;

	public final static String EXTRA_REPLAY_ID = "Camera seelction extra replay id";
	public final static String EXTRA_REPLAY_TITLE = "Camera seelction extra replay title";
	public final static String EXTRA_GAME_ID = "Camera selection activity extra game id";

	private enum Mode {Live, Replay};
	private Mode mode;

	private String replayId, replayTitle, gameId;
	private ViewGroup buttonFrame;

	/**
	 * Maps each tapped row button back to its angle; rebuilt on every populate so stale rows from
	 * a previous load no longer match.
	 */
	private Map<View, CameraAngle> buttonMap;
	/**
	 * Finds the thumbnail ImageView for an angle when its image arrives; stays null until populate
	 * runs.
	 */
	private Map<CameraAngle, ImageView> thumbMap;

	private Button titlebarButtonLeft, titlebarButtonCenter, titlebarButtonRight;

	/**
	 * Parsed camera feed, null until loadWithNode runs; handleOverlay falls back to fixed text
	 * while it is null.
	 */
	private CameraData d;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
        Intent i = super.getIntent();
        // The presence of a replay id alone selects replay mode; a missing id gives live mode with
        // empty replay fields rather than nulls.
        if (i.hasExtra(EXTRA_REPLAY_ID))
        {
    		mode = Mode.Replay;
        	replayId = i.getStringExtra(EXTRA_REPLAY_ID);
        	replayTitle = i.getStringExtra(EXTRA_REPLAY_TITLE);
        } else {
    		mode = Mode.Live;
        	replayId = replayTitle = "";
        }
        if (i.hasExtra(EXTRA_GAME_ID))
        {
        	gameId = i.getStringExtra(EXTRA_GAME_ID);
        } else {
        	gameId = "";
        }

        // Mode, ids and buttonMap are set before super.onCreate, so the hooks below, which read
        // them, already have values if the base class calls them during its own onCreate.
        buttonMap = new HashMap<View, CameraAngle>();
		super.onCreate(savedInstanceState);
	}

	@Override
	protected int getLoadingPath()
	{
		return R.string.LOADING_PATH_CAMERAS;
	}

	@Override
	protected String getLoadingId()
	{
		// Live feeds use an empty id, while replays are loaded by their replay id.
		switch (mode)
		{
			case Live:
				return "";
			case Replay:
				return replayId;
			default:
				return "";
		}
	}

	@Override
	protected int getCannedLoadingId()
	{
		switch (mode)
		{
			case Live:
				return com.rentatix.rentatix.R.raw.live_cameras_sd;
			case Replay:
				// canned_resources is indexed from zero but replay ids are one-based, so replayId
				// must parse as a positive decimal integer: id "3" selects entry 2.
				return HighlightActivity.canned_resources.get(Integer.parseInt(replayId) - 1);
			default:
				return 0;
		}
	}

	@Override
	protected void loadWithNode(Node n)
	{
		d = new CameraData(n);
	}

	@Override
	protected void populateTitlebar()
	{
		super.populateTitlebar();
		switch (mode)
		{
			case Live:

				// Classic live mode swaps the plain title for three segments; the left segment
				// marks this screen, so it gets no click listener and starts selected.
				if (LIVE_CLASSIC)
				{
					View tb = inflate.inflate(R.layout.live_video_titlebar_segmented, null);
					titlebar.setCenterView(tb);

					titlebarButtonLeft = (Button) tb.findViewById(R.id.live_video_titlebar_segmented_left);
					titlebarButtonLeft.setText(resources.getString(R.string.LIVE_CLASSIC_SEG_LEFT));

					titlebarButtonCenter = (Button) tb.findViewById(R.id.live_video_titlebar_segmented_center);
					titlebarButtonCenter.setText(resources.getString(R.string.LIVE_CLASSIC_SEG_CENTER));
					titlebarButtonCenter.setOnClickListener(this);

					titlebarButtonRight = (Button) tb.findViewById(R.id.live_video_titlebar_segmented_right);
					titlebarButtonRight.setText(resources.getString(R.string.LIVE_CLASSIC_SEG_RIGHT));
					titlebarButtonRight.setOnClickListener(this);

					setSegButtons(Titlebar.Position.LEFT);
				} else {

					titlebar.setCenterTitle(resources.getString(R.string.LIVE_CAMERAS_TITLE));
				}
				break;
			case Replay:
				titlebar.setCenterTitle(replayTitle);
				break;
		}
	}

	/**
	 * Selects exactly one of the three segment buttons; only valid after the segmented titlebar is
	 * inflated, since the buttons are null otherwise.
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
		setContentView(R.layout.camera_selection_activity);
		buttonFrame = (ViewGroup) findViewById(R.id.camera_selection_activity_frame);

		overlayView.setOnClickListener(this);
	}

	@Override
	protected void populate()
	{
		buttonFrame.removeAllViews();
		buttonMap = new HashMap<View, CameraAngle>();
		thumbMap = new HashMap<CameraAngle, ImageView>();
		// Steps two angles per row: with five angles, rows start at 0, 2 and 4, and the last row
		// has only a left cell.
		for (int i = 0; i < d.size(); i+= 2)
		{
			View v = inflate.inflate(R.layout.camera_selection_row, null);
			buttonFrame.addView(v);

			CameraAngle leftC = d.get(i);
			format.formatTextView(v, R.id.camera_selection_row_label_left, leftC.title);
			format.formatImageView(v, R.id.camera_selection_row_thumb_left, leftC.thumb);
			// The ImageView is stored per angle so a thumbnail that arrives later can be placed
			// without searching the layout.
			thumbMap.put(leftC, (ImageView) v.findViewById(R.id.camera_selection_row_thumb_left));
			View leftButton = v.findViewById(R.id.camera_selection_row_button_left);
			leftButton.setOnClickListener(this);
			buttonMap.put(leftButton, leftC);

			if (i+1 < d.size())
			{
				CameraAngle rightC = d.get(i+1);
				format.formatTextView(v, R.id.camera_selection_row_label_right, rightC.title);
				format.formatImageView(v, R.id.camera_selection_row_thumb_right, rightC.thumb);
				thumbMap.put(rightC, (ImageView) v.findViewById(R.id.camera_selection_row_thumb_right));
				View rightButton = v.findViewById(R.id.camera_selection_row_button_right);
				rightButton.setOnClickListener(this);
				buttonMap.put(rightButton, rightC);
			} else {
				//hide right button
				format.setViewVisibility(v, R.id.camera_selection_row_button_right, View.INVISIBLE);
			}
		}
		// Thumbnails load only after every row exists, so each angle already has its ImageView in
		// thumbMap when its image is applied.
		for (CameraAngle c : d)
		{
			if (!BaseConfig.CANNED)
			{
				// The angle is passed as the callback object, and onImageRetreived casts it back
				// to find its ImageView.
				ImageCache.retreiveImage(mainHandler, c.thumbUrl, this, c);
			} else {
				try
				{
					// Canned thumbUrls are content-resolver URIs; if the file is missing, the
					// error is logged and the angle keeps its previous thumb.
					c.thumb = BitmapFactory.decodeStream(getContentResolver().openInputStream(Uri.parse(c.thumbUrl)));
				} catch (FileNotFoundException e) {
					DLog.e("Unable to load canned photo from (" + c.thumbUrl + ")", e);
				}
				if (thumbMap == null) break;
				ImageView thumb = thumbMap.get(c);
				format.formatImageView(thumb, c.thumb);
			}
		}

		handleOverlay();
	}

	/**
	 * Outside the venue the overlay covers the grid with the feed's unavailable text.
	 */
	private void handleOverlay()
	{
		if (BaseConfig.inVenue())
		{
			overlayView.setVisibility(View.GONE);
		} else {
			overlayView.setVisibility(View.VISIBLE);
			if (d != null)
			{
				overlayLabel.setText(d.unavailable_text);
			} else {
				// Fallback text when no feed has been parsed yet.
				overlayLabel.setText("This feature is only available inside the venue.");
			}
			overlayView.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v)
	{
		// Row buttons are checked first; the titlebar segments and overlay are not in buttonMap,
		// so they fall through to the later branches.
		if (buttonMap.containsKey(v))
		{
			CameraAngle c = buttonMap.get(v);
			Intent i;
			// Player choice follows this order: the MP_VIDEO flag wins over any URL scheme, then
			// rtmp URLs, then rtspx when its manager is ready; everything else, including rtspx
			// while the manager is not ready, goes to the plain player.
			if (MediaActivity.MP_VIDEO)
			{
        		i = new Intent(this, BufferedVideoPlayerActivity.class);
                i.putExtra("Video player activity extra url", c.url);

                // Live plays report the live-play major resource, while replay and any other mode
                // report the replay one; the minor value is always the angle id.
                switch (mode)
                {
	                case Live:
	                    i.putExtra("Video player activity extra analytics major res", getResources().getString(R.string.analytics_res_major_video_live_play));
	                    i.putExtra("Video player activity extra analytics minor res", c.id);
	                    break;
	                case Replay:
	                	i.putExtra("Video player activity extra analytics major res", getResources().getString(R.string.analytics_res_major_video_replay_play));
	                    i.putExtra("Video player activity extra analytics minor res", c.id);
	                    break;
	                default:
	                	i.putExtra("Video player activity extra analytics major res", getResources().getString(R.string.analytics_res_major_video_replay_play));
	                    i.putExtra("Video player activity extra analytics minor res", c.id);
	                    break;
                }
			}
			else if (c.url.startsWith("rtmp://"))
			{
				i = new Intent(this, RtmpWebActivity.class);
                i.putExtra("Web activity extra url", c.url);
				i.putExtra("Web activity extra analytics major res", getResources().getString(R.string.analytics_res_major_video_live_play));
                i.putExtra("Web activity extra analytics minor res", c.id);
			}
            else if (c.url.startsWith("rtspx://") && RTSPXManager.rtspxReady())
            {
                DLog.v("got RTSPX URL");
                String local_url = String.format("rtsp://localhost:%d/?%s", RTSPXManager.rtspxPort(), c.url);
                DLog.v(String.format("translated RTSPX URL %s to local URL %s", c.url, local_url));
                i = new Intent(this, RTSPXVideoActivity.class);
                i.putExtra("RTSPX Video player activity extra url", local_url);
                i.putExtra("RTSPX Video player activity extra analytics major res",
                        getResources().getString(R.string.analytics_res_major_video_live_play));
                i.putExtra("RTSPX Video player activity extra analytics minor res", c.id);
            }
			else
			{
        		i = new Intent(this, VideoPlayerActivity.class);
                i.putExtra("Video player activity extra url", c.url);

                switch (mode)
                {
	                case Live:
	                    i.putExtra("Video player activity extra analytics major res", getResources().getString(R.string.analytics_res_major_video_live_play));
	                    i.putExtra("Video player activity extra analytics minor res", c.id);
	                    break;
	                case Replay:
	                	i.putExtra("Video player activity extra analytics major res", getResources().getString(R.string.analytics_res_major_video_replay_play));
	                    i.putExtra("Video player activity extra analytics minor res", c.id);
	                    break;
	                default:
	                	i.putExtra("Video player activity extra analytics major res", getResources().getString(R.string.analytics_res_major_video_replay_play));
	                    i.putExtra("Video player activity extra analytics minor res", c.id);
	                    break;
                }
			}

            DLog.v("Url for replay: " + c.url);
            
            super.startActivity(i);
		} else if (v.equals(titlebarButtonCenter))
		{
			setSegButtons(Titlebar.Position.CENTER);
			Intent i = new Intent(this, HighlightActivity.class);
			i.putExtra("Highlight activity extra game id", gameId);
			// replaceTopActivity is used instead of startActivity, so switching segments swaps
			// this screen rather than stacking on it.
			NavigationManager.replaceTopActivity(this, i);
		} else if (v.equals(titlebarButtonRight))
		{
			setSegButtons(Titlebar.Position.RIGHT);
			Intent i = new Intent(this, VideoDriveActivity.class);
			i.putExtra("Video drive activity extra game id", gameId);
			NavigationManager.replaceTopActivity(this, i);
		}

		// Runs for every click, including the overlay, so the base class also sees them.
		super.onClick(v);
	}

	@Override
	public void onImageRetreived(String key, Bitmap image, Object o)
	{
		// The callback object is the CameraAngle passed to retreiveImage; storing the bitmap on it
		// keeps the image even if the grid is not built yet.
		CameraAngle c = (CameraAngle) o;
		c.thumb = image;
		if (thumbMap == null) return;
		ImageView thumb = thumbMap.get(c);
		format.formatImageView(thumb, c.thumb);
	}

	@Override
	protected int getAnalyticsMajorResource()
	{
		// Replay and any unrecognised mode share the replay analytics resource.
		switch (mode)
		{
			case Live:
				return R.string.analytics_res_major_cameras_live;
			case Replay:
			default:
				return R.string.analytics_res_major_cameras_replay;
		}
	}

	@Override
	protected String getAnalyticsMinorString()
	{
		// The minor analytics string mirrors getLoadingId: empty for live, the replay id for
		// replays.
		switch (mode)
		{
			case Live:
				return "";
			case Replay:
				return replayId;
			default:
				return "";
		}
	}
}
