// Stand-in for the legacy Facebook SDK's com.facebook.android.FacebookError (an error the service reports).
package com.facebook.android;

public class FacebookError extends RuntimeException {
	public FacebookError(String message) {
		super(message);
	}
}
