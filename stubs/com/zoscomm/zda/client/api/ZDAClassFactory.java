// Stand-in for the location-messaging SDK's entry point (com.zoscomm.zda.client.api.ZDAClassFactory). The SDK's
// servers can't be reached, so the service it hands out refuses to sign in (error 1, which is not retried) and
// answers every call that needs a signed-in token with error 3; message counts never arrive.
package com.zoscomm.zda.client.api;

import android.content.Context;
import android.os.RemoteException;

public class ZDAClassFactory {
	public static ZDAEventService getEventService(Context context) {
		return new ZDAEventService() {
			public void authenticateUser(String apiKey, String password, ZDAEventListener listener) throws RemoteException {
				listener.onError(1, "location messaging service unavailable");
			}

			public void toggleLocation(String token, boolean on, ZDAEventListener listener) throws RemoteException {
				listener.onError(3, "not signed in");
			}

			public void addMessageCountUpdatesListener(String token, ZDAEventListener listener) throws RemoteException {
				listener.onError(3, "not signed in");
			}

			public void removeMessageCountUpdateListener(String token, ZDAEventListener listener) {
			}

			public void getProperty(String token, String name, ZDAEventListener listener) throws RemoteException {
				listener.onError(3, "not signed in");
			}
		};
	}
}
