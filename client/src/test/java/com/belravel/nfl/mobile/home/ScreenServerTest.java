/*
 * Base class for screen tests that start the home screen against the local server and move between
 * screens. serveFeeds installs a dispatcher that answers every request from the shared feeds map.
 * Because the map is read per request, a test can change an entry after start and later fetches
 * see it. Tests reach a screen with menuEntry and then open, which records each controller in
 * opened. back and closeScreens tear down those controllers in stack order, while POSTs the
 * screens send are collected in posts.
 */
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

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** A screen reached from the home screen's menus, its feeds (path, body, ...) served by the local server. */
public abstract class ScreenServerTest extends HomeServerTest {
	/**
	 * Maps a 1-based menu button number to its view id: menuEntry reads BUTTONS[button - 1], so
	 * entry 1 is index 0 and only 1 to 10 are valid.
	 */
	static final int[] BUTTONS = { R.id.navigation_menu_button_1, R.id.navigation_menu_button_2, R.id.navigation_menu_button_3,
			R.id.navigation_menu_button_4, R.id.navigation_menu_button_5, R.id.navigation_menu_button_6, R.id.navigation_menu_button_7,
			R.id.navigation_menu_button_8, R.id.navigation_menu_button_9, R.id.navigation_menu_button_10 };
	/**
	 * Key is the request path with its leading "/feeds" removed, for example "/roster" for a
	 * request to "/feeds/roster". The value is the body served for it.
	 */
	protected final Map<String, String> feeds = new HashMap<String, String>();
	/**
	 * dispatch runs on the server's side and adds to this list under the list's own lock, so a
	 * reader should take the same lock.
	 */
	protected final List<RecordedRequest> posts = new ArrayList<RecordedRequest>();
	/**
	 * Screens started by open, oldest first. back removes the last one, and closeScreens destroys
	 * whatever is left.
	 */
	private final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();

	/**
	 * The dispatcher must be in place before start, because the home screen fetches its feeds as
	 * soon as it starts.
	 */
	protected HomeActivity startWith(String... pathsAndBodies) {
		serveFeeds(pathsAndBodies);
		return start();
	}

	protected void serveFeeds(String... pathsAndBodies) {
		// The defaults go in before the caller's pairs, so a pair for "/home" or "/twitter"
		// replaces them, as the venue tests do.
		feeds.put("/home", homeFeed("P", "T", "PREVIEW", "0", "0"));
		feeds.put("/twitter", "<Twitter>" + YINZ + "</Twitter>");
		// Arguments are read as path, body pairs: ("/roster", R, "/injury", I) maps "/roster" to R
		// and "/injury" to I. An odd count makes the last read go out of bounds.
		for (int i = 0; i < pathsAndBodies.length; i += 2) feeds.put(pathsAndBodies[i], pathsAndBodies[i + 1]);
		server.setDispatcher(new Dispatcher() {
			@Override
			public MockResponse dispatch(RecordedRequest request) {
				String path = request.getRequestUrl().encodedPath();
				// POSTs to any path except "/report" are recorded and get an empty 200. A
				// "/report" POST falls through to the last line, which also answers 200.
				if (request.getMethod().equals("POST") && !path.equals("/report")) {
					synchronized (posts) { posts.add(request); }
					return new MockResponse();
				}
				if (path.startsWith("/images/")) {
					try {
						// "/images/logo.png" loses its 8-character prefix and is read as logo.png
						// from src/main/res/drawable, relative to the working directory. If the
						// file can't be read, the reply is a 404.
						return new MockResponse().setBody(new okio.Buffer().write(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("src/main/res/drawable", path.substring(8)))));
					} catch (java.io.IOException e) {
						return new MockResponse().setResponseCode(404);
					}
				}
				// "/feeds/home" minus its 6-character prefix is "/home". A path outside "/feeds",
				// or one with no entry in the map, gets a 404, except "/report", which gets a 200.
				String body = path.startsWith("/feeds") ? feeds.get(path.substring(6)) : null;
				return body != null ? new MockResponse().setBody(body) : new MockResponse().setResponseCode(path.equals("/report") ? 200 : 404);
			}
		});
	}

	/** Taps the main menu's entry (button number) and returns the Intent it starts. */
	protected Intent menuEntry(HomeActivity home, int button) throws Exception {
		// Opens the menu with its toggle, then waits for the wanted button to exist before
		// clicking it. The returned Intent is the next one the home screen started.
		final View menu = home.superFindViewById(R.id.yinz_menu_activity_menu);
		menu.findViewById(R.id.navigation_menu_button_toggle).performClick();
		waitFor(() -> menu.findViewById(BUTTONS[button - 1]) != null);
		menu.findViewById(BUTTONS[button - 1]).performClick();
		return shadowOf(home).getNextStartedActivity();
	}

	/** Starts the screen that an Intent names, as the system would. */
	@SuppressWarnings("unchecked")
	protected <T extends Activity> T open(Intent intent) throws Exception {
		// Resolves the screen class from the Intent's component and runs it through setup with
		// that Intent. The controller is recorded so that back and closeScreens can end it.
		Class<T> c = (Class<T>) Class.forName(intent.getComponent().getClassName());
		ActivityController<T> controller = Robolectric.buildActivity(c, intent).setup();
		opened.add(controller);
		return controller.get();
	}

	/** Taps the shown text (or the control that holds it) on the screen. */
	protected static void tapText(Activity a, String text) {
		// Finds the first TextView whose text matches exactly, then climbs its parents until it
		// reaches a clickable view, which gets the click.
		View v = find(a.getWindow().getDecorView(), text);
		while (!v.isClickable()) v = (View) v.getParent();
		v.performClick();
	}

	/**
	 * Searches depth first, in child order, and returns the first match or null.
	 */
	static View find(View v, String text) {
		if (v instanceof android.widget.TextView && ((android.widget.TextView) v).getText().toString().equals(text)) return v;
		if (v instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				View found = find(((android.view.ViewGroup) v).getChildAt(i), text);
				if (found != null) return found;
			}
		return null;
	}

	/** Taps the list's row at a position, as a user does. */
	protected static void tapRow(android.widget.ListView list, int position) {
		// Passes a freshly built row view as the clicked view, with both position and id equal to
		// the row position.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	protected static final String YINZ = HomeServerTest.YINZ;

	/** The home feed of a game's preview, whose posts list is empty. */
	protected static String previewHome() {
		return homeFeed("P", "T", "PREVIEW", "0", "0");
	}

	protected static Intent next(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	protected static void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
		waitFor(condition);
	}

	/** The user leaves the screen opened last (Back) and is on the one below it (or home) again. */
	protected void back() {
		// Takes the top screen through pause, stop and destroy, then pauses and resumes the screen
		// now on top. When no opened screen is left, that is the home screen's controller.
		opened.remove(opened.size() - 1).pause().stop().destroy();
		(opened.isEmpty() ? controller : opened.get(opened.size() - 1)).pause().resume();
	}

	@After
	public void closeScreens() {
		// Clears the client.venue_url property so it doesn't carry into the next test, then ends
		// every screen still open in the order it was opened.
		System.clearProperty("client.venue_url");
		for (ActivityController<?> c : opened) c.pause().stop().destroy();
	}
}
