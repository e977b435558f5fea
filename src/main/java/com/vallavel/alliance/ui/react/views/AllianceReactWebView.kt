/*
 * A WebView hosted in React Native that fills placeholders in a templated URL and loads it with
 * extra query parameters. Callers set the data map, the options and, if needed, a model type
 * before calling load, because load reads all of them. Without a model type, placeholders are
 * filled from the current user and persona and the page loads at once. With one, a model object is
 * fetched in an IO coroutine and fills the placeholders; the load, a viewed-content action and
 * tracking follow. Every load then runs through checkTransformsAndLoad and loadUrlImpl, which add
 * language and user-tag parameters.
 */
package com.vallavel.alliance.ui.react.views

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.Toast
import com.vallavel.alliance.content.type.MediaType
import com.vallavel.alliance.content.type.PersonType
import com.vallavel.alliance.data.AppPersonaProvider
import com.vallavel.alliance.data.DataProvider
import com.vallavel.alliance.data.models.configuration.Component
import com.vallavel.alliance.data.models.interfaces.IContent
import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.extensions.dispatchMainThread
import com.vallavel.alliance.sys.extensions.getAsString
import com.vallavel.alliance.sys.providers.LanguageProvider
import com.vallavel.alliance.sys.providers.ResourceProvider
import com.vallavel.alliance.sys.providers.UriProvider
import com.vallavel.alliance.sys.providers.UrlInterceptor
import com.vallavel.alliance.sys.redux.actions.UserViewedContent
import com.vallavel.alliance.sys.user.UserProvider
import com.vallavel.alliance.sys.util.ReflectionUtil
import com.vallavel.alliance.ui.fragments.webview.helpers.AllianceWebViewClient
import com.vallavel.alliance.ui.fragments.webview.util.WebViewUtil
import com.vallavel.alliance.ui.views.nativebridge.NativeBridgeWebView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber

class AllianceReactWebView: NativeBridgeWebView {

    /**
     * Set only after a successful model fetch, then passed to the viewed-content action and to
     * tracking.
     */
    var mContentObject: IContent? = null
    /**
     * This class only reads it, when tracking a fetched model object.
     */
    var mWebviewComponent: Component? = null
    /**
     * Holds the URL after placeholder resolution but before any identity-domain transform or added
     * query parameters.
     */
    var mInitialUrl: String? = null
    var hasLoadedInitialUrl = false
    private var mModelType: String? = null

    /**
     * Values from the React "data" prop. The fetch path reads id, media_type, persona_type,
     * entity_id, team_code, league_code and parent_component_tracking_name from it.
     */
    var mDataMap: Map<String, Any?> = mutableMapOf()

    private val mAdditionalHeaders = mutableMapOf<String, String>()
    private var mForceClicksOutOfApp = false
    private var mDisableScrolling = false

    /**
     * Every constructor installs a default AllianceWebViewClient, and setOptions later replaces
     * it.
     */
    constructor(context: Context) : super(context) {
        this.webViewClient = AllianceWebViewClient()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        this.webViewClient = AllianceWebViewClient()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        this.webViewClient = AllianceWebViewClient()
    }

    /**
     * Stores the type and returns it unchanged. A non-null type sends load down the fetch path.
     */
    fun setModelType(modelType: String?): String? = modelType.also { mModelType = it }

    fun setData(map: Map<String, Any?>) {
        mDataMap = map
    }

    /**
     * Builds a new client on each call so the forceOutOfApp setting takes effect. A later call
     * with disableScrolling false does not re-enable the scroll bars or remove the touch listener.
     */
    fun setOptions(forceClicksOutOfApp: Boolean = false, disableScrolling: Boolean = false) {
        mForceClicksOutOfApp = forceClicksOutOfApp
        mDisableScrolling = disableScrolling
        webViewClient = AllianceWebViewClient(forceOutOfApp = mForceClicksOutOfApp)
        if (mDisableScrolling) {
            isVerticalScrollBarEnabled = false
            isHorizontalScrollBarEnabled = false
            // Other actions return false, so taps still reach the page.
            setOnTouchListener { _, event ->
                // Consume move events so the view cannot scroll
                event.action == MotionEvent.ACTION_MOVE
            }
        }
    }

