/*
 * A single test walks three screens reached from the More list. It submits the contest form in and
 * out of the venue, sends a problem report, then filters the draft board and opens a team
 * analysis. Feeds are served by path through startWith, and later through the feeds map. The
 * server's POSTs are read in order from posts, so the contest entry is posts[0] and the problem
 * report is posts[1]. touch is the one helper that sends a real touch through the window, so a
 * view lying over the target receives the tap; performClick skips that hit test.
 */
package com.belravel.nfl.mobile.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belravel.nfl.mobile.fanzone.draft.analysis.TeamAnalysisActivity;
import com.belravel.nfl.mobile.fanzone.report.NotificationIssues;
import com.rentatix.rentatix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The "More" menu's contest entry, problem report and draft board. */
@RunWith(RobolectricTestRunner.class)
public class MoreMenuTest extends ScreenServerTest {
	/**
	 * The %s is filled with a local server URL so the contest thumbnail and prize image load from
	 * the test server.
	 */
	static final String CONTEST = "<Contest>" + YINZ + "<Contest Enabled=\"true\"><Title>Win a jersey</Title><Description>Enter now</Description><ImageUrl>%s</ImageUrl></Contest></Contest>";
	/**
	 * Three picks in rounds 1, 2 and 3, all for the one team t1. Only the third pick carries a
	 * Description.
	 */
	static final String DRAFT = "<Draft>" + YINZ + "<DefaultTeam/><DefaultRound/><Teams><Team><Id>t1</Id><TriCode>HOU</TriCode><Name>Texans</Name></Team></Teams><Picks>"
			+ "<Pick><Id>1</Id><Title>Watt</Title><Round>1</Round><Overall>11</Overall><TriCode>HOU</TriCode><Position>DE</Position><College>Wisconsin</College></Pick>"
			+ "<Pick><Id>2</Id><Title>Reed</Title><Round>2</Round><Overall>42</Overall><TriCode>HOU</TriCode><Position>LB</Position><College>Arizona</College></Pick>"
			+ "<Pick><Id>3</Id><Title>Brown</Title><Description>OT, Auburn</Description><Round>3</Round><Overall>89</Overall><TriCode>HOU</TriCode><Position>OT</Position><College>Auburn</College></Pick></Picks></Draft>";

	/**
	 * Sets the text directly, with no key events.
	 */
	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/**
	 * In the rows checked below, this view shows the pick's Title.
	 */
	static String title(View row) {
		return ((TextView) row.findViewById(R.id.home_draft_list_item_team)).getText().toString();
	}

	/** The form's fields (ids), each saying what it takes, one under the other in that order. */
	static void form(Activity a, int... ids) {
		// getTop is relative to the parent, so the ordering check only means "lower on screen" for
		// fields that share one container.
		for (int i = 0; i < ids.length; i++) {
			assertTrue(((TextView) a.findViewById(ids[i])).getHint().length() > 0);
			if (i > 0) assertTrue(a.findViewById(ids[i]).getTop() > a.findViewById(ids[i - 1]).getTop());
		}
	}

