/*
 * Runs one home-screen visit, closes it, then starts a second visit so a session is still running
 * and a report gets sent. It then waits for the report to reach the local server. The checks
 * confirm that the first visit's Start and End carry the same session id.
 */
package com.belravel.nfl.mobile.home;

import static org.junit.Assert.assertTrue;

import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Opening and leaving the home screen is one analytics session (BaseApplication starts and ends it); its
 * Start and End go to the analytics URL in a report. Reports leave every 30 s while a session runs, so the session
 * left here goes out with the next one.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest extends HomeServerTest {
	@Test
	public void sessionOfTheHomeScreenReachesTheAnalyticsServer() throws Exception {
		serve(homeFeed("P", "T", "PREVIEW", "0", "0"), "/twitter", "<Twitter>" + YINZ + "</Twitter>");
		start();
		controller.pause().stop().destroy();
		start();

		RecordedRequest report = null;
		// Feed requests are skipped. Each wait of 40 s outlasts one 30 s report cycle, and a null
		// from takeRequest ends the loop.
		for (RecordedRequest r; (r = server.takeRequest(40, TimeUnit.SECONDS)) != null; )
			if (r.getPath().startsWith("/report")) { report = r; break; }
		String body = report.getBody().readUtf8();
		assertTrue(body, body.startsWith("<Report><ReportInfo>"));
		Matcher start = Pattern.compile("<Start><Session>([^<]+)</Session>").matcher(body);
		assertTrue(body, start.find());
		// The End must repeat the exact id captured from the Start element, which ties both to the
		// same visit.
		assertTrue(body, body.contains("<End><Session>" + start.group(1) + "</Session>"));
		assertTrue(body, body.contains("<Id>Texans</Id>"));
		assertTrue(body, body.contains("<Resource><Major>Home</Major>"));
	}
}
