package com.belravel.nfl.mobile.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.rentatix.rentatix.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Screens beyond home, reached from HomeActivity as a user reaches them; the local server serves any feed path the test names. */
public abstract class ScreenServerTest extends HomeServerTest {
	protected static final String YINZ = HomeServerTest.YINZ;
	protected final Map<String, String> feeds = new HashMap<String, String>();
	private final List<ActivityController<?>> screens = new ArrayList<ActivityController<?>>();

	/** Starts home (unless the test serves its own: preview state, no posts) with every feed in {@link #feeds} served under /feeds. */
	protected HomeActivity startHome() {
		feeds.putIfAbsent("/home", previewHome());
		feeds.putIfAbsent("/twitter", "<Twitter>" + YINZ + "</Twitter>");
		server.setDispatcher(new Dispatcher() {
			@Override
			public MockResponse dispatch(RecordedRequest request) {
				String body = feeds.get(request.getRequestUrl().encodedPath().substring("/feeds".length()));
				return body == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(body);
			}
		});
		return start();
	}

	/** The home feed of a game's preview, whose posts list is empty. */
	protected static String previewHome() {
		return homeFeed("P", "T", "PREVIEW", "0", "0");
	}

	/** Taps the main menu's button (1..8) on the screen and returns the Intent that it started. */
	protected static Intent tapMenu(Activity screen, int button) throws InterruptedException {
		final View menu = ((com.belravel.common.android.ui.menu.YinzMenuActivity) screen).superFindViewById(R.id.yinz_menu_activity_menu);
		menu.findViewById(R.id.navigation_menu_button_toggle).performClick();
		final int id = MainMenuTest.BUTTONS[button - 1];
		waitFor(() -> menu.findViewById(id) != null);
		menu.findViewById(id).performClick();
		return shadowOf(screen).getNextStartedActivity();
	}

	/** Starts the screen that an Intent names, as the system would. */
	@SuppressWarnings("unchecked")
	protected <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
		Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
		ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
		screens.add(c);
		return c.get();
	}

	/** The user leaves the screen opened last (Back) and is on the one below it again. */
	protected void back() {
		screens.remove(screens.size() - 1).pause().stop().destroy();
		(screens.isEmpty() ? controller : screens.get(screens.size() - 1)).pause().resume();
	}

	protected static Intent next(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	protected static void await(BooleanSupplier condition) throws InterruptedException {
		waitFor(condition);
	}

	@After
	public void closeScreens() {
		for (ActivityController<?> c : screens) c.pause().stop().destroy();
	}
}
