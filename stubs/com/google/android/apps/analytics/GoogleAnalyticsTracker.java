// Stand-in for the legacy page-tracker SDK (com.google.android.apps.analytics, never on Maven Central).
// It keeps the page views tracked since the last dispatch; dispatch hands them to no service.
package com.google.android.apps.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class GoogleAnalyticsTracker {
	private static final GoogleAnalyticsTracker INSTANCE = new GoogleAnalyticsTracker();

	private final List<String> pending = new ArrayList<String>();
	private String accountId;

	public static GoogleAnalyticsTracker getInstance() {
		return INSTANCE;
	}

	/**
	 * Here dispatchPeriodSeconds is ignored, so only dispatch() clears pending, where the real
	 * tracker dispatches on that period by itself.
	 */
	public synchronized void start(String accountId, int dispatchPeriodSeconds, Context context) {
		this.accountId = accountId;
	}

	public synchronized void trackPageView(String path) {
		if (accountId != null) pending.add(path);
	}

	public synchronized boolean dispatch() {
		boolean any = !pending.isEmpty();
		pending.clear();
		return any;
	}

	public synchronized void stop() {
		accountId = null;
	}
}
