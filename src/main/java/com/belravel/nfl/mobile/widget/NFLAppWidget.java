/*
 * Drives a home-screen widget that shows either a game score or media headlines, loaded from the
 * network or from a bundled resource. Every refresh, whether it comes from the system, the refresh
 * button, the auto refresh button or a scheduled alarm, goes through onUpdate. onUpdate fetches
 * and parses the data off the main thread in WidgetUpdateTask, then hands it to populate on the
 * main thread. populate picks the game or media layout, starts or stops WidgetUpdateService
 * according to the game state and the auto refresh setting, and may schedule the next refresh
 * alarm. The auto refresh setting is stored in shared preferences and mirrored in a static field.
 */
package com.belravel.nfl.mobile.widget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.View;
import android.widget.RemoteViews;

import com.rentatix.rentatix.R;
import com.belravel.common.android.application.BaseApplication;
import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.nfl.mobile.home.HomeActivity;
import com.belravel.nfl.mobile.util.config.Config;

import java.util.ArrayList;

public class NFLAppWidget extends AppWidgetProvider
{

	/**
	 * Broadcast action sent both by the refresh button and by the alarm set in scheduleUpdate.
	 */
	public static final String ACTION_UPDATE = "belravel nfl app widget action update";
	
	/**
	 * Broadcast action sent by the auto refresh button; each broadcast flips the saved setting.
	 */
	public static final String ACTION_AUTOUPDATE_SET = "belravel nfl app widget action autoupdate set";
	
	private static final String PREF_AUTOUPDATE_ENABLED ="belravel nfl app widget preference autoupdate enabled";
	
	private static final String PREFS_FILE_NAME = "belravel nfl app widget preferences file name";
	
	/**
	 * The static field lives only as long as the process, so onReceive reloads it from the
	 * preferences on every broadcast.
	 */
	private static boolean autoupdating;
	
