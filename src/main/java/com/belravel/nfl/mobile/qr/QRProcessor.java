/*
 * Routes a scanned code to exactly one of the listener's two callbacks, synchronously; the
 * listener must be non-null.
 */
package com.belravel.nfl.mobile.qr;

import android.content.Context;
import android.content.Intent;

import com.belravel.nfl.mobile.web.WebActivity;

/** Turns a scanned QR code into the Intent that opens it: a web address opens in the app's web screen; anything else is an error. */
public class QRProcessor {
	public interface QRProcessorListner {
		void onError(Exception e);
		void onIntentReceived(Intent intent);
	}

	public static void process(Context context, String code, QRProcessorListner listener) {
		if (code != null && (code.startsWith("http://") || code.startsWith("https://")))
			listener.onIntentReceived(new Intent(context, WebActivity.class).putExtra(WebActivity.EXTRA_URL, code).putExtra(WebActivity.EXTRA_TITLE, "QR Code"));
		else
			listener.onError(new IllegalArgumentException("Not a web address: " + code));
	}
}
