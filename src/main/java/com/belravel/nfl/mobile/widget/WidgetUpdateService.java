/*
 * Keeps a background thread running for the life of the service. Every 30 seconds the thread sends
 * an update broadcast to NFLAppWidget, and it stops when the service is destroyed. START_STICKY
 * asks the system to restart the service after killing it, and onCreate then starts a fresh
 * thread.
 */
package com.belravel.nfl.mobile.widget;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public class WidgetUpdateService extends Service
{
	private static final long UPDATE_PERIOD_MILLIS = 30000;
	
	private UpdateThread updateThread;
	private Context context;
	
	@Override
	public IBinder onBind(Intent intent) 
	{
		return null;
	}
	
	@Override
	public void onCreate() 
	{
		// Set before the thread starts, because the thread uses it to build and send the
		// broadcast.
		context = this;
		updateThread = new UpdateThread();
		updateThread.start();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) 
	{
		return START_STICKY;
	}
	
	@Override
	public void onDestroy() 
	{
		// Wakes the thread out of sleep so run returns through the InterruptedException branch.
		updateThread.interrupt();
		updateThread = null;
	}
	
	private class UpdateThread extends Thread
	{
		private boolean interrupted;
		
		@Override
		public void run() 
		{
			interrupted = false;
			while(!interrupted)
			{
				try
				{
					sleep(UPDATE_PERIOD_MILLIS);
				}
				catch (InterruptedException e)
				{
					interrupted = true;
					return;
				}
				
				Intent intent = new Intent(context, NFLAppWidget.class);
				intent.setAction("belravel nfl app widget action update");
				context.sendBroadcast(intent);
			}
		}
		
		@Override
		public void interrupt() 
		{
			// The flag is set before the real interrupt, so the loop condition also ends the
			// thread.
			interrupted = true;
			super.interrupt();
		}
	}
	
}
