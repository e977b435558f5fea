/*
 * Checks the roster and standings lists on a narrow 320 dp screen with native graphics, so text
 * that doesn't fit would wrap. Feeds are served from the three constants. The checks build rows
 * through row and text, and test layout through oneLine and underTitles, which scroll a row onto
 * the screen and compare positions in the window. The roster's header button pages its columns,
 * and its team row opens the injury report. The standings screen switches between division and
 * conference views.
 */
package com.belravel.nfl.mobile.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belravel.nfl.mobile.injury.InjuryActivity;
import com.rentatix.rentatix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Roster (team stats, players, column pages, injury report) and standings (division / conference). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // text is measured, so that a line that does not fit wraps
@Config(qualifiers = "w320dp-h480dp-mdpi")
public class StatisticsTest extends ScreenServerTest {
	/**
	 * Gives six list rows: the team, then the Offense header with Schaub and Foster, then the
	 * Passing header with Schaub. Offense's first column group has 4 titles and its second has
	 * only TD, so the header button pages between them.
	 */
	static final String ROSTER = "<Roster>" + YINZ + "<Team Rank=\"1st AFC South\" Record=\"10-6\" Name=\"Texans\"><Stat Name=\"Points\" Value=\"381\"/></Team>"
			+ "<Section Heading=\"Offense\"><Columns><C>YDS</C><C>INT</C><C>ATT</C><C>CMP</C></Columns><Columns><C>TD</C></Columns>"
			+ "<Player Id=\"7\" Name=\"Schaub\" Number=\"8\"><Columns><C>4370</C><C>12</C><C>544</C><C>350</C></Columns><Columns><C>24</C></Columns></Player>"
			+ "<Player Id=\"9\" Name=\"Foster\" Number=\"23\"><Columns><C>0</C><C>0</C><C>0</C><C>0</C></Columns><Columns><C>0</C></Columns></Player></Section>"
			+ "<Section Heading=\"Passing\"><Columns><C>ATT</C><C>CMP</C><C>YDS</C><C>TD</C><C>INT</C><C>RATE</C></Columns>"
			+ "<Player Id=\"7\" Name=\"Schaub\" Number=\"8\"><Columns><C>544</C><C>350</C><C>4370</C><C>24</C><C>12</C><C>101.2</C></Columns></Player></Section></Roster>";
	/**
	 * Has two teams, the second with no players. The test expects five rows, with Foster on row 1
	 * and the no-injuries message on row 3.
	 */
	static final String INJURY = "<Injury>" + YINZ + "<Team Name=\"Texans\"><Player><Id>9</Id><Name>Foster</Name><Number>23</Number>"
			+ "<Injury>Hamstring</Injury><Line0>Out</Line0></Player></Team><Team Name=\"Titans\"/><Updated>Dec 1</Updated></Injury>";
	/**
	 * The division view shows the AFC South header and the Texans. After the conference button is
	 * pressed, the AFC header and the Patriots are shown.
	 */
	static final String STANDINGS = "<Standings>" + YINZ + "<Conference Name=\"AFC\"><Columns><C>W</C><C>L</C><C>T</C><C>PCT</C><C>HOME</C><C>PF</C></Columns>"
			+ "<Division Heading=\"AFC South\"><Columns><C>W</C></Columns><Team Name=\"Texans\" Client=\"true\" ConfRank=\"3\"><Columns><C>10</C></Columns></Team></Division>"
			+ "<Team Name=\"Patriots\" ConfRank=\"1\"><Columns><C>13</C><C>3</C><C>0</C><C>.813</C><C>8-0</C><C>513</C></Columns></Team></Conference></Standings>";

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/**
	 * Builds a fresh, unattached row view from the adapter, so it reads bound text but not
	 * on-screen geometry.
	 */
	static View row(Activity a, int listId, int i) {
		ListView list = (ListView) a.findViewById(listId);
		return list.getAdapter().getView(i, null, list);
	}

	/** The list's row at i as shown (scrolled to): the views (ids) side by side from the left and level, the row one line tall. */
	static void oneLine(ListView list, int i, int... ids) {
		// Scrolls the row into view, then idles the looper so that layout runs before positions
		// are read. The child index is i minus the first visible position.
		list.setSelection(i);
		shadowOf(Looper.getMainLooper()).idle();
		View row = list.getChildAt(i - list.getFirstVisiblePosition());
		int[] a = new int[2], b = new int[2];
		for (int k = 1; k < ids.length; k++) {
			View u = row.findViewById(ids[k - 1]), v = row.findViewById(ids[k]);
			u.getLocationInWindow(a);
			v.getLocationInWindow(b);
			// Example: if u is at x = 10 with width 40, v must start at x ≥ 50. Their vertical
			// centres must also differ by less than half of u's height.
			assertTrue(b[0] >= a[0] + u.getWidth() && Math.abs(b[1] + v.getHeight() / 2 - a[1] - u.getHeight() / 2) < u.getHeight() / 2);
		}
		// A row with wrapped text would be at least twice as tall as its first view.
		assertTrue(row.getHeight() < 2 * row.findViewById(ids[0]).getHeight());
	}

