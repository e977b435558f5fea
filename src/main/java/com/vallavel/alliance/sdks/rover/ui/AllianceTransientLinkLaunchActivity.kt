/*
 * Entry point for Rover transient links. If the app has not finished loading, it hands the link
 * URI to the splash screen and closes. Otherwise it logs click tracking, runs the query parameter
 * intercepts, dispatches a viewed-component action and then passes the link, minus tracking
 * parameters, to the Rover superclass.
 */
package com.vallavel.alliance.sdks.rover.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.extensions.dispatchMainThread
import com.vallavel.alliance.sys.extensions.removeTrackingParams
import com.vallavel.alliance.sys.providers.RoutingProvider
import com.vallavel.alliance.sys.providers.UriQueryParamInterceptor
import com.vallavel.alliance.sys.redux.actions.UserViewedComponent
import com.vallavel.alliance.sys.util.CrashlyticsUtil
import com.vallavel.alliance.ui.activities.splash.SplashComposeActivity
import io.rover.sdk.core.routing.TransientLinkLaunchActivity
import timber.log.Timber

class AllianceTransientLinkLaunchActivity: TransientLinkLaunchActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        /**
         * If the app has not been loaded then we need to launch the splash screen
         * with the link uri as the initial deeplink.
         */
        if (!CoreModule.hasAppLoaded()) {
            val splashIntent = Intent(this, SplashComposeActivity::class.java)
            splashIntent.putExtra("force_initial_deeplink", intent.data.toString())
            // The intent is replaced by an ACTION_VIEW intent with no data before super.onCreate,
            // so the superclass does not get the link that the splash screen will handle.
            intent = Intent(Intent.ACTION_VIEW)
            super.onCreate(savedInstanceState)
            startActivity(splashIntent)
            finish()
            return
        }

        CrashlyticsUtil.log("Launching Rover Experience Transient Link with uri ${intent.data}")
        try {
            // Any failure here is caught and only logged, so a tracking error does not stop the
            // link from opening.
            RoutingProvider.getInstance().handleClickTracking(Uri.parse(intent.data.toString()))
        }catch (_: Throwable){
            Timber.w("Could not handle click tracking for ${intent?.data?.toString()}")
        }
        intent.data?.let { UriQueryParamInterceptor.handleIntercepts(it) }
        CoreModule.getMainStore().dispatchMainThread(UserViewedComponent(null))
        // Tracking and intercepts above read the raw URI, so this rebuild has to come after them;
        // super.onCreate then sees the URI returned by removeTrackingParams.
        intent = Intent(Intent.ACTION_VIEW, intent.data.removeTrackingParams())
        super.onCreate(savedInstanceState)
    }
}
