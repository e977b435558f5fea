/*
 * Opens the More entry from the home screen, then the location-messages settings row, and toggles
 * its two check boxes. After each click it reads the preferences file directly. Between the
 * clicks, the home screen is restarted to check that the stored opt-in shows up in
 * ZDAManager.HAS_OPTED_IN. The settings activity stays in use across that restart for the opt-out
 * click.
 */
package com.belravel.nfl.mobile.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.ListView;

import com.belravel.nfl.mobile.zos.ZDAManager;
import com.rentatix.rentatix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The location-messaging settings store opt-in and opt-out where ZDAManager and the home screen read them. */
@RunWith(RobolectricTestRunner.class)
public class LocationMessagingTest extends ScreenServerTest {
	@Test
	public void settingsStoreOptInAndOptOut() throws Exception {
		HomeActivity home = startWith();
		Activity more = open(menuEntry(home, 7));
		tapRow((ListView) more.findViewById(R.id.list), 7);
		Activity settings = open(shadowOf(more).getNextStartedActivity());
		CheckBox on = (CheckBox) settings.findViewById(R.id.zos_enabled_checkbox);
		CheckBox off = (CheckBox) settings.findViewById(R.id.zos_disabled_checkbox);
		// Before any click, the screen starts opted out.
		assertTrue(off.isChecked());
		SharedPreferences prefs = settings.getSharedPreferences("Autoupdate manager preferences file name", Context.MODE_PRIVATE);

		on.performClick();
		// The default of false means this passes only if true was actually written.
		assertTrue(prefs.getBoolean(ZDAManager.PREFERENCE_OPTED_IN, false));
		assertTrue(prefs.getBoolean(ZDAManager.PREFERENCE_ACK, false));
		assertFalse(off.isChecked());
		controller.pause().stop().destroy();
		// Only the home screen is destroyed and restarted here; the settings activity and its
		// check boxes remain usable.
		start();
		assertTrue(ZDAManager.HAS_OPTED_IN);

		off.performClick();
		// The default of true means this passes only if false was actually written.
		assertFalse(prefs.getBoolean(ZDAManager.PREFERENCE_OPTED_IN, true));
		assertEquals(false, on.isChecked());
	}
}
