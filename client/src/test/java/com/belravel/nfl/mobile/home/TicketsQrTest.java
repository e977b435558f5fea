/*
 * Checks that the tickets screen's two buttons start a dial Intent and a web page, each with the
 * configured value. Also checks that the QR screen from the More list starts a scan for a result
 * and opens the scanned URL in the web screen. Results are taken from the Intents each screen
 * starts.
 */
package com.belravel.nfl.mobile.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.belravel.nfl.mobile.web.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The tickets page dials the configured number or opens the configured page; QR scans and opens the URL. */
@RunWith(RobolectricTestRunner.class)
public class TicketsQrTest extends ScreenServerTest {
	@Test
	public void ticketButtonsDialOrOpenThePageAndQrOpensTheScannedUrl() throws Exception {
		HomeActivity home = startWith();
		// Entry 10 of the main menu is the tickets screen.
		Activity tickets = open(menuEntry(home, 10));
		tapText(tickets, "Call for Tickets");
		Intent dial = shadowOf(tickets).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:5550100123", dial.getDataString());
		tapText(tickets, "Buy Tickets");
		Intent page = shadowOf(tickets).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("http://tickets.belravel.example", page.getStringExtra(WebActivity.EXTRA_URL));

		// Entry 7 is the More list, whose row 4 opens the QR screen.
		Activity more = open(menuEntry(home, 7));
		tapRow((ListView) more.findViewById(com.rentatix.rentatix.R.id.list), 4);
		Activity qr = open(shadowOf(more).getNextStartedActivity());
		// The QR screen asks for the scan as soon as it opens.
		ShadowActivity.IntentForResult scan = shadowOf(qr).getNextStartedActivityForResult();
		assertEquals("com.google.zxing.client.android.SCAN", scan.intent.getAction());
		// Hands the scan result back as if the scanner had returned RESULT_OK with the URL in
		// SCAN_RESULT.
		shadowOf(qr).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "https://texans.belravel.example/promo"));
		Intent web = shadowOf(qr).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("https://texans.belravel.example/promo", web.getStringExtra(WebActivity.EXTRA_URL));
	}
}
