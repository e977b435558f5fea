/*
 * Pushes startup settings into public static fields of this class, its BaseConfig parent and many
 * screen, network, ad and UI classes; nothing is returned, and those fields are the only shared
 * state. loadStaticConfig needs no Context and wires resource ids into views and services.
 * loadContextConfig reads string resources, two raw XML config files, shared preferences and font
 * assets. Inside loadContextConfig the order matters: configFromXml sets the flags that later
 * steps switch on, such as the venue mode that picks the navigation menu file, the canned flag,
 * the streaming flag and whether the connection factory adds location parameters. is540Device and
 * hasBeefyMemory are standalone lookups of the device model in string-array resources.
 */
package com.belravel.nfl.mobile.util.config;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.location.Location;
import android.os.Build;

import com.rentatix.rentatix.R;
import com.belravel.common.android.activity.pick.ListPickActivity;
import com.belravel.common.android.ads.AdService;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.loading.ListLoadingActivity;
import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.loading.autoupdate.AutoupdateManager;
import com.belravel.common.android.location.BetterGeoLocationManager;
import com.belravel.common.android.location.GeoDispatcher;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.network.SSLConnectionFactory;
import com.belravel.common.android.radio.RadioButtonListener;
import com.belravel.common.android.radio.RadioService;
import com.belravel.common.android.social.twitter.TwitterSettings;
import com.belravel.common.android.ui.ProgressSpinner;
import com.belravel.common.android.ui.SortableStatGroupHeaderCell;
import com.belravel.common.android.ui.SortableStatGroupStatCell;
import com.belravel.common.android.ui.StatGroupHeaderCell;
import com.belravel.common.android.ui.StatGroupStatCell;
import com.belravel.common.android.ui.Titlebar;
import com.belravel.common.android.ui.fonts.FontButton;
import com.belravel.common.android.ui.fonts.FontTextView;
import com.belravel.common.android.ui.menu.NavigationMenu;
import com.belravel.common.android.ui.menu.NavigationMenuEntry;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.ui.picker.SectionPicker;
import com.belravel.common.android.ui.picker.SectionPickerNumberAdapter;
import com.belravel.common.android.ui.picker.SectionPickerTypeAdapter;
import com.belravel.common.android.util.CarrierData;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.FontService;
import com.belravel.common.android.util.TimeFuse;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.video.RTSPXManager;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.nfl.mobile.cheerleaders.roster.CheerleaderRosterActivity;
import com.belravel.nfl.mobile.depth.StatBox;
import com.belravel.nfl.mobile.fantasy.tracker.FantasyTrackerActivity;
import com.belravel.nfl.mobile.fanzone.draft.analysis.TeamAnalysisActivity;
import com.belravel.nfl.mobile.fanzone.jumbotron.JumbotronActivity;
import com.belravel.nfl.mobile.fanzone.report.NotificationActivity;
import com.belravel.nfl.mobile.fanzone.twitter.TwitterActivity;
import com.belravel.nfl.mobile.gamestats.GameStatsActivity;
import com.belravel.nfl.mobile.gamestats.boxscore.BoxScoreActivity;
import com.belravel.nfl.mobile.home.HomeActivity;
import com.belravel.nfl.mobile.live.cameras.CameraSelectionActivity;
import com.belravel.nfl.mobile.live.drive.VideoDriveActivity;
import com.belravel.nfl.mobile.live.events.LiveEventsActivity;
import com.belravel.nfl.mobile.live.highlights.HighlightActivity;
import com.belravel.nfl.mobile.media.MediaActivity;
import com.belravel.nfl.mobile.media.blogs.BlogActivity;
import com.belravel.nfl.mobile.media.news.NewsActivity;
import com.belravel.nfl.mobile.more.socialsettings.facebook.FacebookManager;
import com.belravel.nfl.mobile.radio.RadioActivity;
import com.belravel.nfl.mobile.roster.SortableRosterActivity;
import com.belravel.nfl.mobile.roster.coaches.CoachActivity;
import com.belravel.nfl.mobile.schedule.ScheduleActivity;
import com.belravel.nfl.mobile.scores.ScoresActivity;
import com.belravel.nfl.mobile.statistics.player.PlayerActivity;
import com.belravel.nfl.mobile.statistics.roster.RosterActivity;
import com.belravel.nfl.mobile.statistics.standings.StandingsActivity;
import com.belravel.nfl.mobile.tickets.TicketsActivity;
import com.belravel.nfl.mobile.util.SubMenuActivity;
import com.belravel.nfl.mobile.web.WebActivity;
import com.belravel.nfl.mobile.zos.ZDAManager;

import java.util.ArrayList;
import java.util.HashMap;

/** This class is the default configuration class for the mobile app. It has access to
 * all resources.xml objects and the raw directory.
 */
public class Config extends BaseConfig{
	/**
	 * Application id read from R.string.app_id in loadContextConfig; it stays null until that call
	 * has run.
	 */
	public static String APP_ID;
	/**
	 * Set to true only when the main XML config has a Lemon child. Nothing here sets it back to
	 * false, so otherwise it keeps its default of false.
	 */
	public static boolean LEMON_ENABLED;
	/**
	 * Copied from the enabled attribute of ServerGeoReporting and mirrored into
	 * ConnectionFactory.USE_GEO_PARAMS; it stays at its default of false when that element is
	 * absent.
	 */
	public static boolean SERVER_GEO;
	/**
	 * Both flags start false and are overwritten in configFromXml only when the matching child
	 * element exists, from its exclusive and club attributes.
	 */
	public static boolean VZW_EXCLUSIVE_ENABLED = false;
	public static boolean VZW_SPONSORED_CLUB = false;
/*
 * +---------------------------------------+
 * |                LOAD_CONFIG            |
 * +---------------------------------------+
 */
	
	/** Sets up the configuration that does not need a context.
	 */
	public static void loadStaticConfig(){
		// Assigned before the base loadStaticConfig runs, so the value is already in place during
		// the base class's static setup.
		RESOURCE_VERSION = 1; 
		BaseConfig.loadStaticConfig();
		// configCommon and configDepthChart only store resource ids and fixed strings, which is
		// why they can run here without a Context.
		configCommon();
		configDepthChart();
	}
	/** Loads the xml and resource based configuration and sets up such modules as
	 * navigation, ads, user settings, connections, fonts and geo location.
	 * 
	 * @param context context used to read resources, assets and preferences
	 */
	public static void loadContextConfig(Context context){
		Resources res = context.getResources();
		// The base class's context setup runs first, so any field it assigns that is assigned
		// again below, such as BASE_URL, ends up with the value set here.
		BaseConfig.loadContextConfig(context);
		// This is assigned after BaseConfig.loadContextConfig, so it replaces any BASE_URL set
		// there. The system property client.base_url, when set, points the feeds at another server.
		BaseConfig.BASE_URL = System.getProperty("client.base_url", res.getString(R.string.base_url));
		// Read from the same R.string.app_id resource that configFromXml sends as a venue header
		// when VenueDebug is on.
		APP_ID = res.getString(R.string.app_id);
		
		// CarrierData must be initialised before configConnectionFactoryContext, which copies the
		// MNC, MCC and carrier string from it into the default URL parameters.
		CarrierData.init(context);
		
		// configFromXml must come before every step below. It sets VENUE_MODE for
		// configNavigationMenu, CANNED tested on the next line, RTSPX_STREAMING tested at the end,
		// and ConnectionFactory.USE_GEO_PARAMS read by configConnectionFactoryContext.
		configFromXml(context);
		configNavigationMenu();
		// The canned resource tables are built only when the canned attribute of the Base element
		// was true.
		if (CANNED) setupCannedResources();
		
		
		// Label widths come from BaseConfig.DISPLAY_WIDTH as it stands at this point, after the
		// base context setup has run.
		configTitlebarContext(context);
		// Overload taking a Context. It builds the web activity intent and its extra keys, while
		// the no-argument overload, run from loadStaticConfig, sets layout ids and the intent
		// resolver.
		configYinzMenuActivity(context);
		FacebookManager.initializeFacebook(context);
		// Ads are loaded after configFromXml has already set the enabled, static and frequency
		// settings for AdService and YinzMenuActivity.
		configAds(context);
		// Restores the autoupdate period, the article text size and the two opt-in flags saved in
		// shared preferences.
		configUserApplicationSettings(context);
		// Only Resources are passed because this step needs nothing but string lookups.
		configConnectionFactoryContext(res);
		configFonts(context.getAssets());
		configGeoLocation(context);
		
		
		
		// RTSPX_STREAMING comes from the RTSPXStreaming child of the main config XML, read in
		// configFromXml above.
		if(RTSPX_STREAMING){
			initRTSPXStreaming(context);
		}
	}
	
	/**
	 * Static half of the setup. It assigns resource ids to the radio, Twitter, list loading and
	 * spinner classes, then calls the other context-free configurators. Running it again just
	 * reassigns the same values.
	 */
	private static void configCommon(){
		
		// Configure radio
		RadioService.RESOURCE_ID_URL = R.string.radio_url;
		
		// Configure Radio Button Listener
		RadioButtonListener.RESOURCE_ID_RADIO_ANIMATION = R.anim.radio_icon_pulse;
		
		// Configure Twitter
		TwitterSettings.RESOURCE_ID_TWITTER_KEY = R.string.TWITTER_KEY;
		// Only resource ids for the key and secret are stored here; no string is read at this
		// point.
		TwitterSettings.RESOURCE_ID_TWITTER_SECRET = R.string.TWITTER_SECRET;
		
		
		// Configure ListLoadingActivity
		ListLoadingActivity.RESOURCE_ID_LIST = R.id.list;
		ListLoadingActivity.RESOURCE_LAYOUT = R.layout.list_loading_activity;
		
		// Configure ProgressSpinner
		ProgressSpinner.RESOURCE_ID_ANIMATION = R.anim.progress_spinner_spin;
	
		configAnalytics();
		configConnectionFactoryStatic();
		configSSLConnectionFactory();
		configListPickActivity();
		configLoadingActivity();
		configSectionPicker();
		configStatGroupList();
		configTitlebar();
		configYinzMenuActivity();
	}
	
