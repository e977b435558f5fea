/*
 * Robolectric shadow for WebView that turns loadUrl and postUrl into blocking HTTP requests made
 * on the calling thread. Once the response is read, it reports the finished page to the
 * WebViewClient on the main looper. Calling super keeps ShadowWebView's record of the last loaded
 * URL.
 */
package com.belravel.testing;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

/**
 * A WebView that fetches what it is asked to load (Robolectric's has no engine): GET for loadUrl, POST of the body
 * for postUrl; the page is not rendered, and the WebViewClient hears that the page finished.
 */
@Implements(WebView.class)
public class FetchingWebView extends ShadowWebView {
	/**
	 * The shadowed WebView, handed to onPageFinished the way a real WebView passes itself.
	 */
	@RealObject private WebView real;

	@Implementation
	@Override
	protected void loadUrl(String url) {
		super.loadUrl(url);
		fetch(url, null);
	}

	@Implementation
	protected void postUrl(String url, byte[] body) {
		// A POST is recorded as the last loaded URL through loadUrl as well.
		super.loadUrl(url);
		fetch(url, body);
	}

	private void fetch(final String url, final byte[] body) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
			// A null body leaves HttpURLConnection's default method, GET.
			if (body != null) {
				c.setRequestMethod("POST");
				c.setDoOutput(true);
				c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				try (OutputStream out = c.getOutputStream()) {
					out.write(body);
				}
			}
			// A status of 400 or above puts the body on the error stream, which may be null.
			// try-with-resources accepts a null resource, and the loop skips it. Otherwise the
			// body is read to its end.
			try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
				while (in != null && in.read() >= 0) { }
			}
		} catch (java.io.IOException e) {
			// Any I/O failure fails the test at once, naming the URL.
			throw new AssertionError("page load failed: " + url, e);
		}
		// Posting to the main looper runs onPageFinished after loadUrl has returned. It reaches
		// whichever client is set at that moment, and nothing happens if none is set.
		new Handler(Looper.getMainLooper()).post(() -> {
			WebViewClient client = getWebViewClient();
			if (client != null) client.onPageFinished(real, url);
		});
	}
}
