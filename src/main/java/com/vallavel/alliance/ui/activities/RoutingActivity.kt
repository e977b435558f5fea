package com.vallavel.alliance.ui.activities

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.vallavel.alliance.data.AppPersonaProvider
import com.vallavel.alliance.data.DataLifecycleObserver
import com.vallavel.alliance.sys.bootstrap.AllianceApp
import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.providers.RoutingProvider
import com.vallavel.alliance.sys.util.CrashlyticsUtil
import com.vallavel.alliance.ui.activities.splash.SplashComposeActivity

/**
 * Auto-Routing Launch Activity
 *
 * Hands the launch intent to the deep link handler once the app has loaded;
 * otherwise redirects to the splash screen, passing the intent data along.
 */
class RoutingActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without finished core init the deep link cannot be routed here, so the splash screen
        // gets the launch URI, if there is one, as a string extra and this activity exits.
        if (!CoreModule.hasAppLoaded()) {
            CrashlyticsUtil.log(
                    "Routing Activity Loaded Without Going Through Splash. Redirecting." +
                            " Release Valid? ${AppPersonaProvider.getAppStoreRelease().isValid()}." +
                            " Async Init? ${AllianceApp.hasAppAsyncInitted()}"
            )
            startActivity(Intent(this, SplashComposeActivity::class.java).apply {
                this@RoutingActivity.intent.data?.let {
                    putExtra("force_initial_deeplink", it.toString())
                }
            })
            finish()
            return
        }
        DataLifecycleObserver.createAndAttach()
        // Routing waits until app and persona are resolved. The result is handled on the UI thread
        // because the callback's thread is not fixed.
        AppPersonaProvider.getAppAndPersona { _, _ ->
            runOnUiThread {
                this.intent?.let {
                    RoutingProvider.getInstance(this).handleDeepLinkImpl(this, it)
                }
            }
        }
        // Finish is called without waiting for the callback, so this activity never shows UI of
        // its own.
        finish()
    }
}