	/** The values of the shown list's row at i stand under the column titles (size large, medium or small) of its header row at h, each on one line. */
	static void underTitles(ListView list, int h, int i, int columns, String size) {
		list.setSelection(h);
		shadowOf(Looper.getMainLooper()).idle();
		for (int c = 0; c < columns; c++) {
			float[] x = new float[2];
			for (int k = 0; k < 2; k++) {
				// Ids are looked up by name: for c = 2 and "small", the header view is
				// stat_group_header_cell_column_2_small and the value view is
				// stat_group_stat_cell_column_2_small.
				View v = list.getChildAt((k == 0 ? h : i) - list.getFirstVisiblePosition()).findViewById(list.getResources().getIdentifier(
						"stat_group_" + (k == 0 ? "header" : "stat") + "_cell_column_" + c + "_" + size, "id", list.getContext().getPackageName()));
				int[] p = new int[2];
				v.getLocationInWindow(p);
				x[k] = p[0] + v.getWidth() / 2f;
				assertTrue(v.isShown() && v.getWidth() > 0 && ((TextView) v).getLineCount() == 1);
			}
			// The centres of a title and its value must lie within 1 pixel of each other.
			assertEquals(x[0], x[1], 1);
		}
	}

	@Test
	public void rosterPagesColumnsAndOpensInjuriesStandingsSwitchViews() throws Exception {
		HomeActivity home = startWith("/roster", ROSTER, "/injury", INJURY, "/standings", STANDINGS);
		final Activity roster = open(menuEntry(home, 6));
		// All six roster rows listed at ROSTER must be bound before any check runs.
		waitFor(() -> ((ListView) roster.findViewById(R.id.list)).getAdapter().getCount() == 6);
		oneLine((ListView) roster.findViewById(R.id.list), 1, R.id.stats_group_header_cell_header, R.id.stat_group_header_cell_column_0_medium,
				R.id.stat_group_header_cell_column_1_medium, R.id.stats_group_header_cell_button);
		oneLine((ListView) roster.findViewById(R.id.list), 2, R.id.stats_group_stat_cell_number, R.id.stats_group_stat_cell_name,
				R.id.stat_group_stat_cell_column_0_medium, R.id.stat_group_stat_cell_column_1_medium);
		// Offense has 4 columns in medium cells, and its header is row 1 while Foster is row 3.
		// Passing has 6 columns in small cells, with its header on row 4 and Schaub on row 5.
		underTitles((ListView) roster.findViewById(R.id.list), 1, 3, 4, "medium");
		underTitles((ListView) roster.findViewById(R.id.list), 4, 5, 6, "small");
		assertEquals("", text(row(roster, R.id.list, 1), R.id.stats_group_header_cell_button));
		View team = row(roster, R.id.list, 0);
		assertEquals("10-6", text(team, R.id.roster_row_team_record));
		assertEquals("381", text(team, R.id.roster_row_team_stat_0_value));
		assertEquals("Schaub", text(row(roster, R.id.list, 2), R.id.stats_group_stat_cell_name));
		assertEquals("4370", text(row(roster, R.id.list, 2), R.id.stat_group_stat_cell_column_0_medium));
		// Moves Offense to its second column group. Its single column then shows in the large
		// cell, so TD and 24 are expected there.
		row(roster, R.id.list, 1).findViewById(R.id.stats_group_header_cell_button).performClick();
		assertEquals("TD", text(row(roster, R.id.list, 1), R.id.stat_group_header_cell_column_0_large));
		assertEquals("24", text(row(roster, R.id.list, 2), R.id.stat_group_stat_cell_column_0_large));
		underTitles((ListView) roster.findViewById(R.id.list), 1, 2, 1, "large");

		// The team view built earlier still starts the injury report when its button is clicked.
		team.findViewById(R.id.roster_row_team_injuries).performClick();
		Intent injuryIntent = shadowOf(roster).getNextStartedActivity();
		assertEquals(InjuryActivity.class.getName(), injuryIntent.getComponent().getClassName());
		final Activity injury = open(injuryIntent);
		waitFor(() -> ((ListView) injury.findViewById(R.id.list)).getAdapter().getCount() == 5);
		assertEquals("Foster", text(row(injury, R.id.list, 1), R.id.injury_activity_list_item_player_name));
		assertNotNull(find(row(injury, R.id.list, 3), "No injuries reported."));

		// Standings open from the home screen's menu while the roster and injury screens are still
		// open.
		final Activity standings = open(menuEntry(home, 8));
		waitFor(() -> ((ListView) standings.findViewById(R.id.standings_activity_list)).getAdapter().getCount() == 2);
		assertEquals("AFC South", text(row(standings, R.id.standings_activity_list, 0), R.id.stats_group_header_cell_header));
		// Switches from the division view to the conference view, which also puts the Patriots on
		// row 1.
		standings.findViewById(R.id.standings_activity_button_conf).performClick();
		assertEquals("AFC", text(row(standings, R.id.standings_activity_list, 0), R.id.stats_group_header_cell_header));
		assertEquals("Patriots", text(row(standings, R.id.standings_activity_list, 1), R.id.stats_group_stat_cell_name));
		oneLine((ListView) standings.findViewById(R.id.standings_activity_list), 1, R.id.stats_group_stat_cell_name, R.id.stat_group_stat_cell_column_0_small);
		underTitles((ListView) standings.findViewById(R.id.standings_activity_list), 0, 1, 6, "small");
	}
}
