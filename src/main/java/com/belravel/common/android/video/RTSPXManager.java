/*
 * Creates one client that binds to the RTSPX service and keeps the port the service reports in a
 * static field. Readers check it through rtspxReady and rtspxPort, where -1 means not connected.
 */
package com.belravel.common.android.video;

import android.content.Context;
import android.os.RemoteException;

import com.belravel.android.rtspx.IRTSPXService;
import com.belravel.android.rtspx.RTSPXClient;
import com.belravel.android.services.ServiceClientListener;
import com.belravel.common.android.util.DLog;

/**
 * Binds the local RTSP proxy (RTSPXService) through RTSPXClient and keeps its port: players open
 * rtsp://localhost:port/?rtspx://... once it is ready.
 */
public class RTSPXManager {
	private static RTSPXClient client;
	private static volatile int port = -1;

	public static synchronized void initRTSPXService(Context context) {
		// Later calls return at once, so only one client is ever created.
		if (client != null) return;
		// Binds with the application context, so the binding does not depend on the calling
		// screen's lifetime.
		client = new RTSPXClient(context.getApplicationContext(), new ServiceClientListener<IRTSPXService>() {
			public void postConnect(IRTSPXService service) {
				try {
					// Set from the client's callback; the field is volatile so other threads see
					// the change. A failed call leaves the port as it was.
					port = service.getPort();
				} catch (RemoteException e) {
					DLog.e("RTSPX service gave no port", e);
				}
			}

			public void preDisconnect(IRTSPXService service) {
				port = -1;
			}
		});
		client.connect();
	}

	public static boolean rtspxReady() {
		return port > 0;
	}

	public static int rtspxPort() {
		return port;
	}
}
