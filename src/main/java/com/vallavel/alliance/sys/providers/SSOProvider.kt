/*
 * Holds the app's swappable single sign-on pieces (an auth provider, a subscription-pitch provider
 * and a network provider) and routes login, subscription, purchase and user-data calls through
 * them. Network results are pushed into CleengHelper, UserProvider and preferences rather than
 * kept here. Background refreshes of user info, access tags and entitlements run only when the
 * user is logged in and a network provider other than DefaultSSONetworkProvider has been set.
 * Access-tag refreshes are throttled by a timestamp persisted under "update_tags_at". The Redux
 * middleware starts these refreshes on launch, resume and login actions, then always passes the
 * action on.
 */
package com.vallavel.alliance.sys.providers

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.vallavel.alliance.data.models.content.Media
import com.vallavel.alliance.data.models.extras.AcknowledgementResponse
import com.vallavel.alliance.data.models.extras.OfferData
import com.vallavel.alliance.data.models.extras.ReceiptRequest
import com.vallavel.alliance.data.models.extras.ReceiptResponse
import com.vallavel.alliance.sys.extensions.toQueryMap
import com.vallavel.alliance.sys.providers.base.DefaultSSONetworkProvider
import com.vallavel.alliance.sys.providers.interfaces.SSOAuthProvider
import com.vallavel.alliance.sys.providers.interfaces.SSONetworkProvider
import com.vallavel.alliance.sys.providers.interfaces.SSOSubscriberProvider
import com.vallavel.alliance.sys.redux.actions.ApplicationLaunchFinished
import com.vallavel.alliance.sys.redux.actions.ApplicationOnResume
import com.vallavel.alliance.sys.redux.actions.SplashLaunchFinished
import com.vallavel.alliance.sys.redux.actions.UserLoggedIn
import com.vallavel.alliance.sys.redux.actions.UserLoggedOut
import com.vallavel.alliance.sys.user.User
import com.vallavel.alliance.sys.user.UserInfo
import com.vallavel.alliance.sys.user.UserProvider
import com.vallavel.alliance.sys.user.helpers.CleengHelper
import com.vallavel.alliance.sys.util.PreferenceUtil
import com.vallavel.alliance.sys.util.logging.RemoteLogger

import org.rekotlin.Action
import org.rekotlin.Middleware
import org.rekotlin.StateType

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import timber.log.Timber

/*
* Holder API for SSO Authorization Methods
* */
object SSOProvider {

    /**
     * Starts as DefaultSSONetworkProvider, which the refresh methods treat as a stub and skip
     * until setNetworkProvider installs another implementation.
     */
    private var networkProvider: SSONetworkProvider = DefaultSSONetworkProvider()

    /**
     * Default auth provider: SSO is off, isLoggedIn is always false, and launchLogin only opens
     * the deeplink under "force_initial_deeplink" in args, forwarding every arg as an extra; with
     * null args or no such key it does nothing.
     */
    var ssoAuthProvider: SSOAuthProvider = object : SSOAuthProvider {
        override var ssoEnabled: Boolean = false

        override fun launchLogin(context: Context?, args: Bundle?) {
            args?.let {

                val deeplink = it.getString("force_initial_deeplink")
                deeplink?.let {
                    val myIntent = Intent(Intent.ACTION_VIEW, UriProvider.parseUri(deeplink))
                    myIntent.putExtras(args)
                    // The context may not be an Activity, and Android requires
                    // FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity context.
                    myIntent.apply { flags = Intent.FLAG_ACTIVITY_NEW_TASK }
                    context?.startActivity(myIntent)
                }
            }
        }

        override val isLoggedIn: Boolean
            get() = false

    }

    val isSSOEnabled get() = ssoAuthProvider.ssoEnabled

    fun setNetworkProvider(ssoNetworkProvider: SSONetworkProvider) {
        this.networkProvider = ssoNetworkProvider
    }

    private var ottSubscriberProvider: SSOSubscriberProvider = object : SSOSubscriberProvider {
        override fun launchSubscriptionPitch(context: Context?) {
            Timber.v("Default Launch Subscription Method Called")
        }
    }

    fun setSubscriptionFlowProvider(ssoSubscriberProvider: SSOSubscriberProvider) {
        this.ottSubscriberProvider = ssoSubscriberProvider
    }

    /**
     * Logged-in users get the subscription pitch; everyone else is sent to login, and args are
     * used only on that path.
     */
    fun launchSubscribeFlow(context: Context?, args: Bundle? = null) {
        if (isLoggedIn) {
            ottSubscriberProvider.launchSubscriptionPitch(context)
        } else {
            ssoAuthProvider.launchLogin(context, args)
        }
    }

    val isLoggedIn get() = ssoAuthProvider.isLoggedIn

    suspend fun getOffers(): List<OfferData> {
        // A response with null data is turned into an empty list, so callers never get null.
        return networkProvider.getOffers().data ?: listOf()
    }

    suspend fun getUserEntitlements(): List<String> {
        val entitlements = networkProvider.getUserEntitlements()
        // Entitlements are stored as one comma-joined string, e.g. ["gold","silver"] becomes
        // "gold,silver"; an empty result clears the stored codes with null.
        if (entitlements.isNotEmpty()) {
            CleengHelper.updateSubscriberPlanCodes(entitlements.joinToString(","))
        } else {
            CleengHelper.updateSubscriberPlanCodes(null)
        }
        return entitlements
    }

