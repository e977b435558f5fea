/*
 * Application subclass holding process-wide static state: the instance set in onCreate, a count of
 * started activities and a single configuration listener. Until onCreate has run, instance is null
 * and the static methods do nothing. Each activityStarted needs one matching activityStopped, or
 * the count never returns to zero and the session never ends.
 */
package com.belravel.common.android.application;

import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;

import com.belravel.common.android.analytics.AnalyticsManager;

/**
 * The app's Application. It counts the started activities: the first one to start begins the analytics session,
 * and when the last one stops the session ends. Configuration changes go on to the registered listener.
 */
public class BaseApplication extends Application {
	public interface ActivityConfigurationChangeListener {
		void onActivityConfigurationChanged(Configuration newConfig);
	}

	private static BaseApplication instance;
	/**
	 * Example: A starts (0→1, session starts), B starts (1→2), A stops (2→1), B stops (1→0,
	 * session ends).
	 */
	private static int startedActivities = 0;
	private static ActivityConfigurationChangeListener configurationListener;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public static void activityStarted() {
		if (instance == null) return;
		// The post-increment compares the old value, so only the step up from zero starts a
		// session.
		if (startedActivities++ == 0) AnalyticsManager.startSession(instance);
	}

	public static void activityStopped() {
		// The zero check keeps an unmatched stop from taking the count below zero.
		if (instance == null || startedActivities == 0) return;
		// The pre-decrement compares the new value, so only the step down to zero ends the
		// session.
		if (--startedActivities == 0) AnalyticsManager.endSession();
	}

	/**
	 * Loads the static configuration (the resource ids of the shared classes) when the process started on another
	 * screen than the launcher: loading the launcher's class runs its static block, which holds that configuration.
	 */
	public static void loadConfiguration() {
		if (instance == null) return;
		Intent launch = instance.getPackageManager().getLaunchIntentForPackage(instance.getPackageName());
		// With no launcher intent or component there is nothing to load, and the call returns
		// quietly.
		if (launch == null || launch.getComponent() == null) return;
		try {
			// initialize=true runs the launcher class's static initializer. For a class that is
			// already initialized it runs nothing again.
			Class.forName(launch.getComponent().getClassName(), true, instance.getClassLoader());
		} catch (ClassNotFoundException e) {
			// A launcher class missing from the class loader is turned into an unchecked error.
			throw new IllegalStateException(e);
		}
	}

	public static void setActivityConfigurationChangeListener(ActivityConfigurationChangeListener listener) {
		// Only one listener is kept: a later call replaces it, and null removes it.
		configurationListener = listener;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The change is forwarded only after the framework has handled it.
		if (configurationListener != null) configurationListener.onActivityConfigurationChanged(newConfig);
	}
}
