/*
 * Reports power status as a JSON object. pollJson reads whether the screen is on from
 * PowerManager, then reads the current battery broadcast to derive a charging flag and a battery
 * fraction. Both come from the context given to the constructor.
 */
package com.belravel.android.diagnostics.plugins;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.PowerManager;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.belravel.android.diagnostics.DiagnosticsPlugin;

public class PowerPlugin extends DiagnosticsPlugin {
	
	private final Context ctx;
	private final PowerManager pm;
	
	public PowerPlugin(final Context ctx)
	{
		this.ctx = ctx;
		this.pm = (PowerManager) ctx.getSystemService(Context.POWER_SERVICE);
	}

	@Override
	protected JsonElement pollJson() 
	{
		final JsonObject o = new JsonObject();
		
		o.addProperty("screen_on", pm.isScreenOn());
		
		/* Charging status from the sticky battery broadcast's EXTRA_STATUS */

		final IntentFilter f = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		// A null receiver registers nothing; the call only returns the current sticky
		// ACTION_BATTERY_CHANGED intent, so it can safely repeat on every poll.
		final Intent i = ctx.registerReceiver(null, f);
	
		int status = i.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
		// A full battery counts as charging. Every other status, and the -1 default, gives false.
		o.addProperty("charging", (status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL));
		/*
		 * Battery level form as BatteryManager.EXTRA_LEVEL / BatteryManager.EXTRA_SCALE
		 */

		int level = i.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
		int scale = i.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
		// The result is a fraction, not a percent: level 45 on scale 100 gives 0.45.
		o.addProperty("level", (float) level / (float) scale);
		
		return o;
	}

}