	/**
	 * Reads res/raw/config into a Node tree and copies each setting into static fields. Base, Ads,
	 * GoogleAds, Logging and Print are fetched and used without a hasChildWithName check, so the
	 * code treats them as required. The elements tested with hasChildWithName further down are
	 * optional; when one is absent, its target fields keep whatever value they already hold.
	 */
	private static void configFromXml(Context context){

		Node config_root = NodeFactory.nodeFromRawXmlResource(context, R.raw.config);
		
		// Base
	    	Node node = config_root.getChildWithName("Base");
		// CANNED decides whether loadContextConfig builds the canned resource tables, and
		// CANNED_ID is also what configTimeFuse hands to TimeFuse.
		CANNED = node.getBooleanAttributeWithName("canned");
		CANNED_ID = node.getAttributeWithName("canned_id");
		BaseConfig.SIMULATE_SLOW_NETWORK = node.getBooleanAttributeWithName("simulateSlowNetwork");
		
		
		//ads
		node = config_root.getChildWithName("Ads");
		//ADS ENABLED
		YinzMenuActivity.ADS_ENABLED = node.getBooleanAttributeWithName("enabled");
		// DYNAMIC_ADS_ENABLED is written only when ads are enabled, as the inverse of the static
		// attribute; with ads disabled it keeps its previous value. For example, enabled=true with
		// static=false gives dynamic ads true.
		if(YinzMenuActivity.ADS_ENABLED){
			YinzMenuActivity.DYNAMIC_ADS_ENABLED = !node.getBooleanAttributeWithName("static");
		}
		
		// Unlike the line above, STATIC_ADS is set whether or not ads are enabled.
		AdService.STATIC_ADS = node.getBooleanAttributeWithName("static");
		// 1 is passed as the fallback value for the factor attribute.
		AdService.FREQUENCY_FACTOR = node.getIntAttributeWithName("factor", 1);
		
	
		
		node = config_root.getChildWithName("GoogleAds");
		YinzMenuActivity.GOOGLE_ADS_TESTING = node.getBooleanAttributeWithName("testing");
		
		//Diagnostics flag
		IN_VENUE_DIAGNOSTICS = config_root.getBooleanChildWithName("Diagnostics");
		
		//rtspx streaming
		RTSPX_STREAMING = config_root.getBooleanChildWithName("RTSPXStreaming");
		
		//Logging
		node = config_root.getChildWithName("Logging");
		DLog.LOGGING = node.getBooleanAttributeWithName("enabled");
		DLog.TAG = node.getAttributeWithName("tag");
	
		//Print
		node = config_root.getChildWithName("Print");
		// Three independent debug switches come from one Print element: XML dumps in NodeFactory,
		// request URLs in ConnectionFactory, and analytics logging.
		NodeFactory.PRINT_XML = node.getBooleanAttributeWithName("xml");
		ConnectionFactory.PRINT_URLS = node.getBooleanAttributeWithName("urls");
		AnalyticsManager.LOGGING = node.getBooleanAttributeWithName("analytics");
		
		
		/*
		 * VENUE MODE/FANFEEDR
		 */
		BaseConfig.VENUE_MODE = BaseConfig.VenueMode.fromString( config_root.getTextForChild( "VenueMode" ) );
		// VENUE_MODE must be set before configNavigationMenu, whose switch picks the menu file
		// from it. A null mode would make that enum switch throw a NullPointerException.
		DLog.v("Venue Mode found: " + BaseConfig.VENUE_MODE);
		
		MediaActivity.INCLUDE_FANFEEDR = config_root.getBooleanChildWithName( "FanFeedrIncluded" );
		
		
		/*
		 *  TEXT REPORTING
		 */
		if(config_root.hasChildWithName("TextReporting")) {
			// Text reporting is switched on by the presence of the element alone. Number and
			// keyword come from its attributes, and nothing here turns reporting off when the
			// element is absent.
			NotificationActivity.TEXT_REPORTING = true;
			NotificationActivity.TEXT_NUMBER = config_root.getChildWithName("TextReporting").getAttributeWithName("number");
			NotificationActivity.TEXT_KEYWORD = config_root.getChildWithName("TextReporting").getAttributeWithName("keyword");
		}
		
		// Optional element; when it is missing, HomeActivity keeps its own current value.
		if(config_root.hasChildWithName("CheckinsEnabled")) 
			HomeActivity.CHECKINS_ENABLED = config_root.getBooleanChildWithName("CheckinsEnabled");
		
		// Optional as well; NavigationMenu.TOGGLE_MODIFIED is only overwritten when the element
		// exists.
		if(config_root.hasChildWithName("NavToggleMod"))
			NavigationMenu.TOGGLE_MODIFIED = config_root.getBooleanChildWithName("NavToggleMod");
		
		//VZW sponsored club?
		if(config_root.hasChildWithName("Verizon")){
			// Both flags are read from the same element: club into VZW_SPONSORED_CLUB and
			// exclusive into VZW_EXCLUSIVE_ENABLED.
			VZW_SPONSORED_CLUB = config_root.getChildWithName("Verizon").getBooleanAttributeWithName("club");
			VZW_EXCLUSIVE_ENABLED = config_root.getChildWithName("Verizon").getBooleanAttributeWithName("exclusive");
		}
		
		//Server GEO Reporting
		if(config_root.hasChildWithName("ServerGeoReporting")){
			// The whole block runs only when the element exists. Without it, SERVER_GEO,
			// ConnectionFactory.USE_GEO_PARAMS and the LoadingActivity 4G settings are left
			// untouched.
			Node geo = config_root.getChildWithName("ServerGeoReporting");
			SERVER_GEO = geo.getBooleanAttributeWithName("enabled");
			boolean venueLocationCheck = geo.getBooleanAttributeWithName("Mode4GVenueCheck");
			LoadingActivity.set4GVenueCheckMode(venueLocationCheck);
			// This flag is what makes configConnectionFactoryContext add location parameters later
			// in loadContextConfig.
			ConnectionFactory.USE_GEO_PARAMS = SERVER_GEO;
			
			//Debug 4G configurations
			LoadingActivity.DEBUG_4G = geo.getBooleanAttributeWithName("debug");
			// The debug centre coordinates are parsed only in debug mode. Double.parseDouble
			// throws NumberFormatException on text that is not a number, which would end
			// configuration at this point.
			if(LoadingActivity.DEBUG_4G){
				LoadingActivity.IN_VENUE_CENTER_LAT = Double.parseDouble(geo.getAttributeWithName("lat_debug"));
				LoadingActivity.IN_VENUE_CENTER_LONG = Double.parseDouble(geo.getAttributeWithName("long_debug"));
			}
		}
		
		//Lemon
		if(config_root.hasChildWithName("Lemon")){
			// Presence alone enables it; the key and password attributes are handed to ZDAManager
			// as they are.
			LEMON_ENABLED = true;
			ZDAManager.API_KEY = config_root.getChildWithName("Lemon").getAttributeWithName("key");
			ZDAManager.API_PW = config_root.getChildWithName("Lemon").getAttributeWithName("password");
		}
		
		// This element and the next two each override a screen flag only when present: ticket
		// image download, player bios and media player video.
		if(config_root.hasChildWithName("TicketPageDownload"))
			TicketsActivity.DOWNLOAD_IMAGE = config_root.getBooleanChildWithName("TicketPageDownload");
		
		if(config_root.hasChildWithName("PlayerBiosEnabled"))
			PlayerActivity.BIO_ENABLED = config_root.getBooleanChildWithName("PlayerBiosEnabled");
		if (config_root.hasChildWithName("MediaPlayerVideo"))
			MediaActivity.MP_VIDEO=config_root.getBooleanChildWithName("MediaPlayerVideo");
		
		// when venue debugging is on, send the app id as the venue header
		if( config_root.getBooleanChildWithName( "VenueDebug" ) ) ConnectionFactory.DEFAULT_HEADERS.put( "X-BelraVel-Venue" , context.getResources().getString(R.string.app_id) );
		
		// The live video flags come from a second raw file, read after the main one has been
		// applied.
		configLiveFromXml(context);
	}
	
