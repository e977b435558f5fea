/*
 * Each test serves a home feed from homeFeed together with one secondary feed, starts
 * HomeActivity, and polls the main looper until a view reaches the expected state before
 * asserting. The tests pair State P and List T with /twitter, and State R and List M with
 * /media_short. The two error tests serve the path /none, so only the home feed, or its 404,
 * reaches the screen. Assertions read views directly, or build rows from the list adapter.
 */
package com.belravel.nfl.mobile.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.rentatix.rentatix.R;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The home screen loads the home feed from the base URL and shows it, by game state. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest extends HomeServerTest {
	@Test
	public void previewShowsScoreBarStatBoxButtonsAndPosts() throws Exception {
		serve(homeFeed("P", "T", "PREVIEW", "0", "0"), "/twitter",
				"<Twitter>" + YINZ + "<Tweet><Time>2h</Time><User>@HoustonTexans</User><Content>Game day!</Content></Tweet></Twitter>");
		final HomeActivity a = start();
		final ListView list = (ListView) a.findViewById(R.id.list);
		// A count of 2 means the secondary feed has been applied. Row 1 is built from the single
		// tweet, so something else occupies position 0.
		waitFor(() -> list.getAdapter().getCount() == 2);

		assertEquals("IND", text(a, R.id.home_activity_score_bar_team_away));
		assertEquals("HOU", text(a, R.id.home_activity_score_bar_team_home));
		assertEquals("1:00 PM", text(a, R.id.home_activity_score_bar_time_time));
		assertEquals("Total Yards", text(a, R.id.home_activity_stat_box_stat_0_label));
		assertEquals("350", text(a, R.id.home_activity_stat_box_stat_0_home));
		assertEquals("Schaub 24/35 280", text(a, R.id.home_activity_stat_box_detail_value));
		assertEquals("Game Preview", text(a, R.id.icon_page_seg2_l_text));
		assertEquals("Schedule", text(a, R.id.icon_page_seg2_r_text));
		// With a null convertView, getView inflates a fresh row that can be read without laying
		// out the list.
		View post = list.getAdapter().getView(1, null, list);
		assertEquals("Game day!", ((TextView) post.findViewById(R.id.home_row_twitter_content)).getText().toString());
	}

	@Test
	public void recapShowsFinalScoreAndMedia() throws Exception {
		// Scores 17 and 34 go into the AwayTeam and HomeTeam Score attributes. The feed's fixed
		// Quarter value FINAL is what the quarter view is expected to show.
		serve(homeFeed("R", "M", "GAME", "17", "34"), "/media_short",
				"<Media>" + YINZ + "<MediaSection Heading=\"Latest\"><Item Type=\"N\"><Id>1</Id><Title>Texans win opener</Title><Date>Sep 12</Date></Item></MediaSection></Media>");
		final HomeActivity a = start();
		final ListView list = (ListView) a.findViewById(R.id.list);
		waitFor(() -> list.getAdapter().getCount() == 2);

		assertEquals("17", text(a, R.id.home_activity_score_bar_score_away));
		assertEquals("34", text(a, R.id.home_activity_score_bar_score_home));
		assertEquals("FINAL", text(a, R.id.home_activity_score_bar_time_quarter));
		assertEquals("Game Recap", text(a, R.id.icon_page_seg2_l_text));
		assertEquals("Scores", text(a, R.id.icon_page_seg2_r_text));
		// Row 0 is the section heading and row 1 is the one media item, which together make the
		// count of 2 waited for above.
		View header = list.getAdapter().getView(0, null, list);
		assertEquals("Latest", ((TextView) header.findViewById(R.id.list_item_header_simple_header)).getText().toString());
		View item = list.getAdapter().getView(1, null, list);
		assertEquals("Texans win opener", ((TextView) item.findViewById(R.id.home_activity_list_item_media_title)).getText().toString());
	}

	@Test
	public void oneTimeAlertShowsOnlyOnTheFirstVisit() throws Exception {
		// The replace works because homeFeed always emits an empty Alerts element. It swaps in a
		// single alert marked OneTime.
		String feed = homeFeed("P", "T", "PREVIEW", "0", "0").replace("<Alerts/>",
				"<Alerts><Alert OneTime=\"true\"><Id>a1</Id><Title>Gates</Title><Text>Gates open at 10</Text></Alert></Alerts>");
		serve(feed, "/twitter", "<Twitter>" + YINZ + "</Twitter>");
		HomeActivity first = start();
		View alert = first.superFindViewById(R.id.yinz_menu_activity_alert);
		waitFor(() -> alert.getVisibility() == View.VISIBLE);
		assertEquals("Gates open at 10", ((TextView) alert.findViewById(R.id.alert_description)).getText().toString());
		// INVISIBLE rather than GONE, so the go button keeps its space in the alert while hidden.
		assertEquals(View.INVISIBLE, alert.findViewById(R.id.alert_view_go).getVisibility());
		controller.pause().stop().destroy();

		// The second visit builds a new HomeActivity against the same feed. The one-time state
		// must therefore outlive the first activity.
		HomeActivity second = start();
		// Score bar text proves the feed was applied, so the alert's GONE state below is final
		// rather than not-yet-loaded.
		waitFor(() -> ((TextView) second.findViewById(R.id.home_activity_score_bar_team_home)).length() > 0);
		assertEquals(View.GONE, second.superFindViewById(R.id.yinz_menu_activity_alert).getVisibility());
	}

	@Test
	public void feedWithoutYinzNodeShowsTheFeedError() throws Exception {
		// The feed has no YinzNode element and only a State. takeRequest confirms the fetch went
		// out before the error dialog is awaited.
		serve("<Home><State>P</State></Home>", "/none", "");
		start();
		assertNotNull(server.takeRequest(10, TimeUnit.SECONDS));
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(shadowOf(dialog).getMessage().toString().contains("Error 101"));
	}

	@Test
	public void homeFeedThatFailsShowsItsStatusCode() throws Exception {
		// With a null home feed, the dispatcher falls through to a 404 for /feeds/home, and that
		// status code appears in the dialog message.
		serve(null, "/none", "");
		start();
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(shadowOf(dialog).getMessage().toString().contains("Error 404"));
	}
}
