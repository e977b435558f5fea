/*
 * Runs the app's home screen. The home feed that loadWithNode parses into HomeData drives
 * populate, which switches on data.state (PREVIEW, RECAP, CURRENT, OFFSEASON, DRAFT, COUNTDOWN) to
 * label the two buttons and show the matching section. It then shows the check-in prompt and the
 * first alert, and starts a second load picked by data.list_state. Each second load pairs a
 * loadCallback, which parses a node into one data field, with a populateCallback, which turns that
 * field into HomeRow items on the single shared listAdapter. Taps route through onClick and
 * onItemClick to other screens, mostly keyed on the same data.state. Shared preferences record
 * one-time alerts already shown and accepted terms.
 */
package com.belravel.nfl.mobile.home;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.rentatix.rentatix.R;
import com.belravel.common.android.activity.NavigationManager;
import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.radio.Stream;
import com.belravel.common.android.ui.fonts.FontButton;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.CarrierData;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.DateFormatter;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.util.TimeFuse;
import com.belravel.common.android.util.Tokenizer;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.nfl.mobile.fanzone.checkin.LocationsActivity;
import com.belravel.nfl.mobile.fanzone.checkin.data.Location;
import com.belravel.nfl.mobile.fanzone.draft.results.DraftResultsActivity;
import com.belravel.nfl.mobile.fanzone.draft.results.data.Pick;
import com.belravel.nfl.mobile.fanzone.twitter.TwitterActivity;
import com.belravel.nfl.mobile.fanzone.twitter.data.Tweet;
import com.belravel.nfl.mobile.fanzone.twitter.data.TwitterData;
import com.belravel.nfl.mobile.fanzone.twitter.post.TwitterPostActivity;
import com.belravel.nfl.mobile.gamestats.boxscore.BoxScoreActivity;
import com.belravel.nfl.mobile.gamestats.drive.data.Drive;
import com.belravel.nfl.mobile.gamestats.drive.data.DriveStatsData;
import com.belravel.nfl.mobile.gamestats.drive.data.Quarter;
import com.belravel.nfl.mobile.gamestats.drive.play.Play;
import com.belravel.nfl.mobile.gamestats.drive.play.PlaysActivity;
import com.belravel.nfl.mobile.gamestats.drive.play.PlaysData;
import com.belravel.nfl.mobile.home.data.CountdownData;
import com.belravel.nfl.mobile.home.data.HomeAlert;
import com.belravel.nfl.mobile.home.data.HomeData;
import com.belravel.nfl.mobile.home.data.KeyDate;
import com.belravel.nfl.mobile.home.view.ScoreBar;
import com.belravel.nfl.mobile.home.view.StatBox;
import com.belravel.nfl.mobile.live.cameras.CameraSelectionActivity;
import com.belravel.nfl.mobile.live.highlights.HighlightActivity;
import com.belravel.nfl.mobile.live.highlights.data.Highlight;
import com.belravel.nfl.mobile.live.highlights.data.HighlightData;
import com.belravel.nfl.mobile.live.highlights.data.HighlightSection;
import com.belravel.nfl.mobile.media.MediaActivity;
import com.belravel.nfl.mobile.media.blogs.BlogActivity;
import com.belravel.nfl.mobile.media.data.MediaData;
import com.belravel.nfl.mobile.media.data.MediaDaysData;
import com.belravel.nfl.mobile.media.data.MediaGroup;
import com.belravel.nfl.mobile.media.data.MediaItem;
import com.belravel.nfl.mobile.more.socialsettings.checkin.CheckinServicesManager;
import com.belravel.nfl.mobile.radio.RadioData;
import com.belravel.nfl.mobile.scores.ScoresActivity;
import com.belravel.nfl.mobile.util.LogoFactory;
import com.belravel.nfl.mobile.util.config.Config;
import com.belravel.nfl.mobile.web.WebActivity;
import com.belravel.nfl.mobile.zos.ZDAManager;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.concurrent.TimeUnit;

/**
 * Acts as its own listener for view taps, list taps, check-in results, fuse status and image-cache
 * results, so each callback below must tell its sources apart itself.
 */