	/**
	 * Reads res/raw/live_config. The same LiveCombo value goes to both LiveEventsActivity and
	 * HighlightActivity, and the same LiveClassic value goes to CameraSelectionActivity,
	 * HighlightActivity and VideoDriveActivity, so these screens cannot be configured apart from
	 * one another.
	 */
	private static void configLiveFromXml(Context context){

		Node config_root = NodeFactory.nodeFromRawXmlResource(context, R.raw.live_config);
	
		// LiveEventsActivity (Live Media)
		LiveEventsActivity.LIVE_COMBO = config_root.getBooleanChildWithName("LiveCombo");
		
		CameraSelectionActivity.LIVE_CLASSIC = config_root.getBooleanChildWithName("LiveClassic");
		
		
		HighlightActivity.LIVE_COMBO = config_root.getBooleanChildWithName("LiveCombo");
		
		// Highlight activity (Live video)
		HighlightActivity.LIVE_CLASSIC = config_root.getBooleanChildWithName("LiveClassic");
		
		// Video Drive activity (Live video)
		VideoDriveActivity.LIVE_CLASSIC = config_root.getBooleanChildWithName("LiveClassic");
		
		
		// LiveAnglesDisabled sets a flag on HighlightActivity only.
		HighlightActivity.LIVE_CAMERAS_DISABLED = config_root.getBooleanChildWithName("LiveAnglesDisabled");
		
	}
	
	
	/**
	 * The names, URL and tracking id are stored as resource ids, not strings; the two version
	 * values below are fixed literals.
	 */
	private static void configAnalytics(){
		// YCA Manager
		AnalyticsManager.RES_STRING_APP_ID = R.string.analytics_app_name;
		AnalyticsManager.RES_STRING_APP_VERSION = R.string.analytics_app_version;
		AnalyticsManager.RES_STRING_URL_REPORT = R.string.analytics_url_report;
		AnalyticsManager.RES_STRING_GAN_ID = R.string.analytics_google_analytics_id;
		
		AnalyticsManager.REPORT_VERSION = "5";
		AnalyticsManager.CLIENT_ANALYTICS_VERSION = "6";
	}
	
	private static void configLoadingActivity(){
		// Loading activity
		LoadingActivity.RESOURCE_ID_REFRESH_ICON = R.drawable.button_icon_refresh;
		LoadingActivity.RESOURCE_ID_AUTOREFRESH_ANIMATION = R.anim.refresh_icon_rotate;
		LoadingActivity.RESOURCE_ID_AUTOREFRESH_ICON = R.drawable.button_icon_autorefresh;
	}
	
	/**
	 * Fills ConnectionFactory's default URL parameters that need resources or device data: XML
	 * version and app name from strings, and carrier codes from CarrierData. CarrierData.init must
	 * have run first.
	 */
	private static void configConnectionFactoryContext(Resources res){
		// Connections Factory
		ConnectionFactory.DEFAULT_PARAMETERS.put("version", res.getString(R.string.url_parameter_xml_version));
		ConnectionFactory.DEFAULT_PARAMETERS.put("application", res.getString(R.string.url_parameter_app));
		ConnectionFactory.DEFAULT_PARAMETERS.put("mnc", CarrierData.getMNC());
		ConnectionFactory.DEFAULT_PARAMETERS.put("mcc", CarrierData.getMCC());
		ConnectionFactory.DEFAULT_PARAMETERS.put("carrier", CarrierData.getCarrierString());
		// USE_GEO_PARAMS was set from ServerGeoReporting in configFromXml. With no known location,
		// setLocationParameters is still called, with latitude 0, longitude 0 and accuracy 10000.
		if(ConnectionFactory.USE_GEO_PARAMS){
			Location loc = BetterGeoLocationManager.getLastKnownLocation();
			if(loc != null)
				ConnectionFactory.setLocationParameters(loc.getLatitude(), loc.getLongitude(), loc.getAccuracy());
			else
				ConnectionFactory.setLocationParameters(0, 0, (float)10000);
		}
	}
	
	/**
	 * Platform is the only default parameter that needs no resources, so it is added in the static
	 * phase to the same DEFAULT_PARAMETERS map that configConnectionFactoryContext fills later.
	 */
	private static void configConnectionFactoryStatic(){
		// Connections Factory
		ConnectionFactory.DEFAULT_PARAMETERS.put("platform", "Android");
	}
	
	private static void configSSLConnectionFactory(){
		// The certificate location is given as an android.resource URI that names a package and a
		// raw resource.
		SSLConnectionFactory.CERTIFICATE_FILE_PATH = "android.resource://com.belravel.nfl.texans/raw/SSLcertificate";	
		SSLConnectionFactory.CERTIFICATE_PASSWORD = "";
	}
	
	/**
	 * RTSPXManager initialization
	 * @param context
	 */
	private static void initRTSPXStreaming(Context context){
		RTSPXManager.initRTSPXService(context);
	}
	
	/**
	 * Resource ids for the titlebar layout, its three view slots and its button layouts. ATTRS is
	 * the styleable array and ATTR_BACKGROUND is an index into it, so the 0 must stay in step with
	 * the order of the Titlebar styleable's attributes.
	 */
	private static void configTitlebar(){
		// Titlebar
		Titlebar.RESOURCE_LAYOUT = R.layout.titlebar;
		Titlebar.RESOURCE_ID_VIEW_CENTER = R.id.titlebar_view_center;
		Titlebar.RESOURCE_ID_VIEW_LEFT = R.id.titlebar_view_left;
		Titlebar.RESOURCE_ID_VIEW_RIGHT = R.id.titlebar_view_right;
		Titlebar.RESOURCE_LAYOUT_BUTTON_TEXT = R.layout.view_button_titlebar_wide;
		Titlebar.RESOURCE_LAYOUT_BUTTON_ICON = R.layout.view_button_titlebar;
		Titlebar.RESOURCE_LAYOUT_BUTTON_TEXT_TOGGLE = R.layout.view_button_titlebar_wide_toggle;
		Titlebar.RESOURCE_ID_BUTTON_ICON = R.id.view_button_titlebar_icon;
		Titlebar.RESOURCE_ID_TITLEBAR_BUTTON_BACKGROUND = R.drawable.button_titlebar_state;		
		
		Titlebar.ATTRS = com.belravel.nfl.texans.R.styleable.Titlebar;
		Titlebar.ATTR_BACKGROUND = 0;
		Titlebar.RESOURCE_LAYOUT_TITLE_VIEW = R.layout.titlebar_center_label;
	}
	
	/**
	 * Picks fixed label widths by exact display width. For example, a width of 720 gives 570 with
	 * one button, 470 with two and 490 beside a wide button. Any width not listed, such as 1080,
	 * falls to the default of 140, 70 and 100.
	 */
	private static void configTitlebarContext(Context context){
		// Titlebar
		switch(BaseConfig.DISPLAY_WIDTH){
			case 480: Titlebar.LABEL_WIDTH_ONE_BUTTON = 330; Titlebar.LABEL_WIDTH_TWO_BUTTONS =  230; Titlebar.LABEL_WIDTH_WIDE_BUTTON =  244; break;
			case 540: Titlebar.LABEL_WIDTH_ONE_BUTTON = 390; Titlebar.LABEL_WIDTH_TWO_BUTTONS =  290; Titlebar.LABEL_WIDTH_WIDE_BUTTON =  310; break;
			case 720: Titlebar.LABEL_WIDTH_ONE_BUTTON = 570; Titlebar.LABEL_WIDTH_TWO_BUTTONS =  470; Titlebar.LABEL_WIDTH_WIDE_BUTTON =  490; break;
			default: Titlebar.LABEL_WIDTH_ONE_BUTTON = 140; Titlebar.LABEL_WIDTH_TWO_BUTTONS = 70; Titlebar.LABEL_WIDTH_WIDE_BUTTON = 100; break;
		}
	}
	
