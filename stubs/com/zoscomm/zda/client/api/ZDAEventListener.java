// Stand-in for the location-messaging SDK's callback interface (com.zoscomm.zda.client.api.ZDAEventListener, an
// AIDL interface: clients extend its Stub).
package com.zoscomm.zda.client.api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ZDAEventListener extends IInterface {
	void onAuthenticationComplete(String token) throws RemoteException;
	void onError(int code, String reason) throws RemoteException;
	void onMessageNotify(int total) throws RemoteException;
	void onComplete(int action, String param) throws RemoteException;
	void onLocationUpdate(GeoLocation geo) throws RemoteException;
	void onLocationShotResponse(GeoLocation geo) throws RemoteException;
	void onVersionResponse(String version) throws RemoteException;
	void onXmlResponse(int code, String xml) throws RemoteException;

	/**
	 * An AIDL-generated Stub also has asInterface and an onTransact that dispatches incoming
	 * calls; this one only returns itself as its binder.
	 */
	abstract class Stub extends Binder implements ZDAEventListener {
		public IBinder asBinder() {
			return this;
		}
	}
}
