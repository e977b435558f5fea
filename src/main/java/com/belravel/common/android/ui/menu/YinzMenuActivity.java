/*
 * Base activity that wraps each subclass screen in a shared shell layout: a content frame,
 * titlebar, navigation or side menu, splash view, spinners, overlays and an ad strip. It finds all
 * of these through public static resource ids, which it reads when onCreate runs. onCreate builds
 * the shell with setupViews, then calls populateViews and populateTitlebar. Subclasses put their
 * own layout into the frame through the overridden setContentView, after which findViewById
 * searches only that child layout. Menu clicks become intents through the static INTENT_RESOLVER
 * and go to NavigationManager. Radio playback goes through static RadioService flags and a shared
 * Stream, and fenced streams wait for a GeoDispatcher location fix before the service starts.
 */
package com.belravel.common.android.ui.menu;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.Resources.NotFoundException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdRequest.ErrorCode;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.belravel.common.android.activity.NavigationManager;
import com.belravel.common.android.activity.YinzActivity;
import com.belravel.common.android.ads.AdData;
import com.belravel.common.android.ads.AdService;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.application.BaseApplication;
import com.belravel.common.android.location.BetterGeoLocationManager;
import com.belravel.common.android.location.BetterGeoLocationManager.GeoFixRequest;
import com.belravel.common.android.location.BetterGeoLocationManager.Provider;
import com.belravel.common.android.location.GeoDispatcher;
import com.belravel.common.android.radio.GeoFencedRadioButtonListener;
import com.belravel.common.android.radio.RadioButtonListener;
import com.belravel.common.android.radio.RadioService;
import com.belravel.common.android.radio.RadioService.RadioStoppageReason;
import com.belravel.common.android.radio.Stream;
import com.belravel.common.android.ui.FramedProgressSpinner;
import com.belravel.common.android.ui.ProgressSpinner;
import com.belravel.common.android.ui.Titlebar;
import com.belravel.common.android.ui.menu.NavigationMenu.NavigationMenuListener;
import com.belravel.common.android.ui.menu.NavigationMenuEntry.EntryType;
import com.belravel.common.android.ui.menu.side.MenuHorizontalScrollView;
import com.belravel.common.android.ui.menu.side.SideMenuButtonClickListener;
import com.belravel.common.android.ui.menu.side.SideNavigationMenu;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.util.ResourceCache;
import com.belravel.common.android.util.ThemeManager;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.util.config.BaseConfig.MarketMode;

import java.io.FileNotFoundException;
import java.util.ArrayList;

/**
 * Abstract shell activity that is both the navigation menu's listener (navigationItemClicked) and
 * the click listener for the ad close button, the ad image and the titlebar radio button
 * (onClick).
 */
public abstract class YinzMenuActivity extends YinzActivity implements NavigationMenuListener, OnClickListener
{
	/**
	 * The unique IDs for the various Views used in this Activity
	 */
	
	public static int RESOURCE_LAYOUT = 0;
	/**
	 * These ids all start at 0. setupViews passes each one to findViewById on the shell layout, so
	 * an id missing from that layout leaves the matching field null.
	 */
	public static int RESOURCE_ID_ROOT = 0;
	public static int RESOURCE_ID_MENU = 0;
	public static int RESOURCE_ID_FRAME = 0;
	public static int RESOURCE_ID_TITLEBAR = 0;
	public static int RESOURCE_ID_SPLASH = 0;
	public static int RESOURCE_ID_AD_FRAME = 0;
	public static int RESOURCE_ID_AD_VIEW = 0;
	public static int RESOURCE_ID_AD_BUTTON = 0;
	public static int RESOURCE_ID_SPINNER_FRAME = 0;
	public static int RESOURCE_ID_SPINNER = 0;
	public static int RESOURCE_ID_FRAME_SPINNER_FRAME = 0;
	public static int RESOURCE_ID_FRAME_SPINNER = 0;
	public static int RESOURCE_ID_ALERT = 0;
	public static int RESOURCE_ID_OVERLAY = 0;
	public static int RESOURCE_ID_OVERLAY_LABEL = 0;
	public static int RESOURCE_ID_FULL_OVERLAY = 0;
	public static int RESOURCE_ID_FULL_OVERLAY_LABEL =0;
	
	// RADIO BUTTON (TITLEBAR)
	public static int RESOURCE_ID_TITLEBAR_RADIO_BUTTON_BUFFER = 0;
	/**
	 * This layout is inflated only in populateTitlebar's radio branch. The four ids below are
	 * looked up inside that inflated view, not in the shell layout.
	 */
	public static int RESOURCE_LAYOUT_TITLEBAR_RADIO_BUTTON = 0;
	public static int RESOURCE_ID_TITLEBAR_RADIO_BUTTON_LABEL =0;
	public static int RESOURCE_ID_TITLEBAR_RADIO_BUTTON_PLAY = 0;
	public static int RESOURCE_ID_TITLEBAR_RADIO_BUTTON_STOP = 0;
	
	/**
	 * The on and off icons are set on the menu's RADIO entry icon from RadioService state. The
	 * animation id is loaded again each time the plain radio listener starts its buffering
	 * animation.
	 */
	public static int RESOURCE_ID_RADIO_ICON_ON = 0;
	public static int RESOURCE_ID_RADIO_ICON_OFF = 0;
	public static int RESOURCE_ID_RADIO_ANIMATION = 0;
	
	/**
	 * Milliseconds that showSplash keeps the splash view visible, passed straight to Thread.sleep.
	 */
	public static long SPLASH_DURATION = 5000;
	
	/**
	 * Chooses between the FramedProgressSpinner and the plain ProgressSpinner in every show and
	 * hide method and in onWindowFocusChanged. When it is false, setupViews never looks up the
	 * frame spinner views, so they stay null.
	 */
	public static boolean USE_FRAME_ANIMATION_SPINNER = false;
	
	// setting the background in code
	public static int RESOURCE_ID_TITLEBAR_BACKROUND_ROOT = 0;
	
	
	
	/**
	 * Ad-related constants
	 */
	
	public static boolean DYNAMIC_ADS_ENABLED = false;
	
	/**
	 * Consulted only when DYNAMIC_ADS_ENABLED is true. adsEnabled treats NONE and null as "no
	 * ads". In updateAd, DOUBLECLICK builds a Google AdView and BELRAVEL shows an image from
	 * AdService.
	 */
	public enum AdSource{
		
		DOUBLECLICK,
		BELRAVEL,
		NONE;
		
		/**
		 * Maps "DC" to DOUBLECLICK and "YC" to BELRAVEL; any other text gives NONE. A null text
		 * throws, since equals is called on it.
		 */
		public static AdSource fromString(String text) {
			
			if(text.equals("DC")){
				return DOUBLECLICK;
			}else if(text.equals("YC")){
				return BELRAVEL;
			}else{
				return NONE;
			}
		}
	}
	
	// google ads
	public static String RESOURCE_STRING_EVENT_MINOR_AD = null;
	/**
	 * The major and minor strings are passed to AnalyticsManager.registerEvent in handleAdClick.
	 * The ad unit id is passed to the AdView constructor in updateAd.
	 */
	public static String RESOURCE_STRING_RESOURCE_MAJOR_AD = null;
	public static String RESOURCE_STRING_GOOGLE_DOUBLECLICK_AD_UNIT_ID = null;
	
	/**
	 * Audio Analytics resource identifiers
	 */
	// Game Audio
	public static int RESOURCE_STRING_RESOURCE_MAJOR_LIVE_EVENT_AUDIO = 0;
	
	// Radio Streams
	public static int RESOURCE_STRING_RESOURCE_MAJOR_RADIO_STREAM = 0;
	
	
	/**
	 * Maps a clicked menu entry to the Intent that opens its screen. navigationItemClicked treats
	 * a null result as "do nothing" and leaves currentId unchanged.
	 */
	public interface NavigationMenuIntentResolver
	{
		public Intent intentForEntry(Context context, NavigationMenuEntry entry);
	}
	
