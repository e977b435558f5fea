/*
 * Holds one Facebook instance for the whole process and gates sharing on its session.
 * initializeFacebook must run before getFacebook returns anything but null.
 */
package com.belravel.nfl.mobile.more.socialsettings.facebook;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.belravel.common.android.util.Popup;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;

/** The app's Facebook session; sharing asks for a signed-in account first. */
public class FacebookManager {
	/** Ignores every outcome of a dialog. */
	public static class DefaultDialogListener implements Facebook.DialogListener {
		public void onComplete(Bundle values) {}
		public void onFacebookError(FacebookError e) {}
		public void onError(DialogError e) {}
		public void onCancel() {}
	}

	private static Facebook facebook;

	public static void initializeFacebook(Context context) {
		// Later calls keep the first instance, so calling this again does not replace a live
		// session.
		if (facebook == null) facebook = new Facebook(context.getPackageName());
	}

	public static Facebook getFacebook() {
		return facebook;
	}

	/** True with a signed-in account; otherwise the user is told to sign in in Social Settings. */
	public static boolean checkAuthorization(Activity activity) {
		// A null instance counts as signed out, so before initializeFacebook this always shows the
		// popup and returns false.
		if (facebook != null && facebook.isSessionValid()) return true;
		Popup.popup(activity, "Facebook", "Please sign in to your Facebook account in Social Settings.");
		return false;
	}
}
