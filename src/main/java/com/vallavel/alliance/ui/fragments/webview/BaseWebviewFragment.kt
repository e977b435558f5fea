/*
 * Hosts web content in a WebView inside a fragment that subclasses extend through open hooks.
 * onCreate resolves the configuration component from the arguments. onCreateView then inflates the
 * layout, sets up the optional browser bar and pull-to-refresh, and runs the WebView, client,
 * chrome client, extras, refresh and insets setup in a fixed order. onResume keeps loading
 * mInitialUrl until pageFinished marks it done, and the load may pass through an asynchronous URL
 * transform first. The chrome client holds fullscreen custom-view state and a pending geolocation
 * callback, and onRequestPermissionsResult answers that callback later.
 */
package com.vallavel.alliance.ui.fragments.webview

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.ConsoleMessage
import android.webkit.GeolocationPermissions
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout

import androidx.core.util.TypedValueCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.vallavel.alliance.core.R
import com.vallavel.alliance.data.models.configuration.Component
import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.extensions.containsAnyInList
import com.vallavel.alliance.sys.extensions.dispatchMainThread
import com.vallavel.alliance.sys.providers.AllianceAdProvider
import com.vallavel.alliance.sys.providers.ColorProvider
import com.vallavel.alliance.sys.providers.ComponentProvider
import com.vallavel.alliance.sys.providers.ResourceProvider
import com.vallavel.alliance.sys.providers.UriProvider
import com.vallavel.alliance.sys.providers.UrlInterceptor
import com.vallavel.alliance.sys.providers.ViewProvider
import com.vallavel.alliance.sys.redux.actions.UserViewedComponent
import com.vallavel.alliance.sys.util.DeviceUtil
import com.vallavel.alliance.sys.util.ReflectionUtil
import com.vallavel.alliance.sys.util.android.PackageUtils
import com.vallavel.alliance.sys.util.android.PermissionUtil
import com.vallavel.alliance.ui.activities.base.AllianceToolbarActivity
import com.vallavel.alliance.ui.fragments.AllianceFragment
import com.vallavel.alliance.ui.fragments.webview.helpers.AllianceOneTrustWebViewClient
import com.vallavel.alliance.ui.fragments.webview.helpers.AllianceWebViewClient

import timber.log.Timber

/**
 * WebView Fragment with a built-in Browser Bar that has WebView options such as share, back, forward and pull to refresh
 */
abstract class BaseWebviewFragment : AllianceFragment() {

    protected var mBrowserBar: View? = null
    /**
     * Read from the arguments by handleArguments and used in onCreateView to show or hide the
     * browser bar, so it must be set before the view is created.
     */
    protected var mShouldShowNavigation = false
    protected var mShouldDisableRefreshing = false
    /**
     * Passed unchanged to the WebView client constructor when the client is built.
     */
    protected var mForceClicksOutOfApp = false
    protected var mHasUpButton = false
    protected var mWebView: WebView? = null

    protected var mSwipeRefreshLayout: SwipeRefreshLayout? = null

    /**
     * Subclasses may override this with another layout, but it must still contain the view ids
     * that onCreateView and setupBottomNav look up, or those references stay null.
     */
    protected open val layoutId: Int
        get() = R.layout.fragment_webview_base

    /**
     * Holds the fullscreen view and its callback between onShowCustomView and onHideCustomView,
     * because the hide step must remove this same view and notify this same callback.
     */
    private var mCustomView: View? = null
    private var mCustomViewCallback: WebChromeClient.CustomViewCallback? = null

    protected var mCustomViewContainer: FrameLayout? = null
    protected var mInitialUrl: String? = null
    /**
     * Set to true only by pageFinished, so onResume keeps retrying the initial load until at least
     * one page has finished loading.
     */
    protected var hasLoadedInitialUrl = false
    protected var mWebviewContainer: RelativeLayout? = null
    protected var mTopViewContainer: LinearLayout? = null