	/**
	 * Side navigation menu constants
	 */
	
	public static boolean SIDE_MENU_MODE = false;
	
	/**
	 * These are used only when SIDE_MENU_MODE is true. The side root is forced to the display
	 * width, and the dark or light icon is chosen only when MULTIPLE_THEMES is also set.
	 */
	public static int RESOURCE_SIDE_ROOT = 0;
	public static int RESOURCE_ID_SCROLL_VIEW = 0;
	public static int RESOURCE_ID_SIDE_MENU = 0;
	public static int RESOURCE_ID_MENU_ICON = 0;
	public static int RESOURCE_ID_MENU_ICON_DARK = 0;
	public static int RESOURCE_ID_MENU_ICON_LIGHT = 0;
	
	
	
	/**
	 * When true, populateTitlebar builds the titlebar background key from a string resource plus
	 * the current resource id, and picks the side menu icon by ThemeManager.darkThemed.
	 */
	public static boolean MULTIPLE_THEMES = false;
	
	
	
	/**
	 * Extra keys and the shared Intent used by handleAdClick for WEBSITE ads. The same Intent
	 * object is reused on every click, so each putExtra overwrites the value stored under that key
	 * by the previous ad.
	 */
	public static String WEB_ACTIVITY_EXTRA_TITLE;	
	public static String WEB_ACTIVITY_EXTRA_URL;
	public static String WEB_ACTIVITY_EXTRA_ANALYTICS_RES_MAJOR;
	public static String WEB_ACTIVITY_EXTRA_ANALYTICS_RES_MINOR;
	public static Intent WEB_ACTIVITY_INTENT;
	/**
	 * navigationItemClicked calls this directly for every entry that is not a home entry, so it
	 * has to be assigned before the menu can be used.
	 */
	public static NavigationMenuIntentResolver INTENT_RESOLVER;
	
	



	/**
	 * Assigned in setupViews only when USE_FRAME_ANIMATION_SPINNER is true; otherwise it remains
	 * null.
	 */
	protected FramedProgressSpinner frame_spinner;
	protected Titlebar titlebar;
	 /**
     * The spinner shown to indicate that content is loading
     */
	protected ProgressSpinner spinner;
    
    /**
     * The view containing the spinner and any elements placed alongside it
     */
    protected View spinnerFrame;
    
    /**
     * A view containing the spinner and any elements placed alongside it
     */
    protected View frame_spinnerFrame;
    
    protected View alert;
    
    /*
     * Navigation Action Bar (Repeating at top of app)
     */
    protected View navActionBar;
    /**
     * Id of the navigation action bar view, which setupViews looks up in the shell layout.
     */
    public static int  RESOURCE_NAV_ACTION_BAR;
    

	
	/**
	 * These are set only in SIDE_MENU_MODE. getSideMenuButtonClickListener passes both to the
	 * listener that opens and closes the side menu.
	 */
	protected MenuHorizontalScrollView scrollView;
	protected SideNavigationMenu sideMenu;
	
    
    /**
     * The overlay containing a message representing the content state 
     */
    protected TextView overlayLabel;
    protected TextView fullOverlayLabel;
    
    protected View overlayView;
    protected View fullOverlayView;
    protected Resources resources;
    
    /**
     * Root group of the shell layout. setupViews hands it to setRootView, and the
     * setYinzBackground methods recolour it.
     */
    ViewGroup root;
	/**
	 * Both start false. onCreate sets them true only when BaseConfig.MULTIPLE_URLS holds and the
	 * matching BaseConfig check passes.
	 */
	protected boolean isNBAFeature;
	protected boolean isNHLFeature;
	
	/**
	 * This is static, so it is shared by every instance. It holds the id of the last menu entry
	 * navigated to, which lets a second click on the same entry pop the stack instead of launching
	 * the screen again.
	 */
	protected static String currentId;
	/**
	 * Set true by checkLbsSettings each time it shows the enable-location prompt.
	 */
	private static boolean alreadyPromptedLBS;
	
	/**
	 * True while a fenced stream is waiting for a location fix. It is static so the wait outlives
	 * the activity that started it. Together with updated_fix, it makes setRadioStream retry the
	 * start.
	 */
	protected static boolean radio_pending_geo = false;
	/**
	 * Set by onLocationFixUpdate and cleared again when setRadioStream uses it to retry a pending
	 * start.
	 */
	private static boolean updated_fix = false;
	/**
	 * The last acceptable fix request, stored by the geo listener. initiateRadioService reads its
	 * reason and timeToFix and sends it again to get a new fix.
	 */
	protected static GeoFixRequest latest_request;
    
    /**
     * Container in the shell layout. setContentView empties it and adds the child layout.
     */
    private FrameLayout frame;
    private NavigationMenu menu;
    private View menuButton;
    private View splashView;
    protected View childView;
    
    private ViewGroup adFrame;
    private ImageView adView;
    private View adButton;
    /**
     * The ad most recently taken from AdService.getNextAd. handleAdClick reads its type, url and
     * analytics fields.
     */
    private AdData ad;
    protected AdSource adSource;
    /**
     * The current Google AdView. In DOUBLECLICK mode, updateAd removes and destroys it before
     * creating a new one, and onDestroy destroys it.
     */
    private AdView gAdView;
    /**
     * Dialog shown while a location fix is running. Only the most recently shown dialog is kept
     * here.
     */
    private ProgressDialog geoDialog;
    
    /**
     * Besides handling taps on the menu button, navigationItemClicked calls this listener directly
     * after a selection to close the side menu.
     */
    private SideMenuButtonClickListener sideMenuButtonListener;
    /**
     * Built only in populateTitlebar's radio branch. Otherwise these views stay null, and
     * getRadioListener receives the nulls.
     */
    protected View radioTitlebarButton;
    private ImageView radioTitlebarPlay;
    private ImageView radioTitlebarStop;
    private ImageView radioTitlebarBuffer;
    private TextView radioTitlebarLabel;
    
    /**
     * Loaded again on every startRadioAnimation call. onAnimationEnd compares the finished
     * animation against it to decide whether to loop.
     */
    protected Animation radioBufferingAnimation;
    /**
     * One listener of each kind per activity. getRadioListener creates them lazily and later
     * rebinds them to new views and a new stream with setButtonData.
     */
    private RadioButtonListener radio_listener;
    private RadioButtonListener geo_radio_listener;
    /**
     * Static Intent for RadioService, created once with the first activity as its context and
     * reused for every start and stop.
     */
    private static Intent radio_intent;
    /**
     * The stream shared by all screens. While it is null, toggleRadio, the RADIO menu entry and
     * the titlebar button do nothing.
     */
    private static Stream radioStream;
    
    /**
     * Read only when DYNAMIC_ADS_ENABLED is false. Ads then show only on screens whose analytics
     * major string is listed in AdService.adScreens.
     */
    public static boolean ADS_ENABLED = false;
    public static boolean GOOGLE_ADS_TESTING = false;
    public static boolean IN_MARKET_SPONSOR = false;
    
    /**
     * A screen gets the titlebar radio button only when this flag is true and radioScreens
     * contains that screen's analytics major string.
     */
    public static boolean has_titlebar_radio = false;
    public static ArrayList<String> radioScreens = new ArrayList<String>();
    
    /**
     * Order matters. resources must be assigned before populateTitlebar reads strings from it, and
     * setupViews must run before populateViews and populateTitlebar, which use the views it finds.
     */
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        if( BaseConfig.MULTIPLE_URLS )
        {
        	if (BaseConfig.isNBAFeature())
        	{
        		isNBAFeature = true;
        	}
        	if (BaseConfig.isNHLFeature())
        	{
        		isNHLFeature = true;
        	}
        }
        
