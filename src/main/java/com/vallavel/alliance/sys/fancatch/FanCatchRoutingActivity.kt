/*
 * Entry activity for incoming links that hands the link off and then always finishes. On a cold
 * start it forwards the link to the splash screen. Otherwise it waits for the AppPersonaProvider
 * callback, runs the query-parameter intercepts, and passes the link to FanCatchProvider to
 * resolve and launch. The host check only picks the label used as service and tag in the logs.
 */
package com.vallavel.alliance.sys.fancatch

import android.content.Intent
import android.net.Uri
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.vallavel.alliance.core.R
import com.vallavel.alliance.data.AppPersonaProvider
import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.logging.LogStash
import com.vallavel.alliance.sys.providers.UriQueryParamInterceptor
import com.vallavel.alliance.ui.activities.splash.SplashComposeActivity

class FanCatchRoutingActivity : AppCompatActivity()
{
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val isFancatchUrl = detectIfFanCatch(intent.data)
        // Both labels take the same value. A host matching the universal-link resource gives
        // "Fancatch"; anything else, including a missing URI, gives "UURL".
        val service = if (isFancatchUrl) "Fancatch" else "UURL"
        val tag = if (isFancatchUrl) "Fancatch" else "UURL"
        if (!CoreModule.hasAppLoaded()) {
            LogStash.i(
                msg = "App Opened from URL",
                throwingClass = "FanCatchRoutingActivity.kt",
                throwingMethod = "onCreate",
                service = service,
                event = "App Open",
                eventOrigin = tag,
                attrs = mapOf("fancatch_link" to intent.data)
            )

            // This local shadows the activity's intent property, so the next line calls
            // getIntent() to read the incoming link.
            val intent = Intent(this, SplashComposeActivity::class.java)
            intent.putExtra("force_initial_deeplink", getIntent().data.toString())
            startActivity(intent)
            finish()
            return
        }


        // The intercepts run before the FanCatch request, so they see the incoming link first.
        AppPersonaProvider.getAppAndPersona { _, _ ->

            intent?.data?.let {
                LogStash.i(
                    msg = "Detected Universal Link: ${intent.data}",
                    throwingClass = "FanCatchRoutingActivity.kt",
                    throwingMethod = "onCreate",
                    service = service,
                    event = "Detected Universal Link",
                    eventOrigin = tag,
                    attrs = mapOf("fancatch_link" to intent.data, "fancatch_token" to intent.data?.path)
                )
                UriQueryParamInterceptor.handleIntercepts(it)

                FanCatchProvider.loadFancatchJSON(this, it, service, tag)
            } ?: run {
                LogStash.w(
                    msg = "FanCatchRoutingActivity loaded but there was no URI",
                    throwingClass = "FanCatchRoutingActivity.kt",
                    throwingMethod = "onCreate",
                    service = service,
                    event = "Detected Universal Link FAILED",
                    eventOrigin = tag
                )
            }
        }
        // In the loaded case this runs right after the callback is registered, without waiting for
        // it.
        finish()
    }

    private fun detectIfFanCatch(uri: Uri?): Boolean {
        // Case-insensitive substring match of the host against the resource string. A null URI or
        // host gives false.
        return uri?.host?.let {
            resources.getString(R.string.LINK_BUILDER_UNIVERSAL_URL)
                .contains(it, true)
        } ?: false
    }
}
