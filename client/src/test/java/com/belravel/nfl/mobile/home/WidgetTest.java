/*
 * Checks the home-screen widget without starting any screen. Broadcasts to NFLAppWidget fetch the
 * "/widget" feed, and the test waits on the shadow widget's view. A game state fills in scores and
 * possession and starts WidgetUpdateService while auto-refresh is on. The toggle broadcast turns
 * auto-refresh off, which stops the service and schedules an update alarm. The last update serves
 * a different state, and the widget then shows the headlines.
 */
package com.belravel.nfl.mobile.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.nfl.mobile.widget.NFLAppWidget;
import com.belravel.nfl.mobile.widget.WidgetUpdateService;
import com.rentatix.rentatix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** The widget shows the game in progress or the headlines, and its auto-refresh toggle sets the alarm. */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest extends ScreenServerTest {
	/**
	 * Only the State element changes between calls. The test expects "G" to show the game and "M"
	 * to show the headlines.
	 */
	static String widgetFeed(String state) {
		return "<Widget>" + YINZ + "<State>" + state + "</State><Update>60000</Update><Game><Top1>3rd 4:12</Top1><Top2></Top2><Bottom1></Bottom1><Bottom2></Bottom2>"
				+ "<AwayTeam TriCode=\"IND\" Stat=\"1-0\" Score=\"10\" Timeouts=\"1\" Poss=\"true\"/><HomeTeam TriCode=\"HOU\" Stat=\"0-1\" Score=\"17\" Timeouts=\"3\"/></Game>"
				+ "<Media><Headline><Id>1</Id><Headline>Texans win opener</Headline></Headline><Headline><Id>2</Id><Headline>Practice report</Headline></Headline></Media></Widget>";
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void updateShowsGameOrHeadlinesAndAutoRefreshSetsTheAlarm() throws Exception {
		// Serves the feeds without starting the home screen, so the update broadcast is the first
		// client code to run.
		serveFeeds("/widget", widgetFeed("G"));
		BaseConfig.BASE_URL = null; // a fresh process: the widget's update is the first thing that it runs
		Context app = RuntimeEnvironment.getApplication();
		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
		// Creates the widget with the game layout, and the returned id is used to read its view
		// after each update.
		final int id = widgets.createWidget(NFLAppWidget.class, R.layout.widget_game);
		app.sendBroadcast(new Intent(app, NFLAppWidget.class).setAction(NFLAppWidget.ACTION_UPDATE));
		// A home score of 17 means the game feed has been bound to the widget.
		waitFor(() -> text(widgets.getViewFor(id), R.id.widget_score_home).equals("17"));
		View game = widgets.getViewFor(id);
		assertEquals("IND", text(game, R.id.widget_team_away));
		assertEquals("0-1", text(game, R.id.widget_record_home));
		// The away team's possession flag is set, so only its marker shows.
		assertEquals(View.VISIBLE, game.findViewById(R.id.widget_team_away_poss).getVisibility());
		assertEquals(View.GONE, game.findViewById(R.id.widget_team_home_poss).getVisibility());

		// auto-refresh starts on (onEnabled), so the game in progress starts the update service
		assertEquals(View.VISIBLE, game.findViewById(R.id.widget_icon_autorefresh_on).getVisibility());
		assertEquals(WidgetUpdateService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

		// The auto-refresh toggle broadcast turns auto-refresh off.
		app.sendBroadcast(new Intent(app, NFLAppWidget.class).setAction(NFLAppWidget.ACTION_AUTOUPDATE_SET));
		waitFor(() -> widgets.getViewFor(id).findViewById(R.id.widget_icon_autorefresh_on).getVisibility() == View.GONE);
		assertEquals(WidgetUpdateService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
		// The alarm that was scheduled carries an update broadcast, so a later update still comes
		// without a service running.
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		assertEquals(AlarmManager.RTC, alarm.type);
		assertEquals(NFLAppWidget.ACTION_UPDATE, shadowOf(alarm.operation).getSavedIntent().getAction());

		// Replaces the feed before the next update, so the widget now gets the state with
		// headlines.
		feeds.put("/widget", widgetFeed("M"));
		app.sendBroadcast(new Intent(app, NFLAppWidget.class).setAction(NFLAppWidget.ACTION_UPDATE));
		// Waits until the headline views exist. The second headline reads "Practice report".
		waitFor(() -> widgets.getViewFor(id).findViewById(R.id.widget_media_description_1) != null);
		assertEquals("Practice report", text(widgets.getViewFor(id), R.id.widget_media_description_2));
	}
}