	/**
	 * Static part of the menu activity setup: layout and view ids, radio icons, analytics string
	 * ids, and the resolver that turns a navigation menu entry into an Intent.
	 */
	private static void configYinzMenuActivity(){
		// Yinz Menu Activity
		YinzMenuActivity.RESOURCE_LAYOUT = R.layout.yinz_menu_activity;
		YinzMenuActivity.RESOURCE_ID_ROOT = R.id.yinz_menu_activity_root;
		YinzMenuActivity.RESOURCE_ID_FRAME = R.id.yinz_menu_activity_frame;
		YinzMenuActivity.RESOURCE_ID_MENU = R.id.yinz_menu_activity_menu;
		YinzMenuActivity.RESOURCE_ID_TITLEBAR = R.id.yinz_menu_activity_titlebar;
		YinzMenuActivity.RESOURCE_ID_AD_FRAME = R.id.yinz_menu_activity_ad_frame;
		YinzMenuActivity.RESOURCE_ID_AD_VIEW = R.id.yinz_menu_activity_ad_view;
		YinzMenuActivity.RESOURCE_ID_AD_BUTTON = R.id.yinz_menu_activity_ad_button_close;		
		YinzMenuActivity.RESOURCE_ID_RADIO_ICON_OFF = R.drawable.nav_radio_icon_off;
		YinzMenuActivity.RESOURCE_ID_RADIO_ICON_ON = R.drawable.nav_radio_icon_on;
		YinzMenuActivity.RESOURCE_ID_RADIO_ANIMATION = R.anim.radio_icon_pulse;		
		YinzMenuActivity.RESOURCE_STRING_RESOURCE_MAJOR_RADIO_STREAM = R.string.analytics_res_major_radio;
		YinzMenuActivity.RESOURCE_STRING_RESOURCE_MAJOR_LIVE_EVENT_AUDIO = R.string.analytics_res_major_live_media_audio;
		YinzMenuActivity.RESOURCE_ID_TITLEBAR_RADIO_BUTTON_BUFFER = R.id.radio_button_buffer;
		YinzMenuActivity.RESOURCE_LAYOUT_TITLEBAR_RADIO_BUTTON = R.layout.radio_titlebar_button;
		YinzMenuActivity.RESOURCE_ID_TITLEBAR_RADIO_BUTTON_PLAY = R.id.radio_button_play;
		YinzMenuActivity.RESOURCE_ID_TITLEBAR_RADIO_BUTTON_STOP = R.id.radio_button_stop;
		YinzMenuActivity.RESOURCE_ID_TITLEBAR_RADIO_BUTTON_LABEL = R.id.radio_button_text;
		
		YinzMenuActivity.RESOURCE_ID_SPLASH = R.id.yinz_menu_activity_splash;
		YinzMenuActivity.RESOURCE_ID_ALERT = R.id.yinz_menu_activity_alert;
		YinzMenuActivity.RESOURCE_ID_OVERLAY = R.id.yinz_menu_activity_overlay;
		YinzMenuActivity.RESOURCE_ID_OVERLAY_LABEL = R.id.yinz_menu_activity_overlay_label;
		YinzMenuActivity.RESOURCE_ID_FULL_OVERLAY = R.id.yinz_menu_activity_full_screen_overlay;
		YinzMenuActivity.RESOURCE_ID_FULL_OVERLAY_LABEL = R.id.yinz_menu_activity_full_screen_overlay_label;
		
		// Maps each NavigationMenuEntry type to the screen it opens. The switch has no default, so
		// any type without a case here returns null.
		YinzMenuActivity.INTENT_RESOLVER = new YinzMenuActivity.NavigationMenuIntentResolver(){
			
			@Override
			public Intent intentForEntry(Context context, NavigationMenuEntry n){
				Intent i = null;
				switch(n.type){
					case MEDIA: i = new Intent(context, MediaActivity.class); break;
					case LIVE_MEDIA: i = new Intent(context, LiveEventsActivity.class); break;
					case LIVE_VIDEO: i = new Intent(context, HighlightActivity.class); break;
					case GAMETRACKER: i = new Intent(context, BoxScoreActivity.class); break;
					case STATISTICS: i = new Intent(context, RosterActivity.class); break;
					case SCHEDULE: i = new Intent(context, ScheduleActivity.class); break;
					case RADIO_PAGE: i = new Intent(context, RadioActivity.class); break;
					case SCORES: i = new Intent(context, ScoresActivity.class); break;
					case FANTASY: i = new Intent(context, FantasyTrackerActivity.class); break;
					case HOME: i = new Intent(context, HomeActivity.class); break;
					// The sponsor entry ignores the entry's own url. It always opens a fixed page
					// in WebActivity, titled from R.string.sponsor_webpage_title.
					case SPONSOR:
					{
						Intent ii = new Intent(context, WebActivity.class);
						ii.putExtra("Web activity extra title", context.getResources().getString(R.string.sponsor_webpage_title));
						ii.putExtra("Web activity extra url", "http://test.venue-orders.example/club/77777/sections");
						i = ii;
					}
					
					// The break sits after the block, so the intent assigned from ii is kept and
					// control does not fall through into STANDINGS.
					break;
					case STANDINGS: i = new Intent(context, StandingsActivity.class); break;
					case JUMBOTRON: i = new Intent(context, JumbotronActivity.class); break;
					case TICKETS: i = new Intent(context, TicketsActivity.class); break;
					case TWITTER: i = new Intent(context, TwitterActivity.class); break;
					case TEAM: i = new Intent(context, SortableRosterActivity.class); break;
					// Website entries pass their own alt_name, url and analytics values through.
					// These extra keys are the same literals stored in the WEB_ACTIVITY_EXTRA
					// fields by configYinzMenuActivity(Context), so keep both sets in step when
					// renaming.
					case WEBSITE: {
						i = new Intent(context, WebActivity.class);
						i.putExtra("Web activity extra title", n.alt_name);
						i.putExtra("Web activity extra url", n.url);
						i.putExtra("Web activity extra analytics major res", n.analyticsMajor);
						i.putExtra("Web activity extra analytics minor res", n.analyticsMinor);
						break;
					}
					// Sub-menus open SubMenuActivity and pass the entry's raw_resource_uri under
					// the config file extra, along with its title and analytics values.
					case SUBMENU:{
						i = new Intent(context, SubMenuActivity.class);
						i.putExtra("submenu activity extra title", n.alt_name);
						i.putExtra("submenu activity extra config file", n.raw_resource_uri);
						i.putExtra("submenu activity extra analytics major res", n.analyticsMajor);
						i.putExtra("submenu activity extra analytics minor res", n.analyticsMinor);
						break;
					}
					// LEAGUE opens the same StandingsActivity as STANDINGS.
					case LEAGUE: i = new Intent(context, StandingsActivity.class); break;
					case CHEER: i = new Intent(context, CheerleaderRosterActivity.class); break;
				}
				return i;
			}
			
			
		};
		
		YinzMenuActivity.RESOURCE_ID_SPINNER_FRAME = R.id.yinz_menu_activity_spinner_frame;
		YinzMenuActivity.RESOURCE_ID_SPINNER = R.id.yinz_menu_activity_spinner;
	}
	
	
	/**
	 * Context-dependent menu settings: one reusable Intent for WebActivity and the key names for
	 * its extras. The key strings match the literals used in the intent resolver.
	 */
	private static void configYinzMenuActivity(Context context){
		// Yinz Menu Activity
		YinzMenuActivity.WEB_ACTIVITY_INTENT = new Intent(context, WebActivity.class);
		YinzMenuActivity.WEB_ACTIVITY_EXTRA_URL = "Web activity extra url";
		YinzMenuActivity.WEB_ACTIVITY_EXTRA_TITLE = "Web activity extra title";
		YinzMenuActivity.WEB_ACTIVITY_EXTRA_ANALYTICS_RES_MAJOR = "Web activity extra analytics major res";
		YinzMenuActivity.WEB_ACTIVITY_EXTRA_ANALYTICS_RES_MINOR = "Web activity extra analytics minor res";
	}
	
	/**
	 * List pick screens reuse the list_loading_activity layout and the R.id.list id that
	 * configCommon also gives to ListLoadingActivity.
	 */
	private static void configListPickActivity(){
		// List Pick Activity
		ListPickActivity.RES_LAYOUT_ID = R.layout.list_loading_activity;
		ListPickActivity.RES_LAYOUT_LIST_ITEM = R.layout.application_settings_row_pick;
		ListPickActivity.RES_ID_LIST = R.id.list;
		ListPickActivity.RES_ID_LIST_ITEM_CHECKED = R.id.application_settings_row_pick_check;
		ListPickActivity.RES_ID_LIST_ITEM_HEADER = R.id.application_settings_row_pick_name;
	}
	
	
	/**
	 * Mode 0 is Context.MODE_PRIVATE. Each get supplies a first-run default: an autoupdate period
	 * of 30000, an article text size of 14, and false for both Lemon flags.
	 */
	private static void configUserApplicationSettings(Context context){
		// Application Settings
		SharedPreferences preferences = context.getSharedPreferences("Autoupdate manager preferences file name", 0);
		AutoupdateManager.AUTOUPDATE_PERIOD = preferences.getLong("Autoupdate manager preference autorefresh period", 30000L);
		NewsActivity.ARTICLE_TEXT_SIZE = preferences.getInt("Application settings preference article text size", 14);
		// The text size is copied to the other article screens once. A later assignment to
		// NewsActivity.ARTICLE_TEXT_SIZE alone does not change their fields.
		BlogActivity.ARTICLE_TEXT_SIZE = NewsActivity.ARTICLE_TEXT_SIZE;
		CoachActivity.ARTICLE_TEXT_SIZE = NewsActivity.ARTICLE_TEXT_SIZE;
		TeamAnalysisActivity.ARTICLE_TEXT_SIZE = NewsActivity.ARTICLE_TEXT_SIZE;
		
		// The preference keys are plain string literals, so they must be spelled exactly as
		// wherever these flags are saved.
		ZDAManager.HAS_ACKED = preferences.getBoolean("Lemon service user acknowledged boolean", false);
		ZDAManager.HAS_OPTED_IN = preferences.getBoolean("Lemon service user optd in boolean", false);
	}
	