        resources = getResources();
        setupViews();
        populateViews();
        
        // Created only on the first onCreate, so every later screen starts and stops the service
        // through the same Intent.
        if(radio_intent==null){
        	radio_intent = new Intent(this, RadioService.class);
        }
        
        // Without a titlebar in the shell layout there is nowhere to put the menu or radio button,
        // so titlebar setup is skipped.
        if(this.titlebar!=null)
        	populateTitlebar();
        
    }
    
    /**
     * Syncs the radio visuals with the static RadioService state, which may have changed while the
     * screen was hidden. Then it reloads the ad, so every resume fetches a new ad or AdView.
     */
    protected void onResume(){
    	this.updateRadioButtonStates();
    	this.resumeRadioAnimationIfBuffering();	//pass radio button views in as refs to RadioService
    	super.onResume();
    	this.updateAd();
    }
    
    /**
     * Removes this activity from NavigationManager's stack and releases the AdView before the
     * platform tears the activity down.
     */
    protected void onDestroy()
    {
    	NavigationManager.removeActivity(this);
    	
    	if(gAdView!=null)
    		gAdView.destroy();
    	
    	super.onDestroy();
    }
    
    /**
     * Removes the activity from NavigationManager as soon as it starts finishing, not only once
     * onDestroy runs.
     */
    public void finish()
    {
    	NavigationManager.removeActivity(this);
    	
    	super.finish();
    }
    
    /**
     * Hook called once from onCreate after setupViews; it does nothing here.
     */
    protected void populateViews()
    {
    	
    }
    
    /**
     * With MULTIPLE_THEMES set, the drawable key is the string resource followed by the current
     * resource id. For example, "bg_" plus id 7 gives the key "bg_7", which ResourceCache resolves
     * to a drawable id.
     */
    protected void populateTitlebar(){
    	
    	if(MULTIPLE_THEMES)
    	{
    		String res_key = this.resources.getString(RESOURCE_ID_TITLEBAR_BACKROUND_ROOT) + BaseConfig.getCurrentResourceId();
    		

    		int theme_resource = ResourceCache.retrieveDrawableResourceId(this, res_key);
    		this.titlebar.setBackgroundResource(theme_resource);
    	}
    	
    	// Side menu mode takes precedence: because this is an else-if, the titlebar radio button
    	// is never built when SIDE_MENU_MODE is true.
    	if(SIDE_MENU_MODE)
    	{
    		if(MULTIPLE_THEMES)
    		{
    			boolean darkThemed = ThemeManager.darkThemed(BaseConfig.CURRENT_URL_ID);
    			int menu_icon_resource_id = (darkThemed ? RESOURCE_ID_MENU_ICON_DARK : RESOURCE_ID_MENU_ICON_LIGHT);
    			
    			
    			// setLeftIconButton receives this activity, but setOnClickListener below replaces
    			// the button's listener with the side menu listener.
    			menuButton = titlebar.setLeftIconButton(menu_icon_resource_id, this, BaseConfig.RESOURCE_VERSION);
    		}
    		else
    		{
    			menuButton = titlebar.setLeftIconButton(RESOURCE_ID_MENU_ICON, this, BaseConfig.RESOURCE_VERSION);
    			
    		}
    		sideMenuButtonListener = getSideMenuButtonClickListener();
    		menuButton.setOnClickListener(sideMenuButtonListener);
    	}
    	

    	else if(has_titlebar_radio && childScreenTitlebarRadioEnabled()){
    		DLog.v("Found child titlebar radio enabled");
    		// Inflated without a parent and added as the titlebar's left view. It stays INVISIBLE
    		// until setRadioStream receives an enabled stream.
    		radioTitlebarButton = inflate.inflate(RESOURCE_LAYOUT_TITLEBAR_RADIO_BUTTON, null);
    		radioTitlebarBuffer = (ImageView)radioTitlebarButton.findViewById(RESOURCE_ID_TITLEBAR_RADIO_BUTTON_BUFFER);
    		radioTitlebarPlay = (ImageView)radioTitlebarButton.findViewById(RESOURCE_ID_TITLEBAR_RADIO_BUTTON_PLAY);
    		radioTitlebarStop = (ImageView)radioTitlebarButton.findViewById(RESOURCE_ID_TITLEBAR_RADIO_BUTTON_STOP);
    		radioTitlebarLabel = (TextView)radioTitlebarButton.findViewById(RESOURCE_ID_TITLEBAR_RADIO_BUTTON_LABEL);
    		radioTitlebarButton.setOnClickListener(this);
    		radioTitlebarButton.setVisibility(View.INVISIBLE);
    		titlebar.setLeftView(radioTitlebarButton);
    		updateRadioButtonStates();
    	}
    }
    
    /**
     * Factory method that subclasses can override. It needs scrollView and sideMenu, which are set
     * only in side menu mode.
     */
    protected SideMenuButtonClickListener getSideMenuButtonClickListener()
    {
    	return new SideMenuButtonClickListener(scrollView, sideMenu);
    }
    
    /**
     * Both background setters do nothing when the shell layout has no root view.
     */
    protected void setYinzBackgroundResource(int res_id)
    {
    	if(root!=null){
    		root.setBackgroundResource(res_id);
    	}
    }
    protected void setYinzBackgroundColor(int color)
    {
    	if(root!=null){
    		root.setBackgroundColor(color);
    	}
    }
    
    /**
     * Looks up every shell view through super.findViewById, because this class's findViewById
     * searches childView, which is still null at this point.
     */
    protected void setupViews()
    {
    	// reload the configuration if the layout resource could not be found
    	try
        {
            // If the layout id cannot be found, the configuration is reloaded and the call is
            // tried exactly once more. A second NotFoundException is not caught.
            super.setContentView(RESOURCE_LAYOUT);
        }
        catch (NotFoundException e)
        {
            BaseApplication.loadConfiguration();
            super.setContentView(RESOURCE_LAYOUT);
        }
        
    	this.navActionBar = super.findViewById(RESOURCE_NAV_ACTION_BAR);
    	
        root = (ViewGroup)super.findViewById(RESOURCE_ID_ROOT);
        setRootView(root);
        
        
        frame = (FrameLayout)super.findViewById(RESOURCE_ID_FRAME);
        
        menu = (NavigationMenu)super.findViewById(RESOURCE_ID_MENU);
        if (menu != null) menu.setListener(this);
        
        titlebar = (Titlebar)super.findViewById(RESOURCE_ID_TITLEBAR);
        
    	splashView = super.findViewById(RESOURCE_ID_SPLASH);
    	
    	// Runs before populateTitlebar, so only the menu's RADIO icon can be updated here; the
    	// titlebar radio views do not exist yet.
    	updateRadioButtonStates();
    	

        alert = super.findViewById(RESOURCE_ID_ALERT);
        spinner = (ProgressSpinner)super.findViewById(RESOURCE_ID_SPINNER);
        spinnerFrame = (View) super.findViewById(RESOURCE_ID_SPINNER_FRAME);
        
        if(USE_FRAME_ANIMATION_SPINNER){
        	frame_spinner = (FramedProgressSpinner)super.findViewById(RESOURCE_ID_FRAME_SPINNER);
        	frame_spinnerFrame = (View)super.findViewById(RESOURCE_ID_FRAME_SPINNER_FRAME);
        }
        
        overlayView = (View)super.findViewById(RESOURCE_ID_OVERLAY); 
        overlayLabel = (TextView)super.findViewById(RESOURCE_ID_OVERLAY_LABEL);
        
        fullOverlayView = (View)super.findViewById(RESOURCE_ID_FULL_OVERLAY); 
        fullOverlayLabel = (TextView)super.findViewById(RESOURCE_ID_FULL_OVERLAY_LABEL);
        
        adFrame = (ViewGroup)super.findViewById(RESOURCE_ID_AD_FRAME); 
        adView = (ImageView)super.findViewById(RESOURCE_ID_AD_VIEW);
        adButton = (View)super.findViewById(RESOURCE_ID_AD_BUTTON);
        
        if(SIDE_MENU_MODE)
        {
        	View side_root = super.findViewById(RESOURCE_SIDE_ROOT);
        	// The side root is sized to the display width in pixels and the full height of its
        	// parent.
        	LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(BaseConfig.DISPLAY_WIDTH, LinearLayout.LayoutParams.FILL_PARENT);
        	side_root.setLayoutParams(lp);
        	
        	sideMenu = (SideNavigationMenu) superFindViewById(RESOURCE_ID_SIDE_MENU);
        	if(sideMenu!=null){
        		sideMenu.setListener(this);	//setup the navigationMenuListener
        	}
        	
        	scrollView = (MenuHorizontalScrollView) this.superFindViewById(RESOURCE_ID_SCROLL_VIEW);
        	
            // In side menu mode the shell layout must contain the scroll view, because it is used
            // here without a null check.
            scrollView.initViews(sideMenu);
        }
        
    }
    
    /**
     * Chooses among three paths. Dynamic DOUBLECLICK builds a Google AdView. Dynamic BELRAVEL, and
     * the non-dynamic path, both show an AdService image. When ads are disabled, the frame is
     * hidden.
     */
    protected void updateAd(){
    	
    	if(adsEnabled()){
	        // All three ad views must exist; if any is missing, the ad frame is left unchanged.
	        if( adFrame!=null && adButton!=null && adView!=null )
	        {
	        	if(DYNAMIC_ADS_ENABLED){
	        		if(adSource == AdSource.DOUBLECLICK){
	        			
	        			adButton.setOnClickListener(this);
                    	adButton.setVisibility(View.INVISIBLE);
                    	adView.setVisibility(View.GONE);
                    	
	        			 // Create an ad.
	        			int width = BaseConfig.DISPLAY_WIDTH;
	        			int height = 50;
	        			// Converts the pixel width to density-independent units. For example, 720
	        			// px with a density factor of 2.0 gives an AdSize 360 wide and 50 high.
	        			width = (int) (width / BaseConfig.DISPLAY_DENSITY_FACTOR);
	        			AdSize adSize = new AdSize(width, height);
	        			// Removes the previous AdView first, so repeated calls (one per onResume)
	        			// do not stack views inside the frame.
	        			if(gAdView!=null){
	        				adFrame.removeView(gAdView);
	        				gAdView.destroy();
	        			}
	        			gAdView = new AdView(this, adSize, RESOURCE_STRING_GOOGLE_DOUBLECLICK_AD_UNIT_ID);
	        			

                        gAdView.setPadding(0, getAdPadding(), 0, 0);
	        			// Initiate a generic request to load it with an ad.
	        			AdRequest adRequest = new AdRequest();
	        			
	        			if(GOOGLE_ADS_TESTING){
	        				adRequest.addTestDevice("YOUR_TEST_DEVICE_ID");
	        			}
	        			// Inserted at index 0, so it is drawn before, and therefore beneath, the
	        			// frame's other children such as the close button.
	        			adFrame.addView(gAdView,0);
	        			
	        			adFrame.setVisibility(View.VISIBLE);

	        			// The close button appears only after an ad arrives and is hidden when the
	        			// request fails.
	        			gAdView.setAdListener(new AdListener(){

							@Override
							public void onDismissScreen(Ad ad) {}

							@Override
							public void onFailedToReceiveAd(Ad ad, ErrorCode error) {
								adButton.setVisibility(View.GONE);
								DLog.v("Ad error: "+error.toString());
							}

							@Override
							public void onLeaveApplication(Ad ad) {}

							@Override
							public void onPresentScreen(Ad ad) {}

							@Override
							public void onReceiveAd(Ad ad) {
								adButton.setVisibility(View.VISIBLE);
							}
	        				
	        			});

	        			// Load the adView.
	        			gAdView.loadAd(adRequest);
	        			
	        		}else if(adSource == AdSource.BELRAVEL){
	        			adButton.setVisibility(View.VISIBLE);
	                    adButton.setOnClickListener(this);
	                    this.adView.setOnClickListener(this);
	                    
	                    // The frame is hidden when there is no ad, or when the ad is marked
	                    // in-market only and BaseConfig reports the device is not in market.
	                    ad = AdService.getNextAd();
	                    if(ad == null || (ad.in_market_only && !BaseConfig.inMarket()))
	                    {
	                        adFrame.setVisibility(View.GONE);
	                    }
	                    else
	            		{
	                        Bitmap bitmap = null;
	                        try
	                        {
	                            DLog.v("Attempt to load ad: " + ad.image_uri);
	                            // Opens the ad image through the content resolver. On
	                            // FileNotFoundException only the stack trace is printed, and the
	                            // frame is still made visible below.
	                            bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(Uri.parse(ad.image_uri)));
	                            DLog.v("Ad Bitmap is null: " + (bitmap == null));
	                            if(bitmap!=null){
	                            	// Scales the image to the display width and keeps its aspect
	                            	// ratio using integer division. For example, a 320x50 image on
	                            	// a 720 px display becomes 720 by 50*720/320 = 112 px.
	                            	bitmap = Bitmap.createScaledBitmap(bitmap, BaseConfig.DISPLAY_WIDTH, bitmap.getHeight()*BaseConfig.DISPLAY_WIDTH/bitmap.getWidth(), true);
	                            	if(bitmap!=null){
	                            		DLog.v("Scaled Bitmap Size for ad: height" + bitmap.getHeight() + " width: " + bitmap.getWidth());
	                            		adView.setImageBitmap(bitmap);
	                            		DLog.v("ImageView Size for ad: height" + adView.getHeight());
	                            	}
	                            }
	                        }
	                        catch (FileNotFoundException e)
	                        {
	                            e.printStackTrace();
	                        }
	                        
	                        adFrame.setVisibility(View.VISIBLE);
	                    }
	            		
	        		}
	        	}else{
	        		// Same image-ad flow as the BELRAVEL branch, used when dynamic ads are off but
	        		// this screen is listed in AdService.adScreens.
	        		adButton.setVisibility(View.VISIBLE);
                    adButton.setOnClickListener(this);
                    this.adView.setOnClickListener(this);
                    
                    ad = AdService.getNextAd();
                    if(ad == null || (ad.in_market_only && !BaseConfig.inMarket()))
                    {
                        adFrame.setVisibility(View.GONE);
                    }
                    else
            		{
                        Bitmap bitmap = null;
                        try
                        {
                            DLog.v("Attempt to load ad: " + ad.image_uri);
                            bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(Uri.parse(ad.image_uri)));
                            DLog.v("Ad Bitmap is null: " + (bitmap == null));
                            if(bitmap!=null){
                            	bitmap = Bitmap.createScaledBitmap(bitmap, BaseConfig.DISPLAY_WIDTH, bitmap.getHeight()*BaseConfig.DISPLAY_WIDTH/bitmap.getWidth(), true);
                            	if(bitmap!=null){
                            		DLog.v("Scaled Bitmap Size for ad: height" + bitmap.getHeight() + " width: " + bitmap.getWidth());
                            		adView.setImageBitmap(bitmap);
                            		DLog.v("ImageView Size for ad: height" + adView.getHeight());
                            	}
                            }
                        }
                        catch (FileNotFoundException e)
                        {
                            e.printStackTrace();
                        }
                        
                        adFrame.setVisibility(View.VISIBLE);
                    }
            		
	        	}
	        }
        }else{
        	// Ads are disabled for this screen, so only the frame is hidden; gAdView, if any,
        	// stays inside it.
        	if(adFrame!=null)
        		adFrame.setVisibility(View.GONE);
        }
    }
    
    /**
     * Top padding for the AdView, chosen by screen DPI and in proportion to it: 160 gives 18, 240
     * gives 27, 320 gives 36, and any other DPI gives 27.
     */
    private int getAdPadding(){
    	// determine ad padding
    	int padding = 27;

    	switch (BaseConfig.DISPLAY_DPI) {
		case 160:
			padding = 18;
			break;
		case 240:
			padding = 27;
			break;
		case 320:
			padding = 36;
			break;
		default:
			padding = 27;
			break;
		
		}
    	
    	return padding;
    }
    
    protected void updateNavSponsorLogo(){
    	if(this.menu!=null)
    		this.menu.updateSponsorLogo();
    }
    
    /**
     * The menu icon is ON while RadioService is buffering or playing. The titlebar play and stop
     * icons follow only PLAYING, so during buffering play is visible and stop is hidden. If the
     * play view is null, playing stays false and stop is hidden.
     */
    private void updateRadioButtonStates(){
    	if(this.menu!=null){
        	if(this.menu.iconForEntryType(EntryType.RADIO)!=null){
        		if(RadioService.BUFFERING||RadioService.PLAYING){
        			this.menu.iconForEntryType(EntryType.RADIO).setImageResource(RESOURCE_ID_RADIO_ICON_ON);
        		}else{
        			this.menu.iconForEntryType(EntryType.RADIO).setImageResource(RESOURCE_ID_RADIO_ICON_OFF);
        		}
        	}
        }
    	if(titlebar!=null){
    		boolean playing = false;
    		if(radioTitlebarPlay!=null)
    			if(RadioService.PLAYING){
    				playing = true;
    				radioTitlebarPlay.setVisibility(View.INVISIBLE);
    			}
    			else{
    				playing = false;
    				radioTitlebarPlay.setVisibility(View.VISIBLE);
    			}
    		
    		if(radioTitlebarStop!=null){
    			if(playing){
    				radioTitlebarStop.setVisibility(View.VISIBLE);
    			}else{
    				radioTitlebarStop.setVisibility(View.INVISIBLE);
    			}
    		}
    	}
    }
    
    /**
     * Subclasses call this after super.onCreate. It replaces whatever is in the frame with the
     * newly inflated child layout, so frame must already be set by setupViews.
     */
    public void setContentView(int id)
    {
        childView = inflate.inflate(id, null);
        frame.removeAllViews();
        frame.addView(childView);
    }
    
    /**
     * Bypasses the override and sets the whole window content directly.
     */
    public void superSetContentView(int id)
    {
    	super.setContentView(id);
    }
    
    /**
     * Searches only the child layout. Calling it before setContentView fails, because childView is
     * still null.
     */
    public View findViewById(int id)
    {
        return childView.findViewById(id);
    }
    public View superFindViewById(int id)
    {
        return super.findViewById(id);
    }
    
    /**
     * Switches the base URL if needed, navigates through NavigationManager or toggles the radio,
     * then closes whichever menu is in use.
     */
    public void navigationItemClicked(NavigationMenuEntry entry)
    {
    	// Multiple APPS!!!!!
    	
    	if( BaseConfig.MULTIPLE_URLS )
    	{
    		// In MULTIPLE_URLS mode every entry must be a NavigationSideMenuEntry, or this cast
    		// throws ClassCastException.
    		NavigationSideMenuEntry side_entry = (NavigationSideMenuEntry) entry;
    		
    		if(!BaseConfig.CURRENT_URL_ID.equals(side_entry.group_id)){
    			if(BaseConfig.CURRENT_URL_ID.equals(BaseConfig.DEFAULT_URL_ID)){
    			}
    		}
    		

    		// The base URL and CURRENT_URL_ID switch to the entry's group before any navigation,
    		// so the resolver below builds its intent for that group.
    		BaseConfig.setBaseUrlFromKey(side_entry.group_id);
    		BaseConfig.CURRENT_URL_ID = side_entry.group_id;

    		

    	}
    	
    	
    	
        if (BaseConfig.MULTIPLE_URLS){
        	// Clicking the entry that is already current never launches it again: VENUE_HOME pops
        	// to the root, and every other type pops back to the second activity.
        	if (entry.id.equals(currentId))
        	{
        		switch (entry.type)
        		{
        		case VENUE_HOME:
        			NavigationManager.popToRoot();
        			break;
        		default:
        			NavigationManager.popToSecondActivity();
        			break;
        		}
        	}
        	else
        	{
        		if (entry.type.equals(EntryType.VENUE_HOME))
				{
        			NavigationManager.popToRoot();
        			currentId = entry.id;
				}
        		else
        		{
        			Intent intent = INTENT_RESOLVER.intentForEntry(this, entry);
        			if (intent != null)
        			{
        				currentId = entry.id;
        				// Records the entry as current, then hands the intent to NavigationManager
        				// through the delayed variant.
        				NavigationManager.setSecondIntentDelayed(this, intent, 500);
        			}
        		}
        	}

        	
        } else {
        	// The RADIO entry toggles playback instead of navigating. The early return leaves the
        	// menu open and currentId unchanged.
        	if (entry.type == NavigationMenuEntry.EntryType.RADIO)
        	{
        		if(radioStream!=null)
        			toggleRadio();
        		return;
        	}
        	else if (entry.id.equals(currentId))
        	{
        		switch (entry.type)
        		{
        		case HOME:
        			NavigationManager.popToRoot();
        			break;
        		default:
        			NavigationManager.popToSecondActivity();
        			break;
        		}
        	}
        	else
        	{
        		// The entry with id "0" pops to the root without updating currentId.
        		if (entry.id.equals("0"))
				{
					NavigationManager.popToRoot();
				}
        		else
        		{
        			Intent intent = INTENT_RESOLVER.intentForEntry(this, entry);
        			if (intent != null)
        			{
        				currentId = entry.id;
        				NavigationManager.setSecondIntent(this, intent);
        			}
        		}
        	}
        }
        
        // In side menu mode, the menu is closed by replaying a click on its button through the
        // side menu listener; otherwise the navigation menu is hidden.
        if(SIDE_MENU_MODE)
        {
        	if(this.sideMenuButtonListener!=null)
        		this.sideMenuButtonListener.onClick(menuButton);
        }else{
        	if (this.menu != null)
        		menu.hide();
        }
    }
    
    /**
     * If RadioService is running, it is stopped. Otherwise it is started, and a fenced, enabled
     * stream must first pass checkLbsSettings. In both cases the menu entries and radio icons are
     * refreshed afterwards.
     */
    protected void toggleRadio(){
    	if(radioStream!=null){
    		RadioButtonListener listener = getRadioListener(radioTitlebarButton, radioTitlebarPlay, radioTitlebarStop, radioTitlebarBuffer, radioStream);
    		
    		if( RadioService.RUNNING )
            {
                //stop
    			RadioService.listener = listener;
                // The listener is installed before stopService, so the service reports the stop to
                // this screen's views.
                stopService(radio_intent);
            }
            else
            {
                // start
            	
            	if(radioStream.is_fenced && radioStream.is_enabled){
            		// check LBS settings
            		if(checkLbsSettings()){
                		initiateRadioService(radio_intent, radioStream, listener);
                	}
            		
            	}else{
            		initiateRadioService(radio_intent, radioStream, listener);
            	}
            }
    		
    		if(this.menu!=null){
    			this.menu.populateEntries();
            }
            
            updateRadioButtonStates();
    	}
    }
    
    /**
     * For a fenced stream, playback starts only when BaseConfig reports IN_MARKET. Otherwise the
     * method requests a location fix, reports an unauthorized location, or asks for a fresh fix,
     * depending on the pending state and the last request. Unfenced streams start immediately.
     */
    private void initiateRadioService(Intent radio_intent, Stream stream, RadioButtonListener listener)
    {
    	
    	
    	MarketMode market = BaseConfig.marketMode();

    	
    	if(stream.is_fenced)
    	{
    		
        		if (market == MarketMode.IN_MARKET)
        		{
        			radio_pending_geo = false;
        			DLog.v("Authorized, starting radio");
        			postHideGeoFixingSpinner();
        			startRadioService(radio_intent, stream, listener);
        			
        		}
        		else
        		{
        			DLog.v("Not yet authorized, requesting fix");
        			// The first attempt shows the spinner, marks the start as pending, and asks
        			// GeoDispatcher for a network-only fix, which later comes back through the geo
        			// listener.
        			if (!radio_pending_geo)
        			{
        				postShowGeoFixingSpinner();
        				radio_pending_geo = true;
        				GeoDispatcher.getInstance().requestFix(GeoDispatcher.UseType.RADIO, (GeoFencedRadioButtonListener) listener,Provider.NETWORK);
        			}
        			else if (latest_request != null)
        			{
        				if (latest_request.reason == BetterGeoLocationManager.GeoFixRequest.AcceptanceReason.TIMEOUT)
        				{
        					DLog.v("Fix Timeout detected");
        					postHideGeoFixingSpinner();
        					radio_pending_geo = false;
        					GeoFencedRadioButtonListener acceptanceListener = (GeoFencedRadioButtonListener)listener;
        					acceptanceListener.onUnauthorizedLocation(latest_request);
        				}
        				else if (market == BaseConfig.MarketMode.OUT_OF_MARKET)
        				{
        					DLog.v("Market is outside");
        					postHideGeoFixingSpinner();
        					radio_pending_geo = false;
        					GeoFencedRadioButtonListener acceptanceListener = (GeoFencedRadioButtonListener)listener;
        					acceptanceListener.onUnauthorizedLocation(latest_request);
        				}
        				else
        				{
        					DLog.v("Market is unknown, getting a new fix");
        					postShowGeoFixingSpinner();
        					radio_pending_geo = true;
        					latest_request.listener = (GeoFencedRadioButtonListener) listener;
        					// The previous request is reused with a larger provider if the last
        					// fix was slow. For example, a timeToFix of 20000 moves to
        					// NETWORK_AND_GPS, while 8000 stays NETWORK-only.
        					latest_request.provider = latest_request.timeToFix > 15000 ? Provider.NETWORK_AND_GPS : Provider.NETWORK;
        					GeoDispatcher.getInstance().requestFix(latest_request);
        				}
        			}
        			
        		}
    		
    		
    	}
    	else
    	{
    		// Clears any pending geo state and its dialog, since an unfenced stream needs no fix.
    		postHideGeoFixingSpinner();
			radio_pending_geo = false;
			DLog.v("Unfenced stream, starting radio");
	    	
    		startRadioService(radio_intent, stream, listener);
    	}
    	
    }
    
    /**
     * The static listener and URL on RadioService are set before startService, so they are already
     * in place when the service starts. The buffering animation then starts on this screen.
     */
    private void startRadioService(Intent radio_intent, Stream stream, RadioButtonListener listener){
    	
    	RadioService.listener = listener;
    	RadioService.url = stream.url;
    	
    	DLog.v("START!!! Attempting to START radio service: is_fenced: " +stream.is_fenced + " url: "+stream.url);
        startService(radio_intent);
        listener.startRadioAnimation();
    }
    
    /**
     * If a stream is still buffering when the screen resumes, the listener is rebound to this
     * activity's views and the animation restarts here.
     */
    private void resumeRadioAnimationIfBuffering(){
    	if( RadioService.BUFFERING )
        {
    		RadioButtonListener listener = getRadioListener(radioTitlebarButton, radioTitlebarPlay, radioTitlebarStop, radioTitlebarBuffer, radioStream);
        	RadioService.listener = listener;
        	listener.startRadioAnimation();
        }
    }
    
    /**
     * Returns the cached listener that matches the stream's fencing. It is created the first time;
     * on later calls setButtonData rebinds it to the given views and stream.
     */
    private RadioButtonListener getRadioListener(View radioButton, ImageView play, ImageView stop, ImageView buffer, final Stream stream){
    	RadioButtonListener listener;
    	
    	
    	
    	if(stream.is_fenced){
    		if(geo_radio_listener == null){
    			geo_radio_listener = new GeoFencedRadioButtonListener(this, radioButton, play, stop, buffer, stream){
    	    		
    	    		@Override
    	            public void onAcceptiblePositionFix(Location acceptible_fix, GeoFixRequest geo_fix_request){
    	    			// Keeps the request for initiateRadioService, records the fix as
    	    			// BaseConfig's best location, and then sets updated_fix through
    	    			// onLocationFixUpdate, which lets setRadioStream retry the start.
    	    			latest_request = geo_fix_request;
    	            	BaseConfig.updateBestLocation(acceptible_fix.getLatitude(), acceptible_fix.getLongitude(), acceptible_fix.getAccuracy());
    	            	onLocationFixUpdate();
    	            }
    	    		
    	    		@Override
    	    		public void onEnteringRadius(){
    	    		}
    	    		@Override
    	    		public void onLeavingRadius(){
    	    			// Uses RADIO_MSG_LEAVING when it is non-empty, otherwise the built-in
    	    			// text, and then stops the service.
    	    			Popup.popup(button_parent, "Radio Unavailable", RADIO_MSG_LEAVING.equals("") ? 
    	                		"We are unable to continue streaming the broadcast until you re-enter the authorized broadcast region." : 
    	                		RADIO_MSG_LEAVING
    	                );
    	    			
    	    			stopService(radio_intent);
    	    		}
	
    	    		@Override
    	    	    public void onUnauthorizedLocation(GeoFixRequest geo_fix_request){
    	    			// A TIMEOUT reason gets the "unknown location" message; any other reason
    	    			// gets RADIO_MSG_UNAUTH or the built-in text. Both cases stop the service.
    	    			if (geo_fix_request.reason == BetterGeoLocationManager.GeoFixRequest.AcceptanceReason.TIMEOUT)
    	    			{
    	    				Popup.popup(button_parent, "Unknown Geolocation",
    	    				"We were unable to accurately determine your location to verify that you are within the local home market.  Please try again when you are outside or have a better signal.");
    	    				
    	    			}
    	    			else
    	    			{
    	    				Popup.popup(button_parent, "Radio Unavailable",
    	    						RADIO_MSG_UNAUTH.equals("") ?
    	    							"This radio stream is only available in the local home market.  Please try again when you are closer to this authorized region." : RADIO_MSG_UNAUTH
    	    					);
    	    			}
    	    			
    	    			stopService(radio_intent);
       	    		}
    	    		
    	    		@Override
    	    		public String getStreamAnalyticsMajorString(){
    	    			// ALWAYS and GAME streams share the radio stream analytics string, EVENT
    	    			// uses the live event audio string, and any other type gives "".
    	    			switch(stream.type){
    		    			case ALWAYS:
    		    			case GAME:
    		    				return getResources().getString(RESOURCE_STRING_RESOURCE_MAJOR_RADIO_STREAM);
    		    			case EVENT:
    		    				return getResources().getString(RESOURCE_STRING_RESOURCE_MAJOR_LIVE_EVENT_AUDIO);
    		    			default:
    		    				return "";
    		    				
    	    			}
    	    			
    	    		}
    	    	};
    		}else{
    			geo_radio_listener.setButtonData(this, radioButton, play, stop, buffer, stream);
    		}
    		listener = geo_radio_listener;
    	}else{
    		if(radio_listener == null){
	    		// Captured because, inside the anonymous listener, "this" is the listener, and
	    		// loadAnimation needs the activity as its Context.
	    		final YinzMenuActivity activity = this;
	    		radio_listener = new RadioButtonListener(this, radioButton, play, stop, buffer, stream){
	    			@Override
	        		public void onBufferingStarted(){
	    				// The navigation menu icon always follows the radio state. The
	    				// superclass's titlebar handling runs only on screens that have the
	    				// titlebar radio enabled.
	    				if(menu!=null)
		                	if(menu.iconForEntryType(EntryType.RADIO)!=null){
		                		menu.iconForEntryType(EntryType.RADIO).setImageResource(RESOURCE_ID_RADIO_ICON_ON);
		                	}
	    				if(childScreenTitlebarRadioEnabled())
	    					super.onBufferingStarted();
	    			}
	    			@Override
	        		public void onStopped(RadioStoppageReason reason){
	    				if(menu!=null)
		                	if(menu.iconForEntryType(EntryType.RADIO)!=null){
		                		menu.iconForEntryType(EntryType.RADIO).setImageResource(RESOURCE_ID_RADIO_ICON_OFF);
		                		DLog.v("Setting nav icon to OFF");
		                	}
	    				if(childScreenTitlebarRadioEnabled())
	    					super.onStopped(reason);
	    				else{
	    					// On screens without the titlebar radio, the superclass callbacks are
	    					// skipped, so the page view opened in onStarted is closed here using
	    					// the stored analyticsKey.
	    					AnalyticsManager.endPageView(this.analyticsKey);
	    				}
	    			}
	    			@Override
	    			public void onStarted(){
	    				if(menu!=null)
		                	if(menu.iconForEntryType(EntryType.RADIO)!=null){
		                		menu.iconForEntryType(EntryType.RADIO).setImageResource(RESOURCE_ID_RADIO_ICON_ON);
		                	}
	    				if(childScreenTitlebarRadioEnabled())
	    					super.onStarted();
	    				else{
	    					// The team id is sent only when BaseConfig.MULTIPLE_URLS is true, and
	    					// the stream id falls back to "" when there is no stream.
	    					String team_id = null;
	    					if(BaseConfig.MULTIPLE_URLS)
	    						team_id = BaseConfig.CURRENT_URL_ID;
	    					String stream_id = "";
	    					if(stream!=null)
	    						stream_id = stream.id; 
	    					
	    					this.analyticsKey = AnalyticsManager.startPageView(getStreamAnalyticsMajorString(), stream_id, getAnalyticsGanString(), team_id);
	    				}
	    			}
	    			
	    			@Override
	        		public void startRadioAnimation(){
	        			if( menu!=null )
	        	        {
	        	        	// The animation is loaded fresh on each call, and this listener is
	        	        	// attached so that onAnimationEnd fires when it finishes.
	        	        	radioBufferingAnimation = AnimationUtils.loadAnimation(activity, RESOURCE_ID_RADIO_ANIMATION);
	        	            radioBufferingAnimation.setAnimationListener( this );
	        	            ImageView iconView = menu.iconForEntryType(EntryType.RADIO);
	        	            if(iconView!=null)
	        	            	iconView.startAnimation(radioBufferingAnimation);
	        	        }
	        			if(childScreenTitlebarRadioEnabled())
	        				super.startRadioAnimation();
	        		}
	    			
	    			@Override
	    			public void onAnimationEnd(Animation animation) {
	                	// The identity check restarts only the buffering animation. It keeps
	                	// looping until RadioService.BUFFERING turns false.
	                	if( animation.equals( radioBufferingAnimation ) && RadioService.BUFFERING )
	                	{
	                		// keep animating while the stream is still buffering
	                		startRadioAnimation();
	                	}
	                	if(childScreenTitlebarRadioEnabled())
	                		super.onAnimationEnd(animation);
	                }
	    			@Override
	    			public void onAnimationStart(Animation animation) {}
	    			@Override
	    			public void onAnimationRepeat(Animation animation) {}
	    	    	
	    			@Override
	    			public String getStreamAnalyticsMajorString(){
		    			switch(stream.type){
			    			case ALWAYS:
			    			case GAME:
			    				return getResources().getString(RESOURCE_STRING_RESOURCE_MAJOR_RADIO_STREAM);
			    			case EVENT:
			    				return getResources().getString(RESOURCE_STRING_RESOURCE_MAJOR_LIVE_EVENT_AUDIO);
			    			default:
			    				return "";
		    			}
		    			
	    			}
	    		};
    		}else{
    			radio_listener.setButtonData(this, radioButton, play, stop, buffer, stream);
    		}
    		listener = radio_listener;
    	}
    	
    	return listener;
    }
    /**
     * Overridable method called when location fixes are received
     */
    protected void onLocationFixUpdate()
    {
    	updated_fix = true;
    	updateNavSponsorLogo();
    }
    
    /**
     * Converts meters to whole miles. For example, 8047 m divided by 1609.344 is about 5.0002,
     * which rounds to "5".
     */
    private String getMiles(int rad_meters){
    	float miles = (float)rad_meters / 1609.344f;
    	return String.valueOf(Math.round(miles));
    }
	/**
	 * An empty value means the geo listener shows its built-in message instead.
	 */
	public static String RADIO_MSG_LEAVING = "";
	public static String RADIO_MSG_UNAUTH = "";
	
	/**
	 * A background thread sleeps for SPLASH_DURATION, then hides the splash on the UI thread.
	 * Hiding happens in finally, so it runs even if the sleep is interrupted.
	 */
	protected void showSplash(){
		if(splashView!=null){
			splashView.setVisibility(View.VISIBLE);
			
			Thread t = new Thread() {

			    public void run() {
			        try {
			            sleep(SPLASH_DURATION);
			        } catch (InterruptedException e) {
			        } finally {
			        	
			            YinzMenuActivity.this.runOnUiThread(new Runnable()
			            {
			                public void run()
			                {
			                	splashView.setVisibility(View.GONE);
			                }
			            });
			        }
			    }
			};

			t.start();
		}
	}
	
	/**
	 * In frame-spinner mode, the spinner marked ready by showLoadingSpinner is shown and its frame
	 * animation started here, when the window's focus changes.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus){
		
		if(YinzMenuActivity.USE_FRAME_ANIMATION_SPINNER){
	    	if(frame_spinnerFrame==null || frame_spinner==null)
	    		return;

	    	if(frame_spinner.shouldBeAnimating()){
	    		frame_spinnerFrame.setVisibility(View.VISIBLE);
	    		frame_spinner.startFrameAnimation();
	    	}
	    }
	    
		super.onWindowFocusChanged(hasFocus);
	}
    
    /**
     * In frame mode this only marks the spinner ready, and onWindowFocusChanged starts it later.
     * In plain mode the frame is shown and animated at once. Missing views make it a no-op.
     */
    protected void showLoadingSpinner()
    {
    	if(YinzMenuActivity.USE_FRAME_ANIMATION_SPINNER){
	    	if(frame_spinnerFrame==null || frame_spinner==null)
	    		return;
	
	    	frame_spinner.setReadyForAnimation(true);
    	}
    	else{
    		if(spinnerFrame==null || spinner==null)
	    		return;
    		
    		this.spinnerFrame.setVisibility(View.VISIBLE);
    		this.spinner.startAnimation();
    	}
    	
    }
    
    /**
     * Unlike showLoadingSpinner, frame mode here shows and starts the animation immediately. Plain
     * mode is the same as showLoadingSpinner.
     */
    protected void showSpinner() 
    {
    	if(YinzMenuActivity.USE_FRAME_ANIMATION_SPINNER){
    		if(frame_spinnerFrame==null || frame_spinner==null)
	    		return;
	
	    	frame_spinnerFrame.setVisibility(View.VISIBLE);
	    	frame_spinner.startFrameAnimation();
    	}
    	else{
    		showLoadingSpinner();
    	}
    	
    }
    /**
     * Hides and stops whichever spinner type is configured, and does nothing if its views are
     * missing.
     */
    protected void hideSpinner()
    {
    	if(YinzMenuActivity.USE_FRAME_ANIMATION_SPINNER){
    		if(frame_spinnerFrame==null || frame_spinner==null)
	    		return;
	    	
	    	frame_spinnerFrame.setVisibility(View.GONE);
	    	frame_spinner.stopFrameAnimation();
    	}
    	else{
    		if(spinnerFrame==null || spinner==null)
	    		return;
    		
    		this.spinnerFrame.setVisibility(View.GONE);
    		this.spinner.stopAnimation();
    	}
    	
    }
    
    /**
     * For callers off the UI thread: the view change is queued with runOnUiThread.
     */
    protected void postShowSpinner()
    {
    	this.runOnUiThread(new Runnable(){
    		public void run(){
    			showSpinner();
    		}
    	});
    }
    protected void postHideSpinner()
    {
    	this.runOnUiThread(new Runnable(){
    		public void run(){
    			hideSpinner();
    		}
    	});
    }
    
    /**
     * Shows an indeterminate dialog with an empty title; the reference is kept so
     * hideGeoFixingSpinner can dismiss it.
     */
    protected void showGeoFixingSpinner(){
		geoDialog = ProgressDialog.show(this, "", "Checking Location...", true);
	}
	protected void hideGeoFixingSpinner(){
	    if(geoDialog!=null)
	    	geoDialog.dismiss();
	}
	
	/**
	 * Used from initiateRadioService, which can run from location callbacks; both wrappers queue
	 * the dialog change with runOnUiThread.
	 */
	protected void postShowGeoFixingSpinner()
    {
    	this.runOnUiThread(new Runnable(){
    		public void run(){
    			showGeoFixingSpinner();
    		}
    	});
    }
    protected void postHideGeoFixingSpinner()
    {
    	this.runOnUiThread(new Runnable(){
    		public void run(){
    			hideGeoFixingSpinner();
    		}
    	});
    }
    
    /**
     * Clears the shared ImageCache when the system reports low memory.
     */
    @Override
    public void onLowMemory()
    {
        ImageCache.clearCache();
    }
    
    @Override
    public void onClick(View v)
    {
        // The ad close button hides the whole ad frame, and a tap on the ad image opens it. The
        // titlebar radio check is separate, so it runs after either ad branch.
        if (v.equals(adButton))
        {
        	adFrame.setVisibility(View.GONE);
        }
        else if (v.equals(adView))
        {
        	handleAdClick();
        }
        
        if(v.equals(this.radioTitlebarButton) && radioStream!=null){
        	toggleRadio();
        }
    }
    
    /**
     * Acts only on WEBSITE ads. It fills the shared web Intent and starts it if one is set, and
     * records the ad click with AnalyticsManager whether or not an Intent was set.
     */
    protected void handleAdClick(){
    	DLog.v("Handling Ad Click: \nad type: "+ad.type+"\nad url: "+ad.url);
    	switch(ad.type)
    	{
    		case WEBSITE:
    			Intent webactivity = WEB_ACTIVITY_INTENT;
                if( webactivity!=null )
                {
                    webactivity.putExtra(WEB_ACTIVITY_EXTRA_TITLE, ad.title);
                    webactivity.putExtra(WEB_ACTIVITY_EXTRA_URL, ad.url);
                    webactivity.putExtra(WEB_ACTIVITY_EXTRA_ANALYTICS_RES_MAJOR, ad.analyticsMajor);
                    webactivity.putExtra(WEB_ACTIVITY_EXTRA_ANALYTICS_RES_MINOR, ad.analyticsMinor);
                    
                    super.startActivity(webactivity);
                }
                AnalyticsManager.registerEvent(YinzMenuActivity.RESOURCE_STRING_RESOURCE_MAJOR_AD, ad.id, YinzMenuActivity.RESOURCE_STRING_EVENT_MINOR_AD, this.getAnalyticsTeamId());
    			break;
    	}
    }
    
    /**
     * With dynamic ads on, any source other than NONE or null enables ads. Otherwise ADS_ENABLED
     * must be set and this screen's analytics major string must be in AdService.adScreens.
     */
    protected boolean adsEnabled(){
    	boolean enabled = false;
    	
    	if(YinzMenuActivity.DYNAMIC_ADS_ENABLED){
    		
    		if (adSource != AdSource.NONE && adSource != null)
    			enabled = true;
    		
    		
    	}
    	else if(YinzMenuActivity.ADS_ENABLED)
    		enabled = AdService.adScreens.contains(this.getAnalyticsMajorString());
    	
    	return enabled;
    }
    
    /**
     * Changing the source reloads the ad at once, so each call replaces the current ad or AdView.
     */
    protected void setAdSource(AdSource source){
    	adSource = source;
    	this.updateAd();
    }
    
    /**
     * True only when this screen's analytics major string is listed in radioScreens.
     */
    protected boolean childScreenTitlebarRadioEnabled(){
    	return radioScreens.contains(this.getAnalyticsMajorString());
    }
    
    /**
     * Stores the shared stream and updates the titlebar label, showing the button only for an
     * enabled stream. If a fenced start is pending and a new fix has arrived, it clears
     * updated_fix and runs initiateRadioService again.
     */
    protected void setRadioStream(Stream stream){
    	radioStream = stream;
    	if(radioStream!=null){
	    	if(radioTitlebarLabel!=null)
				radioTitlebarLabel.setText(radioStream.label);
	    	
	    	if(radioTitlebarButton!=null)
	    		radioTitlebarButton.setVisibility( stream.is_enabled ? View.VISIBLE : View.INVISIBLE );
    	}
    	
    	if(radio_pending_geo && updated_fix)
    	{
    		updated_fix = false;
			DLog.v("Just set stream and re-initiatingRadioService()");
        	
        	RadioButtonListener listener = getRadioListener(radioTitlebarButton, radioTitlebarPlay, radioTitlebarStop, radioTitlebarBuffer, radioStream);
        	
        	initiateRadioService(radio_intent, radioStream, listener);
    	}
    	
    }
    
    /**
     * Returns true when location services are on. Otherwise it shows a prompt whose Settings
     * button opens the system location settings and whose Cancel button does nothing, and it
     * returns false so the caller does not start the radio.
     */
    protected boolean checkLbsSettings(){
    	boolean result = true;
    	DLog.v("Location Settings checked: ");
    	boolean enabled = BetterGeoLocationManager.lbsEnabled();
    	if (!enabled)
    	{
    		alreadyPromptedLBS = true;
    		Popup.actionPopup(this, "Enable Location Services", "Using this feature requires the use of your device's location based services (LBS) to verify that you are within the authorized broadcast region.  For best results, please enable GPS and assisted GPS in addition to network location services.  Would you like to enable LBS in your device settings?", new Runnable(){
    			public void run()
    			{
    				YinzMenuActivity.this.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    			}
    			
    		}, "Settings", new Runnable(){
    			public void run()
    			{
    				// NO-OP
    			}
    			
    		}, "Cancel");
    		result = false;
    	}
    	
    	return result;
    }
    
    

	// Stub methods to be used by subclasses
    protected Intent getIntentForWebActivity(){
		return null;
	}
	
	/**
	 * Each of these getters returns null here and exists for subclasses to override.
	 */
	protected String getIntentExtraTitleKeyForWebActivity(){
		return null;
	}
	protected String getIntentExtraUrlKeyForWebActivity(){
		return null;
	}
	protected String getIntentExtraResourceMajorKeyForWebActivity(){
		return null;
	}
	protected String getIntentExtraResourceMinorKeyForWebActivity(){
		return null;
	}
	
	/**
	 * The options-menu key toggles the navigation menu, and returning false stops the platform
	 * from showing an options menu.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu optionsMenu){
		if(this.menu!=null)
			this.menu.toggleShowing();
		return false;
	}

	
}
