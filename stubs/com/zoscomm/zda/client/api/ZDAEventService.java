// Stand-in for the location-messaging SDK's service interface (com.zoscomm.zda.client.api.ZDAEventService).
package com.zoscomm.zda.client.api;

import android.os.RemoteException;

public interface ZDAEventService {
	void authenticateUser(String apiKey, String password, ZDAEventListener listener) throws RemoteException;
	void toggleLocation(String token, boolean on, ZDAEventListener listener) throws RemoteException;
	void addMessageCountUpdatesListener(String token, ZDAEventListener listener) throws RemoteException;
	void removeMessageCountUpdateListener(String token, ZDAEventListener listener) throws RemoteException;
	void getProperty(String token, String name, ZDAEventListener listener) throws RemoteException;
}
