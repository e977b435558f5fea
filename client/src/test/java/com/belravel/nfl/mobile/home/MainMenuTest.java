/*
 * Both tests start the home screen with a preview feed, open the navigation menu with its toggle,
 * and wait until the entry buttons exist. They then tap entries and read the Intent recorded by
 * the activity's shadow. The first test reads all eight button labels and follows two taps. The
 * second test follows entry 7 into SubMenuActivity, builds that activity from the captured Intent,
 * lists its rows, and taps row 3. Only the recorded Intents are checked; the target screens of the
 * first test are never built.
 */
package com.belravel.nfl.mobile.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.belravel.nfl.mobile.fanzone.report.NotificationActivity;
import com.belravel.nfl.mobile.media.MediaActivity;
import com.belravel.nfl.mobile.schedule.ScheduleActivity;
import com.belravel.nfl.mobile.util.SubMenuActivity;
import com.rentatix.rentatix.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The main menu lists the entries of raw/navigation_menu, and a tap opens the screen the entry maps to. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest extends HomeServerTest {
	/**
	 * Array index i holds button i + 1, so the labels collected below come out in button order.
	 */
	static final int[] BUTTONS = { R.id.navigation_menu_button_1, R.id.navigation_menu_button_2, R.id.navigation_menu_button_3,
			R.id.navigation_menu_button_4, R.id.navigation_menu_button_5, R.id.navigation_menu_button_6,
			R.id.navigation_menu_button_7, R.id.navigation_menu_button_8 };

	@Test
	public void menuListsItsEntriesAndOpensTheirScreens() throws Exception {
		serve(homeFeed("P", "T", "PREVIEW", "0", "0"), "/twitter", "<Twitter>" + YINZ + "</Twitter>");
		HomeActivity home = start();
		View menu = home.superFindViewById(R.id.yinz_menu_activity_menu);
		menu.findViewById(R.id.navigation_menu_button_toggle).performClick();
		// The buttons exist only after the toggle, which is why the wait is a null check rather
		// than a visibility check.
		waitFor(() -> menu.findViewById(R.id.navigation_menu_button_1) != null);

		List<String> shown = new ArrayList<String>();
		for (int id : BUTTONS) shown.add(((Button) menu.findViewById(id)).getText().toString());
		// left column (Schedule, Radio, Twitter, More) on the odd buttons, right column on the even ones
		assertEquals(Arrays.asList("Schedule", "Media", "Radio", "Live Video", "Twitter", "Roster", "More", "Standings"), shown);

		// getNextStartedActivity consumes the recorded starts in order. Reading it right after
		// each tap pairs each Intent with that tap.
		menu.findViewById(R.id.navigation_menu_button_2).performClick();
		Intent media = shadowOf(home).getNextStartedActivity();
		assertEquals(MediaActivity.class.getName(), media.getComponent().getClassName());

		menu.findViewById(R.id.navigation_menu_button_1).performClick();
		Intent schedule = shadowOf(home).getNextStartedActivity();
		assertEquals(ScheduleActivity.class.getName(), schedule.getComponent().getClassName());
	}

	@Test
	public void moreOpensTheSubMenuOfItsFile() throws Exception {
		serve(homeFeed("P", "T", "PREVIEW", "0", "0"), "/twitter", "<Twitter>" + YINZ + "</Twitter>");
		HomeActivity home = start();
		View menu = home.superFindViewById(R.id.yinz_menu_activity_menu);
		menu.findViewById(R.id.navigation_menu_button_toggle).performClick();
		waitFor(() -> menu.findViewById(R.id.navigation_menu_button_7) != null);
		menu.findViewById(R.id.navigation_menu_button_7).performClick();
		Intent more = shadowOf(home).getNextStartedActivity();
		assertEquals(SubMenuActivity.class.getName(), more.getComponent().getClassName());

		// Building the activity from the captured Intent hands the sub menu whatever the More
		// entry put into it.
		ActivityController<SubMenuActivity> subMenu = Robolectric.buildActivity(SubMenuActivity.class, more).setup();
		SubMenuActivity sub = subMenu.get();
		ListView list = (ListView) sub.findViewById(R.id.list);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			TextView t = (TextView) row.findViewById(R.id.fanzone_row_title);
			// A row has either a fanzone_row_title or a simple header. Falling back to the header
			// text lets both kinds of row be listed in one pass.
			rows.add((t != null ? t : (TextView) row.findViewById(R.id.list_item_header_simple_header)).getText().toString());
		}
		assertEquals(Arrays.asList("Fan Zone", "Contest", "Draft", "Report a Problem", "QR Scanner", "Settings",
				"Application Settings", "Location Messages", "Message Inbox"), rows);
		// Position and id 3 are the Report a Problem row, counting the Fan Zone row as 0.
		list.performItemClick(null, 3, 3);
		assertEquals(NotificationActivity.class.getName(), shadowOf(sub).getNextStartedActivity().getComponent().getClassName());
		// This controller is local, so the base class's teardown never sees it and it is destroyed
		// here.
		subMenu.pause().stop().destroy();
	}
}
