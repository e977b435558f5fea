/*
 * Before each test, a MockWebServer is started on the loopback address with a free port, and the
 * client's base and analytics URL system properties are pointed at it. After each test, the
 * activity, the server and those properties are torn down. Tests call serve to install the
 * dispatcher, then start to build HomeActivity through setup, then waitFor to pump the main looper
 * until a condition holds. The tests always call serve before start, so the first fetch already
 * finds the dispatcher. controller holds the latest activity, and tests that restart the screen
 * destroy it themselves before calling start again.
 */
package com.belravel.nfl.mobile.home;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.belravel.testing.PlatformHttp;

import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The client started as a user starts it (the manifest's Application, then HomeActivity), its feeds served by a local server. */
public abstract class HomeServerTest {
	/**
	 * Every served feed embeds this node. A home feed without it ends in the error dialog checked
	 * in HomeActivityTest.
	 */
	static final String YINZ = "<YinzNode Carrier=\"U\" InHomeMarket=\"true\" InVenue=\"false\" Ads=\"YC\"/>";

	/**
	 * Only five slots vary and the rest is fixed. For example, homeFeed("R", "M", "GAME", "17",
	 * "34") gives State R, List M, TimeType GAME, away Score 17 and home Score 34.
	 */
	static String homeFeed(String state, String list, String timeType, String awayScore, String homeScore) {
		return "<Home>" + YINZ + "<Alerts/><Games><Current>2010091209</Current><Previous>2010090500</Previous></Games>"
				+ "<State>" + state + "</State><List>" + list + "</List><Checkin><Available>false</Available></Checkin><Offseason/>"
				+ "<ScoreBar><ScoreType>SCORE</ScoreType><TimeType>" + timeType + "</TimeType>"
				+ "<AwayTeam TriCode=\"IND\" Record=\"1-0\" Score=\"" + awayScore + "\" Timeouts=\"3\"/>"
				+ "<HomeTeam TriCode=\"HOU\" Record=\"0-1\" Score=\"" + homeScore + "\" Timeouts=\"2\"/>"
				+ "<Time>1:00 PM</Time><Date>Sun, Sep 12</Date><Clock>0:00</Clock><Quarter>FINAL</Quarter><Line>HOU -3</Line></ScoreBar>"
				+ "<StatBox><Stat Name=\"Total Yards\" Home=\"350\" Away=\"298\"/><ButtonStat Key=\"PASS\">Schaub 24/35 280</ButtonStat></StatBox>"
				+ "<Draft/><Countdown><Days/><Target Title=\"\" Description=\"\" Clickable=\"false\"/></Countdown></Home>";
	}

	protected MockWebServer server;
	protected ActivityController<HomeActivity> controller;

	@Before
	public void startServer() throws Exception {
		PlatformHttp.install();
		server = new MockWebServer();
		// Port 0 lets the system pick a free port, and server.url then builds URLs with the port
		// actually bound.
		server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
		// Ending the base at /feeds means the client's feed requests arrive as /feeds/<name>,
		// which is what serve matches on.
		System.setProperty("client.base_url", server.url("/feeds").toString());
		System.setProperty("client.analytics_url", server.url("/report").toString());
	}

	@After
	public void stop() throws Exception {
		// controller is null when a test never called start.
		if (controller != null) controller.pause().stop().destroy();
		server.shutdown();
		// Clearing the properties keeps one test's server URLs out of the next test run in the
		// same JVM.
		System.clearProperty("client.base_url");
		System.clearProperty("client.analytics_url");
	}

	/**
	 * Installs a dispatcher that replaces any earlier one. It returns home at /feeds/home unless
	 * home is null, returns secondary at /feeds plus secondaryPath, gives an empty 200 to reports,
	 * and gives a 404 to everything else.
	 */
	void serve(final String home, final String secondaryPath, final String secondary) {
		server.setDispatcher(new Dispatcher() {
			@Override
			public MockResponse dispatch(RecordedRequest request) {
				String path = request.getRequestUrl().encodedPath();
				if (path.equals("/feeds/home") && home != null) return new MockResponse().setBody(home);
				if (path.equals("/feeds" + secondaryPath)) return new MockResponse().setBody(secondary);
				// Reports arrive without the /feeds prefix because the analytics URL is set to
				// server.url("/report") on its own.
				if (path.equals("/report")) return new MockResponse();
				return new MockResponse().setResponseCode(404);
			}
		});
	}

	/**
	 * Polls every 20 ms for up to 10 s and throws an AssertionError once the deadline passes.
	 * Idling the main looper on each pass runs callbacks posted by background loads. The condition
	 * is checked before the first idle, so one that already holds returns at once.
	 */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	HomeActivity start() {
		// setup drives the activity through create, start and resume. It overwrites controller
		// without destroying any earlier one.
		controller = Robolectric.buildActivity(HomeActivity.class).setup();
		return controller.get();
	}

	static String text(HomeActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

}