	/**
	 * Section picker screens take their section data from R.raw.section_picker; both adapters
	 * share one list item layout and the same label and check ids.
	 */
	private static void configSectionPicker(){
		// Section Picker
		SectionPicker.RES_LAYOUT_PICKER_VIEW = R.layout.section_picker_view;
		SectionPicker.RES_ID_LIST_TYPE = R.id.section_picker_view_list_type;
		SectionPicker.RES_ID_LIST_NUMBER = R.id.section_picker_view_list_number;
		SectionPicker.RES_RAW_SECTIONS = R.raw.section_picker;
		
		// Section Picker Number Adapter
		SectionPickerNumberAdapter.RES_LAYOUT_LIST_ITEM = R.layout.section_picker_list_item;
		SectionPickerNumberAdapter.RES_ID_LIST_ITEM_LABEL = R.id.section_picker_list_item_label;
		SectionPickerNumberAdapter.RES_ID_LIST_ITEM_CHECK = R.id.section_picker_list_item_check;
		
		// Section Picker Type Adapter
		SectionPickerTypeAdapter.RES_LAYOUT_LIST_ITEM = R.layout.section_picker_list_item;
		SectionPickerTypeAdapter.RES_ID_LIST_ITEM_CHECK = R.id.section_picker_list_item_check;
		SectionPickerTypeAdapter.RES_ID_LIST_ITEM_LABEL = R.id.section_picker_list_item_label;
	}
	
	
	/**
	 * Chooses the navigation menu definition file from VENUE_MODE, then stores view, icon, frame
	 * and animation ids. A mode outside the three cases leaves RESOURCE_ID_CONFIG_FILE unchanged.
	 */
	private static void configNavigationMenu(){
		// Navigation menu
		
		switch(BaseConfig.VENUE_MODE) {
			case INSIDE:
				NavigationMenu.RESOURCE_ID_CONFIG_FILE = R.raw.navigation_menu_inside_only;
				break;
			case OUTSIDE:
				NavigationMenu.RESOURCE_ID_CONFIG_FILE = R.raw.navigation_menu_outside_only;
				break;
			case BOTH: 
				NavigationMenu.RESOURCE_ID_CONFIG_FILE = R.raw.navigation_menu;
				break;
		}		
		// All three nav-open ids point at the same drawable.
		NavigationMenu.RESOURCE_ID_NAV_OPEN = R.drawable.nav_open;
		NavigationMenu.RESOURCE_ID_NAV_OPEN_10 = R.drawable.nav_open;
		NavigationMenu.RESOURCE_ID_NAV_OPEN_6 = R.drawable.nav_open;
		NavigationMenu.RESOURCE_ID_TOGGLE_DOWN = R.drawable.nav_icon_arrow_down;
		NavigationMenu.RESOURCE_LAYOUT_HIDING = R.layout.navigation_menu_hiding;
		NavigationMenu.RESOURCE_LAYOUT_SHOWING = R.layout.navigation_menu_showing;
		NavigationMenu.RESOURCE_ID_BUTTON_HOME = R.id.navigation_menu_button_home;
		NavigationMenu.RESOURCE_ID_BUTTON_TOGGLE = R.id.navigation_menu_button_toggle;
		// There are twelve button and icon ids, but frame ids only for 7 to 12; show and hide
		// animations are given for suffixes 5, 4 and 3.
		NavigationMenu.RESOURCE_ID_BUTTON_1 = R.id.navigation_menu_button_1;
		NavigationMenu.RESOURCE_ID_BUTTON_2 = R.id.navigation_menu_button_2;
		NavigationMenu.RESOURCE_ID_BUTTON_3 = R.id.navigation_menu_button_3;
		NavigationMenu.RESOURCE_ID_BUTTON_4 = R.id.navigation_menu_button_4;
		NavigationMenu.RESOURCE_ID_BUTTON_5 = R.id.navigation_menu_button_5;
		NavigationMenu.RESOURCE_ID_BUTTON_6 = R.id.navigation_menu_button_6;
		NavigationMenu.RESOURCE_ID_BUTTON_7 = R.id.navigation_menu_button_7;
		NavigationMenu.RESOURCE_ID_BUTTON_8 = R.id.navigation_menu_button_8;
		NavigationMenu.RESOURCE_ID_BUTTON_9 = R.id.navigation_menu_button_9;
		NavigationMenu.RESOURCE_ID_BUTTON_10 = R.id.navigation_menu_button_10;
		NavigationMenu.RESOURCE_ID_BUTTON_11 = R.id.navigation_menu_button_11;
		NavigationMenu.RESOURCE_ID_BUTTON_12 = R.id.navigation_menu_button_12;
		NavigationMenu.RESOURCE_ID_ICON_1 = R.id.navigation_menu_icon_1;
		NavigationMenu.RESOURCE_ID_ICON_2 = R.id.navigation_menu_icon_2;
		NavigationMenu.RESOURCE_ID_ICON_3 = R.id.navigation_menu_icon_3;
		NavigationMenu.RESOURCE_ID_ICON_4 = R.id.navigation_menu_icon_4;
		NavigationMenu.RESOURCE_ID_ICON_5 = R.id.navigation_menu_icon_5;
		NavigationMenu.RESOURCE_ID_ICON_6 = R.id.navigation_menu_icon_6;
		NavigationMenu.RESOURCE_ID_ICON_7 = R.id.navigation_menu_icon_7;
		NavigationMenu.RESOURCE_ID_ICON_8 = R.id.navigation_menu_icon_8;
		NavigationMenu.RESOURCE_ID_ICON_9 = R.id.navigation_menu_icon_9;
		NavigationMenu.RESOURCE_ID_ICON_10 = R.id.navigation_menu_icon_10;
		NavigationMenu.RESOURCE_ID_ICON_11 = R.id.navigation_menu_icon_11;
		NavigationMenu.RESOURCE_ID_ICON_12 = R.id.navigation_menu_icon_12;
		NavigationMenu.RESOURCE_ID_FRAME_7 = R.id.navigation_menu_frame_7;
		NavigationMenu.RESOURCE_ID_FRAME_8 = R.id.navigation_menu_frame_8;
		NavigationMenu.RESOURCE_ID_FRAME_9 = R.id.navigation_menu_frame_9;
		NavigationMenu.RESOURCE_ID_FRAME_10 = R.id.navigation_menu_frame_10;
		NavigationMenu.RESOURCE_ID_FRAME_11 = R.id.navigation_menu_frame_11;
		NavigationMenu.RESOURCE_ID_FRAME_12 = R.id.navigation_menu_frame_12;
		NavigationMenu.RESOURCE_ID_ANIMATION_SHOW_5 = R.anim.nav_menu_show_5;
		NavigationMenu.RESOURCE_ID_ANIMATION_HIDE_5 = R.anim.nav_menu_hide_5;
		NavigationMenu.RESOURCE_ID_ANIMATION_SHOW_4 = R.anim.nav_menu_show_4;
		NavigationMenu.RESOURCE_ID_ANIMATION_HIDE_4 = R.anim.nav_menu_hide_4;
		NavigationMenu.RESOURCE_ID_ANIMATION_SHOW_3 = R.anim.nav_menu_show_3;
		NavigationMenu.RESOURCE_ID_ANIMATION_HIDE_3 = R.anim.nav_menu_hide_3;
		NavigationMenu.RESOURCE_ID_ANIMATION_ARROW_SHOW = R.anim.nav_icon_arrow_rotate_show;
		NavigationMenu.RESOURCE_ID_ANIMATION_ARROW_HIDE = R.anim.nav_icon_arrow_rotate_hide;
		NavigationMenu.RESOURCE_ID_SPONSOR_LOGO_VIEW = R.id.navigation_menu_logo;
		NavigationMenu.RESOURCE_ID_SPONSOR_LOGO_IMAGE = R.drawable.nav_sponsor_logo; 
	}
	
	/**
	 * Loads ad definitions from R.raw.ads, then resolves three strings now, so YinzMenuActivity
	 * holds text rather than resource ids for these.
	 */
	private static void configAds(Context context){
		// Advertisements	
		AdService.loadService(context, R.raw.ads);
		YinzMenuActivity.RESOURCE_STRING_EVENT_MINOR_AD = context.getResources().getString(R.string.analytics_event_minor_ad);
		YinzMenuActivity.RESOURCE_STRING_RESOURCE_MAJOR_AD = context.getResources().getString(R.string.analytics_res_major_ad);
		YinzMenuActivity.RESOURCE_STRING_GOOGLE_DOUBLECLICK_AD_UNIT_ID = context.getResources().getString(R.string.google_doubleclick_ad_unit_id);
	}
	
	/**
	 * Builds four typefaces from two font files in assets: bold and bold italic share one file,
	 * and italic and regular share the other. The asset paths must match the files under
	 * assets/fonts exactly, spaces included.
	 */
	private static void configFonts(AssetManager assets){
		// Fonts
		
		FontService.setPrimaryBold( Typeface.create( Typeface.createFromAsset( assets, "fonts/Titillium Text 25L 999.otf" ) , Typeface.NORMAL) );
		FontService.setPrimaryItalic( Typeface.create( Typeface.createFromAsset(assets, "fonts/Titillium Text 25L 400.otf" ), Typeface.NORMAL) );
		FontService.setPrimaryBoldItalic( Typeface.create( Typeface.createFromAsset(assets,"fonts/Titillium Text 25L 999.otf"), Typeface.NORMAL) );
		FontService.setPrimaryRegular( Typeface.create ( Typeface.createFromAsset(assets,"fonts/Titillium Text 25L 400.otf"), Typeface.NORMAL ) );

		
		// FontButton and FontTextView share one styleable array, and index 0 in it is the text
		// style attribute for both.
		FontButton.ATTRS = FontTextView.ATTRS = com.belravel.nfl.texans.R.styleable.FontTextView;
		FontTextView.ATTR_TEXT_STYLE = FontButton.ATTR_TEXT_STYLE = 0;
	}
	
		
	/*
	+---------------------------------------+
	|           Online configuration        |
	+---------------------------------------+
	*/
	
	private static void configGeoLocation(Context context){
		// Both geo managers are initialised with the same context.
		BetterGeoLocationManager.init(context);
		GeoDispatcher.init(context);
	}
	
	
	/*
	 * +---------------------------------------+
	 * |      Resources for various views      |
	 * +---------------------------------------+
	 */
	
	/*
	 * +----------------------------------------+
	 * |    Stat Group List Dynamic Cells       |
	 * +----------------------------------------+
	 */
	