    /**
     * Holds the origin and callback of one geolocation prompt while the runtime permission dialog
     * is open. A second prompt before the result replaces the first.
     */
    private var mGeoRequestOrigin: String? = null
    private var mGeoCallback: GeolocationPermissions.Callback? = null
    /**
     * Only results carrying this code are routed to the pending geolocation callback in
     * onRequestPermissionsResult.
     */
    private val WEBVIEW_LOCATION_REQUEST_CODE: Int = 45

    protected var mProgressBar: ProgressBar? = null

    /**
     * Filled in onCreate by loadComponentForWebView, and stays null when no component matches. The
     * client's tracking name, setupExtras and viewResumed all read it.
     */
    var mWebviewComponent: Component? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs in onCreate, before onCreateView, so the component and its menus are ready when the
        // view setup reads them.
        loadComponentForWebView()
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mRootViewGroup = inflater.inflate(layoutId, container, false)
        mWebView = mRootViewGroup?.findViewById(R.id.webview)
        mSwipeRefreshLayout = mRootViewGroup?.findViewById(R.id.webview_refresh_layout)
        mBrowserBar = mRootViewGroup?.findViewById(R.id.webview_bottom_nav)
        mCustomViewContainer = mRootViewGroup?.findViewById(R.id.webview_custom_view_container)
        mWebviewContainer = mRootViewGroup?.findViewById(R.id.webview_main_container)
        mTopViewContainer = mRootViewGroup?.findViewById(R.id.top_view_container)

        // The bar's click handlers are wired only when the bar will be visible. When it is hidden,
        // setupBottomNav is never called.
        mBrowserBar?.visibility = if (mShouldShowNavigation) {
            setupBottomNav()
            View.VISIBLE
        } else {
            View.GONE
        }

        mSwipeRefreshLayout?.isEnabled = !mShouldDisableRefreshing

        // Order matters: setupWebView applies the settings and the fragment back-reference first,
        // and the client and extras setup both read mWebviewComponent, which onCreate has already
        // loaded.
        setupWebView()
        setupWebViewClient()
        setupWebChromeClient()
        setupExtras()
        setupRefresh()

        setupInsetsListener()

