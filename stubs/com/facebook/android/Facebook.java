// Stand-in for the legacy Facebook SDK's com.facebook.android.Facebook (a social sign-in and feed dialog service that
// needs a device and Facebook's servers). Without a signed-in session no dialog can open: dialog() ends in
// onError. authorize() is the place a real sign-in would give a session; here it never does.
package com.facebook.android;

import android.content.Context;
import android.os.Bundle;

public class Facebook {
	public interface DialogListener {
		void onComplete(Bundle values);
		void onFacebookError(FacebookError e);
		void onError(DialogError e);
		void onCancel();
	}

	private final String appId;
	private String accessToken;

	public Facebook(String appId) {
		this.appId = appId;
	}

	public boolean isSessionValid() {
		return accessToken != null;
	}

	public void dialog(Context context, String action, Bundle parameters, DialogListener listener) {
		if (!isSessionValid()) listener.onError(new DialogError("No Facebook session for app " + appId, -1, action));
		else listener.onCancel();
	}
}
