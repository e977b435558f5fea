/*
 * Robolectric tests of the radio screen against a feed of two streams: r1 with no fence and r2
 * fenced to a circle. Clicking r1 records a RadioService start at once; the first test then runs
 * that service itself with ServiceController, since Robolectric only records started services.
 * Clicking r2 waits for a simulated location fix. It records a start only when the fix lies inside
 * the radius, and otherwise shows a popup. The tests read the static RadioService.PLAYING and
 * RadioService.url to see what the service did or was asked to play.
 */
package com.belravel.nfl.mobile.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belravel.common.android.radio.RadioService;
import com.belravel.nfl.mobile.home.HomeActivity;
import com.belravel.nfl.mobile.home.ScreenServerTest;
import com.rentatix.rentatix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The radio screen, reached through the main menu, lists the radio feed's streams and plays them. */
@RunWith(RobolectricTestRunner.class)
public class RadioTest extends ScreenServerTest {
	/**
	 * The tests compare RadioService.url against these two stream addresses to tell which stream
	 * was started.
	 */
	static final String OPEN_URL = "http://127.0.0.1:1/texans-radio";
	static final String FENCED_URL = "http://127.0.0.1:1/game-broadcast";
	// the fence: 8 km around the stadium
	static final String RADIO = "<Radio>" + YINZ
			+ "<Stream Id=\"r1\" Type=\"A\" Enabled=\"true\" Fenced=\"false\"><Label>Texans Radio</Label><Description>All day</Description><Url>" + OPEN_URL + "</Url></Stream>"
			+ "<Stream Id=\"r2\" Type=\"G\" Enabled=\"true\" Fenced=\"true\"><Fence Lat=\"29.6847\" Long=\"-95.4107\" Radius=\"8000\"/>"
			+ "<Label>Game Broadcast</Label><Description>Near the stadium</Description><Url>" + FENCED_URL + "</Url></Stream></Radio>";

	/**
	 * Entry 3 of the main menu leads to the radio screen. Waiting for two children, one button per
	 * stream in feed order, ensures the feed has been applied before any button is read.
	 */
	private RadioActivity openRadio(HomeActivity home) throws Exception {
		RadioActivity radio = open(menuEntry(home, 3));
		ViewGroup frame = (ViewGroup) radio.findViewById(R.id.radio_activity_button_frame);
		await(() -> frame.getChildCount() == 2);
		return radio;
	}

	/**
	 * Looks the button up on whichever RadioActivity is passed, so it works on each freshly opened
	 * screen.
	 */
	private static View button(RadioActivity radio, int i) {
		return ((ViewGroup) radio.findViewById(R.id.radio_activity_button_frame)).getChildAt(i);
	}

	@Test
	public void streamWithoutFenceStartsTheRadioService() throws Exception {
		feeds.put("/radio", RADIO);
		RadioActivity radio = openRadio(startWith());
		assertEquals("Texans Radio", ((TextView) button(radio, 0).findViewById(R.id.radio_button_text)).getText().toString());
		assertEquals("Game Broadcast", ((TextView) button(radio, 1).findViewById(R.id.radio_button_text)).getText().toString());

		button(radio, 0).performClick();
		// getNextStartedService removes the recorded intent, so a second call would return null.
		Intent started = shadowOf(radio).getNextStartedService();
		assertEquals(RadioService.class.getName(), started.getComponent().getClassName());
		// The metadata is registered before the service is created, so its player prepares at once
		// for a 60000 ms stream.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(OPEN_URL), new ShadowMediaPlayer.MediaInfo(60000, 0));
		// Robolectric only records the start. Building the service from the recorded intent and
		// delivering startCommand is what actually runs it.
		ServiceController<RadioService> service = Robolectric.buildService(RadioService.class, started).create().startCommand(0, 1);
		// PLAYING is static, so the test reads it without holding the service instance.
		await(() -> RadioService.PLAYING);
		View info = radio.findViewById(R.id.radio_activity_info_view);
		// The info view becomes visible only after the screen learns that the stream is playing.
		await(() -> info.getVisibility() == View.VISIBLE);
		assertEquals("Texans Radio", ((TextView) radio.findViewById(R.id.radio_activity_info_title)).getText().toString());
		assertEquals(View.VISIBLE, button(radio, 0).findViewById(R.id.radio_button_stop).getVisibility());
		// Destroying the service must hide the info view again.
		service.destroy();
		await(() -> info.getVisibility() == View.GONE);
	}

	@Test
	public void fencedStreamStartsOnlyWithAFixInsideItsRadius() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Both location permissions and an enabled network provider let the screen ask for a fix.
		// The fix itself is supplied by simulateLocation after the click.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		feeds.put("/radio", RADIO);
		HomeActivity home = startWith();

		RadioActivity far = openRadio(home);
		button(far, 1).performClick();
		shadowOf(lm).simulateLocation(fix(29.7604, -95.1000)); // about 30 km east
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
		// The fence's 8000 m is about 4.97 miles, which matches the 5 miles the popup quotes.
		assertTrue(shadowOf(popup).getMessage().toString().contains("5 mile radius"));
		// The refusal records no service start.
		assertNull(shadowOf(far).getNextStartedService());

		// back() leaves the refused screen, and a new RadioActivity is opened, so nothing from the
		// refusal carries over.
		back();
		RadioActivity near = openRadio(home);
		button(near, 1).performClick();
		shadowOf(lm).simulateLocation(fix(29.6900, -95.4000)); // about 1 km away
		// The wait uses peek rather than get, so the intent is still there for the assertion that
		// follows.
		await(() -> shadowOf(near).peekNextStartedService() != null);
		assertEquals(RadioService.class.getName(), shadowOf(near).getNextStartedService().getComponent().getClassName());
		// The static url holds the fenced stream's address.
		assertEquals(FENCED_URL, RadioService.url);
	}

	@Test
	public void refusedFencedStreamLeavesTheOtherStreamsPlayable() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		feeds.put("/radio", RADIO);
		RadioActivity radio = openRadio(startWith());

		button(radio, 1).performClick();
		shadowOf(lm).simulateLocation(fix(29.7604, -95.1000)); // about 30 km east
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		// No service start is recorded for the refused stream.
		assertNull(shadowOf(radio).getNextStartedService());

		// the same screen still answers: the open stream starts
		button(radio, 0).performClick();
		Intent started = shadowOf(radio).getNextStartedService();
		assertEquals(RadioService.class.getName(), started.getComponent().getClassName());
		// url now holds the open stream's address, not the refused fenced one.
		assertEquals(OPEN_URL, RadioService.url);
	}

	/**
	 * Builds a network-provider fix with 20 m accuracy, stamped with the current wall-clock and
	 * elapsed-realtime times.
	 */
	private static Location fix(double lat, double lng) {
		Location l = new Location(LocationManager.NETWORK_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lng);
		l.setAccuracy(20);
		l.setTime(System.currentTimeMillis());
		l.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
		return l;
	}
}
