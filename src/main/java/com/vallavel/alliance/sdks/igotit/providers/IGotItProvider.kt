/*
 * Connects the marketplace SDK to the provider registry and to push handling. start is the single
 * path to IGIManager.initialize. Every entry point calls start first: onPostInit, the deep link
 * and a push payload. Its sdkMode check lets these run in any order.
 */
package com.vallavel.alliance.sdks.igotit.providers

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle

import com.vallavel.alliance.constants.Components
import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.providers.ComponentProvider
import com.vallavel.alliance.sys.providers.ProviderManager
import com.vallavel.alliance.sys.providers.interfaces.DeepLinkable
import com.vallavel.alliance.sys.providers.interfaces.IPayloadLauncher

import quadatro.activities.IGIMainActivity
import quadatro.model.IGIManager

import timber.log.Timber

/**
 * Joins the marketplace (quadatro) to the app: AllianceApp's secondary list calls init and onPostInit. IGIManager
 * starts once the configuration holds the i_got_it_init component (at a later start, or when the i_got_it_launch link
 * first opens the marketplace's main screen); a push payload that carries an item_type goes to IGIManager, which
 * posts its notification for the item.
 */
class IGotItProvider(context: Context) : DeepLinkable, IPayloadLauncher {
    /**
     * Kept so that handleDeepLink can still start an activity when it is called without a context.
     */
    private val appContext = context.applicationContext

    companion object {
        @JvmStatic
        fun init(context: Context) {
            // The same instance goes into both registries, so one object handles the link and the
            // payloads.
            val provider = IGotItProvider(context)
            ProviderManager.addSdkProvider(Components.IGotIt.Tracking.PARTNER_TAG, provider)
            ProviderManager.registerDeepLinkable(Components.IGotIt.DEEPLINK, provider)
        }

        @JvmStatic
        fun onPostInit(context: Context) {
            if (ComponentProvider.component(Components.IGotIt.LOOKUP_KEY) != null) start(context)
        }

        /** Starts IGIManager with the build's I_GOT_IT_* settings (EnvHelper.loadIGIParameters), once. */
        private fun start(context: Context) {
            // A non-null sdkMode ends the call early; this check is what keeps repeated calls from
            // initializing again.
            if (IGIManager.getInstance().sdkMode != null) return
            val parameters = CoreModule.env.igiParameters
            // igiUseSandbox chooses the sandbox mode; otherwise production is used.
            val mode = if (parameters.igiUseSandbox) IGIManager.QUADATRO_SANDBOX_MODE else IGIManager.QUADATRO_PRODUCTION_MODE
            // The completion callback only logs, so a failed initialization does not stop the
            // screen or payload handling that follows.
            IGIManager.getInstance().initialize(parameters.igiApiKey, mode, parameters.lookUpKey, context.applicationContext) { _, error ->
                if (error != null) Timber.w("I Got It initialize: ${error.message}") else Timber.v("I Got It initialized")
            }
        }
    }

    override fun handleDeepLink(context: Context?, uri: Uri, args: Bundle) {
        // A null context falls back to the application context.
        val from = context ?: appContext
        // Without the component, the link is logged and dropped before start can run.
        if (ComponentProvider.component(Components.IGotIt.LOOKUP_KEY) == null) {
            Timber.w("I Got It: no ${Components.IGotIt.LOOKUP_KEY} component configured")
            return
        }
        start(from)
        val intent = Intent(from, IGIMainActivity::class.java).putExtras(args)
        // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not
        // an activity, such as the application context.
        if (from !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        from.startActivity(intent)
    }

    /**
     * Only payloads that hold the item key are claimed; a null payload gives false.
     */
    override fun canHandlePayload(payload: Bundle?): Boolean =
        payload?.containsKey(Components.IGotIt.Tracking.PUSH_MESSAGE_KEY) == true

    override fun launchSDKActivityWithPayload(context: Context, payload: Bundle?) {
        // This path starts the manager without checking for the component; a null payload only
        // starts it.
        start(context)
        if (payload != null) IGIManager.getInstance().handleRemoteMessage(payload)
    }
}