public class HomeActivity extends LoadingActivity 
	implements View.OnClickListener, AdapterView.OnItemClickListener, CheckinServicesManager.CheckinSentListener, TimeFuse.TimeFuseListener, ImageCache.ImageCacheListener 
{
	static { 
		// A static initializer runs once, when the class is first loaded and before any instance
		// exists, so the static config is ready before onCreate runs.
		Config.loadStaticConfig(); 
		DLog.v("Calling laodStaticConfig() staticaly in HomeActivity");
		}
	
	// Shared preferences
	private static final String PREFS_FILE_NAME = "Home activity shared preferences";
	/**
	 * Key for a comma-joined string of the ids of one-time alerts already shown; it is read by
	 * loadAlertIds and extended by addAlertId.
	 */
	private static final String PREF_ALERTS = "Home activity preference previous alert ids";
	/**
	 * Key for the boolean that checkAcceptanceStatus sets when the user taps Accept on the terms
	 * popup.
	 */
	private static final String PREF_ACCEPT_VZW_TERMS = "Home activity preference accept verizon terms of use";
	
	/**
	 * Static, filled from the OffseasonHeader element of home_config; it stays null when that
	 * element is absent, and populateOffseason then leaves the header hidden.
	 */
	private static String off_header;
	
	/**
	 * Set when the user closes the check-in prompt, so that later populate passes in this instance
	 * keep it hidden; a new instance starts at false again.
	 */
	private boolean checkin_dismissed = false;
	
	/**
	 * Global switch: when false, populate always hides the check-in prompt, whatever the feed
	 * says.
	 */
	public static boolean CHECKINS_ENABLED = true;
	/**
	 * Read from home_config's TwitterThumbs; when true, populateTwitter builds thumbnail rows and
	 * asks ImageCache for each tweet's image.
	 */
	private static boolean TWITTER_THUMBS = false;
	
	// Layout
	private View check_in_view;
	private ImageButton checkin_close;
	private FontButton checkin_go;
	private View leftButton;
	private TextView leftButtonText;
	private ImageView leftButtonIcon;
	private View rightButton;
	private TextView rightButtonText;
	private ImageView rightButtonIcon;
	private ScoreBar scoreBar;
	private StatBox statBox;
	private ListView list;
	private HomeListAdapter listAdapter;
	
	private View onSeasonView;
	private View offseasonView;
	private View offHeaderView;
	
	private View draftView;
	private LinearLayout draftFrame;
	private TextView clock;
	/**
	 * Only one draft countdown runs at a time; updateDraftTimer cancels this one before it makes a
	 * new one.
	 */
	private CountDownTimer draftTimer;
	
	private LinearLayout daysFrame;
	/**
	 * Day button views in the order they were added; onClick uses membership in this list to spot
	 * day taps, and it is null until populateCountdown runs.
	 */
	private ArrayList<View> dayButtons;
	private View gamedayButton;
	/**
	 * Null until the first populateMediaDays picks the default day from countdownData.index; a day
	 * tap replaces it after that.
	 */
	private CountdownData.Day selectedDay = null;
	
	private View liveFeature;
	private View liveDivider;
	
	/**
	 * The alert now on screen; alert_go reads its title, url and id when tapped.
	 */
	private HomeAlert current_alert;
	private View alert_close;
	private View alert_go;
	
	// Network Data
	private HomeData data;
	
	private CheckinServicesManager checkinsManager;
	private String alert_url;
	
	private TwitterData twitterData;
	private MediaData mediaData;
	private HighlightData highlightData;
	private DriveStatsData driveData;
	private PlaysData playsData;
	private RadioData radioData;
	
	/**
	 * Parsed form of the alerts string; loadAlertIds fills both together, and addAlertId appends
	 * to the string, so loadAlertIds must run first.
	 */
	private ArrayList<String> previous_alerts;
	private String alerts;
	
	private boolean fbCheckinAuthorized;
	
	//in-memory list of the data displayed within this activity
	private ArrayList<HomeRow> twitterRows;
	/**
	 * Each row list is rebuilt from scratch by its populate method and handed whole to
	 * listAdapter, replacing whatever the list showed.
	 */
	private ArrayList<HomeRow> mediaRows;
    private ArrayList<HomeRow> highlightRows;
	private ArrayList<HomeRow> driveRows;
	private ArrayList<HomeRow> playRows;
	
	@Override public void onCreate(Bundle savedInstanceState) {
		// Context config and home_config are loaded before super.onCreate, so static flags such as
		// the ScoreBar settings and TWITTER_THUMBS are already set when the base class starts its
		// work.
		Config.loadContextConfig(this);
		loadHomeConfig();
		super.onCreate(savedInstanceState);
		NavigationManager.setRootActivity(this);
		// "0" marks the home entry in the shared menu; onResume sets it again because this static
		// is shared with other screens.
		YinzMenuActivity.currentId = "0";

		checkinsManager = CheckinServicesManager.getInstance(this);	
		
		showSplash();
		
		// The Lemon opt-in flow in initLemon starts only when Config.LEMON_ENABLED is set.
		if (Config.LEMON_ENABLED)
			initLemon();
		
	}

    /**
     * Reads R.raw.home_config on each onCreate. ScorebarMods attributes set static ScoreBar flags,
     * and when that element is absent the flags keep their earlier values.
     */
    private void loadHomeConfig(){
        Node homeConfig = NodeFactory.nodeFromRawXmlResource(this, R.raw.home_config);
        if (homeConfig.hasChildWithName("ScorebarMods")) {
            Node scorebarMods = homeConfig.getChildWithName("ScorebarMods");
            ScoreBar.LOGO_FOR_SCORE = scorebarMods.getBooleanAttributeWithName("LogoForScore");
            ScoreBar.LIGHT_SCORE = scorebarMods.getBooleanAttributeWithName("LightScorebarScore");
        }
        if (homeConfig.hasChildWithName("OffseasonHeader"))
            off_header = homeConfig.getTextForChild("OffseasonHeader");

        TWITTER_THUMBS = homeConfig.getBooleanChildWithName("TwitterThumbs");

    }
	
	@Override protected void onResume() {
		super.onResume();

		
		YinzMenuActivity.currentId = "0";
		
		if (BaseConfig.CANNED)
            	{
            		}

    }
    
	@Override protected void onPause() {
		super.onPause();
		
    	if (BaseConfig.CANNED)
	    	{
	    	}
	}
	
	/**
	 * String resource holding the server path of the home feed that loadWithNode parses.
	 */
	@Override protected int getLoadingPath() {
		return R.string.LOADING_PATH_HOME;
	}
	
	@Override protected void loadWithNode(Node loadingNode) {

		// Every section that populate draws comes from this one parsed object, so populate needs a
		// finished load before it can run.
		data = new HomeData(loadingNode);
		
	}
	
	/**
	 * Raw resource for the home feed in canned mode, the counterpart of getLoadingPath, just as
	 * loadListData swaps a path for a raw id when BaseConfig.CANNED is set.
	 */
	@Override protected int getCannedLoadingId() {
		return R.raw.home_current;
	}
	
	/**
	 * In canned mode every second list load uses this same raw resource, whatever list_state is,
	 * so each parser below is given that resource.
	 */
	private int getCannedListLoadingId() {
		return R.raw.twitter;
	}

	@Override protected boolean requestPositionFixWithLoad() {
		// A position fix is asked for with the load only when the device is not already in the
		// venue.
		return !BaseConfig.inVenue();
	}
	
	@Override protected void populateTitlebar() {
		super.populateTitlebar();
		titlebar.setCenterImage(R.drawable.titlebar_logo);
	}
	
	@Override protected boolean usesRefreshButton() {
		return true;
	}

	@Override public boolean shouldAutoupdate() {
		return true;
	}
	
	/**
	 * Binds the layout views once; populate may run many times after this and only updates them.
	 */
	@Override protected void populateViews() {
		
		// Configure layout
		setContentView(R.layout.home_activity);

		scoreBar = (ScoreBar)findViewById(R.id.home_activity_score_bar);
		statBox = (StatBox)findViewById(R.id.home_activity_stat_box);

		check_in_view = findViewById(R.id.home_activity_checkin_prompt);
		checkin_close = (ImageButton) findViewById(R.id.home_activity_checkin_prompt_close);
		checkin_go = (FontButton) findViewById(R.id.home_activity_checkin_prompt_checkin);
		
		leftButton = findViewById(R.id.home_activity_button_left);
		leftButtonText = (TextView) leftButton.findViewById(R.id.icon_page_seg2_l_text);
		leftButtonIcon = (ImageView) leftButton.findViewById(R.id.page_seg_icon_left);
		
		rightButton = findViewById(R.id.home_activity_button_right);
		rightButtonText = (TextView) rightButton.findViewById(R.id.icon_page_seg2_r_text);
		rightButtonIcon = (ImageView) rightButton.findViewById(R.id.page_seg_icon_right);
		
		// The adapter starts with no rows; the second list load fills it later through setItems.
		listAdapter = new HomeListAdapter(this, new ArrayList<HomeRow>());
		// Routes image-cache results for list rows to this activity on mainHandler, ending in
		// onImageRetreived.
		listAdapter.setCacheListener(this,mainHandler);
		list = (ListView) findViewById(R.id.list);
		list.setAdapter(listAdapter);
		list.setOnItemClickListener(this);
		
		onSeasonView = findViewById(R.id.home_activity_view_in_season);
		offseasonView = findViewById(R.id.home_activity_view_off_season);
		offHeaderView = findViewById(R.id.home_activity_offseason_header);
		// The offseason header starts hidden; populateOffseason shows it only when off_header was
		// configured.
		offHeaderView.setVisibility(View.GONE);
		
		draftView = findViewById(R.id.home_activity_draft_view);
		draftFrame = (LinearLayout) draftView.findViewById(R.id.home_draft_view_scroll_frame);
		
		daysFrame = (LinearLayout) findViewById(R.id.home_activity_days_frame);
		
		liveFeature = findViewById(R.id.home_activity_media_live_feature);
		liveDivider = findViewById(R.id.home_activity_media_live_feature_divider);
		
	}
	
	@Override protected void populate() {

		// The remaining steps fill views bound in populateViews, so populateViews must have run
		// first.
		updateNavSponsorLogo();
		
		scoreBar.setData(data.scoreBar);
		statBox.setData(data.stats);
		
		// For a non-game event the prompt shows the event title and description; for a game it
		// shows the count and both tricodes, for example count 1500 gives "1500 and counting..."
		// and the button reads "Check in to AAA vs. BBB".
		if(data.check_in.available) {
			if(data.check_in.non_game_event) {
				format.formatTextView((TextView)check_in_view.findViewById(R.id.home_activity_checkin_prompt_text),
							data.check_in.title);
				checkin_go.setText(data.check_in.description);
			}
			else {
				format.formatTextView((TextView)check_in_view.findViewById(R.id.home_activity_checkin_prompt_text),
							data.check_in.count + " and counting...");
				checkin_go.setText("Check in to " + data.check_in.home_team.tricode + " vs. " + data.check_in.away_team.tricode);
				}
			
			checkin_close.setOnClickListener(this);
			checkin_go.setOnClickListener(this);
		
			check_in_view.setVisibility(View.VISIBLE);
			}
		
		// This runs after the show block so it can hide the prompt again: when check-ins are off,
		// none is available, the user already checked in to currentGameId, or the prompt was
		// dismissed here.
		if(!CHECKINS_ENABLED || !data.check_in.available || checkPastCheckins(data.currentGameId) || checkin_dismissed) {
			check_in_view.setVisibility(View.GONE);
			}
		
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		
		// Each state sets the two button labels and icons that onClick's matching case acts on,
		// and picks the in-season or offseason view; COUNTDOWN hides both views and relies on the
		// days frame instead.
		switch(data.state) {
			case PREVIEW:
				leftButtonText.setText(getResources().getString(R.string.home_button_left_preview));
				leftButtonIcon.setImageResource(R.drawable.button_icon_cal_prev);
				rightButtonText.setText(getResources().getString(R.string.home_button_right_preview));
				rightButtonIcon.setImageResource(R.drawable.button_icon_cal_next);
				onSeasonView.setVisibility(View.VISIBLE);
				offseasonView.setVisibility(View.GONE);
				break;
			case RECAP:
				leftButtonText.setText(getResources().getString(R.string.home_button_left_final));
				leftButtonIcon.setImageResource(R.drawable.button_icon_game);
				rightButtonText.setText(getResources().getString(R.string.home_button_right_final));
				rightButtonIcon.setImageResource(R.drawable.button_icon_scores);
				onSeasonView.setVisibility(View.VISIBLE);
				offseasonView.setVisibility(View.GONE);
				break;
			case CURRENT:
				// The CURRENT left button has three forms: replays when in venue and not canned, a
				// game icon for app id "NFL_CHI", otherwise a tweet icon. onClick follows the same
				// order of checks.
				if(Config.inVenue() && !Config.CANNED) {
					leftButtonText.setText(getResources().getString(R.string.home_button_left_current_in));
					leftButtonIcon.setImageResource(R.drawable.button_icon_replays);
				} else if (Config.APP_ID.equals("NFL_CHI")) {
					leftButtonText.setText(getResources().getString(R.string.home_button_left_current_out));
					leftButtonIcon.setImageResource(R.drawable.button_icon_game);
				} else {
					leftButtonText.setText(getResources().getString(R.string.home_button_left_current_out));					
					leftButtonIcon.setImageResource(R.drawable.button_icon_tweet);
					}

				// Only the icon differs here: "NFL_CHI" gets the blogs icon, matching BlogActivity
				// in onClick, while other apps get the game icon and open the box score.
				if (Config.APP_ID.equals("NFL_CHI")) {
					rightButtonText.setText(getResources().getString(R.string.home_button_right_current));
					rightButtonIcon.setImageResource(R.drawable.button_icon_blogs);					
				} else {
					rightButtonText.setText(getResources().getString(R.string.home_button_right_current));
					rightButtonIcon.setImageResource(R.drawable.button_icon_game);
				}
				onSeasonView.setVisibility(View.VISIBLE);
				offseasonView.setVisibility(View.GONE);
				break;
			case OFFSEASON:
				onSeasonView.setVisibility(View.GONE);
				offseasonView.setVisibility(View.VISIBLE);
				populateOffseason();
				break;
			case DRAFT:
				leftButtonText.setText(getResources().getString(R.string.home_button_left_draft));
				// App id "NFL_PHI" shows the players icon, because its left draft tap opens the
				// best-available web page instead of the tweet screen.
				if(Config.APP_ID.equals("NFL_PHI"))
					leftButtonIcon.setImageResource(R.drawable.button_icon_players);
				else
					leftButtonIcon.setImageResource(R.drawable.button_icon_tweet);

				rightButtonText.setText(getResources().getString(R.string.home_button_right_draft));
				rightButtonIcon.setImageResource(R.drawable.button_icon_draft);

				// Left padding in pixels: 34 on MDPI screens, 51 otherwise, plus 3 at the bottom.
				rightButtonText.setPadding(Config.isMDPI?34:51, 0, 0, 3);
				onSeasonView.setVisibility(View.VISIBLE);
				offseasonView.setVisibility(View.GONE);
				// The draft view takes the place of the score bar and stat box during the draft.
				scoreBar.setVisibility(View.GONE);
				statBox.setVisibility(View.GONE);
				
				draftView.setVisibility(View.VISIBLE);
				populateDraftView();
				
				break;
			case COUNTDOWN:
				onSeasonView.setVisibility(View.GONE);
				offseasonView.setVisibility(View.GONE);
				
				// Builds the day buttons; they stay disabled until the media-days list load has
				// finished.
				populateCountdown();
				
				break;
		}
		
		// Only the first alert in the feed is looked at; any later ones are never shown.
		if(data.alerts.size() > 0) {
			current_alert = data.alerts.get(0);
			boolean show = true;
			
			// alertHasBeenShown also records the id, so a one-time alert shows on its first
			// populate and stays hidden on every later one, refreshes included.
			if(current_alert.one_time) {
				if(alertHasBeenShown(current_alert.id)) show = false;
				else show = true;
			}
			
			if(show) {
				((TextView)alert.findViewById(R.id.alert_description)).setText(current_alert.text);
				alert_close = alert.findViewById(R.id.alert_view_close);
				alert_close.setOnClickListener(this);
				alert_go = alert.findViewById(R.id.alert_view_go);
				alert_go.setOnClickListener(this);
				
				// INVISIBLE, not GONE, so the go button still takes its space when the alert has
				// no url.
				alert_go.setVisibility(current_alert.hasUrl ? View.VISIBLE : View.INVISIBLE);
				alert.setVisibility(View.VISIBLE);
				}
			}

		// In inside-only venue mode outside the venue, the overlay covers the screen, and onClick
		// returns early for taps on it.
		if(BaseConfig.VENUE_MODE == BaseConfig.VenueMode.INSIDE && !Config.inVenue()) {
			fullOverlayView.setVisibility(View.VISIBLE);
			fullOverlayView.setOnClickListener(this);
			
			fullOverlayLabel.setText(getResources().getString(R.string.inside_only_overlay_text));
		}
		
		// With no list_state no second load starts, and the list keeps the empty adapter from
		// populateViews.
		if(data.list_state != null) 
		{
			loadListData(data.list_state);
		}		
		
		
		// The radio feed is loaded only when the title bar carries a radio control.
		if(YinzMenuActivity.has_titlebar_radio) 
		{
			loadRadioData();
		}
	}
	
	private void populateOffseason() {
		
		if(off_header != null) {
			((TextView)offHeaderView.findViewById(R.id.list_item_header_simple_header)).setText(off_header);
			offHeaderView.setVisibility(View.VISIBLE);
			}
		
		offseasonView.setBackgroundResource(R.drawable.utility_background);
		// Four fixed name and date slots in the layout; the loop fills as many as there are key
		// dates, up to four.
		ArrayList<Integer> names = new ArrayList<Integer>(Arrays.asList(new Integer[]{R.id.home_activity_offseason_name_0,R.id.home_activity_offseason_name_1,R.id.home_activity_offseason_name_2,R.id.home_activity_offseason_name_3}));
		ArrayList<Integer> dates = new ArrayList<Integer>(Arrays.asList(new Integer[]{R.id.home_activity_offseason_date_0,R.id.home_activity_offseason_date_1,R.id.home_activity_offseason_date_2,R.id.home_activity_offseason_date_3}));

		// n is the smallest of the slot counts and the data size: six key dates fill all four
		// slots, while two fill slots 0 and 1 and leave slots 2 and 3 untouched.
		int n = Math.min(names.size(), dates.size());
		n = Math.min(n,data.offseasonData.size());
		for(int i = 0; i < n; i++) {
			int name = names.get(i);
			int date = dates.get(i);
			KeyDate offseasonDate = data.offseasonData.get(i);
			format.formatTextView(this,name,offseasonDate.title);
			format.formatTextView(this,date,offseasonDate.date);
			}
		}
	
	private void populateCountdown() {
		CountdownData cdata = data.countdownData;
		// Clears the old buttons first, so that a repeat populate does not stack a second set.
		daysFrame.removeAllViews();
		dayButtons = new ArrayList<View>();
		
		for(CountdownData.Day d : cdata.days) {
			View v = inflate.inflate(R.layout.home_activity_countdown_day_button, null);
			((TextView)v.findViewById(R.id.home_activity_countdown_day_button_text)).setText(d.text);
			// The Day is kept as the view's tag; setDaysEnabled, populateMediaDays and onClick all
			// read it back from there.
			v.setTag(d);
			if(d.clickable) {
				v.setOnClickListener(this);
			}
			
			dayButtons.add(v);
			daysFrame.addView(v);
		}
		
		gamedayButton = inflate.inflate(R.layout.home_activity_countdown_gameday_button, null);
		((TextView)gamedayButton.findViewById(R.id.home_activity_countdown_gameday_button_title)).setText(cdata.target.title);
		((TextView)gamedayButton.findViewById(R.id.home_activity_countdown_gameday_button_description)).setText(cdata.target.description);
		
		// The gameday target is added last, after every day, and setDaysEnabled counts on that
		// order to tell it apart by index.
		gamedayButton.setTag(cdata.target);
		
		if(cdata.target.clickable) {
			gamedayButton.setOnClickListener(this);
		}
		
		daysFrame.addView(gamedayButton);
		
		// Buttons start disabled; populateMediaDays enables them once the media for the days
		// exists.
		setDaysEnabled(false);
		daysFrame.setVisibility(View.VISIBLE);
	}
	

	/**
	 * Enables each child only when enable is true and its own tag is clickable. The last child is
	 * cast to Target and the others to Day, so it must run only on a frame built by
	 * populateCountdown.
	 */
	private void setDaysEnabled(boolean enable) {
		int child_count = daysFrame.getChildCount();
		for(int i = 0; i < child_count; i++) {
			View v = daysFrame.getChildAt(i);
			boolean clickable;
			if(i == child_count - 1) {
				CountdownData.Target t = (CountdownData.Target) v.getTag();
				clickable = t.clickable;
			}
			else {
				CountdownData.Day d = (CountdownData.Day) v.getTag();
				clickable = d.clickable;
			}
			daysFrame.getChildAt(i).setEnabled(enable && clickable);
		}
	}
	
	/**
	 * Builds one row per draft pick. Picks with showClock use the clock layout, and clock ends up
	 * pointing at the clock view of the last such row.
	 */
	private void populateDraftView() {
		format.formatTextView(draftView,R.id.home_draft_view_header,data.draftData.title);
		draftFrame.removeAllViews();
		
		for(Pick pick : data.draftData) {
			View v = inflate.inflate(pick.showClock ? 
										R.layout.home_draft_list_item_clock :
										R.layout.home_draft_list_item_no_clock,
									 null);
			
			format.formatTextView(v, R.id.home_draft_list_item_team, pick.title);
			View d = format.formatTextView(v, R.id.home_draft_list_item_line2, pick.description);
			format.formatTextView(v,R.id.home_draft_list_item_round, pick.round);
			format.formatTextView(v,R.id.home_draft_list_item_pick, pick.overall);
			
			if(pick.showClock) {
				clock = format.formatTextView(v,R.id.home_draft_list_item_clock,"");
				// Restarts the countdown for this clock; when several picks show a clock, each
				// call cancels the timer made by the one before.
				updateDraftTimer();
			}
			else if(pick.tricode.length() > 0) {
				// A team logo is set only when the pick has a tricode and no clock.
				format.formatImageView(v, R.id.home_draft_list_item_logo, LogoFactory.logoForTriCode(pick.tricode,LogoFactory.BackgroundType.DARK));
			}
			
			// Hides the second line when the pick has no description.
			format.setViewVisibility(d, pick.description.length() > 0 ? View.VISIBLE : View.GONE);
			
			draftFrame.addView(v);
		}

		
	}

	/**
	 * Works out the remaining draft time as seconds times 1000 minus the time since the feed's
	 * timestamp, floored at 0. For example, "600" seconds stamped 90 s ago gives 600000 − 90000 =
	 * 510000 ms, shown as "8:30".
	 */
	private void updateDraftTimer() {
		// Returns without touching the clock when there is no draft data or no seconds value.
		if(data == null || data.draftData == null || data.draftData.seconds == null) return;
		
		if(draftTimer != null) draftTimer.cancel();
		
		long i = 0;
		
		try {
			i = Integer.valueOf(data.draftData.seconds) * 1000;
			i -= (new Date().getTime() - data.draftData.timestamp.getTime());
			i = Math.max(i,0);
		} 
		catch (NumberFormatException e) {
			e.printStackTrace();
		}
		
		DLog.v("Calling updateDraftTimer(): " + i);

		setClock(i);
		
		// The timer is always built but is started only when the feed says the clock is running; a
		// paused clock keeps the static value set just above.
		draftTimer = new CountDownTimer(i,1000) {

			@Override public void onTick(long millisUntilFinished) {
				setClock(millisUntilFinished);
			}

			@Override public void onFinish() {
				setClock(0);
			}
			
		};
		
		if(data.draftData.clockRunning) {
			draftTimer.start();
		}
	}
	
	/**
	 * Formats millis as minutes:seconds, with seconds padded to two digits: 510000 ms is 510 s,
	 * giving 8 and 510 − 480 = 30, so "8:30"; 61000 ms gives "1:01".
	 */
	private void setClock(long millis) {
		
	    final String s =  String.format("%d:%02d",
	    	    TimeUnit.MILLISECONDS.toSeconds(millis) / 60,
	    	    TimeUnit.MILLISECONDS.toSeconds(millis) - 
	    	    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toSeconds(millis) / 60)
	    	);
	    
		if(clock != null) {
			// The text is set inside runOnUiThread, so the view is updated on the UI thread
			// whichever thread calls this.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {	clock.setText(s); clock.invalidate(); }
			});
		}

	}
	
	/**
	 * Maps list_state to a feed path and a pair of callbacks. loadCallback parses the node into a
	 * field, and populateCallback then turns that field into rows for the shared adapter.
	 */
	private void loadListData(HomeData.ListState list_state) {
		
		switch(list_state) {
			case MEDIA:
		        super.loadWithPath(BaseConfig.CANNED ? getCannedListLoadingId() : R.string.LOADING_PATH_MEDIA_SHORT,
		        new LoadFunctionWrapper() 
		        {
		            @Override public void populateCallback()
		            {
		            	populateMedia();
		            }
		
		            @Override public void loadCallback(Node loadingNode)
		            {
		            	loadMediaWithNode(loadingNode);
		            }
		        },false, false, false);
				break;
			case TWITTER:
		        super.loadWithPath(BaseConfig.CANNED ? getCannedListLoadingId() : R.string.LOADING_PATH_TWITTER,
		        new LoadFunctionWrapper() 
		        {
		            @Override public void populateCallback()
		            {
		            	populateTwitter();
		            }
		
		            @Override public void loadCallback(Node loadingNode)
		            {
		            	loadTwitterWithNode(loadingNode);
		            }
		        },false, false, false);		
				break;
			case HIGHLIGHTS:
		        super.loadWithPath(BaseConfig.CANNED ? getCannedListLoadingId() : R.string.LOADING_PATH_HIGHLIGHTS,
		        new LoadFunctionWrapper() 
		        {
		            @Override public void populateCallback()
		            {
		            	populateHighlights();
		            }
		
		            @Override public void loadCallback(Node loadingNode)
		            {
		            	loadHighlightsWithNode(loadingNode);
		            }
		        },false, false, false);			
				break;
			case DRIVES:
		        super.loadWithPath(BaseConfig.CANNED ? getCannedListLoadingId() : R.string.LOADING_PATH_GAMESTATS_DRIVE,
		        new LoadFunctionWrapper() 
		        {
		            @Override public void populateCallback()
		            {
		            	populateDrives();
		            }
		
		            @Override public void loadCallback(Node loadingNode)
		            {
		            	loadDrivesWithNode(loadingNode);
		            }
		        },false, false, false);	
				break;		
			case PLAYS:
		        super.loadWithPath(BaseConfig.CANNED ? getCannedListLoadingId() : R.string.LOADING_PATH_GAMESTATS_PLAYS,
		        new LoadFunctionWrapper() 
		        {
		            @Override public void populateCallback()
		            {
		            	populatePlays();
		            }
		
		            @Override public void loadCallback(Node loadingNode)
		            {
		            	loadPlaysWithNode(loadingNode);
		            }
		        },false, false, false);	
				break;	
			// COUNTDOWN loads media grouped by day, which feeds the day buttons built in
			// populateCountdown.
			case COUNTDOWN:
		        super.loadWithPath(BaseConfig.CANNED ? getCannedListLoadingId() : R.string.LOADING_PATH_MEDIA_DAYS,
		        new LoadFunctionWrapper() 
		        {
		            @Override public void populateCallback()
		            {
		            	populateMediaDays();
		            }
		
		            @Override public void loadCallback(Node loadingNode)
		            {
		            	loadMediaDaysWithNode(loadingNode);
		            }
		        },false, false, false);	
				break;
			}
	
	}
	
	@Deprecated 
	private void loadListData() {
        // Starts media, highlights and tweet loads, and plays for app id "NFL_CHI". Each populate
        // replaces the adapter's rows, so whichever callback runs last decides what the list
        // shows.
        super.loadWithPath(BaseConfig.CANNED ? getCannedListLoadingId() : R.string.LOADING_PATH_MEDIA_SHORT,
	        new LoadFunctionWrapper() 
	        {
	            @Override public void populateCallback()
	            {
	            	populateMedia();
	            }
	
	            @Override public void loadCallback(Node loadingNode)
	            {
	            	loadMediaWithNode(loadingNode);
	            }
	        },false, false, false);
        super.loadWithPath(BaseConfig.CANNED ? getCannedListLoadingId() : R.string.LOADING_PATH_HIGHLIGHTS,
	        new LoadFunctionWrapper() 
	        {
	            @Override public void populateCallback()
	            {
	            	populateHighlights();
	            }
	
	            @Override public void loadCallback(Node loadingNode)
	            {
	            	loadHighlightsWithNode(loadingNode);
	            }
	        },false, false, false);
        super.loadWithPath(BaseConfig.CANNED ? getCannedListLoadingId() : R.string.LOADING_PATH_TWITTER,
	        new LoadFunctionWrapper() 
	        {
	            @Override public void populateCallback()
	            {
	            	populateTwitter();
	            }
	
	            @Override public void loadCallback(Node loadingNode)
	            {
	            	loadTwitterWithNode(loadingNode);
	            }
	        },false, false, false);
        
        
        if(Config.APP_ID.equals("NFL_CHI")) {
	        // Load plays
	        super.loadWithPath(BaseConfig.CANNED ? getCannedListLoadingId() : R.string.LOADING_PATH_GAMESTATS_PLAYS,
	        new LoadFunctionWrapper() 
	        {
	            @Override public void populateCallback()
	            {
	            	populatePlays();
	            }
	
	            @Override public void loadCallback(Node loadingNode)
	            {
	            	loadPlaysWithNode(loadingNode);
	            }
	        },false, false, false);	
        }
	}
	
	private void loadTwitterWithNode(Node loadingNode) {
		
		twitterData = new TwitterData(loadingNode);
	}
	
	/**
	 * Builds a "LATEST TWEETS" header row, then one row per tweet. With thumbnails on, each image
	 * request passes the Tweet as the cache tag, and onImageRetreived stores the image back on it.
	 */
	private void populateTwitter() {
		
		twitterRows = new ArrayList<HomeRow>();
		
		twitterRows.add(new HomeRow("LATEST TWEETS"));
		
		for(Tweet t : twitterData) {
			twitterRows.add(new HomeRow(t,TWITTER_THUMBS));
			if(TWITTER_THUMBS)
				ImageCache.retreiveImage(mainHandler, t.imageUrl, this, t);
		}
		
		listAdapter.setItems(twitterRows);
		list.invalidateViews();
		
	}
	
	private void loadMediaWithNode(Node loadingNode) {
		
		mediaData = new MediaData(loadingNode);
		
	}
	
	/**
	 * Adds a group header row before each group's items. The rows are always built, but they reach
	 * the adapter only when list_state is set.
	 */
	private void populateMedia() {
		
		mediaRows = new ArrayList<HomeRow>();
		
		for(MediaGroup mg : mediaData) {
			mediaRows.add(new HomeRow(mg));
			for(MediaItem mi : mg) {
				mediaRows.add(new HomeRow(mi));
			}
		}
		
		if(data.list_state != null) {
			listAdapter.setItems(mediaRows);
			list.invalidateViews();
		}
	}

	private void loadMediaDaysWithNode(Node loadingNode) {

		// The days variant is kept in the MediaData-typed field; populateMediaDays casts it back
		// to MediaDaysData to reach day_map.
		mediaData = new MediaDaysData(loadingNode);

	}
	
	/**
	 * Shows or hides the live feature, enables the day buttons, picks a default day on the first
	 * pass, and then lists the selected day's media.
	 */
	private void populateMediaDays() {
		
		mediaRows = new ArrayList<HomeRow>();

		if(mediaData.hasLiveEventInProgress()) {
			MediaItem item = mediaData.getFirstLiveEventInProgress();
			setLiveMediaEvent(item);
		}
		else {
			setLiveMediaEvent(null);
		}

		setDaysEnabled(true);
		
		if(selectedDay == null) {
			// countdownData.index picks the default child of daysFrame; index 0 is the first day
			// button.
			int index = data.countdownData.index;
			View v = daysFrame.getChildAt(index);
			CountdownData.Day d = (CountdownData.Day) v.getTag();
			selectedDay = d;
			v.setSelected(true);
		}
						
		

		// day_map is keyed by Day.date, so a day tap changes the list only through selectedDay.
		MediaGroup mg = ((MediaDaysData) mediaData).day_map.get(selectedDay.date);
		for(MediaItem mi : mg) {
			mediaRows.add(new HomeRow(mi));
		}
			
		
		listAdapter.setItems(mediaRows);
		list.invalidateViews();		
	
	}
	
	/**
	 * A null item hides the live feature; otherwise it shows the item's title and description with
	 * the live icon.
	 */
	private void setLiveMediaEvent(MediaItem item) {
		
		if(item == null) {
			liveFeature.setVisibility(View.GONE);
		}
		else {
			format.formatTextView(liveFeature,R.id.home_media_feature_title,item.title);
			format.formatTextView(liveFeature,R.id.home_media_feature_description,item.description);
			format.formatImageView(liveFeature,R.id.home_media_feature_icon,R.drawable.media_list_icon_live_active);
			liveFeature.setVisibility(View.VISIBLE);
		}
	}
	
	private void loadHighlightsWithNode(Node loadingNode) {
		
		highlightData = new HighlightData(loadingNode);
		
	}
	
	private void populateHighlights() {
		
		highlightRows = new ArrayList<HomeRow>();
		
		// An empty highlight feed gets a single NO_HIGLIGHTS row, which onItemClick ignores when
		// tapped.
		if(highlightData.size() == 0) {
			highlightRows.add(new HomeRow(HomeRow.Type.NO_HIGLIGHTS));
		}
		
		for(HighlightSection hs : highlightData) {
			highlightRows.add(new HomeRow(hs));
			for(Highlight h : hs) {
				highlightRows.add(new HomeRow(h));
			}
		}
		
		listAdapter.setItems(highlightRows);
		list.invalidateViews();
	}
	
	private void loadDrivesWithNode(Node loadingNode) {
		
		// Drive stats are parsed for data.currentGameId, so they need the home feed to be loaded
		// first.
		driveData = new DriveStatsData(loadingNode,data.currentGameId);
		
	}
	
	/**
	 * Adds a quarter header row before each quarter's drives; onItemClick opens plays for a tapped
	 * drive row.
	 */
	private void populateDrives() {
		
		driveRows = new ArrayList<HomeRow>();
		
		for(Quarter q : driveData.quarters) {
			driveRows.add(new HomeRow(q));
			for(Drive d : q.drives) {
				driveRows.add(new HomeRow(d));
			}
		}
		
		listAdapter.setItems(driveRows);
		list.invalidateViews();
	}
	
	private void loadPlaysWithNode(Node loadingNode) {
		
		playsData = new PlaysData(loadingNode);
		
	}
	private void populatePlays() {
		
		playRows = new ArrayList<HomeRow>();
		
		// The no-argument row goes first, ahead of one row per play.
		playRows.add(new HomeRow());
		
		for(Play p : playsData) {
			playRows.add(new HomeRow(p));
		}
		
		listAdapter.setItems(playRows);
		list.invalidateViews();
	}	
	
	
	// Radio
	
    private void loadRadioData()
    {
        // Loads the radio feed and hands its first entry, cast to Stream, to setRadioStream.
        super.loadWithPath(R.string.LOADING_PATH_RADIO,
		        new LoadFunctionWrapper() 
		        {
		            @Override public void populateCallback()
		            {
		            	setRadioStream((Stream) radioData.get(0));
		            }
		
		            @Override public void loadCallback(Node loadingNode)
		            {
		            	radioData = new RadioData(loadingNode);
		            }
		        },false, false, false);
    }	
	
    

	@Override public void onClick(View v) {
		
		// Taps on the overlay stop here and never reach super.onClick.
		if(v.equals(fullOverlayView))
			return;
		
		// Each case repeats the state test from populate, so the action matches the label shown.
		// OFFSEASON and COUNTDOWN have no case, so a tap only reaches super.onClick.
		if(v.equals(leftButton)) {
			Intent i;
			switch(data.state) {
				case PREVIEW:
					i = new Intent(this,BoxScoreActivity.class);
					// The preview's left button shows the previous game's box score, while its
					// right button uses currentGameId.
					i.putExtra("Gametracker activity extra game id", data.previousGameId);
					super.startActivity(i);
					break;
				case RECAP:
					i = new Intent(this,BoxScoreActivity.class);
					i.putExtra("Gametracker activity extra game id", data.currentGameId);
					super.startActivity(i);
					break;
				case CURRENT:
					// Same three-way test as populate's CURRENT labels: camera selection in venue
					// and not canned, the box score for "NFL_CHI", otherwise a tweet composer that
					// appends the hashtag.
					if(Config.inVenue() && !Config.CANNED) {
						i = new Intent(this,CameraSelectionActivity.class);
						i.putExtra("Camera selection activity extra game id",data.currentGameId);
						super.startActivity(i);
						}
					else {
						if(Config.APP_ID.equals("NFL_CHI")) {
							i = new Intent(this, BoxScoreActivity.class);
							i.putExtra("Gametracker activity extra game id",data.currentGameId);
							super.startActivity(i);
						} else {
							i = new Intent(this,TwitterPostActivity.class);
							i.putExtra("Twitter post activity extra append hashtag", true);
							super.startActivity(i);
						}
						}
					break;
				case DRAFT:
					// "NFL_PHI" opens the best-available web page with its own analytics resource;
					// other apps open the tweet screen.
					if(Config.APP_ID.equals("NFL_PHI")) {
						i = new Intent(this,WebActivity.class);
						i.putExtra("Web activity extra title","Best Available");
						i.putExtra("Web activity extra url",BaseConfig.urlWithPath(this, R.string.LOADING_PATH_DRAFT_AVAILABLE));
						i.putExtra("Web activity extra analytics major res","NFL_PHI_DRAFT_AVAIL");
						i.putExtra("Web activity extra analytics minor res","");
						super.startActivity(i);
					}
					else {
						i = new Intent(this,TwitterActivity.class);
						super.startActivity(i);
					}
					break;
				}
		}
		else if(v.equals(rightButton)) {
			Intent i;
			switch(data.state) {
				case PREVIEW:
					i = new Intent(this,BoxScoreActivity.class);
					i.putExtra("Gametracker activity extra game id", data.currentGameId);
					super.startActivity(i);
					break;
				case RECAP:
					i = new Intent(this,ScoresActivity.class);
					super.startActivity(i);
					break;
				case CURRENT:
					if(Config.APP_ID.equals("NFL_CHI")) {
						i = new Intent(this, BlogActivity.class);
						i.putExtra("blog article extra type", BlogActivity.BlogType.GAME.toString());
						super.startActivity(i);	
					} else {
						i = new Intent(this,BoxScoreActivity.class);
						i.putExtra("Gametracker activity extra game id", data.currentGameId);
						super.startActivity(i);
					}
					break;
				case DRAFT:
					i = new Intent(this,DraftResultsActivity.class);
					super.startActivity(i);
					break;
				}
		}
		else if(v.equals(checkin_close)) {
			// Dismissal lasts for this instance only, because checkin_dismissed is an instance
			// field.
			check_in_view.setVisibility(View.GONE);
			checkin_dismissed = true;
		}
		else if(v.equals(checkin_go)) {
			// The flag is set on the shared check-in object before it goes to either path.
			data.check_in.came_from_home = true;
			if(Config.CANNED) {
				Intent i = new Intent(this,LocationsActivity.class);
				i.putExtra("Locations activity data check in", data.check_in);
				startActivity(i);
				}
			else {
				// Venue-only non-game events take their own path; every other case runs
				// requestCheckinSync on a new thread, off the UI thread, and onCheckinSent hides
				// the prompt.
				if(data.check_in.non_game_event) {
					if(data.check_in.venue_only) {
						handleVenueOnlyEventCheckin();
					}
					else {
						final Activity activity = this;
						new Thread() {
							@Override public void run() { checkinsManager.requestCheckinSync(activity,data.check_in); }
						}.start();
					}
				}
				else {
					final Activity activity = this;
					new Thread() {
						@Override public void run() { checkinsManager.requestCheckinSync(activity,data.check_in); }
					}.start();
				}
			}
		}
		else if(v.equals(alert_close)) {
			alert.setVisibility(View.GONE);
		}
		else if(v.equals(alert_go)) {
			// Opens the alert's url, with the alert id as the minor analytics resource.
			Intent i = new Intent(this,WebActivity.class);
			i.putExtra("Web activity extra title", current_alert.title);
			i.putExtra("Web activity extra url", current_alert.url);
			i.putExtra("Web activity extra analytics major res", getResources().getString(R.string.analytics_res_major_alert_link));
			i.putExtra("Web activity extra analytics minor res", current_alert.id);
			startActivity(i);
		}
		else if(dayButtons != null && dayButtons.contains(v)) {
			v.setSelected(true);
			CountdownData.Day d = (CountdownData.Day) v.getTag();
			selectedDay = d;
			populateMediaDays();
		}
		
		// Every tap except the overlay falls through to the base class handler after the cases
		// above.
		super.onClick(v);
		
	}
	
	@Override public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		
		// The row comes from the adapter's current items, so its type depends on which list load
		// filled the list last.
		HomeRow row = listAdapter.itemAtIndex(position);
		
		switch(row.type) {
			case TWEET:
				TwitterActivity.openTweet(this, row.tweet);
				break;
			case NO_HIGLIGHTS:
				break;
			case MEDIA:
			case MEDIA_LIVE:
			case MEDIA_FEATURE:
				// With the exclusive feature on, items flagged vzw_exclusive play only when
				// CarrierData reports the VZW carrier, and any other carrier gets the popup; all
				// other items play straight away.
				if(Config.VZW_EXCLUSIVE_ENABLED)
				{
					if(row.mediaItem.vzw_exclusive)
					{
						if(CarrierData.getCarrier() == CarrierData.WirelessCarrier.VZW)
						{
		    				MediaActivity.playMediaItem(this, row.mediaItem, getResourceId(row.mediaItem.type));
						}
						else
						{
        					Popup.popup(this,"Verizon Exclusive Content", "The content you have selected is only available for Verizon Wireless customers.  If you have received this message in error please email support@company.example with your phone model.");
						}
					}
					else
					{
						MediaActivity.playMediaItem(this, row.mediaItem, getResourceId(row.mediaItem.type));
					}
				}
				else
				{
					MediaActivity.playMediaItem(this, row.mediaItem, getResourceId(row.mediaItem.type));
				}
				
				break;
			case HIGHLIGHT:
				HighlightActivity.openHighlight(this, row.highlight);
				break;
			case DRIVE:
				Drive d = row.drive;
				// Opens the plays for the tapped drive, keyed by the drive's id.
				Intent i = new Intent(this,PlaysActivity.class);
				i.putExtra("plays activity extra drive id", d.id);
				super.startActivity(i);
				break;
			}
		
	}
	
    /**
     * Only VIDEO items get a major analytics resource; every other type yields null.
     */
    private String getResourceId(MediaItem.Type itemType)
    {
    	String resourceId = null;
    	
    	switch(itemType)
    	{
	    	case VIDEO:
	    		resourceId = getResources().getString(R.string.analytics_res_major_video_vod);
	    		break;
	    	default:
	    		resourceId = null;
	    		break;
    	}
    	
    	return resourceId;
    }



	/**
	 * Hides the prompt on the UI thread whether or not an exception was passed in.
	 */
	@Override public void onCheckinSent(Exception e) {
		runOnUiThread(new Runnable() {
			@Override public void run() {
				check_in_view.setVisibility(View.GONE);
				}
		});
	}

	/**
	 * Reads the game-id string that the check-in screen stores in its own preferences file, splits
	 * it with Tokenizer and tests whether id is among the entries.
	 */
	private boolean checkPastCheckins(String id) {
		String checkin_id_string = super.getSharedPreferences("Check in activity preferences", 0).getString("Check in activity preference check in game ids", "");
		ArrayList<String> user_checkins = Tokenizer.tokenizeString(checkin_id_string);
		return user_checkins.contains(id);
	}
	
	/**
	 * If FB_PLACES is the selected service, it only shows a popup asking for Foursquare. Otherwise
	 * it stamps the current date and time on the check-in, builds a Location from the venue name
	 * and sends the venue check-in on a new thread.
	 */
	private void handleVenueOnlyEventCheckin() {
		
		boolean isFacebookCheckin = true;
		if(checkinsManager.selectedService() != CheckinServicesManager.CheckinServiceSelection.FB_PLACES) {
			isFacebookCheckin = false;
		}
		
		if(isFacebookCheckin) {
			Popup.popup(this,"Foursquare Check-in", "You must use Foursquare to checkin to this event.  Please authenticate your Foursquare account in Social Settings.");
		}
		else {
			
			// Format date and time
			GregorianCalendar now = new GregorianCalendar();
			Date d = now.getTime();
			String date_formatted;
			String time_formatted = "";
			try {
				date_formatted = DateFormatter.formatDate(d, true);
				time_formatted = DateFormatter.formatTime(d, true);
			} 
			catch (ParseException e) {
				date_formatted = "";
			}
			data.check_in.date_formatted = date_formatted;
			data.check_in.time_formatted = time_formatted;
			
			// Construct Location object for API since this doesn't come from the checkin data.
			Node locationNode = new Node("Location");
			locationNode.addChild(new Node("Name",data.check_in.venue));
			locationNode.addChild(new Node("Id",""));
			final Location loc = new Location(locationNode);
			
			final Activity activity = this;
			new Thread() {
				@Override
				public void run() { CheckinServicesManager.getInstance(activity).requestVenueCheckinSync(activity, data.check_in, loc); }
			}.start();
			
		}
	}
	
	@Override public void onImageRetreived(String url, Bitmap image, Object object) {
		// Post thumbnails (populateTwitter) are kept on the post; its row shows them when redrawn.
		if (object instanceof Tweet) { ((Tweet) object).image = image; list.invalidateViews(); return; }
		// Anything other than a Tweet is taken to be a MediaItem, whose row view carries mi.id as
		// its tag.
		MediaItem mi = (MediaItem) object;
		
		View v = list.findViewWithTag(mi.id);
			
			// A row scrolled out of view is not found, and then the image is simply not applied.
			if(image != null && v != null) {
				format.formatImageView(v, R.id.home_activity_list_item_media_thumb, image,true);
				v.postInvalidate();
				}
		
	}

	@Override
	protected int getAnalyticsMajorResource() {
		return R.string.analytics_res_major_home;
		}
	
	/**
	 * If the terms were not yet accepted, it shows the disclaimer popup: Accept stores the flag,
	 * and Decline closes this activity.
	 */
	private void checkAcceptanceStatus() {

		final SharedPreferences pref = super.getSharedPreferences(PREFS_FILE_NAME, 0);
		boolean has_accepted = pref.getBoolean(PREF_ACCEPT_VZW_TERMS, false);
		
		if(!has_accepted) {
			Popup.actionPopup(this,"Verizon Terms of Service",getResources().getString(R.string.VZW_OPENING_DISCLAIMER),
									new Runnable() {
										@Override
										public void run() {
											SharedPreferences.Editor edit = pref.edit();
											edit.putBoolean(PREF_ACCEPT_VZW_TERMS, true);
											edit.commit();
										}}, "Accept", 
									new Runnable() {
										@Override
										public void run() {
											finish();
										}}, "Decline");
		}
	}
	
	/**
	 * Reloads the ids from preferences on every call and records alert_id when it is new. For
	 * example, stored "a1,a2" with id "a3" returns false and leaves "a1,a2,a3" stored.
	 */
	private boolean alertHasBeenShown(String alert_id) {
		
		loadAlertIds();
		boolean shown = previous_alerts.contains(alert_id);
		if(!shown) addAlertId(alert_id);
		
		return shown;
		
	}
	
	private void loadAlertIds() {
		
		alerts = super.getSharedPreferences(PREFS_FILE_NAME,0).getString(PREF_ALERTS, "");
		previous_alerts = Tokenizer.tokenizeString(alerts);
		
	}
	
	private void addAlertId(String id) {
		
		SharedPreferences pref = super.getSharedPreferences(PREFS_FILE_NAME, 0);
		SharedPreferences.Editor edit = pref.edit();
		
		// The comma goes in only when the string already has content, so the first id is stored
		// without a leading separator.
		if(alerts.length() > 0) alerts += ',';
		alerts += id;
	
		edit.putString(PREF_ALERTS,alerts);
		edit.commit();		
	}
	
	/**
	 * These hooks give the base class the web intent and the extra keys; the strings match the
	 * ones used by the WebActivity launches above.
	 */
	@Override protected Intent getIntentForWebActivity() { return new Intent(this,WebActivity.class); }
	@Override protected String getIntentExtraTitleKeyForWebActivity() { return "Web activity extra title"; }
	@Override protected String getIntentExtraUrlKeyForWebActivity() { return "Web activity extra url"; }
	@Override protected String getIntentExtraResourceMajorKeyForWebActivity() { return "Web activity extra analytics major res"; }
	@Override protected String getIntentExtraResourceMinorKeyForWebActivity() { return "Web activity extra analytics minor res"; }
	

	/**
	 * An unauthorized status shows a popup whose OK button ends the whole process with
	 * System.exit(0); an authorized status does nothing.
	 */
	@Override public void onFuseStatusUpdated(boolean authorized) {
		if(!authorized) {
			Popup.actionPopup(this,"Attention","This message will appear only for the FIRST time that you view this demo or if the demo has expired. "
					+"The demo will expire 4 weeks from the first time you view the demo. "
					+"  If this is the FIRST time that you are viewing this demo, please check that you have Internet access for the first launch.  If you continue to see this message, please ensure that your device clock is functioning correctly. "
					+"  If you face technical issues or your demo has EXPIRED, please contact support@company.example.", new Runnable() {
				@Override public void run() {
					System.exit(0);}
				}, "OK");
		}
			
	}
	
		
	/**
	 * Users who opted in get ZDAManager started at once. Others who have not acknowledged the
	 * service see a popup: Enable stores both flags as true and starts it, and Cancel stores
	 * acknowledged with opt-in false. Users who acknowledged but did not opt in see nothing.
	 */
	private void initLemon()
	{
		if(ZDAManager.HAS_OPTED_IN)
		{
			ZDAManager.init(this);
		}
        else
        {
        	final SharedPreferences prefs = getSharedPreferences("Autoupdate manager preferences file name",0);
        	final SharedPreferences.Editor edit = prefs.edit();
        	if(!ZDAManager.HAS_ACKED)
        	{
        		final Activity activity = this;
        		Popup.actionPopup(this, "JETS CONNECT", "Welcome to JETS CONNECT, a new service that allows the Jets to send you exclusive targeted content, information, and special offers through the Jets App at Jets home games and other places and times. \u00a0JETS CONNECT uses your physical location as one way to determine what to send, and all content is delivered in-App. \u00a0The service is optional, free, and totally encrypted. \u00a0The service works even when the Jets App is not open. \u00a0You can enable and disable the service from the Settings menu.", new Runnable()
        		{
					@Override
					public void run() 
					{
						edit.putBoolean("Lemon service user acknowledged boolean", true);
						edit.putBoolean("Lemon service user optd in boolean", true);
						edit.commit();
						ZDAManager.init(activity);
					}
        		}, "Enable", new Runnable()
        		{
					@Override
					public void run() 
					{
						edit.putBoolean("Lemon service user acknowledged boolean", true);
						edit.putBoolean("Lemon service user optd in boolean", false);
						edit.commit();
					}
        		}, "Cancel");
        	}
        }
	}
	
	
}