        return mRootViewGroup
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The padding listeners for the bottom bar and the custom-view container are installed
        // only on API 35 and above. On older versions those views keep their layout padding.
        if (DeviceUtil.isAtLeastAndroidVersion(Build.VERSION_CODES.VANILLA_ICE_CREAM)) {
            setupInsets()
        }
    }

    open fun setupInsetsListener() {
        // Expose the safe area insets to the page as CSS variables
        mWebView?.run {
            // Installing this listener replaces the WebView's default insets handling. Each insets
            // pass pushes the current values into the page instead.
            ViewCompat.setOnApplyWindowInsetsListener(this) { _, insets ->
                val systemBarsInsets = insets.getInsets(
                    WindowInsetsCompat.Type.systemBars() or
                        WindowInsetsCompat.Type.displayCutout() or
                        WindowInsetsCompat.Type.ime()
                )

                val metrics = context.resources.displayMetrics

                // Each side is converted from pixels to dp before it is written. At density 3.0, a
                // 96 px top inset becomes 32.0, so the page gets '--safe-area-inset-top: 32.0px'.
                // The values last only until the next document loads, which is why onPageFinished
                // calls requestApplyInsets.
                evaluateJavascript(
                    """
            document.documentElement.style.setProperty('--safe-area-inset-top', '${TypedValueCompat.pxToDp(systemBarsInsets.top.toFloat(), metrics)}px');
            document.documentElement.style.setProperty('--safe-area-inset-right', '${TypedValueCompat.pxToDp(systemBarsInsets.right.toFloat(), metrics)}px');
            document.documentElement.style.setProperty('--safe-area-inset-bottom', '${TypedValueCompat.pxToDp(
                        systemBarsInsets.bottom.toFloat(),
                        metrics,
                    )}px');
            document.documentElement.style.setProperty('--safe-area-inset-left', '${TypedValueCompat.pxToDp(
                        systemBarsInsets.left.toFloat(),
                        metrics,
                    )}px');
            """,
                    null,
                )

                // Pass the insets on unconsumed
                insets
            }
        }
    }

    private fun setupInsets() {
        mBrowserBar?.let { bottomBar ->
            ViewCompat.setOnApplyWindowInsetsListener(bottomBar) { v, insets ->
                val systemInsets = insets.getInsets(
                    WindowInsetsCompat.Type.systemBars() or
                        WindowInsetsCompat.Type.displayCutout(),
                )
                // Only the bottom is padded, and by the bar and cutout inset alone, not the
                // keyboard, so the bar sits above the navigation bar. This call also replaces any
                // left, top or right padding with zero.
                v.setPadding(0, 0, 0, systemInsets.bottom)
                insets
            }
        }

        mCustomViewContainer?.let { customViewContainer ->
            ViewCompat.setOnApplyWindowInsetsListener(customViewContainer) { v, insets ->
                val systemInsets = insets.getInsets(
                    WindowInsetsCompat.Type.systemBars() or
                        WindowInsetsCompat.Type.displayCutout(),
                )
                // Gives fullscreen custom content the same bottom clearance as the browser bar.
                v.setPadding(0, 0, 0, systemInsets.bottom)
                insets
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // hasLoadedInitialUrl is still false whenever no page has finished loading, so each resume
        // before that reloads mInitialUrl through the transform check.
        if (!hasLoadedInitialUrl) {
            handleUrlLoad(mInitialUrl)
        }
    }

    private fun setupBottomNav() {
        mBrowserBar?.background = ColorDrawable(ColorProvider.getColor(context, "style_config.toolbar_background_color"))
        val backButton = mRootViewGroup?.findViewById<View>(R.id.webview_back_button)
        backButton?.setOnClickListener {
            // The back and forward actions do nothing at either end of the history, rather than
            // leaving the page.
            if (mWebView?.canGoBack() == true) {
                mWebView?.goBack()
            }
        }
        val forwardButton = mRootViewGroup?.findViewById<View>(R.id.webview_forward_button)
        forwardButton?.setOnClickListener {
            if (mWebView?.canGoForward() == true) {
                mWebView?.goForward()
            }
        }
        val shareButton = mRootViewGroup?.findViewById<View>(R.id.webview_share_button)
        shareButton?.setOnClickListener {
            activity?.let {
                val shareIntent = Intent()
                shareIntent.action = Intent.ACTION_SEND
                // Shares the URL the WebView reports at click time, which may differ from the
                // initially loaded one after navigation.
                shareIntent.putExtra(Intent.EXTRA_TEXT, mWebView?.url)
                shareIntent.type = "text/*"
                it.startActivity(Intent.createChooser(shareIntent, null))
            }
        }
        val popoutButton = mRootViewGroup?.findViewById<View>(R.id.webview_popout_button)
        popoutButton?.setOnClickListener {
            PackageUtils.safeLaunchIntent(
                activity,
                Intent(Intent.ACTION_VIEW, Uri.parse(mWebView?.url ?: return@setOnClickListener)),
            )
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    open fun setupWebView() {
        // mWebView is nullable inside with(), so each setting is applied only when the view
        // exists.
        with(mWebView) {
            this?.settings?.loadsImagesAutomatically = true
            this?.settings?.allowFileAccess = true
            // File URLs cannot read other file URLs or any other origin, while allowFileAccess
            // still lets file URLs load.
            this?.settings?.allowUniversalAccessFromFileURLs = false
            this?.settings?.allowFileAccessFromFileURLs = false
            this?.settings?.javaScriptEnabled = true
            this?.settings?.javaScriptCanOpenWindowsAutomatically = true
            this?.settings?.domStorageEnabled = true
            this?.settings?.allowContentAccess = true
            // In compatibility mode, WebView decides per resource type whether insecure content
            // may load on a secure page.
            this?.settings?.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            this?.settings?.useWideViewPort = true
            this?.settings?.setGeolocationEnabled(true)
        }
        val fragmentWebView = mWebView as? FragmentWebView
        // Gives a FragmentWebView layout a reference back to this fragment. onDestroyView clears
        // it so the view no longer holds the fragment after teardown.
        fragmentWebView?.setContainingFragment(this)

        // The WebView is registered with the ad provider only when the ads include flag is set in
        // the environment.
        if (CoreModule.env.includes.googleAds) {
            mWebView?.let { webView ->
                AllianceAdProvider.registerWebView(webView)
            }
        }
    }

    override fun onDestroyView() {
        val fragmentWebView = mWebView as? FragmentWebView
        fragmentWebView?.setContainingFragment(null)
        super.onDestroyView()
    }

    open fun setupWebViewClient() {
        mWebView?.apply {
            // Both client variants get the same constructor values and the same onPageFinished
            // override. The environment flag only chooses the base class.
            webViewClient = if (CoreModule.env.includes.oneTrust) {
                // The flags, parent view pager and tracking name are passed as they are when the
                // view is created, so changes made to them afterwards are not seen by the client.
                object : AllianceOneTrustWebViewClient(
                    mForceClicksOutOfApp,
                    mShouldShowNavigation,
                    mParentViewPager,
                    mHasUpButton,
                    mWebviewComponent?.trackingName,
                ) {
                    override fun onPageFinished(view: WebView?, url: String?) {
                        pageFinished(url)
                        // Asks for a new insets pass after each page finishes, so the
                        // setupInsetsListener listener writes the CSS variables into the new
                        // document.
                        view?.requestApplyInsets()
                    }
                }
            } else {
                object : AllianceWebViewClient(
                    mForceClicksOutOfApp,
                    mShouldShowNavigation,
                    mParentViewPager,
                    mHasUpButton,
                    mWebviewComponent?.trackingName,
                ) {
                    override fun onPageFinished(view: WebView?, url: String?) {
                        pageFinished(url)
                        view?.requestApplyInsets()
                    }
                }
            }
        }
    }

    open fun pageFinished(url: String?) {
        // An empty title means the share text is the finished page's URL alone. This also marks
        // the initial load as done for onResume.
        setShareData("", url)
        hasLoadedInitialUrl = true
    }

    open fun setupWebChromeClient() {
        mWebView?.webChromeClient = object : WebChromeClient() {
            val mLayoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
            )

            override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
                if (consoleMessage != null) {
                    Timber.d(
                        consoleMessage.message() + " -- From line " + consoleMessage.lineNumber() + " of " + consoleMessage.sourceId(),
                    )
                }
                // Returning true marks the console message as handled, after it is logged at debug
                // level with its source and line.
                return true
            }

            override fun onGeolocationPermissionsShowPrompt(
                origin: String?,
                callback: GeolocationPermissions.Callback?,
            ) {
                super.onGeolocationPermissionsShowPrompt(origin, callback)
                // If neither the fine nor the coarse location permission is held, the origin and
                // callback are stashed and the system dialog is shown. Otherwise access is granted
                // at once with retain set to false, so the WebView does not remember the decision.
                // With no activity, the callback is never invoked.
                activity?.let { activity ->
                    if (!PermissionUtil.checkPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) &&
                        !PermissionUtil.checkPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION)
                    ) {
                        mGeoRequestOrigin = origin
                        mGeoCallback = callback
                        requestLocationPermission()
                    } else {
                        callback?.invoke(origin, true, false)
                    }
                }
            }

            private fun requestLocationPermission() {
                // requestPermissions throws when the fragment is not attached. The exception is
                // logged and the stored callback is left unanswered.
                try {
                    requestPermissions(
                        arrayOf(
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                        ),
                        WEBVIEW_LOCATION_REQUEST_CODE,
                    )
                } catch (e: Exception) {
                    Timber.e("Failed to request location permission")
                }
            }

            override fun onShowCustomView(
                view: View?,
                callback: WebChromeClient.CustomViewCallback?,
            ) {
                super.onShowCustomView(view, callback)
                // Entering fullscreen hides the toolbar, forces landscape and swaps the web
                // container for the custom-view container.
                val supportActionBar = (activity as? AllianceToolbarActivity)?.supportActionBar
                supportActionBar?.hide()
                activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                mCustomView = view
                mCustomViewCallback = callback
                mWebviewContainer?.visibility = View.GONE
                mCustomViewContainer?.addView(mCustomView)
                mCustomViewContainer?.visibility = View.VISIBLE
            }

            override fun onHideCustomView() {
                super.onHideCustomView()

                val supportActionBar = (activity as? AllianceToolbarActivity)?.supportActionBar
                supportActionBar?.show()
                // Leaving fullscreen always returns to portrait, not to the orientation that was
                // in effect before.
                activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

                mCustomViewContainer?.visibility = View.GONE
                mCustomViewContainer?.removeView(mCustomView)
                mWebviewContainer?.visibility = View.VISIBLE
                // Tells WebView the fullscreen view is gone, after it has been detached and the
                // web container shown again, and only then clears the reference.
                mCustomViewCallback?.onCustomViewHidden()
                mCustomView = null
            }
        }
    }

    open fun setupRefresh() {
        mSwipeRefreshLayout?.apply {
            setOnRefreshListener {
                // The spinner is stopped straight after reload starts, so it does not stay visible
                // while the page loads.
                mWebView?.reload()
                mSwipeRefreshLayout?.isRefreshing = false
            }
        }
    }

    override fun handleArguments() {
        super.handleArguments()
        arguments?.apply {
            // These flags arrive as strings. toBoolean gives true only for "true" in any letter
            // case, so a missing key, "yes" or "1" all leave the flag false. has_up_button is read
            // as a real boolean.
            mShouldShowNavigation = getString("show_browser_bar", "false").toBoolean()
            mShouldDisableRefreshing = getString("disable_pull_to_refresh", "false").toBoolean()
            mForceClicksOutOfApp = getString("force_clicks_out_of_app", "false").toBoolean()
            mHasUpButton = getBoolean("has_up_button", false)
        }
    }

    protected open fun loadComponentForWebView() {
        arguments?.apply {
            getString("component_uri_lookup_key")?.also {
                // When group_uuid is present, the component is looked up by key and group.
                // Otherwise it is looked up by key alone.
                val configurationComponent = if (this.containsKey("group_uuid")) {
                    ComponentProvider.component(
                        it,
                        arguments?.getString("group_uuid")
                    )
                } else {
                    ComponentProvider.component(it)
                }
                // The component and its top-bar and alternate menus are applied only when a
                // component is found, so a failed lookup leaves both menus untouched.
                configurationComponent?.also { component ->
                    mWebviewComponent = component
                    setOptionsMenu(component.navigation("top_bar_links")?.menu)
                    setLeftOptionsMenu(component.navigation("alt_links")?.menu)
                }
            }
        }
    }

    /**
     * A null URL loads nothing. Otherwise the URL goes through the additional-query hook and is
     * loaded with the extra headers.
     */
    protected open fun url(url: String?) {
        url?.apply {
            // When ReflectionUtil reports parameters to resolve, the string is parsed by
            // UriProvider before the query hook. Otherwise it is parsed as a plain Uri.
            if (ReflectionUtil.needToResolveParameters(this).first) {
                mWebView?.loadUrl(
                    addAdditionalQueryToUri(
                        UriProvider.parseUri(this),
                    ).toString(),
                    getAdditionalHeaders(),
                )
            } else {
                val updatedUrl = addAdditionalQueryToUri(this).toString()
                mWebView?.loadUrl(updatedUrl, getAdditionalHeaders())
            }
            Timber.v("Initial Url = ${mWebView?.url}")
        }
    }

    /**
     * Parses the string and delegates to the Uri overload, which by default returns the Uri
     * unchanged, so subclasses add query parameters by overriding that overload.
     */
    protected open fun addAdditionalQueryToUri(url: String): Uri {
        val uri = Uri.parse(url)
        return addAdditionalQueryToUri(uri)
    }

    /**
     * Returns no extra headers by default. Subclasses can override this to send headers with every
     * url() load.
     */
    protected open fun getAdditionalHeaders(): Map<String, String> {
        return mutableMapOf()
    }

    open fun setupExtras() {
        mTopViewContainer?.apply {
            // The top container is shown only when the component has this category id and
            // ViewProvider returns a view for it. Its background color comes from a separate
            // component and is applied only if that component defines one.
            mWebviewComponent?.getStringConfigurationOrNull("story_teller_category_id")?.also { storyTellerCategoryId ->
                val view = ViewProvider.getViewForParams(
                    context,
                    "storyteller_row",
                    mapOf("category_id" to storyTellerCategoryId),
                )
                view?.also { additionalInfoView ->
                    this.visibility = View.VISIBLE
                    ComponentProvider.component("story_teller_init")?.also { config ->
                        config.getColorConfiguration("background_color")?.also { color ->
                            this.setBackgroundColor(
                                color,
                            )
                        }
                    }
                    this.addView(additionalInfoView)
                }
            }
        }
    }

    protected fun setShareData(title: String?, url: String?) {
        val shareText = StringBuilder()
        if (!title.isNullOrEmpty()) {
            shareText.append(title)
            shareText.append("\n\n")
        }
        if (url != null) {
            shareText.append(url)
            mShareIntent = Intent(Intent.ACTION_SEND)
            mShareIntent?.apply {
                type = "text/plain"
                putExtra(Intent.EXTRA_TEXT, shareText.toString())
            } ?: run {
                mShareIntent = null
            }
        } else {
            mShareIntent = null
        }
    }

    protected open fun handleUrlLoad(url: String?) {
        checkTransformsAndLoad(url)
    }

    protected open fun checkTransformsAndLoad(url: String?) {
        // The resource string is split on commas, so "a.com,b.com" gives two entries. A missing
        // string yields null and the URL loads directly.
        val authDomains = ResourceProvider.getString("ADOBE_IDENTITY_DOMAIN")?.split(",")
        if (!authDomains.isNullOrEmpty() &&
            !url.isNullOrEmpty() &&
            url.containsAnyInList(authDomains)
        ) {
            // The transform answers through a callback. Posting to the WebView brings the load
            // back onto the view's thread before url() runs.
            UrlInterceptor.transform(url) { transformedUrl ->
                mWebView?.post {
                    url(transformedUrl)
                }
            }
        } else {
            url(url)
        }
    }

    override fun viewResumed() {
        // Records a view of the current component, which may be null, and dispatches it on the
        // main thread.
        CoreModule.mainStore.dispatchMainThread(UserViewedComponent(mWebviewComponent))
    }

    /**
     * Public so the host can check history before going back. back() does not check by itself.
     */
    fun canGoBack(): Boolean {
        return mWebView?.canGoBack() ?: false
    }

    fun back() {
        mWebView?.goBack()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        if (requestCode == WEBVIEW_LOCATION_REQUEST_CODE) {
            var granted = false
            // The request is treated as granted if any entry is granted, so coarse access alone is
            // enough. For [DENIED, GRANTED] the result is true. An empty array, as in a cancelled
            // request, gives a denial.
            grantResults.forEach {
                if (it == PackageManager.PERMISSION_GRANTED) {
                    granted = true
                }
            }
            if (granted) {
                // The stored callback is answered with retain set to false and is not cleared
                // afterwards.
                mGeoCallback?.invoke(mGeoRequestOrigin, true, false)
            } else {
                mGeoCallback?.invoke(mGeoRequestOrigin, false, false)
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    protected open fun addAdditionalQueryToUri(uri: Uri): Uri {
        return uri
    }
}
