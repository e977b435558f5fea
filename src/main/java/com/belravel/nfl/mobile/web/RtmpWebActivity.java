/*
 * Plays a stream by loading a SWF player page bundled in the app's assets into a WebView, and
 * passes it the requested address and the screen size as query parameters. onCreate reads the URL,
 * title and analytics values from the launching intent, then calls populateViews to build the
 * screen. populateViews shows a spinner, and the WebView client hides it once the page finishes
 * loading. Cookie syncing starts and stops with resume and pause, the back key walks the WebView
 * history before leaving, and the WebView is destroyed with the activity.
 */
package com.belravel.nfl.mobile.web;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.rentatix.rentatix.R;
import com.belravel.common.android.activity.YinzActivity;
import com.belravel.common.android.ui.ProgressSpinner;
import com.belravel.common.android.util.DLog;

public class RtmpWebActivity extends YinzActivity
{
	public static final String EXTRA_URL = "Web activity extra url";
	public static final String EXTRA_TITLE = "Web activity extra title";
	
	/**
	 * This String extra is optional. If provided, this major resource event
	 * will be generated instead of the default one.
	 */
	public static final String EXTRA_ANALYTICS_MAJOR_RES = "Web activity extra analytics major res";
	
	/**
	 * This String extra is optional. If provided, this minor resource event
	 * will be generated instead of the default one.
	 */
	public static final String EXTRA_ANALYTICS_MINOR_RES = "Web activity extra analytics minor res";
	
	public static final String EXTRA_HEADERS = "Web activity extra headers";
	
	protected String url;
	protected String title;
	protected String analyticsMajorRes;
	protected String analyticsMinorRes;
	protected WebView webView;
	private ProgressSpinner spinner;
	private View spinnerFrame;
	
	public static final String BASE_URL = "file:///android_asset/media/strobe_media_playback.swf?src=";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Extras are read before super.onCreate and populateViews because the load in
		// populateViews uses url; any extra that was not supplied is null.
		Intent myIntent = getIntent();
		url = myIntent.getStringExtra(EXTRA_URL);
		title = myIntent.getStringExtra(EXTRA_TITLE);
		analyticsMajorRes = myIntent.getStringExtra(EXTRA_ANALYTICS_MAJOR_RES);
		analyticsMinorRes = myIntent.getStringExtra(EXTRA_ANALYTICS_MINOR_RES);
		if(analyticsMajorRes != null)
			DLog.v("AnalyticsMajorRes: " + analyticsMajorRes);

		// The cookie sync manager must exist before onResume and onPause call getInstance on it.
		CookieSyncManager.createInstance(this);
        super.onCreate(savedInstanceState);
        populateViews();
	}

    
	@Override
	protected void onResume() {
		CookieSyncManager.getInstance().startSync();
		super.onResume();
	}

	@Override
	protected void onPause() {
		CookieSyncManager.getInstance().stopSync();
		super.onPause();
	}

    
	protected void populateViews() {
        setContentView(R.layout.rtmp_web_activity);
        spinner = (ProgressSpinner) super.findViewById(R.id.rtmp_activity_spinner);
        spinnerFrame = super.findViewById(R.id.rtmp_activity_frame_spinner);
        webView = (WebView) findViewById(R.id.rtmp_activity_web);
        WebSettings settings = webView.getSettings();
        settings.setSupportZoom(true);
        settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        settings.setJavaScriptEnabled(true);
        // Plugins are switched on because the loaded asset is a SWF file.
        settings.setPluginState(WebSettings.PluginState.ON);
        webView.setWebViewClient(new YinzWebViewClient());
        webView.setVerticalScrollbarOverlay(true);
        
        String height, width;
    	try{
			// If the display cannot be read, both size values become empty strings, so the query
			// carries "height=&width=".
			Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			height = String.valueOf(display.getHeight());
	        width = String.valueOf(display.getWidth());
	        
        }
        catch (Exception e){
        	width = "";
        	height = width;
	    }
        
        showSpinner();
        // For url "abc" on a 480x800 display this loads
        // "...strobe_media_playback.swf?src=abc&height=800&width=480&autoPlay=true". The url is
        // appended URL-encoded, and a missing extra appears as "src=null".
        webView.loadUrl(BASE_URL+Uri.encode(url)+"&height="+height+"&width="+width+"&autoPlay=true");
        // An all-zero colour is fully transparent, so whatever lies behind the WebView in the
        // layout shows through.
        webView.setBackgroundColor(0x00000000);
	}
	
    protected void showSpinner()
    {
    	// The null checks make the call do nothing before populateViews has found the views, or
    	// when the layout lacks them.
    	if (spinnerFrame != null && spinner != null)
    	{
	    	spinnerFrame.setVisibility(View.VISIBLE);
	    	spinner.startAnimation();
    	}
    }
    
    protected void hideSpinner()
    {
    	if (spinnerFrame != null && spinner != null)
    	{
    		spinnerFrame.setVisibility(View.GONE);
    		spinner.stopAnimation();
    	}
    }
    
    protected void postShowSpinner()
	{
    	// runOnUiThread runs the body at once when already on the main thread and otherwise posts
    	// it, so these two methods can be called from any thread.
    	runOnUiThread(new Runnable() {public void run() { showSpinner(); } });
	}
	
	protected void postHideSpinner()
	{
		runOnUiThread(new Runnable() {public void run() { hideSpinner(); } });
	}
	
	@Override
    public void onBackPressed() {
		// Back first steps through the WebView's own history and closes the activity only when
		// none is left.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}
	
	@Override
	protected void onDestroy() {
		DLog.v("Calling onDestroy() in RtmpWebActivity");

		// The WebView is released before super.onDestroy; after destroy it must not be used again.
		webView.freeMemory();
		webView.destroy();
		super.onDestroy();
	}
    
    private class YinzWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return true; //Blocks navigation away from the player page
		}
		
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {
			postHideSpinner();
			super.onPageFinished(view, url);
		}
				
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String url) {
			// Errors are only logged; hiding the spinner is left to onPageFinished.
			DLog.v("Rtmp WebView Error: code: "+errorCode+" description: "+description+" failing url: "+url);
		}
		
	}

	@Override
	protected String getAnalyticsMajorString() {
		// Returns the intent's value unchanged, which is null when the extra was not given.
		return analyticsMajorRes;
	}


	@Override
	protected String getAnalyticsMinorString() {
		return analyticsMinorRes;
	}
}