	private static void configStatGroupList(){
		// Stat Group Header Cell
		StatGroupHeaderCell.RES_ID_COLUMN_BUTTON = R.id.stats_group_header_cell_button;
		StatGroupHeaderCell.RES_ID_COLUMN_FRAME = R.id.stats_group_header_cell_frame;
		StatGroupHeaderCell.RES_ID_HEADER = R.id.stats_group_header_cell_header;
		StatGroupHeaderCell.RES_ID_PRE_HEADER = R.id.stats_group_header_cell_pre_header;
		StatGroupHeaderCell.RES_DRAWABLE_BUTTON_BACKGROUND_BACKWARD = R.drawable.list_expand_l_state;
		StatGroupHeaderCell.RES_DRAWABLE_BUTTON_BACKGROUND_FORWARD = R.drawable.list_expand_r_state;
		// Plain header cells use this single layout; the sortable variant below uses
		// RES_LAYOUT_SORT instead.
		StatGroupHeaderCell.RES_LAYOUT = R.layout.stats_group_header_cell;
		// Columns 0 to 5 each get large, medium and small view ids.
		StatGroupHeaderCell.RES_ID_COL_0_L = R.id.stat_group_header_cell_column_0_large;
		StatGroupHeaderCell.RES_ID_COL_0_M = R.id.stat_group_header_cell_column_0_medium;
		StatGroupHeaderCell.RES_ID_COL_0_S = R.id.stat_group_header_cell_column_0_small;
		StatGroupHeaderCell.RES_ID_COL_1_L = R.id.stat_group_header_cell_column_1_large;
		StatGroupHeaderCell.RES_ID_COL_1_M = R.id.stat_group_header_cell_column_1_medium;
		StatGroupHeaderCell.RES_ID_COL_1_S = R.id.stat_group_header_cell_column_1_small;
		StatGroupHeaderCell.RES_ID_COL_2_L = R.id.stat_group_header_cell_column_2_large;
		StatGroupHeaderCell.RES_ID_COL_2_M = R.id.stat_group_header_cell_column_2_medium;
		StatGroupHeaderCell.RES_ID_COL_2_S = R.id.stat_group_header_cell_column_2_small;
		StatGroupHeaderCell.RES_ID_COL_3_L = R.id.stat_group_header_cell_column_3_large;
		StatGroupHeaderCell.RES_ID_COL_3_M = R.id.stat_group_header_cell_column_3_medium;
		StatGroupHeaderCell.RES_ID_COL_3_S = R.id.stat_group_header_cell_column_3_small;
		StatGroupHeaderCell.RES_ID_COL_4_L = R.id.stat_group_header_cell_column_4_large;
		StatGroupHeaderCell.RES_ID_COL_4_M = R.id.stat_group_header_cell_column_4_medium;
		StatGroupHeaderCell.RES_ID_COL_4_S = R.id.stat_group_header_cell_column_4_small;
		StatGroupHeaderCell.RES_ID_COL_5_L = R.id.stat_group_header_cell_column_5_large;
		StatGroupHeaderCell.RES_ID_COL_5_M = R.id.stat_group_header_cell_column_5_medium;
		StatGroupHeaderCell.RES_ID_COL_5_S = R.id.stat_group_header_cell_column_5_small;
		
		// Stat Group Stat Cell
		StatGroupStatCell.RES_ID_CARET = R.id.stats_group_stat_cell_caret;
		// Stat cells follow the same six-column, three-size pattern, plus name, number, year, date
		// and team views and a caret.
		StatGroupStatCell.RES_ID_COLUMN_FRAME = R.id.stats_group_stat_cell_frame;
		StatGroupStatCell.RES_ID_NAME = R.id.stats_group_stat_cell_name;
		StatGroupStatCell.RES_ID_NUMBER = R.id.stats_group_stat_cell_number;
		StatGroupStatCell.RES_ID_YEAR = R.id.stats_group_stat_cell_year;
		StatGroupStatCell.RES_ID_DATE = R.id.stats_group_stat_cell_date;
		StatGroupStatCell.RES_ID_TEAM = R.id.stats_group_stat_cell_team;
		StatGroupStatCell.RES_LAYOUT = R.layout.stats_group_stat_cell;
		StatGroupStatCell.RES_ID_COL_0_L = R.id.stat_group_stat_cell_column_0_large;
		StatGroupStatCell.RES_ID_COL_0_M = R.id.stat_group_stat_cell_column_0_medium;
		StatGroupStatCell.RES_ID_COL_0_S = R.id.stat_group_stat_cell_column_0_small;
		StatGroupStatCell.RES_ID_COL_1_L = R.id.stat_group_stat_cell_column_1_large;
		StatGroupStatCell.RES_ID_COL_1_M = R.id.stat_group_stat_cell_column_1_medium;
		StatGroupStatCell.RES_ID_COL_1_S = R.id.stat_group_stat_cell_column_1_small;
		StatGroupStatCell.RES_ID_COL_2_L = R.id.stat_group_stat_cell_column_2_large;
		StatGroupStatCell.RES_ID_COL_2_M = R.id.stat_group_stat_cell_column_2_medium;
		StatGroupStatCell.RES_ID_COL_2_S = R.id.stat_group_stat_cell_column_2_small;
		StatGroupStatCell.RES_ID_COL_3_L = R.id.stat_group_stat_cell_column_3_large;
		StatGroupStatCell.RES_ID_COL_3_M = R.id.stat_group_stat_cell_column_3_medium;
		StatGroupStatCell.RES_ID_COL_3_S = R.id.stat_group_stat_cell_column_3_small;
		StatGroupStatCell.RES_ID_COL_4_L = R.id.stat_group_stat_cell_column_4_large;
		StatGroupStatCell.RES_ID_COL_4_M = R.id.stat_group_stat_cell_column_4_medium;
		StatGroupStatCell.RES_ID_COL_4_S = R.id.stat_group_stat_cell_column_4_small;
		StatGroupStatCell.RES_ID_COL_5_L = R.id.stat_group_stat_cell_column_5_large;
		StatGroupStatCell.RES_ID_COL_5_M = R.id.stat_group_stat_cell_column_5_medium;
		StatGroupStatCell.RES_ID_COL_5_S = R.id.stat_group_stat_cell_column_5_small;
		
		//Sortable RESOURCES
		
		//Sortable Stat Group Header Cell
		SortableStatGroupHeaderCell.RES_ID_COLUMN_BUTTON = R.id.stats_group_header_cell_button;
		// The sortable header cell reuses every id of the plain header cell; only its layout and
		// the sort ids and frames below differ.
		SortableStatGroupHeaderCell.RES_ID_COLUMN_FRAME = R.id.stats_group_header_cell_frame;
		SortableStatGroupHeaderCell.RES_ID_HEADER = R.id.stats_group_header_cell_header;
		SortableStatGroupHeaderCell.RES_ID_PRE_HEADER = R.id.stats_group_header_cell_pre_header;
		SortableStatGroupHeaderCell.RES_DRAWABLE_BUTTON_BACKGROUND_BACKWARD = R.drawable.list_expand_l_state;
		SortableStatGroupHeaderCell.RES_DRAWABLE_BUTTON_BACKGROUND_FORWARD = R.drawable.list_expand_r_state;
		SortableStatGroupHeaderCell.RES_LAYOUT_SORT = R.layout.stats_group_header_cell_sort;
		SortableStatGroupHeaderCell.RES_ID_COL_0_L = R.id.stat_group_header_cell_column_0_large;
		SortableStatGroupHeaderCell.RES_ID_COL_0_M = R.id.stat_group_header_cell_column_0_medium;
		SortableStatGroupHeaderCell.RES_ID_COL_0_S = R.id.stat_group_header_cell_column_0_small;
		SortableStatGroupHeaderCell.RES_ID_COL_1_L = R.id.stat_group_header_cell_column_1_large;
		SortableStatGroupHeaderCell.RES_ID_COL_1_M = R.id.stat_group_header_cell_column_1_medium;
		SortableStatGroupHeaderCell.RES_ID_COL_1_S = R.id.stat_group_header_cell_column_1_small;
		SortableStatGroupHeaderCell.RES_ID_COL_2_L = R.id.stat_group_header_cell_column_2_large;
		SortableStatGroupHeaderCell.RES_ID_COL_2_M = R.id.stat_group_header_cell_column_2_medium;
		SortableStatGroupHeaderCell.RES_ID_COL_2_S = R.id.stat_group_header_cell_column_2_small;
		SortableStatGroupHeaderCell.RES_ID_COL_3_L = R.id.stat_group_header_cell_column_3_large;
		SortableStatGroupHeaderCell.RES_ID_COL_3_M = R.id.stat_group_header_cell_column_3_medium;
		SortableStatGroupHeaderCell.RES_ID_COL_3_S = R.id.stat_group_header_cell_column_3_small;
		SortableStatGroupHeaderCell.RES_ID_COL_4_L = R.id.stat_group_header_cell_column_4_large;
		SortableStatGroupHeaderCell.RES_ID_COL_4_M = R.id.stat_group_header_cell_column_4_medium;
		SortableStatGroupHeaderCell.RES_ID_COL_4_S = R.id.stat_group_header_cell_column_4_small;
		SortableStatGroupHeaderCell.RES_ID_COL_5_L = R.id.stat_group_header_cell_column_5_large;
		SortableStatGroupHeaderCell.RES_ID_COL_5_M = R.id.stat_group_header_cell_column_5_medium;
		SortableStatGroupHeaderCell.RES_ID_COL_5_S = R.id.stat_group_header_cell_column_5_small;
		
		// Ids of sortable columns
		SortableStatGroupHeaderCell.RES_ID_COL_0_ASC = R.id.stat_group_header_cell_column_0_ascend;
		// Sort arrow ids cover eight columns, 0 to 7, while the size variants above stop at column
		// 5.
		SortableStatGroupHeaderCell.RES_ID_COL_0_DES = R.id.stat_group_header_cell_column_0_descend;
		SortableStatGroupHeaderCell.RES_ID_COL_1_ASC = R.id.stat_group_header_cell_column_1_ascend;
		SortableStatGroupHeaderCell.RES_ID_COL_1_DES = R.id.stat_group_header_cell_column_1_descend;
		SortableStatGroupHeaderCell.RES_ID_COL_2_ASC = R.id.stat_group_header_cell_column_2_ascend;
		SortableStatGroupHeaderCell.RES_ID_COL_2_DES = R.id.stat_group_header_cell_column_2_descend;
		SortableStatGroupHeaderCell.RES_ID_COL_3_ASC = R.id.stat_group_header_cell_column_3_ascend;
		SortableStatGroupHeaderCell.RES_ID_COL_3_DES = R.id.stat_group_header_cell_column_3_descend;
		SortableStatGroupHeaderCell.RES_ID_COL_4_ASC = R.id.stat_group_header_cell_column_4_ascend;
		SortableStatGroupHeaderCell.RES_ID_COL_4_DES = R.id.stat_group_header_cell_column_4_descend;
		SortableStatGroupHeaderCell.RES_ID_COL_5_ASC = R.id.stat_group_header_cell_column_5_ascend;
		SortableStatGroupHeaderCell.RES_ID_COL_5_DES = R.id.stat_group_header_cell_column_5_descend;
		SortableStatGroupHeaderCell.RES_ID_COL_6_ASC = R.id.stat_group_header_cell_column_6_ascend;
		SortableStatGroupHeaderCell.RES_ID_COL_6_DES = R.id.stat_group_header_cell_column_6_descend;
		SortableStatGroupHeaderCell.RES_ID_COL_7_ASC = R.id.stat_group_header_cell_column_7_ascend;
		SortableStatGroupHeaderCell.RES_ID_COL_7_DES = R.id.stat_group_header_cell_column_7_descend;
		
		// Sortable Frames
		SortableStatGroupHeaderCell.RES_ID_FRAME_0 = R.id.stat_group_header_cell_frame_0;
		// Header frames use stat_group_header_cell_frame ids, whereas the stat cell frames further
		// down use ids prefixed sort_.
		SortableStatGroupHeaderCell.RES_ID_FRAME_1 = R.id.stat_group_header_cell_frame_1;
		SortableStatGroupHeaderCell.RES_ID_FRAME_2 = R.id.stat_group_header_cell_frame_2;
		SortableStatGroupHeaderCell.RES_ID_FRAME_3 = R.id.stat_group_header_cell_frame_3;
		SortableStatGroupHeaderCell.RES_ID_FRAME_4 = R.id.stat_group_header_cell_frame_4;
		SortableStatGroupHeaderCell.RES_ID_FRAME_5 = R.id.stat_group_header_cell_frame_5;
		SortableStatGroupHeaderCell.RES_ID_FRAME_6 = R.id.stat_group_header_cell_frame_6;
		SortableStatGroupHeaderCell.RES_ID_FRAME_7 = R.id.stat_group_header_cell_frame_7;
			
		
		// Sortable Stat Group Stat Cell
		SortableStatGroupStatCell.RES_ID_CARET = R.id.stats_group_stat_cell_caret;
		SortableStatGroupStatCell.RES_ID_COLUMN_FRAME = R.id.stats_group_stat_cell_frame;
		SortableStatGroupStatCell.RES_ID_NAME = R.id.stats_group_stat_cell_name;
		SortableStatGroupStatCell.RES_ID_NUMBER = R.id.stats_group_stat_cell_number;
		SortableStatGroupStatCell.RES_ID_YEAR = R.id.stats_group_stat_cell_year;
		SortableStatGroupStatCell.RES_ID_DATE = R.id.stats_group_stat_cell_date;
		SortableStatGroupStatCell.RES_ID_TEAM = R.id.stats_group_stat_cell_team;
		SortableStatGroupStatCell.RES_ID_COL_0_L = R.id.stat_group_stat_cell_column_0_large;
		SortableStatGroupStatCell.RES_ID_COL_0_M = R.id.stat_group_stat_cell_column_0_medium;
		SortableStatGroupStatCell.RES_ID_COL_0_S = R.id.stat_group_stat_cell_column_0_small;
		SortableStatGroupStatCell.RES_ID_COL_1_L = R.id.stat_group_stat_cell_column_1_large;
		SortableStatGroupStatCell.RES_ID_COL_1_M = R.id.stat_group_stat_cell_column_1_medium;
		SortableStatGroupStatCell.RES_ID_COL_1_S = R.id.stat_group_stat_cell_column_1_small;
		SortableStatGroupStatCell.RES_ID_COL_2_L = R.id.stat_group_stat_cell_column_2_large;
		SortableStatGroupStatCell.RES_ID_COL_2_M = R.id.stat_group_stat_cell_column_2_medium;
		SortableStatGroupStatCell.RES_ID_COL_2_S = R.id.stat_group_stat_cell_column_2_small;
		SortableStatGroupStatCell.RES_ID_COL_3_L = R.id.stat_group_stat_cell_column_3_large;
		SortableStatGroupStatCell.RES_ID_COL_3_M = R.id.stat_group_stat_cell_column_3_medium;
		SortableStatGroupStatCell.RES_ID_COL_3_S = R.id.stat_group_stat_cell_column_3_small;
		SortableStatGroupStatCell.RES_ID_COL_4_L = R.id.stat_group_stat_cell_column_4_large;
		SortableStatGroupStatCell.RES_ID_COL_4_M = R.id.stat_group_stat_cell_column_4_medium;
		SortableStatGroupStatCell.RES_ID_COL_4_S = R.id.stat_group_stat_cell_column_4_small;
		SortableStatGroupStatCell.RES_ID_COL_5_L = R.id.stat_group_stat_cell_column_5_large;
		SortableStatGroupStatCell.RES_ID_COL_5_M = R.id.stat_group_stat_cell_column_5_medium;
		SortableStatGroupStatCell.RES_ID_COL_5_S = R.id.stat_group_stat_cell_column_5_small;
		
		// Sortable Frames
		SortableStatGroupStatCell.RES_ID_FRAME_0 = R.id.sort_stat_group_stat_cell_frame_0;
		SortableStatGroupStatCell.RES_ID_FRAME_1 = R.id.sort_stat_group_stat_cell_frame_1;
		SortableStatGroupStatCell.RES_ID_FRAME_2 = R.id.sort_stat_group_stat_cell_frame_2;
		SortableStatGroupStatCell.RES_ID_FRAME_3 = R.id.sort_stat_group_stat_cell_frame_3;
		SortableStatGroupStatCell.RES_ID_FRAME_4 = R.id.sort_stat_group_stat_cell_frame_4;
		SortableStatGroupStatCell.RES_ID_FRAME_5 = R.id.sort_stat_group_stat_cell_frame_5;
		SortableStatGroupStatCell.RES_ID_FRAME_6 = R.id.sort_stat_group_stat_cell_frame_6;
		SortableStatGroupStatCell.RES_ID_FRAME_7 = R.id.sort_stat_group_stat_cell_frame_7;
			
		
		
		// Only a sort layout is assigned to the sortable stat cell; this method gives it no plain
		// RES_LAYOUT.
		SortableStatGroupStatCell.RES_LAYOUT_SORT = R.layout.stats_group_stat_cell_sort;
	}
	
	
	/*
	 * +---------------------------------------+
	 * |           Time fuse config            |
	 * +---------------------------------------+
	 */
	private static void configTimeFuse(Context context){
		// TimeFuse gets its id from CANNED_ID, read in configFromXml, and its URL from resources;
		// both are assigned before initializeTimeFuse is called.
		TimeFuse.id = CANNED_ID;
		TimeFuse.time_fuse_url = context.getResources().getString(R.string.time_fuse_url);
		TimeFuse.initializeTimeFuse(context);
	}
	
