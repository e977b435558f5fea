// Stand-in for the location-messaging SDK's background agent (com.zoscomm.zda.agent.ZdaService; the SDK is
// proprietary and no registry serves it). The agent tracks the device's location for the SDK's servers; this one
// does nothing and stops when asked.
package com.zoscomm.zda.agent;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class ZdaService extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