	/**
	 * Runs when the first instance of the widget is placed; the saved setting defaults to true
	 * when none has been stored.
	 */
	public void onEnabled(Context context)
	{
		//Set autoupdating to what it was before the widget was disabled
		SharedPreferences settings = context.getSharedPreferences(PREFS_FILE_NAME, 0);
		autoupdating = settings.getBoolean(PREF_AUTOUPDATE_ENABLED, true);
		
	}
	
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds)
    {
    	// An update can be the first thing that this process runs: the configuration (base URL, flags)
    	// that HomeActivity loads at its start is loaded here then.
    	if (Config.BASE_URL == null) {
    		BaseApplication.loadConfiguration();
    		Config.loadContextConfig(context.getApplicationContext());
    	}
    	// The fetch runs on a background thread, and the widgets are redrawn only when it
    	// completes, in onPostExecute.
    	new WidgetUpdateTask(context,appWidgetManager,appWidgetIds).execute();
    }
    
	@Override
	public void onReceive(Context context, Intent intent)
	{
		String action = intent.getAction();
		// Reading the setting here means both the custom actions and the standard updates passed
		// on to super.onReceive see the saved value; it defaults to true.
		autoupdating = context.getSharedPreferences(PREFS_FILE_NAME, 0).getBoolean(PREF_AUTOUPDATE_ENABLED, true);
		if(action != null)
		{
			//Called when the refresh button is pressed in the widget
	    	if(action.equals(ACTION_UPDATE))
	    	{
	    		//Tell AppWidgetManager to update the widget again
	    		dispatchUpdate(context);
	    	}
	    	
	    	//Called when the auto refresh button is pressed in the widget
	    	else if(action.equals(ACTION_AUTOUPDATE_SET))
	    	{
	    		//Toggle autoupdating
	    		if(autoupdating) autoupdating = false;
	    		else autoupdating = true;
	    		
	    		//Save the new autoupdating boolean so that the widget remembers it when
	    		//the user kills the app
	    		SharedPreferences settings = context.getSharedPreferences(PREFS_FILE_NAME, 0);
	    		SharedPreferences.Editor editor = settings.edit();
	    		      
	    		editor.putBoolean(PREF_AUTOUPDATE_ENABLED, autoupdating);
	    		// commit writes synchronously, so the reload at the top of the next onReceive sees
	    		// the new value.
	    		editor.commit();
	    		
	    		//Tell AppWidgetManager to update the widget again
	    		dispatchUpdate(context);
	    		
	    		// This takes effect at once. When the refresh started above completes, populate
	    		// decides again from the data's state, so switching on while media is shown ends
	    		// with the service stopped.
	    		if(autoupdating) startAutoupdating(context);
	    		else stopAutoupdating(context);
	    	}
		}
		// The base class routes the standard widget broadcasts, such as the system's update, to
		// onUpdate and its other callbacks; it has no handler for the two custom actions.
		super.onReceive(context, intent);
	}
	
	private void dispatchUpdate(Context context)
	{
    	AppWidgetManager manager = AppWidgetManager.getInstance(context);
        // Covers every placed instance of this provider. With none placed the array is empty: the
        // fetch still runs, but no widget is drawn.
        int[] ids = manager.getAppWidgetIds(new ComponentName(context,NFLAppWidget.class));
        onUpdate(context,manager,ids);
	}
	
	/**
	 * Builds one game layout per widget id. With null data the texts keep their layout values, and
	 * the four pre-game lines and both possession markers are hidden. In every case only the
	 * pre-game containers are shown, and the current and post-game ones are hidden.
	 */
	private void setGameView(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds, WidgetData data) {
		
        for(int i = 0; i < appWidgetIds.length;i++)
        {
        	int appWidgetId = appWidgetIds[i];
        	RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.widget_game);
        	if (data!= null) {
            	// The line texts and both team objects of data are dereferenced without checks,
            	// here and in the visibility rules below.
            	rv.setTextViewText(R.id.widget_top_pre_line1, data.top1);
            	rv.setTextViewText(R.id.widget_top_pre_line2, data.top2);
            	rv.setTextViewText(R.id.widget_bottom_pre_line1, data.bottom1);
            	rv.setTextViewText(R.id.widget_bottom_pre_line2, data.bottom2);
            	rv.setTextViewText(R.id.widget_score_away, data.awayTeam.score);
        		rv.setTextViewText(R.id.widget_team_away, data.awayTeam.triCode);
        		rv.setTextViewText(R.id.widget_record_away, data.awayTeam.stat);
        		rv.setTextViewText(R.id.widget_score_home, data.homeTeam.score);
        		rv.setTextViewText(R.id.widget_team_home, data.homeTeam.triCode);
        		rv.setTextViewText(R.id.widget_record_home, data.homeTeam.stat);
            	setTimeouts(context, rv, data.homeTeam.timeouts,data.awayTeam.timeouts);
        	}
        	

    		rv.setViewVisibility(R.id.widget_top_current, View.GONE);
    		rv.setViewVisibility(R.id.widget_bottom_current, View.GONE);
    		rv.setViewVisibility(R.id.widget_top_post, View.GONE);
    		rv.setViewVisibility(R.id.widget_bottom_post, View.GONE);
    		rv.setViewVisibility(R.id.widget_top_pre, View.VISIBLE);
    		rv.setViewVisibility(R.id.widget_bottom_pre, View.VISIBLE);
    		// A line is shown only when its text is non-empty; for example, an empty top2 hides
    		// the second top line.
    		rv.setViewVisibility(R.id.widget_top_pre_line1, data != null && data.top1.length()>0 ? View.VISIBLE : View.GONE);
    		rv.setViewVisibility(R.id.widget_top_pre_line2, data != null && data.top2.length()>0 ? View.VISIBLE : View.GONE);
    		rv.setViewVisibility(R.id.widget_bottom_pre_line1, data != null && data.bottom1.length()>0 ? View.VISIBLE : View.GONE);
    		rv.setViewVisibility(R.id.widget_bottom_pre_line2, data != null && data.bottom2.length()>0 ? View.VISIBLE : View.GONE);
    		rv.setViewVisibility(R.id.widget_team_home_poss, data != null && data.homeTeam.poss ? View.VISIBLE : View.GONE);
    		rv.setViewVisibility(R.id.widget_team_away_poss, data != null && data.awayTeam.poss ? View.VISIBLE : View.GONE);
    		
        	//Update button click bring up update action in current class
        	Intent refreshIntent = new Intent(context, NFLAppWidget.class);
        	refreshIntent.setAction(ACTION_UPDATE);
        	// The refresh and auto refresh intents differ only in action, so they map to two
        	// distinct PendingIntents even though both use request code 0.
        	PendingIntent refreshPendingIntent = PendingIntent.getBroadcast(context,0,refreshIntent,PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        	rv.setOnClickPendingIntent(R.id.widget_button_refresh, refreshPendingIntent);
        	
        	//AutoRefresh button click calls autofreshing action in current class
        	Intent offIntent = new Intent(context, NFLAppWidget.class);
        	offIntent.setAction(ACTION_AUTOUPDATE_SET);
        	PendingIntent offPendingIntent = PendingIntent.getBroadcast(context,0,offIntent,PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        	rv.setOnClickPendingIntent(R.id.widget_button_autorefresh, offPendingIntent);
        	
        	//Show the correct auto refresh icon based on autoupdating's (refreshing's) value
        	rv.setViewVisibility(R.id.widget_icon_autorefresh_on, autoupdating ? View.VISIBLE : View.GONE);
        	
        	//NFL button click opens app
        	Intent launchIntent = new Intent(context,HomeActivity.class);
        	PendingIntent pendingLaunchIntent = PendingIntent.getActivity(context, 0, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        	rv.setOnClickPendingIntent(R.id.widget_button_app,pendingLaunchIntent);
        	
			appWidgetManager.updateAppWidget(appWidgetId,rv);
        }
	}
	
	/**
	 * Null data leaves the widgets untouched. Up to three headlines are shown; a line without one
	 * keeps its layout text.
	 */
	private void setMediaView(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds, WidgetData data) {
		
		if (data != null) {
	        for(int i = 0; i < appWidgetIds.length;i++)
	        {
	        	int appWidgetId = appWidgetIds[i];
	        	// Unlike the game layout, this layout gets no handler for an auto refresh button.
	        	RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.widget_media);

	        	ArrayList<WidgetData.Headline> headlines = data.mediaData.headlines;
	        	WidgetData.Headline media1 = headlines.size() > 0 ? headlines.get(0) : null;
	        	WidgetData.Headline media2 = headlines.size() > 1 ? headlines.get(1) : null;
	        	WidgetData.Headline media3 = headlines.size() > 2 ? headlines.get(2) : null;
	        	
	        	if (media1 != null) {
	        		rv.setTextViewText(R.id.widget_media_description_1, media1.headline);
	        	}
	        	if (media2 != null) {
	        		rv.setTextViewText(R.id.widget_media_description_2, media2.headline);
	        	}
	        	if (media3 != null) {
	        		rv.setTextViewText(R.id.widget_media_description_3, media3.headline);
	        	}
	        	
	            //Update button click bring up update action in current class
	        	Intent refreshIntent = new Intent(context, NFLAppWidget.class);
	        	refreshIntent.setAction(ACTION_UPDATE);
	        	PendingIntent refreshPendingIntent = PendingIntent.getBroadcast(context,0,refreshIntent,PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	        	rv.setOnClickPendingIntent(R.id.widget_button_refresh, refreshPendingIntent);
	        	
	        	//NFL button click opens app
	        	Intent launchIntent = new Intent(context,HomeActivity.class);
	        	PendingIntent pendingLaunchIntent = PendingIntent.getActivity(context, 0, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	        	rv.setOnClickPendingIntent(R.id.widget_button_app,pendingLaunchIntent);
	        	
	        	
				appWidgetManager.updateAppWidget(appWidgetId,rv);
	        }
		}
		
	}
	
	/**
	 * Fills three dots per team and makes the first count of them full. A count of 2 gives full,
	 * full, empty; 0 or below gives three empty dots; counts above 3 still show three full dots.
	 */
	private void setTimeouts(Context context, RemoteViews rv, int home_count, int away_count) {
		int resIdFull = R.drawable.widget_dot_full;
    	int resIdEmpty = R.drawable.widget_dot_empty;
    	
    	rv.setImageViewResource(R.id.widget_timeouts_away_1, away_count > 0 ? resIdFull : resIdEmpty);
    	rv.setImageViewResource(R.id.widget_timeouts_away_2, away_count > 1 ? resIdFull : resIdEmpty);
    	rv.setImageViewResource(R.id.widget_timeouts_away_3, away_count > 2 ? resIdFull : resIdEmpty);
    	rv.setImageViewResource(R.id.widget_timeouts_home_1, home_count > 0 ? resIdFull : resIdEmpty);
    	rv.setImageViewResource(R.id.widget_timeouts_home_2, home_count > 1 ? resIdFull : resIdEmpty);
    	rv.setImageViewResource(R.id.widget_timeouts_home_3, home_count > 2 ? resIdFull : resIdEmpty);
	}
    
    private void populate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds, WidgetData data) {
    	// With no data the game layout is drawn with its defaults, the service is neither started
    	// nor stopped, and no refresh is scheduled.
    	if (data == null) { //No data could be loaded
    		setGameView(context, appWidgetManager, appWidgetIds, data);
    	} else {
    		//Display appropriate view for current state
    		switch(data.state) {
    		case GAME:
    		// Any state other than MEDIA falls through to the game layout.
    		default:
    			setGameView(context, appWidgetManager, appWidgetIds, data);
    			break;
    		case MEDIA:
    			setMediaView(context, appWidgetManager, appWidgetIds, data);
    			break;
        	}
        	
        	//Auto refresh only during the game
        	if(data.state == WidgetData.State.GAME && autoupdating) {
        		startAutoupdating(context);
        	} else {
        		stopAutoupdating(context);
        	}
        	
        	//Schedule next update if requested
    		if(data.updatePeriod > 0) {
    			scheduleUpdate(context,data.updatePeriod);
    		}
    	}
    }
	
	private void startAutoupdating(Context context) {
		// Starting a service that is already running creates no second instance; stopping one that
		// is not running has no effect.
		Intent i = new Intent(context, WidgetUpdateService.class);
		context.startService(i);
	}
	
	private void stopAutoupdating(Context context) {
		Intent i = new Intent(context, WidgetUpdateService.class);
		context.stopService(i);
	}
	
	/**
	 * The intent matches the refresh button's, so the same PendingIntent is reused, and
	 * AlarmManager.set with it replaces any alarm still pending from an earlier call. RTC uses
	 * wall-clock time and does not wake the device, so an alarm that falls due while the device
	 * sleeps fires when it next wakes.
	 */
	private void scheduleUpdate(Context context, long time)
	{
		Intent serviceIntent = new Intent(context,NFLAppWidget.class);
		serviceIntent.setAction(ACTION_UPDATE);
		PendingIntent pendingServiceIntent = PendingIntent.getBroadcast(context, 0, serviceIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		AlarmManager mgr = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		mgr.set(AlarmManager.RTC, System.currentTimeMillis()+time, pendingServiceIntent);
	}
	
	private class WidgetUpdateTask extends AsyncTask<Void,Void,WidgetData>
    {
		private Context context; // app context
		private AppWidgetManager manager; // AppWidget manager associated to this app
		private int[] ids; // ids of the app widgets to update

		public WidgetUpdateTask(Context context, AppWidgetManager manager, int[] ids)
		{
			this.context = context;
			this.manager = manager;
			this.ids = ids;
		}
		
        /**
         * Runs on a worker thread. When Config.CANNED is set, the bundled raw resource is read
         * instead of the network.
         */
        @Override
		protected WidgetData doInBackground(Void... params)
		{
        	// Get the data for this widget
        	Connection con;
    		if(Config.CANNED)
    		{
    			con = ConnectionFactory.openResource(context, R.raw.widget);
    		}
    		else
    		{
    			con = ConnectionFactory.getConnection(
    					Config.urlWithPath(context, R.string.LOADING_PATH_WIDGET), 
    					ConnectionFactory.RequestMethod.GET, null, null, null, true);
    		}
    		WidgetData data = null;
    		// An invalid response yields null, which populate draws as the empty game layout.
    		if (con.dataValid) {
    			DLog.v("Got data (" + new String(con.data) + ")");
    			Node wd = NodeFactory.nodeFromBytes(con.data);
    			data = new WidgetData(wd);
    		}
    		return data;
		}
        
        @Override
        protected void onPostExecute(WidgetData result)
        {
        	// Runs on the main thread with the result of doInBackground, which may be null.
        	populate(context,manager,ids,result);
        }    
    }
}
