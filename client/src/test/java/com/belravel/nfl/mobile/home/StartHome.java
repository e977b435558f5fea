/*
 * Starts the home screen by hand against a server that maps each request to an XML file in a
 * folder. After the splash time has passed, it lays out and draws the screen into a PNG and prints
 * every visible text. Feed and analytics URLs reach the client through system properties set
 * before the home screen is built, which is why the server must be running first.
 */
package com.belravel.nfl.mobile.home;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belravel.testing.PlatformHttp;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the older client as a user does (BaseApplication, then HomeActivity) against a local server that serves
 * the feed files of a folder (-Dfeeds=..., default src/test/resources/feeds: /home from home.xml, ...), saves
 * target/screenshots/home.png and prints the texts on the home screen. Not part of the test run:
 * mvn -q -pl client test -Dtest=StartHome
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartHome {
	@Test
	public void start() throws Exception {
		// The folder comes from the feeds system property and defaults to the resources folder.
		final File feeds = new File(System.getProperty("feeds", "src/test/resources/feeds"));
		PlatformHttp.install();
		MockWebServer server = new MockWebServer();
		server.setDispatcher(new Dispatcher() {
			public MockResponse dispatch(RecordedRequest request) {
				// "/feeds/home" becomes home.xml in the folder. A path without the "/feeds/"
				// prefix keeps its full path, with ".xml" added.
				File f = new File(feeds, request.getRequestUrl().encodedPath().replaceFirst("^/feeds/", "") + ".xml");
				try {
					// A missing file gets a 404, and a read failure gets a 500. File contents are
					// decoded as UTF-8.
					return f.isFile() ? new MockResponse().setBody(new String(Files.readAllBytes(f.toPath()), "UTF-8")) : new MockResponse().setResponseCode(404);
				} catch (Exception e) {
					return new MockResponse().setResponseCode(500);
				}
			}
		});
		// Port 0 lets the system pick a free port, and the URLs below are built from that port.
		server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
		System.setProperty("client.base_url", server.url("/feeds").toString());
		System.setProperty("client.analytics_url", server.url("/report").toString());

		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// Waits at most 150 × 20 ms = 3 s for the first two requests to reach the server.
		for (int i = 0; i < 150 && server.getRequestCount() < 2; i++) Thread.sleep(20);
		// the splash shows for YinzMenuActivity.SPLASH_DURATION
		for (long end = System.currentTimeMillis() + com.belravel.common.android.ui.menu.YinzMenuActivity.SPLASH_DURATION + 500; System.currentTimeMillis() < end; ) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		View root = home.getWindow().getDecorView();
		// Measures and lays out the window at exactly 480 × 800 pixels, the same size as the
		// bitmap it is drawn into.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap shot = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		File out = new File("target/screenshots/home.png");
		out.getParentFile().mkdirs();
		try (FileOutputStream os = new FileOutputStream(out)) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, os);
		}
		System.out.println("Screenshot: " + out.getAbsolutePath());
		printTexts(root);
		server.shutdown();
	}

	/**
	 * Skips any view that isn't VISIBLE together with all of its children, and prints non-empty
	 * texts in depth-first order.
	 */
	static void printTexts(View v) {
		if (v.getVisibility() != View.VISIBLE) return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) System.out.println(((TextView) v).getText());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) printTexts(((ViewGroup) v).getChildAt(i));
	}
}