	/**
	 * Returns true if the device model is listed in R.array.devices_540px, false otherwise
	 */
	public static boolean is540Device(Context context){
		// Reads the model list from R.array.devices_540px and looks for Build.MODEL in it; an
		// empty array gives false.
		TypedArray tempArray = context.getResources().obtainTypedArray(R.array.devices_540px);
		ArrayList<String> model_list = new ArrayList<String>();
		for (int i = 0; i < tempArray.length(); i++) { 
			model_list.add(tempArray.getString(i));
		}
		
		// ArrayList.contains compares with equals, so a model listed with a different case or
		// extra spaces does not match.
		return model_list.contains(Build.MODEL);
	}
	
	public static boolean hasBeefyMemory(Context context) {
		// Same Build.MODEL lookup as is540Device, against R.array.devices_beefy_memory; it also
		// logs the detected model.
		TypedArray tempArray = context.getResources().obtainTypedArray(R.array.devices_beefy_memory);
		ArrayList<String> model_list = new ArrayList<String>();
		for (int i = 0; i < tempArray.length(); i++) { 
			model_list.add(tempArray.getString(i));
		}
		
		DLog.v("Model detected: " + Build.MODEL);
		
		return model_list.contains(Build.MODEL);		
	}
	
	/*
	 * +---------------------------------------+
	 * |              Canned IDs               |
	 * +---------------------------------------+
	 */
	