	/** Taps the view where it shows (scrolled into view), as a finger does: what lies on top there takes the tap. */
	static void touch(Activity a, View v) {
		// With immediate set to true, an enclosing scroll view jumps at once. The idle then lets
		// layout settle before the location is read.
		v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
		shadowOf(Looper.getMainLooper()).idle();
		int[] xy = new int[2];
		v.getLocationInWindow(xy);
		// Aims at the center of the view; for example, a 400 by 100 view at (0, 1200) is tapped at
		// (200, 1250).
		float x = xy[0] + v.getWidth() / 2f, y = xy[1] + v.getHeight() / 2f;
		View root = a.getWindow().getDecorView();
		// The point must lie inside the decor view, which proves the scroll brought the view on
		// screen.
		assertTrue(y < root.getHeight());
		long t = SystemClock.uptimeMillis();
		// Both events share downTime t, the UP comes 10 ms after the DOWN, and they are dispatched
		// at the window root so normal hit testing picks the receiver.
		root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		root.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Phone and Twitter are left empty, so a submit right after fill hits the missing-phone alert.
	 */
	static void fill(Activity contest) {
		type(contest, R.id.contest_activity_input_name, "Ann");
		type(contest, R.id.contest_activity_input_email, "ann@example.com");
		type(contest, R.id.contest_activity_input_section, "101");
		type(contest, R.id.contest_activity_input_row, "12");
		type(contest, R.id.contest_activity_input_seat, "4");
	}

	/** Picks the i-th choice of the list dialog on screen. */
	static void choose(int i) {
		// Takes the most recently shown dialog, so it must be called right after the click that
		// opened the list.
		AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		tapRow(d.getListView(), i);
	}

	@Test
	public void contestReportAndDraftBoard() throws Exception {
		// The problem report goes to this venue URL rather than under /feeds.
		System.setProperty("client.venue_url", server.url("/venue").toString());
		String outOfVenue = String.format(CONTEST, server.url("/images/titlebar_logo.png"));
		// The first /contest body has InVenue flipped to true, while outOfVenue keeps the false
		// from YINZ for the second visit.
		HomeActivity home = startWith("/contest", outOfVenue.replace("InVenue=\"false\"", "InVenue=\"true\""), "/draft_results", DRAFT,
				"/draft_analysis/t1", "<Analysis>" + YINZ + "<Title>Texans</Title><Description>Needs: pass rush</Description><Text>A strong class.</Text></Analysis>");
		// Entry 7 is More, matching the button order in MainMenuTest.
		final Activity more = open(menuEntry(home, 7));
		ListView items = (ListView) more.findViewById(R.id.list);

		// In the More list, row 1 is Contest, row 2 is Draft and row 3 is Report a Problem, with
		// row 0 the Fan Zone heading.
		tapRow(items, 1);
		final Activity contest = open(shadowOf(more).getNextStartedActivity());
		waitFor(() -> "Win a jersey".equals(((TextView) contest.findViewById(R.id.contest_activity_title)).getText().toString()));
		// The thumbnail loads asynchronously from the server URL, so its drawable is awaited
		// before tapping it.
		waitFor(() -> ((ImageView) contest.findViewById(R.id.contest_activity_thumb)).getDrawable() != null);
		contest.findViewById(R.id.contest_activity_thumb).performClick();
		Activity prize = open(shadowOf(contest).getNextStartedActivity());
		assertNotNull(((ImageView) prize.findViewById(R.id.contest_prize_activity_image)).getDrawable());
		form(contest, R.id.contest_activity_input_name, R.id.contest_activity_input_email, R.id.contest_activity_input_section, R.id.contest_activity_input_row,
				R.id.contest_activity_input_seat, R.id.contest_activity_input_phone, R.id.contest_activity_input_twitter);
		assertTrue(contest.findViewById(R.id.contest_activity_button_submit).getTop() > contest.findViewById(R.id.contest_activity_input_twitter).getTop());
		fill(contest);
		// performClick skips hit testing. With Phone still empty, it raises the required-phone
		// alert and sends nothing.
		contest.findViewById(R.id.contest_activity_button_submit).performClick();
		assertEquals("Cellphone number required", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		type(contest, R.id.contest_activity_input_phone, "555-0100");
		// This time the submit goes through touch, which shows that nothing covers the button
		// while in the venue.
		touch(contest, contest.findViewById(R.id.contest_activity_button_submit));
		waitFor(() -> posts.size() == 1);
		assertEquals("/feeds/contest_submit", posts.get(0).getRequestUrl().encodedPath());
		// Fields come in form order, and the untouched Twitter field is sent as an empty
		// TwitterId.
		assertEquals("<Contest><Name>Ann</Name><Email>ann@example.com</Email><Section>101</Section><Row>12</Row><Seat>4</Seat>"
				+ "<Phone>555-0100</Phone><TwitterId></TwitterId></Contest>", posts.get(0).getBody().readUtf8());
		// out of the venue the notice lies over the form: Submit's tap sends nothing (the report below is the server's second post)
		feeds.put("/contest", outOfVenue);
		// Reopening the row fetches /contest again and gets the out-of-venue body just put in the
		// map.
		tapRow(items, 1);
		final Activity away = open(shadowOf(more).getNextStartedActivity());
		waitFor(() -> "Win a jersey".equals(((TextView) away.findViewById(R.id.contest_activity_title)).getText().toString()));
		fill(away);
		type(away, R.id.contest_activity_input_phone, "555-0100");
		touch(away, away.findViewById(R.id.contest_activity_button_submit));
		// A GONE spinner shows no submission started; posts reaching only 2 after the report
		// confirms it.
		assertEquals(View.GONE, away.findViewById(R.id.contest_activity_spinner).getVisibility());

		tapRow(items, 3);
		final Activity report = open(shadowOf(more).getNextStartedActivity());
		form(report, R.id.notification_activity_button_section, R.id.notification_activity_input_row, R.id.notification_activity_input_seat,
				R.id.notification_activity_input_comments);
		report.findViewById(R.id.notification_activity_button_section).performClick();
		// Accepting the dialog without changing its choice is what gives Section 101 in the report
		// body.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		((EditText) report.findViewById(R.id.notification_activity_input_comments)).setText("Spilled soda");
		report.findViewById(R.id.notification_activity_button_issue).performClick();
		// The issue list is loaded in the background into the static NotificationIssues.issues,
		// and the pick screen opens only once it exists.
		waitFor(() -> NotificationIssues.issues != null);
		Activity pick = open(shadowOf(report).getNextStartedActivity());
		ListView issues = (ListView) pick.findViewById(R.id.list_pick_activity_list);
		// Two taps on row 0 of the same list view produce both the Issue and the Subissue in the
		// body.
		tapRow(issues, 0);
		tapRow(issues, 0);
		tapText(report, "Submit");
		waitFor(() -> posts.size() == 2);
		assertEquals("/venue/Notify/Index", posts.get(1).getRequestUrl().encodedPath());
		String body = posts.get(1).getBody().readUtf8();
		// A regex is used because the Venue content is not fixed. Row and Seat are empty because
		// they were never typed.
		assertTrue(body, body.matches("<Report><Venue>.*</Venue><Comment>Spilled soda</Comment><Section>Section 101</Section><Row></Row><Seat></Seat>"
				+ "<Issue>Cleanliness</Issue><Subissue>Spill</Subissue></Report>"));

		tapRow(items, 2);
		final Activity draft = open(shadowOf(more).getNextStartedActivity());
		final ListView picks = (ListView) draft.findViewById(R.id.list);
		waitFor(() -> picks.getAdapter().getCount() == 3);
		// Row 2 is the third pick, the only one with a Description in the feed.
		StatisticsTest.oneLine(picks, 2, R.id.home_draft_list_item_round, R.id.home_draft_list_item_pick, R.id.home_draft_list_item_logo,
				R.id.home_draft_list_item_team, R.id.home_draft_list_item_line2);
		int[] filters = { R.id.draft_results_filter_round, R.id.draft_results_filter_team, R.id.draft_results_filter_position, R.id.draft_results_filter_college };
		String[] names = { "Round", "Team", "Position", "College" };
		// Each filter's label is read from the first child of the filter's parent.
		for (int i = 0; i < 4; i++) assertEquals(names[i], ((TextView) ((ViewGroup) draft.findViewById(filters[i]).getParent()).getChildAt(0)).getText().toString());
		draft.findViewById(R.id.draft_results_filter_round).performClick();
		// Choice 2 of the round list leaves only the round-2 pick, taking the count from 3 to 1.
		choose(2);
		waitFor(() -> picks.getAdapter().getCount() == 1);
		assertEquals("Reed", title(picks.getAdapter().getView(0, null, picks)));
		draft.findViewById(R.id.draft_results_filter_team).performClick();
		choose(1);
		waitFor(() -> picks.getAdapter().getCount() == 2);
		// Tapping a pick starts TeamAnalysisActivity, whose feed is served at /draft_analysis/t1
		// above.
		picks.getAdapter().getView(0, null, picks).performClick();
		Intent analysis = shadowOf(draft).getNextStartedActivity();
		assertEquals(TeamAnalysisActivity.class.getName(), analysis.getComponent().getClassName());
		final Activity team = open(analysis);
		// The content view fills with the analysis feed's Text element once it loads.
		waitFor(() -> "A strong class.".equals(((TextView) team.findViewById(R.id.draft_team_content)).getText().toString()));
	}
}
