package com.belravel.nfl.mobile.qr;

import android.content.Intent;
import android.net.Uri;

/** Turns a scanned QR code into the Intent that opens it: a web address opens in the browser; anything else is an error. */
public class QRProcessor {
	public interface QRProcessorListner {
		void onError(Exception e);
		void onIntentReceived(Intent intent);
	}

	public static void process(String code, QRProcessorListner listener) {
		if (code != null && (code.startsWith("http://") || code.startsWith("https://")))
			listener.onIntentReceived(new Intent(Intent.ACTION_VIEW, Uri.parse(code)));
		else
			listener.onError(new IllegalArgumentException("Not a web address: " + code));
	}
}
