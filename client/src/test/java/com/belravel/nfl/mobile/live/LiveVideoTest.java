/*
 * Checks the in-venue Live Video flow: highlights hub, camera angles, drives, plays and live
 * events, each screen pushed with open and popped with back. Every feed carries VENUE instead of
 * the usual YINZ node, so each response keeps the in-venue state. startRTSPXProxy hands
 * Robolectric the proxy and diagnostics services and must succeed before the home screen starts.
 * The second test changes HighlightActivity's static mode flags before the hub opens.
 */
package com.belravel.nfl.mobile.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.belravel.android.diagnostics.DiagnosticsService;
import com.belravel.android.rtspx.RTSPXService;
import com.belravel.common.android.video.RTSPXManager;
import com.belravel.nfl.mobile.gamestats.drive.play.PlaysActivity;
import com.belravel.nfl.mobile.home.HomeActivity;
import com.belravel.nfl.mobile.home.ScreenServerTest;
import com.belravel.nfl.mobile.live.cameras.CameraSelectionActivity;
import com.belravel.nfl.mobile.live.drive.VideoDriveActivity;
import com.belravel.nfl.mobile.live.events.LiveEventsActivity;
import com.belravel.nfl.mobile.live.highlights.HighlightActivity;
import com.belravel.nfl.mobile.video.RTSPXVideoActivity;
import com.belravel.nfl.mobile.video.VideoPlayerActivity;
import com.belravel.nfl.mobile.web.RtmpWebActivity;
import com.rentatix.rentatix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * In the venue, the main menu's Live Video opens the highlights hub (raw/live_config: combo mode); a
 * highlight opens its camera angles and a tap plays the angle; the hub leads to the drives of the game and their
 * plays, and to the live events.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveVideoTest extends ScreenServerTest {
	/**
	 * Every feed in both tests carries this node.
	 */
	static final String VENUE = "<YinzNode Carrier=\"U\" InHomeMarket=\"true\" InVenue=\"true\" Ads=\"YC\"/>";

	@Test
	public void highlightsLeadToAnglesDrivesPlaysAndLiveEvents() throws Exception {
		// One section with one highlight. The hub lists five rows, and the highlight is row 4.
		feeds.put("/highlights", "<Highlights>" + VENUE + "<Section Heading=\"1st Quarter\">"
				+ "<Highlight Type=\"Pass\"><Id>7</Id><Title>Schaub to Johnson</Title><Description>42 yd TD</Description></Highlight>"
				+ "</Section></Highlights>");
		// The path ends in the highlight's Id, 7. The three cameras use the rtspx, http and rtmp
		// schemes, and each is played by a different screen.
		feeds.put("/cameras/7", "<Cameras>" + VENUE
				+ "<Camera><Id>c1</Id><Title>End zone</Title><Url>rtspx://127.0.0.1:554/replay7/ez</Url></Camera>"
				+ "<Camera><Id>c2</Id><Title>Sideline</Title><Url>http://127.0.0.1:1/replay7/side.mp4</Url></Camera>"
				+ "<Camera><Id>c3</Id><Title>Sky cam</Title><Url>rtmp://127.0.0.1/live/sky</Url></Camera></Cameras>");
		// Stored under a path with a trailing slash, the path under which the drives feed is
		// looked up.
		feeds.put("/gamestats_drive/", "<Drives>" + VENUE + "<Quarter Name=\"1st\"><Drive><Id>d1</Id><Team>HOU</Team>"
				+ "<Result>Touchdown</Result></Drive></Quarter></Drives>");
		// The path ends in the drive's Id, d1, which the drives screen passes on when that drive
		// is tapped.
		feeds.put("/gamestats_plays/d1", "<Plays>" + VENUE + "<Play><Id>p1</Id><Time>12:10</Time><Down>1st and 10</Down>"
				+ "<Start>HOU 20</Start><Description>Foster runs for 12</Description></Play></Plays>");
		// One live item, which the events list shows on row 1 of two.
		feeds.put("/media_live", "<Media>" + VENUE + "<MediaSection Heading=\"Now\"><Item Type=\"V\"><Id>e1</Id>"
				+ "<Title>Pregame show</Title><MediaUrl>http://127.0.0.1:1/pregame.mp4</MediaUrl><LiveEvent>true</LiveEvent>"
				+ "<LiveNow>true</LiveNow></Item></MediaSection></Media>");
		// Must run before the home screen starts, and fails the test if the proxy isn't ready.
		startRTSPXProxy();
		// every feed of this test says the phone is in the venue (each feed's YinzNode sets it)
		HomeActivity home = startWith("/home", previewHome().replace(YINZ, VENUE), "/twitter", "<Twitter>" + VENUE + "</Twitter>");

		// Entry 4 of the main menu is the Live Video hub.
		HighlightActivity hub = open(menuEntry(home, 4));
		ListView rows = (ListView) hub.findViewById(R.id.list);
		await(() -> rows.getAdapter().getCount() == 5);
		assertEquals("Schaub to Johnson", ((TextView) rows.getAdapter().getView(4, null, rows).findViewById(R.id.highlight_row_title)).getText().toString());
		assertEquals(View.GONE, hub.superFindViewById(R.id.yinz_menu_activity_overlay).getVisibility());

		// a highlight: its camera angles, each played as the code picks
		rows.performItemClick(null, 4, 4);
		CameraSelectionActivity angles = open(next(hub));
		ViewGroup grid = (ViewGroup) angles.findViewById(R.id.camera_selection_activity_frame);
		// Three angles are laid out two per row: row 0 holds End zone and Sideline, and row 1
		// holds Sky cam.
		await(() -> grid.getChildCount() == 2);
		assertEquals("End zone", ((TextView) grid.getChildAt(0).findViewById(R.id.camera_selection_row_label_left)).getText().toString());
		grid.getChildAt(0).findViewById(R.id.camera_selection_row_button_left).performClick();
		Intent rtspx = next(angles);
		assertEquals(RTSPXVideoActivity.class.getName(), rtspx.getComponent().getClassName());
		assertEquals("rtsp://localhost:" + RTSPXManager.rtspxPort() + "/?rtspx://127.0.0.1:554/replay7/ez", rtspx.getStringExtra(RTSPXVideoActivity.EXTRA_URL));
		open(rtspx);
		grid.getChildAt(0).findViewById(R.id.camera_selection_row_button_right).performClick();
		assertEquals(VideoPlayerActivity.class.getName(), next(angles).getComponent().getClassName());
		grid.getChildAt(1).findViewById(R.id.camera_selection_row_button_left).performClick();
		RtmpWebActivity rtmp = open(next(angles));
		android.webkit.WebView player = (android.webkit.WebView) rtmp.findViewById(R.id.rtmp_activity_web);
		// The rtmp URL is URL-encoded ("://" becomes %3A%2F%2F, and each "/" becomes %2F) and
		// appended to the player page's base URL, followed by further parameters after "&".
		assertTrue(shadowOf(player).getLastLoadedUrl().startsWith(RtmpWebActivity.BASE_URL + "rtmp%3A%2F%2F127.0.0.1%2Flive%2Fsky&"));
		// Opening the asset fails if the player file the page needs is missing.
		rtmp.getAssets().open("media/strobe_media_playback.swf").close(); // the player that the page names
		// The three backs pop the rtmp screen, the rtspx player and the angles screen, leaving the
		// hub on top.
		back();
		back();
		back();

		// the drives of the game, then the plays of a drive
		rows.performItemClick(null, 1, 1);
		VideoDriveActivity drives = open(next(hub));
		ListView driveList = (ListView) drives.findViewById(R.id.list);
		await(() -> driveList.getAdapter().getCount() == 2);
		// Row 1 is drive d1, which leads to the plays feed under "/gamestats_plays/d1".
		driveList.performItemClick(null, 1, 1);
		PlaysActivity plays = open(next(drives));
		ListView playList = (ListView) plays.findViewById(R.id.list);
		await(() -> playList.getAdapter().getCount() == 1);
		assertEquals("Foster runs for 12", ((TextView) playList.getAdapter().getView(0, null, playList)
				.findViewById(R.id.plays_activity_list_item_summary)).getText().toString());
		// Pops the plays and drives screens, so the hub is on top again.
		back();
		back();

		// the live events, through the hub's right segment
		hub.superFindViewById(R.id.live_video_titlebar_segmented_combo_right).performClick();
		LiveEventsActivity events = open(next(hub));
		ListView eventList = (ListView) events.findViewById(R.id.list);
		// Two rows, the section heading and the live item, which is then tapped on row 1.
		await(() -> eventList.getAdapter().getCount() == 2);
		eventList.performItemClick(null, 1, 1);
		assertEquals(VideoPlayerActivity.class.getName(), next(events).getComponent().getClassName());
	}

	@Test
	public void classicHubsRightSegmentOpensTheDrives() throws Exception {
		// An empty highlights feed is enough, because this test only checks where the segment
		// leads.
		feeds.put("/highlights", "<Highlights>" + VENUE + "</Highlights>");
		HomeActivity home = startWith("/home", previewHome().replace(YINZ, VENUE), "/twitter", "<Twitter>" + VENUE + "</Twitter>");
		// what raw/live_config sets for the classic hub with camera angles
		HighlightActivity.LIVE_COMBO = false;
		HighlightActivity.LIVE_CLASSIC = true;
		HighlightActivity.LIVE_CAMERAS_DISABLED = false;

		HighlightActivity hub = open(menuEntry(home, 4));
		// In classic mode the right segment is the plain one, not the combo one.
		hub.superFindViewById(R.id.live_video_titlebar_segmented_right).performClick();
		assertEquals(VideoDriveActivity.class.getName(), next(hub).getComponent().getClassName());
	}

	@org.junit.After
	public void clearDiagnosticsHost() {
		// Removes the diagnostics host that startRTSPXProxy set.
		System.clearProperty("diagnostics.host");
	}

	/** The system would create the proxy and diagnostics services on their first bind; Robolectric needs them handed in. */
	private static void startRTSPXProxy() {
		Application app = RuntimeEnvironment.getApplication();
		System.setProperty("diagnostics.host", "127.0.0.1"); // its reports stay on this machine
		// Creates each service and registers its binder, so that a later bind by intent is
		// answered with it.
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, DiagnosticsService.class),
				new ComponentName(app, DiagnosticsService.class), Robolectric.buildService(DiagnosticsService.class).create().get().onBind(null));
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, RTSPXService.class),
				new ComponentName(app, RTSPXService.class), Robolectric.buildService(RTSPXService.class).create().get().onBind(null));
		// what Config does at the start when raw/config has RTSPXStreaming (in-venue builds)
		RTSPXManager.initRTSPXService(app);
		// Runs the pending bind callbacks on the main looper before the proxy's readiness is
		// checked.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(RTSPXManager.rtspxReady());
	}
}
