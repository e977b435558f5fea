/*
 * Shows a web page in a WebView. The page is fetched with GET or, when the launching intent asks
 * for it, sent as a POST with a byte-array body. onCreate stores the intent extras in fields, and
 * populateViews configures the WebView, shows a spinner and starts the load. The WebView client
 * hides the spinner when a page finishes. The title bar shows the title extra, and cookie syncing
 * follows the resume and pause cycle.
 */
package com.belravel.nfl.mobile.web;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.rentatix.rentatix.R;
import com.belravel.common.android.activity.landscape.LandscapeEligibleActivity;
import com.belravel.common.android.util.DLog;

public class WebActivity extends LandscapeEligibleActivity {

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
	
	/**
     * Indicate this is a URL POST
     */
	public static final String EXTRA_HTTP_POST = "Web activity http post";
	
	/**
     * Post data
     */
	public static final String EXTRA_HTTP_POST_DATA = "Web activity http post data";

	protected String url;

	protected boolean isPost;
	
	protected String title;

	protected String analyticsMajorRes;

	protected String analyticsMinorRes;
	
	protected byte[] postData;

	protected WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Extras are stored before super.onCreate, so the fields are already set if the superclass
		// builds the views or the title bar during that call.
		Intent myIntent = getIntent();
		url = myIntent.getStringExtra(EXTRA_URL);
		title = myIntent.getStringExtra(EXTRA_TITLE);
		// Without this flag the page is fetched with GET and postData is ignored.
		isPost = myIntent.getBooleanExtra(EXTRA_HTTP_POST, false);
		// The body must have been put in the intent as a byte array: any other Serializable type
		// makes this cast throw, and a missing extra gives null.
		postData = (byte[]) myIntent.getSerializableExtra(EXTRA_HTTP_POST_DATA);
		analyticsMajorRes = myIntent.getStringExtra(EXTRA_ANALYTICS_MAJOR_RES);
		analyticsMinorRes = myIntent.getStringExtra(EXTRA_ANALYTICS_MINOR_RES);
		if (analyticsMajorRes != null)
			DLog.v("AnalyticsMajorRes: " + analyticsMajorRes);

		// The cookie sync manager must exist before onResume and onPause call getInstance on it.
		CookieSyncManager.createInstance(this);
		super.onCreate(savedInstanceState);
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
	
	@Override
	protected void populateViews() {
		setContentView(R.layout.web_activity);

		webView = (WebView) findViewById(R.id.web_activity_web);
		WebSettings settings = webView.getSettings();
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
		settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		settings.setJavaScriptEnabled(true);
		webView.setWebViewClient(new YinzWebViewClient());
		webView.setVerticalScrollbarOverlay(true);
		webView.overlayVerticalScrollbar();
		showSpinner();
		if (isPost) {
			// The log prints true when no post body was supplied.
			DLog.v("Calling postUrl is WebVew: postData:" + (postData == null));
			webView.postUrl(url, postData);
		} else {
			webView.loadUrl(url);
		}
		
	}

	@Override
	public void onBackPressed() {
		// Back first steps through the WebView's history and leaves the activity only when none is
		// left.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void populateTitlebar() {
		// A missing title extra is passed on as null.
		titlebar.setCenterTitle(title);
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

	private class YinzWebViewClient extends WebViewClient {

		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			DLog.v("WebViewActivity callback onPageStarted for url: " + url);
			super.onPageStarted(view, url, favicon);
		}

		public void onPageFinished(WebView view, String url) {
			// No URL loading is overridden here, so pages the user follows load in this WebView,
			// and the spinner is hidden after each one finishes.
			postHideSpinner();
			super.onPageFinished(view, url);
		}
	}

}
