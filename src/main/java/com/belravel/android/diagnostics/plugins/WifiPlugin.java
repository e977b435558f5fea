/*
 * Reports Wi-Fi status as JSON and holds a full Wi-Fi lock between init and fini. pollJson always
 * records the adapter state. Only when Wi-Fi is enabled does it add the supplicant ping, the
 * current connection under info and the last scan results under scan. postPoll runs after a poll
 * and advances last_scan_ms once more than SCAN_INTERVAL_MS has passed.
 */
package com.belravel.android.diagnostics.plugins;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.RemoteException;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.belravel.android.diagnostics.DiagnosticsPlugin;

import java.util.concurrent.TimeUnit;

public class WifiPlugin extends DiagnosticsPlugin {
	
	private static final String LOCK_NAME = "WIFI_DIAGNOSTICS_PLUGIN";
	private static final long SCAN_INTERVAL_MS = TimeUnit.SECONDS.toMillis(15);
	private final WifiManager wm;
	private final WifiManager.WifiLock wl;
	/**
	 * Zero at construction, so the first enabled postPoll always passes the interval test.
	 */
	private long last_scan_ms;

	public WifiPlugin(Context ctx)
	{
		wm = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
		wl = wm.createWifiLock(WifiManager.WIFI_MODE_FULL, LOCK_NAME);
		last_scan_ms = 0;
	}
	
	@Override
	public void init() throws RemoteException
	{
		// init and fini are meant as a pair: this acquires the lock created in the constructor,
		// and fini releases it.
		wl.acquire();
	}
	
	@Override
	public void fini() throws RemoteException 
	{
		wl.release();
	}
	
	@Override
	protected JsonElement pollJson() 
	{
		JsonObject o = new JsonObject();
		o.addProperty("state", wm.getWifiState());
		// The state is queried again rather than reusing the recorded value, so the branch follows
		// the state at this moment.
		if (wm.getWifiState() == WifiManager.WIFI_STATE_ENABLED)
		{
			o.addProperty("ping", wm.pingSupplicant());
			
			/* put the current connection state */
			
			WifiInfo wi = wm.getConnectionInfo();
			if (wi != null) 
			{	
				JsonObject i = new JsonObject();
				i.addProperty("bssid",wi.getBSSID());
				i.addProperty("mac",wi.getMacAddress());
				i.addProperty("ssid",wi.getSSID());
				i.addProperty("speed", wi.getLinkSpeed());
				i.addProperty("level", wi.getRssi());
				i.addProperty("state",wi.getSupplicantState().name());
				// getIpAddress packs the IPv4 address into an int with the first octet in the low
				// byte.
				i.addProperty("address", formatIPAddress(wi.getIpAddress()));
				o.add("info", i);
			}
			
			/* put the list of nearby adverts */
			
			JsonArray s = new JsonArray();
			for (ScanResult sr : wm.getScanResults())
			{
				JsonObject j = new JsonObject();
				j.addProperty("bssid",sr.BSSID);
				j.addProperty("ssid",sr.SSID);
				j.addProperty("freq",sr.frequency);
				j.addProperty("level",sr.level);
				s.add(j);
			}
			o.add("scan",s);
		}
		return o;
	}
	
	@Override
	public void postPoll() throws RemoteException
	{
		// advance the scan timestamp at most once per interval
		if (wm.getWifiState() == WifiManager.WIFI_STATE_ENABLED)
		{
			long now = System.currentTimeMillis();
			// Strictly more than 15000 ms must pass since the last stamp before it moves.
			if ((now - last_scan_ms) > SCAN_INTERVAL_MS)
			{
				last_scan_ms = now;
			}
		}
	}
	
	private static String formatIPAddress(int ip)
	{
		// Bytes are read from the lowest upward: 0x0100A8C0 gives 192.168.0.1.
		return ((ip >>> 0 & 0xFF) + "." +
				((ip >>> 8) & 0xFF) + "." +
				((ip >>> 16) & 0xFF) + "." +
				(ip >> 24 & 0xFF));
	}
	
}