    suspend fun getUser(): UserInfo {
        return networkProvider.getUser()
    }

    suspend fun postReceipt(
        purchase: ReceiptRequest,
        requestAddition: String? = null,
    ): ReceiptResponse {

        // requestAddition is parsed into query parameters; if it is null or yields no map, an
        // empty map is used. language_code is set afterwards, so it replaces any same-named key
        // from requestAddition.
        val queryMap: MutableMap<String, String> = requestAddition.toQueryMap()?.toMutableMap() ?: mutableMapOf()
        queryMap["language_code"] = LanguageProvider.getCurrentLanguage()
        
        val response: ReceiptResponse = networkProvider.postReceipt(purchase, queryMap)
        if (response.success) {

            // The server's next-refresh time is kept in memory and persisted, so loadAccessTags
            // skips fetching until then, even after a restart.
            response.data.updateAccessTagsAt?.let {
                mUpdateAccessTagsAt = it.time
                PreferenceUtil.put("update_tags_at", mUpdateAccessTagsAt)
            }
            response.data.accessTags?.let { CleengHelper.updateAccessTags(it) }
        }
        return response
    }

    suspend fun postAcknowledgement(
        acknowledgementRequest: ReceiptRequest,
        requestAddition: String? = null,
    ): AcknowledgementResponse {

        val queryMap: MutableMap<String, String> = requestAddition.toQueryMap()?.toMutableMap() ?: mutableMapOf()
        queryMap["language_code"] = LanguageProvider.getCurrentLanguage()

        return networkProvider.acknowledgePurchase(acknowledgementRequest, queryMap)
    }

    fun getUserandTags() {
        // The check runs on the caller's thread; updateUser and loadAccessTags each start their
        // own IO coroutine.
        if (isLoggedIn && networkProvider !is DefaultSSONetworkProvider) {
            updateUser()
            loadAccessTags()
        }
    }

    fun loadEntitlements() {
        if (isLoggedIn && networkProvider !is DefaultSSONetworkProvider) {
            CoroutineScope(Dispatchers.IO).launch {
                getUserEntitlements()
            }
        }
    }

    fun updateUser() {
        if (isNotLoggedInOrUsingStubNetworkProvider()) {
            return
        }
        CoroutineScope(Dispatchers.IO).launch {
            UserProvider.updateUserInfo(getUser())
        }
    }

    fun loadAccessTags(
        callback: ((refreshed: Boolean) -> Unit) = { }
    ) {
        // With a stored time of 5000 and a current time of 4000, the callback gets false and
        // nothing is fetched. A stored 0 never blocks a fetch. On success, the callback runs on an
        // IO thread, not the caller's.
        if (isNotLoggedInOrUsingStubNetworkProvider() || System.currentTimeMillis() < mUpdateAccessTagsAt) {
            callback.invoke(false)
            return
        }

        CoroutineScope(Dispatchers.IO).launch {
            val accessTags = networkProvider.getAccessTags()
            CleengHelper.updateAccessTags(accessTags)
            callback.invoke(true)
        }
    }
    

    fun logout() {
        ssoAuthProvider.logout()
    }

    fun logoutUserForInvalidAuthenticationToken() {
        RemoteLogger.logger?.breadcrumb("Expired or Invalid Authentication Token Detected and Server Returned 401. Forcing a Logout.")
        ssoAuthProvider.logoutUserForInvalidAuthenticationToken()
    }

    /**
     * Read from preferences when the object is created; 0 if the key was never stored.
     */
    private var mUpdateAccessTagsAt = PreferenceUtil.getLong("update_tags_at", 0)

    private fun isNotLoggedInOrUsingStubNetworkProvider(): Boolean {
        return !isLoggedIn || networkProvider is DefaultSSONetworkProvider
    }

    fun userHasAccessToMedia(
        user: User,
        media: Media
    ): Boolean {

        // Access needs at least one tag shared between the media and UserProvider.tags; media with
        // null tags is always denied.
        val tags = media.accessTags?.intersect(UserProvider.tags.toSet())
        return tags != null && tags.isNotEmpty()
    }


    fun <State : StateType> createSSOMiddleware(): Middleware<State> {
        // Dispatch and state are ignored. All refreshes start asynchronously, so the action
        // reaches next before any fetched data arrives.
        return { _, _ ->
            { next ->
                { action ->
                    when (action) {
                        is ApplicationOnResume -> {
                            loadAccessTags()
                            loadEntitlements()
                        }
                        is UserLoggedIn -> {
                            getUserandTags()
                            loadEntitlements()
                            // Listeners are told about the login right after the refreshes are
                            // started, not after they finish.
                            ProviderManager.getSSOListeners().forEach { it.onLogin() }
                        }
                        is UserLoggedOut -> ProviderManager.getSSOListeners().forEach { it.onLogout() }
                        is ApplicationLaunchFinished -> {
                            getUserandTags()
                            loadEntitlements()
                        }
                        is SplashLaunchFinished -> {
                            getUserandTags()
                            loadEntitlements()
                        }
                        else -> {}
                    }
                    // Every action is forwarded, including those matched by no branch, so the
                    // middleware never swallows one.
                    next(action)
                }
            }
        }
    }
}
