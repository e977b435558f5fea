/*
 * Installs, once per JVM, a URL stream handler factory that gives http URLs the platform's
 * handler.
 */
package com.belravel.testing;

import java.net.URL;

/**
 * On a device, HttpURLConnection is the platform's OkHttp-based one (android-all holds it as
 * com.android.okhttp.HttpHandler); the JVM's own refuses the fixed-length streaming GETs that ConnectionFactory
 * makes. Tests install the platform's handler for http once per JVM.
 */
public final class PlatformHttp {
	private PlatformHttp() {}

	public static synchronized void install() {
		try {
			// Returning null for other protocols lets URL fall back to its built-in handlers. A
			// second call to setURLStreamHandlerFactory in the same JVM throws an Error, which the
			// catch absorbs.
			URL.setURLStreamHandlerFactory(p -> "http".equals(p) ? new com.android.okhttp.HttpHandler() : null);
		} catch (Error alreadySet) {
			// a test before this one installed it
		}
	}
}
