/*
 * Snapshots telephony state into one JSON object per poll, using the TelephonyManager fetched once
 * in the constructor.
 */
package com.belravel.android.diagnostics.plugins;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.belravel.android.diagnostics.DiagnosticsPlugin;

public class TelephonyPlugin extends DiagnosticsPlugin {
	
	private final TelephonyManager tm;

	public TelephonyPlugin(final Context ctx) 
	{
		tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
	}

	@Override
	protected JsonElement pollJson() {
		JsonObject o = new JsonObject();
		o.addProperty("device_id",tm.getDeviceId());
		o.addProperty("carrier",tm.getNetworkOperatorName());
		// Call state, data activity, data state and network type are stored as the raw integer
		// codes the manager returns, not as names.
		o.addProperty("call_state",tm.getCallState());
		o.addProperty("data_act", tm.getDataActivity());
		o.addProperty("data_state", tm.getDataState());
		o.addProperty("net_type",tm.getNetworkType());
		return o;
	}
	
}
