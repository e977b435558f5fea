package com.belravel.common.android.loading;

import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.loading.autoupdate.AutoupdateManager;
import com.belravel.common.android.location.BetterGeoLocationManager;
import com.belravel.common.android.location.DeprecatedGeoLocationManager;
import com.belravel.common.android.location.GeoDispatcher;
import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.ui.IconButton;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.CarrierData;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.util.ThemeManager;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;

/**
 * LoadingActivity is a base class that provides additional methods for
 * populating the UI thread asynchronously with loaded data. Subclasses
 * fill in the methods described below to provide relevant data to populate()
 * on the UI thread. Activities that download data and display it will likely extend
 * LoadingActivity to make use of its loading capabilities. A common usage is to
 * implement loadWithNode to extract the XML data from the resulting Node and
 * place the data in the class, and implement populate to place the data in the UI.
 */
public abstract class LoadingActivity extends YinzMenuActivity implements View.OnClickListener,
AutoupdateManager.AutoupdatingActivity, Animation.AnimationListener, DeprecatedGeoLocationManager.GeoPositionFixListener, BetterGeoLocationManager.GeoPositionFixClientListener{

	private String baseUrl;
	private String urlId;
	private boolean loading;
	protected IconButton refreshButton;
	private Animation autorefreshAnimation;
	private boolean pageLoadMode;
	public static final String SAVE_DATA_BASE_URL = "Loading activity save isntnace base url";
	public static final String SAVE_DATA_BASE_URL_ID = "Loading activity save isntnace base url id";


	/**
	 * These static ids default to 0, which is not a valid resource. They must be assigned before
	 * any subclass with a refresh button reaches its title bar or animation.
	 */
	public static int RESOURCE_ID_REFRESH_ICON = 0;
	public static int RESOURCE_ID_AUTOREFRESH_ICON = 0;
	public static int RESOURCE_ID_AUTOREFRESH_ANIMATION = 0;

	public static int RESOURCE_ID_AUTOREFRESH_ICON_DARK = 0;
	public static int RESOURCE_ID_REFRESH_ICON_DARK = 0;

	public static int RESOURCE_ID_AUTOREFRESH_ICON_LIGHT = 0;
	public static int RESOURCE_ID_REFRESH_ICON_LIGHT = 0;

	public static double IN_VENUE_CENTER_LAT;
	public static double IN_VENUE_CENTER_LONG;
	public static boolean DEBUG_4G;
	private static boolean MODE_4G_VENUE_CHECK;

	/**
	 * Initiates asynchronous loading of the resource built from getLoadingUrl(),
	 * getLoadingPath() and getLoadingId()
	 * When the resource has been loaded, loadWithNode(Node) and populate() are executed
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
        super.onCreate(savedInstanceState);

        //record the loading params upon first launch to avoid weirdness if the user goes to the choose market screen, switches BASE_URLs, and then comes back to this screen
        if (BaseConfig.MULTIPLE_URLS)
            recordLoadingParams();

        loading = false;
        // This decides once whether analytics records this screen as a page load or a page view.
        // onPause switches it off after the first page load ends, so later resumes count as page
        // views.
        pageLoadMode = loadRequired();

        dispatchLoad();

    }

    protected void recordLoadingParams()
    {
        baseUrl = BaseConfig.BASE_URL;
        urlId = BaseConfig.CURRENT_URL_ID;
    }

    protected void restoreLoadingParams()
    {
        // This puts back the global base URL and id captured in onCreate, so loads from this
        // screen keep using the market it was opened with.
        BaseConfig.BASE_URL = baseUrl;
        BaseConfig.CURRENT_URL_ID = urlId;
    }

	@Override
	protected void onResume()
	{
		super.onResume();

		//set these params to what they were in case a config change has been made since returning to this Activity
		if (BaseConfig.MULTIPLE_URLS)
            restoreLoadingParams();

		if(shouldAutoupdate())
			AutoupdateManager.startUpdating(this,mainHandler);
		else
			AutoupdateManager.stopUpdating();

		// do not perform startPageXXX() operations if the only reason onResume() was called is due to a configuration change
		if (!configHasChanged)
		{
			if (pageLoadMode) {
			    analyticsKeyPageLoad = AnalyticsManager.startPageLoad(getAnalyticsMajorString(),getAnalyticsMinorString(),getAnalyticsGanString(),getAnalyticsTeamId());
			}
			else {
				analyticsKeyPageView = AnalyticsManager.startPageView(getAnalyticsMajorString(),getAnalyticsMinorString(),getAnalyticsGanString(),getAnalyticsTeamId());
			}

			// onCreate sets loading to true before onResume runs, so this refresh is ignored while
			// the initial load is still in flight. When loadRequired() is false, it starts a load
			// on every resume.
			if(shouldRefreshOnResume())
				refresh(false);
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();

		AutoupdateManager.stopUpdating();

		// do not perform endPageXXX() operations if the only reason onPause() was called is due to a configuration change
		if (!configChangePending)
		{
			if (pageLoadMode) {
				AnalyticsManager.endPageLoad(analyticsKeyPageLoad);
			    pageLoadMode = false;
			}
			else {
			    AnalyticsManager.endPageView(analyticsKeyPageView);
			}
		}
	}

	@Override
    protected void populateTitlebar()
    {
		if(usesRefreshButton())
		{
			refreshButton = titlebar.setRightIconButton(MULTIPLE_THEMES ? (ThemeManager.darkThemed(BaseConfig.CURRENT_URL_ID) ? RESOURCE_ID_REFRESH_ICON_DARK : RESOURCE_ID_REFRESH_ICON_LIGHT) : RESOURCE_ID_REFRESH_ICON, this, BaseConfig.RESOURCE_VERSION);
		}

		super.populateTitlebar();
	}

	/**
	 * Override this method to load a URL without getting the path from the configuration file
	 * @return the URL of the page to load
	 */
	protected String getLoadingUrl()
	{
		return null;
	}

	/**
	 * Override this method to return the String ID of the file path to be loaded
	 * @return the String ID of the file path to be loaded, found in res/values/resources.xml
	 */
	protected int getLoadingPath()
	{
		return 0;
	}

	/**
	 * Override this method to append an id to the loading path
	 * @return the id appended to the loading path
	 */
	protected String getLoadingId()
	{
		return null;
	}

	/**
	 * Override this method to load a resource that is stored on the phone
	 * Simply returning a statically defined ID will yield this result
	 * @return the canned equivalent of the resource to be loaded
	 */
	protected int getCannedLoadingId()
	{
		return 0;
	}

	/**
	 * Return whether there exists a canned data to be loaded
	 * @return whether there exists a canned data to be loaded
	 */
	protected boolean cannedEnabled()
	{
		return getCannedLoadingId() != 0;
	}

	private String buildLoadingUrl()
	{
		String loading_url = getLoadingUrl();

		//if we are using canned, resolve the url
		if (BaseConfig.CANNED && cannedEnabled())
		{
			// The canned resource id travels as a decimal string and is turned back into an int by
			// Integer.valueOf in loadSync.
			loading_url = String.valueOf(getCannedLoadingId());
		}
		//if the loading url isn't specified, resolve from the loading path
		else if (loading_url == null)
		{
			// The id is appended with no separator. For example, a path of "/schedule" and an id
			// of "42" give BASE_URL + "/schedule42".
			loading_url = BaseConfig.BASE_URL + buildLoadingPath();
		}

		return loading_url;
	}

	private String buildLoadingPath()
	{
		// With the default getLoadingPath() of 0, getString throws Resources.NotFoundException.
		// Subclasses must supply a path unless canned data or getLoadingUrl() covers the load.
		// getAnalyticsGanString() calls this too.
		String loading_path = getResources().getString(getLoadingPath());

		String loading_id = getLoadingId();

		if (loading_id != null)
			loading_path += loading_id;

		return loading_path;
	}

	private void dispatchLoad()
	{
		// nothing to load: go straight to populating the UI
		if (!loadRequired())
		{
			// populate is posted rather than called, so it runs after onCreate returns and the
			// views exist.
			runOnUiThread(new Runnable()
			{
				public void run()
				{
					populate();
				}
			});
		}
		else
		{
			// This is set before the thread starts, so refresh() calls made before the load
			// finishes are ignored.
			loading = true;

			if (usesRefreshButton())
				animateRefreshButton();

			// pageLoadMode doubles as the analytics flag, so page-load analytics and error events
			// are sent only when a load was required at creation.
			load(buildLoadingUrl(), new LoadFunctionWrapper() {
				@Override
				public void populateCallback() {
					populate();
				}
				@Override
				public void loadCallback(Node root) {
					loadWithNode(root);
				}
			}, pageLoadMode, true, true);
		}
	}


	/**
	 * Extract the data from the loaded Node
	 * This method is executed on the loading thread
	 * @param root Node
	 */
	protected void loadWithNode(Node root) {}

	/**
	 * Place information in UI after loading Node
	 * Executed on the UI thread
	 */
	protected void populate() {}

	/**
	 * (Optional) Override this method to determine whether loading is needed
	 * If this method returns true, the data is loaded and loadWithNode() and populate() are called
	 * If this method returns false, no loading is attempted and only populate() is called
	 * @return whether loading is required
	 */
	protected boolean loadRequired()
	{
		return true;
	}

	/**
	 * Override this method to perform a fresh position request when you start a load operation
	 * @return whether to request a position fix when loading
	 */
	protected boolean requestPositionFixWithLoad(){
		return false;
	}


	/**
	 * Initiate asynchronous load
	 * When load is complete:
	 * 		1) Execute the wrapper's loadCallback()
	 * 		2) Hide the spinner
	 * 		3) Execute the wrapper's populateCallback() on UI thread
	 */
	protected void loadWithPath(int resId, LoadFunctionWrapper functionWrapper, final boolean usesAnalytics, final boolean popupError, final boolean showSpinner)
	{
		if (BaseConfig.CANNED)
			load(String.valueOf(resId), functionWrapper, usesAnalytics, popupError, showSpinner);
		else
			load(BaseConfig.BASE_URL + getResources().getString(resId), functionWrapper, usesAnalytics, popupError, showSpinner);
	}

	protected void load(final String url, final LoadFunctionWrapper functionWrapper, final boolean usesAnalytics, final boolean popupError, final boolean showSpinner)
	{
		// A position fix is requested only when the static 4G venue-check mode is on and the
		// subclass opts in. The load itself never waits for the fix.
		if ( MODE_4G_VENUE_CHECK && requestPositionFixWithLoad() ){
			GeoDispatcher.getInstance().requestFix(GeoDispatcher.UseType.LIVE_VIDEO , this, BetterGeoLocationManager.Provider.NETWORK_AND_GPS);
		}

		new Thread()
		{
			public void run()
			{
				loadSync(url, functionWrapper, usesAnalytics, popupError, showSpinner);
			}
		}.start();
	}

	protected void loadSync(final String url, final LoadFunctionWrapper functionWrapper, final boolean usesAnalytics, final boolean popupError, final boolean showSpinner)
	{
		Connection c;

		if(showSpinner)
			runOnUiThread(new Runnable(){
				@Override
				public void run() {
					showLoadingSpinner();
				}
			});

		if (BaseConfig.CANNED && cannedEnabled())
			c = ConnectionFactory.openResource(this, Integer.valueOf(url));
		else
		{
			c = ConnectionFactory.getConnection(url, ConnectionFactory.RequestMethod.GET, null, null, null, true, 30000, 30000);
		}

		// A non-200 code or a null body both take the error path below.
		if (c.code == 200 && c.data != null)
		{
			final Node root = NodeFactory.nodeFromBytes(c.data);


			// A 200 response without a YinzNode child is treated as fatal with code 101: the
			// spinner is hidden and loading is cleared, but loadCallback and populate never run.
			if(!root.hasChildWithName("YinzNode"))	//this is a fatal error. we have received something that the client cant process
			{
				serverError(101, usesAnalytics, popupError);
				if (showSpinner)
					runOnUiThread(new Runnable() {
						public void run()
						{
							hideSpinner();
						}
					});
				loading = false;
			}
			else	//this is nothing special
			{	// parse the homemarket info and set the theme before the load call, so that app will render glow styling and launch with correct ads
				// Carrier, market, venue and ad source are applied before loadCallback so that
				// subclass parsing and the later populate already see them.
				Node clientNode = root.getChildWithName("YinzNode");

				CarrierData.WirelessCarrier carrier = CarrierData.WirelessCarrier.fromString(clientNode.getAttributeWithName("Carrier"));
				CarrierData.setCarrier(carrier);
				BaseConfig.setMarket(clientNode.getAttributeWithName("InHomeMarket"));
				BaseConfig.setInVenue(clientNode.getBooleanAttributeWithName("InVenue"));

				// only change the ad source if dynamic ads is enabled, otherwise the developer has explicitly set the ad source in the MenuActivity loadXXX() calls
				if (DYNAMIC_ADS_ENABLED) {
					this.setAdSource(AdSource.fromString(clientNode.getAttributeWithName("Ads")));
					DLog.v("Setting ad source to: " + AdSource.fromString(clientNode.getAttributeWithName("Ads")));
				}

				// This runs on the loader thread, not the UI thread; only populateRunnable is
				// posted to the UI thread.
				functionWrapper.loadCallback(root);

				if (showSpinner)
					runOnUiThread(new Runnable() {
						public void run()
						{
							hideSpinner();
						}
					});

				// loading is cleared before populate is posted, so a refresh can start while the
				// previous populate is still queued on the UI thread.
				loading = false;

				if (usesAnalytics)
					AnalyticsManager.loadedPageLoad(analyticsKeyPageLoad, BaseConfig.inVenue());

				//Populate on the UI thread because views are not rendered until the onCreate() call returns.
				//If UI operations are needed in the populate method, these won't have an effect properly if the user has rotated the device, or if the load finished super fast
				super.runOnUiThread(functionWrapper.populateRunnable);
			}
		}

		else
		{
			DLog.v("Error connecting to (" + url + ") [" + c.code + "]");
			// The Connection overload lets the popup message use the whole connection, while
			// analytics still gets only the numeric code.
			if (ConnectionFactory.ENHANCED_DIAGNOSTICS)
                serverError(c, usesAnalytics, popupError);
            else
                serverError(c.code, usesAnalytics, popupError);

        	loading = false;
        	if (showSpinner)
        		runOnUiThread(new Runnable() {
					public void run()
					{
						hideSpinner();
					}
				});
        }
	}
	
	@Override
	final protected void setAdSource(AdSource adSource)
	{
		// if this is the first time we know what ad source to use, migrate the temp banner across. We'll migrate this ad to this source's hierarchy
		if (this.adSource == null)
		{
			this.adSource = adSource;
			runOnUiThread(new Runnable()
			{
				public void run()
				{
					updateAd();
				}
			});
		}
		else
			this.adSource = adSource;
	}

	@Override
	protected void onLocationFixUpdate()
	{
		super.onLocationFixUpdate();

		// Every accepted location fix reloads the page without an error popup. It is skipped if a
		// load is already running.
		refresh(false);
	}

	protected boolean usesRefreshButton()
	{
		return false;
	}

	protected void refresh(final boolean popup_error)
	{
		// Refreshes from the button, autoupdate, location fixes and resume are all dropped while a
		// load is marked in progress, so they never stack.
		if(!loading)
		{
			loading = true;

			if (usesRefreshButton())
				animateRefreshButton();

			this.load(buildLoadingUrl(), new LoadFunctionWrapper() {
				@Override
				public void loadCallback(Node root) {
					if (usesSimpleRefresh())
					    loadWithNode(root);
					else
					    loadRefreshWithNode(root);
				}
				@Override
				public void populateCallback() {
					if (usesSimpleRefresh())
						populate();
					else
					    populateRefresh();
				}
			}, false, popup_error, false);
		}
	}

	protected void populateRefresh() {}
	protected void loadRefreshWithNode(Node root) {}

	protected boolean usesSimpleRefresh()
	{
		return true;
	}
	
	protected boolean shouldRefreshOnResume()
	{
		return true;
	}

	@Override
	public boolean shouldAutoupdate()
	{
		return false;
	}
	
	public void autoupdate()
	{
		refresh(false);
	}

	/**
	 * @see View.OnClickListener#onClick(View)
	 *
	 * Override this to listen for clicks in your layout
	 */
	public void onClick(View v)
	{
		// Only a user tap on the refresh button asks for error popups. Automatic refreshes fail
		// silently apart from any analytics.
		if(v.equals(refreshButton))
			refresh(true);
		
		super.onClick(v);
	}

	/** This error will popup a dialog to the user according to the passed error code, and can push an analytics event **/
	protected void serverError(int connErrorCode, boolean usesAnalytics, boolean popupError)
	{
		if (popupError)
			Popup.popup(this, Connection.errorPopupTitle(connErrorCode), Connection.errorPopupMessage(connErrorCode));

		if (usesAnalytics)
			AnalyticsManager.errorPageLoad(analyticsKeyPageLoad, String.valueOf(connErrorCode));
	}

    /** This error will popup a dialog to the user according to the passed connection, and can push an analytics event **/
    protected void serverError(Connection c, boolean usesAnalytics, boolean popupError)
    {
        if (popupError)
            Popup.popup(this, Connection.errorPopupTitle(c.code), Connection.errorPopupMessage(c));

        if (usesAnalytics)
            AnalyticsManager.errorPageLoad(analyticsKeyPageLoad, String.valueOf(c.code));
    }
	
	private void animateRefreshButton()
	{
		if(refreshButton!=null)
		{
			refreshButton.setImageResource(MULTIPLE_THEMES ? (ThemeManager.darkThemed(BaseConfig.CURRENT_URL_ID) ? RESOURCE_ID_AUTOREFRESH_ICON_DARK : RESOURCE_ID_AUTOREFRESH_ICON_LIGHT) : RESOURCE_ID_AUTOREFRESH_ICON);
			autorefreshAnimation = AnimationUtils.loadAnimation(this, RESOURCE_ID_AUTOREFRESH_ANIMATION);
			autorefreshAnimation.setAnimationListener(this);
			refreshButton.animateIcon(autorefreshAnimation);
		}
	}
	
	public void onAnimationEnd(Animation animation)
	{
		if(animation.equals(autorefreshAnimation))
		{
			if(loading)
				animateRefreshButton();
            else if (refreshButton != null)
				refreshButton.setImageResource(MULTIPLE_THEMES ? (ThemeManager.darkThemed(BaseConfig.CURRENT_URL_ID) ? RESOURCE_ID_REFRESH_ICON_DARK : RESOURCE_ID_REFRESH_ICON_LIGHT) : RESOURCE_ID_REFRESH_ICON);
		}
	}

	public void onAnimationStart(Animation animation) { }
	public void onAnimationRepeat(Animation animation) { }
	


	protected abstract class LoadFunctionWrapper
	{
		public abstract void loadCallback(Node root);
		public abstract void populateCallback();

		/**
		 * A single Runnable is built per wrapper and posted with super.runOnUiThread after
		 * loadCallback returns, so populateCallback always runs on the UI thread.
		 */
		public final Runnable populateRunnable = new Runnable()
		{
			public void run()
			{
				populateCallback();
			}
		};
	};


	// 4G Venue Check Callbacks. Just in case that this isn't the original use case for BetterGeoLocationManager
	// these implementations are kept in the loading subclass
	@Override
	public void onAcceptiblePositionFix(Location acceptible_fix, BetterGeoLocationManager.GeoFixRequest request) {
		//Update our location in base config
		BaseConfig.updateBestLocation(acceptible_fix.getLatitude(), acceptible_fix.getLongitude(), acceptible_fix.getAccuracy());

		if ( DEBUG_4G ){ // Only if in debug mode
			final Location locale = acceptible_fix;
			int duration = Toast.LENGTH_SHORT;
			final float[] results = new float[3];
			// results[0] is the distance in metres to the venue centre, and the range is that
			// distance plus or minus the fix accuracy. A distance of 120 with accuracy 50 gives
			// [70 : 170]. A distance of 30 with accuracy 50 gives a min of abs(-20) = 20.
			Location.distanceBetween(locale.getLatitude(), locale.getLongitude(), IN_VENUE_CENTER_LAT, IN_VENUE_CENTER_LONG, results);

			final float distance = results[0];
			final float acc = locale.getAccuracy();
			final float max = Math.abs(results[0] + acc);
			final float min = Math.abs(results[0] - acc);

			final Toast toast = Toast.makeText(this, "Updated Location: \nDistance: " + distance + "\nFix Accuracy: " + acc + "\nRange: [ " + min + " : " + max + " ]\nProvider: " + locale.getProvider(), duration);
			DLog.v("Queue Toast");
			runOnUiThread(new Runnable(){
				@Override
				public void run() {
					DLog.v("Run Toast");
					toast.show();
				}
			});
		}
	}




	@Override
	public void onAcceptiblePositionFix(Location acceptible_fix,DeprecatedGeoLocationManager.GeoLocationListener.Type type) {
		//Update our location in base config, and call our fix update delegate
		BaseConfig.updateBestLocation(acceptible_fix.getLatitude(), acceptible_fix.getLongitude(), acceptible_fix.getAccuracy());

		// Only this older callback triggers onLocationFixUpdate, and through it a refresh. The
		// BetterGeoLocationManager callback just stores the location.
		onLocationFixUpdate();

		if ( DEBUG_4G ){ // Only if in debug mode
			final Location locale = acceptible_fix;
			int duration = Toast.LENGTH_SHORT;
			final float[] results = new float[3];
			Location.distanceBetween(locale.getLatitude(), locale.getLongitude(), IN_VENUE_CENTER_LAT, IN_VENUE_CENTER_LONG, results);

			final float distance = results[0];
			final float acc = locale.getAccuracy();
			final float max = Math.abs(results[0] + acc);
			final float min = Math.abs(results[0] - acc);

			final Toast toast = Toast.makeText(this, "Updated Location: \nDistance: " + distance + "\nFix Accuracy: " + acc + "\nRange: [ " + min + " : " + max + " ]\nProvider: " + locale.getProvider(), duration);
			DLog.v("Queue Toast");
			runOnUiThread(new Runnable(){
				@Override
				public void run() {
					DLog.v("Run Toast");
					toast.show();
				}
			});
		}
	}


	public static void set4GVenueCheckMode(boolean is_4G) {
		MODE_4G_VENUE_CHECK = is_4G;
	}

	@Override
	protected boolean usesSimpleAnalytics() {
		return false;
	}


	@Override
	protected String getAnalyticsGanString() {
		return buildLoadingPath();
	}

}