    fun load(url: String?) {
        // The local copy lets the null check smart-cast and gives the coroutine one fixed value.
        val modelType = mModelType
        if (modelType == null) {
            // Only the user and persona are available as placeholder sources on this path.
            mInitialUrl = ReflectionUtil.resolveParametersInString(
                url,
                mutableMapOf("user" to UserProvider.user,
                    "persona" to AppPersonaProvider.currentPersona
                )
            )
            checkTransformsAndLoad(mInitialUrl)
        } else {
            // The fetch runs on Dispatchers.IO, and every UI step below is posted back to the main
            // thread.
            CoroutineScope(Dispatchers.IO).launch {
                // Missing keys fall back: media_type to "article", persona_type to "player" and
                // entity_id to an empty string.
                val objectData = DataProvider.loadModelObject(
                    modelType,
                    contentId = mDataMap.getAsString("id", null),
                    mediaType = MediaType.safeValueOf(mDataMap.getAsString("media_type") ?: "article"),
                    personaType = PersonType.safeValueOf(mDataMap.getAsString("persona_type") ?: "player"),
                    personaId = mDataMap.getAsString("entity_id", null) ?: "",
                    teamCode = mDataMap.getAsString("team_code", null),
                    leagueCode = mDataMap.getAsString("league_code", null)
                )
                if (objectData != null) {
                    mContentObject = objectData
                    // The object is keyed by the lowercased model type. For example, model type
                    // "Article" makes "article" placeholders resolve against objectData. Persona
                    // is not offered as a source here.
                    mInitialUrl = ReflectionUtil.resolveParametersInString(
                            url,
                            mutableMapOf(
                                "user" to UserProvider.user,
                                modelType.lowercase() to objectData
                            )
                    )
                    // The local copy makes the posted lambda load this exact value, even if
                    // mInitialUrl changes before the lambda runs.
                    val resolvedUrl = mInitialUrl
                    // post runs the load on the view's UI thread.
                    post { checkTransformsAndLoad(resolvedUrl) }
                    CoreModule.mainStore.dispatchMainThread(UserViewedContent(mContentObject))
                    WebViewUtil.trackAllianceWebView(component = mWebviewComponent, contentObject = mContentObject, containerName = mDataMap.getAsString("parent_component_tracking_name", null))
                } else {
                    // When the fetch returns null, only a long toast is shown on the main looper,
                    // and no URL is loaded.
                    Handler(Looper.getMainLooper()).post {
                        Toast.makeText(
                                context, com.vallavel.alliance.core.R.string.content_request_failed,
                                Toast.LENGTH_LONG
                        ).show()
                    }
                }
            }
        }
    }

    /**
     * Only URLs that contain the configured identity-domain string go through
     * UrlInterceptor.transform, whose result is posted to the UI thread. All others, including
     * null or empty ones, load directly.
     */
    private fun checkTransformsAndLoad(url: String?) {
        val identityDomain = ResourceProvider.getString("ADOBE_IDENTITY_DOMAIN")
        if (!identityDomain.isNullOrEmpty() && !url.isNullOrEmpty() && url.contains(identityDomain)) {
            UrlInterceptor.transform(url) { transformedUrl ->
                post {
                    loadUrlImpl(transformedUrl)
                }
            }
        } else {
            loadUrlImpl(url)
        }
    }

    /**
     * A null URL loads nothing. Otherwise the URI with added query parameters is loaded along with
     * additionalHeaders.
     */
    private fun loadUrlImpl(url: String?) {
        url?.let {
            if(ReflectionUtil.needToResolveParameters(it).first) {
                loadUrl(it.addAdditionalQueryToUri().toString(), additionalHeaders)
            } else {
                loadUrl(it.addAdditionalQueryToUri().toString(),
                    additionalHeaders)
            }
            Timber.v("Initial Url = ${this.url}")
        }
    }

    /**
     * Adds the current language code first, then user tags. On any exception it logs a warning and
     * returns Uri.EMPTY, which the caller then loads.
     */
    private fun String.addAdditionalQueryToUri(): Uri {
        try {
            val uri: Uri = Uri.parse(this)
            return UriProvider.addUserTagsParam(UriProvider.addLanguageCodeParam(uri, LanguageProvider.currentLanguage))
        } catch (ex: Exception) {
            Timber.w("Error adding additional query params to URI $this")
        }
        return Uri.EMPTY
    }
    /**
     * A read-only view of mAdditionalHeaders that goes with every loadUrl call.
     */
    private val additionalHeaders: Map<String, String>
        get() = mAdditionalHeaders

    private fun getHeaderParams(jsonString: String?): Map<String, String> {
        if (jsonString == null || jsonString.isEmpty()) return mutableMapOf()
        val mutableMap = mutableMapOf<String, String>()
        try {
            val obj = JSONObject(jsonString)
            val iterator = obj.keys()
            while (iterator.hasNext()) {
                val currentDynamicKey = iterator.next()
                mutableMap[currentDynamicKey] = obj[currentDynamicKey].toString()
            }
        } catch (ex: JSONException) {
            Timber.v("Unable to parse json with error ${ex.message}")
        }
        return ReflectionUtil.resolveParametersInMapNotNull(
            mutableMap,
            mutableMapOf(
                "user" to UserProvider.user
            )
        )
    }
}
