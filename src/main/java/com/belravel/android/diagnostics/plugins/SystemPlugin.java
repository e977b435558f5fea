/*
 * Reports CPU load, available memory and the wall-clock time as JSON. The CPU figure compares two
 * successive reads of the aggregate line of /proc/stat. Because of that, the constructor takes one
 * reading to set the baseline, and each pollJson both uses and replaces the stored counters.
 */
package com.belravel.android.diagnostics.plugins;

import android.app.ActivityManager;
import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.belravel.android.diagnostics.DiagnosticsPlugin;

import java.io.IOException;
import java.io.RandomAccessFile;

public class SystemPlugin extends DiagnosticsPlugin {
	
	private final ActivityManager am;
	private final ActivityManager.MemoryInfo mem;
	/**
	 * Counters from the previous read. A value of -1 means no reading yet, and then the load is
	 * reported as -1.
	 */
	private long idle = -1, cpu = -1;
	
	public SystemPlugin(Context ctx)
	{
		am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
		mem = new ActivityManager.MemoryInfo();
		// Primes cpu and idle so the first poll already has a baseline to compare against.
		readCPUUsageStats();
	}
	
	@Override
	protected JsonElement pollJson() 
	{
		JsonObject o = new JsonObject();
		o.addProperty("cpu",readCPUUsageStats());
		am.getMemoryInfo(mem);
		o.addProperty("mem",mem.availMem);
		o.addProperty("time",System.currentTimeMillis());
		return o;
	}
	
	private double readCPUUsageStats()
	{
		double percent = -1;
		try {
			RandomAccessFile reader = new RandomAccessFile("/proc/stat", "r");
			String load = reader.readLine();

			// cpu / user nice sys idle iowait irq softirq steal guest guest_nice
			String[] toks = load.split(" ");

			long idle = Long.parseLong(toks[5]);
			// Busy time is user, nice, sys, iowait, irq and softirq.
			long cpu = Long.parseLong(toks[2]) + Long.parseLong(toks[3]) + Long.parseLong(toks[4])
				   	+ Long.parseLong(toks[6]) + Long.parseLong(toks[7]) + Long.parseLong(toks[8]);
			
			if (this.cpu >= 0 && this.idle >= 0) {
				// Busy share of the elapsed ticks, from 0 to 1. For example, cpu moving from 1000
				// to 1300 and idle from 3000 to 3700 gives 300 / 1000 = 0.3.
				percent = (double)(cpu - this.cpu) / (double)(cpu + idle - (this.cpu + this.idle));
			}

			this.cpu = cpu;
			this.idle = idle;
			
			reader.close();
		} catch (IOException ex) {
			// usage unknown when /proc/stat can't be read
			percent = -1;
		}
		return percent;
	}

}
