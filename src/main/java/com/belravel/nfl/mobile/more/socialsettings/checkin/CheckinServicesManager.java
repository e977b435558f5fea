/*
 * Stores the chosen check-in service in shared preferences and reports each check-in's outcome to
 * a listener. Callers take the single instance, then call requestCheckinSync or
 * requestVenueCheckinSync, and both end in checkInSync. That method decides the outcome only by
 * whether an account token is stored, and calls the listener at once on the calling thread.
 */
package com.belravel.nfl.mobile.more.socialsettings.checkin;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.belravel.common.android.xml.Node;
import com.belravel.nfl.mobile.fanzone.checkin.data.Location;
import com.belravel.nfl.mobile.home.data.AvailableCheckinData;

import java.util.HashMap;
import java.util.Map;

/**
 * The social service that check-ins go through (Facebook Places or Foursquare, chosen in Social Settings and kept
 * in preferences). A check-in needs the user's account on that service; the tree has no sign-in for either, so
 * without one the listener gets the error.
 */
public class CheckinServicesManager {
	public enum CheckinServiceSelection { FB_PLACES, FOURSQUARE }

	public interface CheckinSentListener {
		void onCheckinSent(Exception e);
	}

	private static final String PREFS = "Checkin services preferences";
	private static final String PREF_SERVICE = "Checkin services selected service";
	private static final String PREF_ACCOUNT = "Checkin services account token";

	/**
	 * Created on the first getInstance call; prefs comes from the application context, so the
	 * instance keeps nothing of the activity that first asked for it.
	 */
	private static CheckinServicesManager instance;
	private final SharedPreferences prefs;

	private CheckinServicesManager(Context context) {
		prefs = context.getApplicationContext().getSharedPreferences(PREFS, 0);
	}

	public static synchronized CheckinServicesManager getInstance(Context context) {
		if (instance == null) instance = new CheckinServicesManager(context);
		return instance;
	}

	/**
	 * Falls back to FOURSQUARE when nothing is stored; a stored name that matches no constant
	 * makes valueOf throw.
	 */
	public CheckinServiceSelection selectedService() {
		return CheckinServiceSelection.valueOf(prefs.getString(PREF_SERVICE, CheckinServiceSelection.FOURSQUARE.name()));
	}

	/** The request parameter that tells the server which service a check-in went through. */
	public Map<String, String> getServiceUrlParameter() {
		Map<String, String> p = new HashMap<String, String>();
		// The value is the enum name, e.g. "FOURSQUARE", read fresh from preferences on each call.
		p.put("service", selectedService().name());
		return p;
	}

	/** Checks in at the event's venue; the activity hears the outcome when it is a CheckinSentListener. */
	public void requestCheckinSync(Activity activity, AvailableCheckinData data) {
		// Wraps the event's venue name and id in a Location node, so an event check-in takes the
		// same path as a chosen venue.
		Node n = new Node("Location");
		n.addChild(new Node("Name", data.venue));
		n.addChild(new Node("Id", data.id));
		requestVenueCheckinSync(activity, data, new Location(n));
	}

	public void requestVenueCheckinSync(Activity activity, AvailableCheckinData data, Location location) {
		// An activity that does not implement CheckinSentListener gets no callback, and the note
		// is always empty on this path.
		checkInSync(location, "", activity instanceof CheckinSentListener ? (CheckinSentListener) activity : null);
	}

	public void checkInSync(Location location, String note, CheckinSentListener listener) {
		// Any stored non-null token counts as signed in; otherwise the error names the service,
		// e.g. "No FOURSQUARE account is signed in.".
		Exception error = prefs.getString(PREF_ACCOUNT, null) == null
				? new IllegalStateException("No " + selectedService() + " account is signed in.") : null;
		if (listener != null) listener.onCheckinSent(error);
	}
}