	/** Adds all of the game ids that this config can support and their corresponding canned resources...*/
	private static void setupCannedResources(){
		

		/*
		 * Game Stats Activity
		 */
		GameStatsActivity.canned_resources = new HashMap<String,ArrayList<Integer>>();
		
		// Each game id string maps to three raw resource ids in a fixed order: box, drive, then
		// players. The map was just replaced with a new empty one, so calling this method again
		// rebuilds it rather than adding to it.
		ArrayList<Integer> game_209 = new ArrayList<Integer>();
		String s209 = "2010091209";
		game_209.add(new Integer(R.raw.box_2010091209));
		game_209.add(new Integer(R.raw.drive_2010091209));
		game_209.add(new Integer(R.raw.players_2010091209));
		GameStatsActivity.canned_resources.put( s209, game_209);
		
		ArrayList<Integer> game_907 = new ArrayList<Integer>();
		String s907 = "2010091907";
		game_907.add(new Integer(R.raw.box_2010091907));
		game_907.add(new Integer(R.raw.drive_2010091907));
		game_907.add(new Integer(R.raw.players_2010091907));
		GameStatsActivity.canned_resources.put( s907, game_907);
		
		ArrayList<Integer> game_606 = new ArrayList<Integer>();
		String s606 = "2010092606";
		game_606.add(new Integer(R.raw.box_2010092606));
		game_606.add(new Integer(R.raw.drive_2010092606));
		game_606.add(new Integer(R.raw.players_2010092606));
		GameStatsActivity.canned_resources.put( s606, game_606);
		
		ArrayList<Integer> game_305 = new ArrayList<Integer>();
		String s305 = "2010100305";
		game_305.add(new Integer(R.raw.box_2010100305));
		game_305.add(new Integer(R.raw.drive_2010100305));
		game_305.add(new Integer(R.raw.players_2010100305));
		GameStatsActivity.canned_resources.put( s305, game_305);
		
		ArrayList<Integer> game_007 = new ArrayList<Integer>();
		String s007 = "2010101007";
		game_007.add(new Integer(R.raw.box_2010101007));
		game_007.add(new Integer(R.raw.drive_2010101007));
		game_007.add(new Integer(R.raw.players_2010101007));
		GameStatsActivity.canned_resources.put( s007, game_007);
		
		ArrayList<Integer> game_706 = new ArrayList<Integer>();
		String s706 = "2010101706";
		game_706.add(new Integer(R.raw.box_2010101706));
		game_706.add(new Integer(R.raw.drive_2010101706));
		game_706.add(new Integer(R.raw.players_2010101706));
		GameStatsActivity.canned_resources.put( s706, game_706);
		
		ArrayList<Integer> game_400 = new ArrayList<Integer>();
		String s400 = "2010102400";
		game_400.add(new Integer(R.raw.box_2010102400));
		game_400.add(new Integer(R.raw.drive_2010102400));
		game_400.add(new Integer(R.raw.players_2010102400));
		GameStatsActivity.canned_resources.put( s400, game_400);
		
		ArrayList<Integer> game_0706 = new ArrayList<Integer>();
		String s0706 = "2010110706";
		game_0706.add(new Integer(R.raw.box_2010110706));
		game_0706.add(new Integer(R.raw.drive_2010110706));
		game_0706.add(new Integer(R.raw.players_2010110706));
		GameStatsActivity.canned_resources.put( s0706, game_0706);
		
		ArrayList<Integer> game_2400 = new ArrayList<Integer>();
		String s2400 = "2010102400";
		game_2400.add(new Integer(R.raw.box_2010102400));
		game_2400.add(new Integer(R.raw.drive_2010102400));
		game_2400.add(new Integer(R.raw.players_2010102400));
		GameStatsActivity.canned_resources.put( s2400, game_2400);
		
		ArrayList<Integer> game_1100 = new ArrayList<Integer>();
		String s1100 = "2010111100";
		game_1100.add(new Integer(R.raw.box_2010111100));
		game_1100.add(new Integer(R.raw.drive_2010111100));
		game_1100.add(new Integer(R.raw.players_2010111100));
		GameStatsActivity.canned_resources.put( s1100, game_1100);
		
		ArrayList<Integer> game_2110 = new ArrayList<Integer>();
		String s2110 = "2010112110";
		game_2110.add(new Integer(R.raw.box_2010112110));
		game_2110.add(new Integer(R.raw.drive_2010112110));
		game_2110.add(new Integer(R.raw.players_2010112110));
		GameStatsActivity.canned_resources.put( s2110, game_2110);
		
		ArrayList<Integer> game_2805 = new ArrayList<Integer>();
		String s2805 = "2010112805";
		game_2805.add(new Integer(R.raw.box_2010112805));
		game_2805.add(new Integer(R.raw.drive_2010112805));
		game_2805.add(new Integer(R.raw.players_2010112805));
		GameStatsActivity.canned_resources.put( s2805, game_2805);
		
		ArrayList<Integer> game_0507 = new ArrayList<Integer>();
		String s0507 = "2010120507";
		game_0507.add(new Integer(R.raw.box_2010120507));
		game_0507.add(new Integer(R.raw.drive_2010120507));
		game_0507.add(new Integer(R.raw.players_2010120507));
		GameStatsActivity.canned_resources.put( s0507, game_0507);
		
		ArrayList<Integer> game_1207 = new ArrayList<Integer>();
		String s1207 = "2010121207";
		game_1207.add(new Integer(R.raw.box_2010121207));
		game_1207.add(new Integer(R.raw.drive_2010121207));
		game_1207.add(new Integer(R.raw.players_2010121207));
		GameStatsActivity.canned_resources.put( s1207, game_1207);
		
		ArrayList<Integer> game_1910 = new ArrayList<Integer>();
		String s1910 = "2010121910";
		game_1910.add(new Integer(R.raw.box_2010121910));
		game_1910.add(new Integer(R.raw.drive_2010121910));
		game_1910.add(new Integer(R.raw.players_2010121910));
		GameStatsActivity.canned_resources.put( s1910, game_1910);
		
		ArrayList<Integer> game_2700 = new ArrayList<Integer>();
		String s2700 = "2010122700";
		game_2700.add(new Integer(R.raw.box_2010122700));
		game_2700.add(new Integer(R.raw.drive_2010122700));
		game_2700.add(new Integer(R.raw.players_2010122700));
		GameStatsActivity.canned_resources.put( s2700, game_2700);
		
		ArrayList<Integer> game_0211 = new ArrayList<Integer>();
		String s0211 = "2011010211";
		game_0211.add(new Integer(R.raw.box_2011010211));
		game_0211.add(new Integer(R.raw.drive_2011010211));
		game_0211.add(new Integer(R.raw.players_2011010211));
		GameStatsActivity.canned_resources.put( s0211, game_0211);
		
		/*
		 * Highlights Activity
		 */
		HighlightActivity.canned_resources = new ArrayList<Integer> (7);
		// Seven highlight resources, matching the initial capacity of 7 given above. Capacity is
		// only a sizing hint, so adding more entries still works.
		HighlightActivity.canned_resources.add(new Integer(R.raw.replay_cameras_1_sd));
		HighlightActivity.canned_resources.add(new Integer(R.raw.replay_cameras_2_sd));
		HighlightActivity.canned_resources.add(new Integer(R.raw.replay_cameras_3_sd));
		HighlightActivity.canned_resources.add(new Integer(R.raw.replay_cameras_4_sd));
		HighlightActivity.canned_resources.add(new Integer(R.raw.replay_cameras_5_sd));
		HighlightActivity.canned_resources.add(new Integer(R.raw.replay_cameras_6_sd));
		HighlightActivity.canned_resources.add(new Integer(R.raw.replay_cameras_7_sd));
		
		/*
		 * News Activity
		 */
		NewsActivity.canned_articles = new ArrayList<Integer> (7);
		// Seven news articles, in the order the raw resources are numbered.
		NewsActivity.canned_articles.add(new Integer(R.raw.news_1));
		NewsActivity.canned_articles.add(new Integer(R.raw.news_2));
		NewsActivity.canned_articles.add(new Integer(R.raw.news_3));
		NewsActivity.canned_articles.add(new Integer(R.raw.news_4));
		NewsActivity.canned_articles.add(new Integer(R.raw.news_5));
		NewsActivity.canned_articles.add(new Integer(R.raw.news_6));
		NewsActivity.canned_articles.add(new Integer(R.raw.news_7));
		// BlogActivity gets the very same list object, not a copy, so a change made through either
		// class is seen by both.
		BlogActivity.canned_articles = NewsActivity.canned_articles;
		
	}
	
	
	/*
	 * +---------------------------------------+
	 * |           Depth chart                 |
	 * +---------------------------------------+
	 */
	private static void configDepthChart(){
		// Stat Box Configuration
		StatBox.RES_ID_LAYOUT = R.layout.depth_chart_stat_box;
		// The stat box has one title, a spacing view and four numbered title and value pairs, with
		// ids paired by number.
		StatBox.RES_ID_TITLE = R.id.depth_chart_stat_box_title;
		StatBox.RES_ID_TITLE_SPACING = R.id.depth_chart_stat_box_title_spacing;
		StatBox.RES_ID_TITLE_1 = R.id.depth_chart_stat_box_title_1;
		StatBox.RES_ID_TITLE_2 = R.id.depth_chart_stat_box_title_2;
		StatBox.RES_ID_TITLE_3 = R.id.depth_chart_stat_box_title_3;
		StatBox.RES_ID_TITLE_4 = R.id.depth_chart_stat_box_title_4;
		StatBox.RES_ID_VALUE_1 = R.id.depth_chart_stat_box_value_1;
		StatBox.RES_ID_VALUE_2 = R.id.depth_chart_stat_box_value_2;
		StatBox.RES_ID_VALUE_3 = R.id.depth_chart_stat_box_value_3;
		StatBox.RES_ID_VALUE_4 = R.id.depth_chart_stat_box_value_4;
	}
	
	
}
