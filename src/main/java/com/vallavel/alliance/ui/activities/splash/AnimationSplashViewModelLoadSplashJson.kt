/*
 * Fetches the splash Lottie JSON from url through LottieDataLoader and posts it to
 * model.splashJson. If the call throws, it logs the error and posts null, so the activity's
 * observer moves on instead of waiting.
 */
package com.vallavel.alliance.ui.activities.splash

import com.vallavel.alliance.data.LottieDataLoader
import com.vallavel.alliance.sys.logging.LogStash

import timber.log.Timber

internal fun AnimationSplashViewModel.loadSplashJsonBody(url: String, model: AnimationSplashViewModel) {
    try {
        Timber.i("Loading Splash from LottieDataLoader")
        LottieDataLoader.loadLottieSplash(url) { loaded ->
            model.splashJson.postValue(loaded)
        }
    } catch (ex : Exception) {
        LogStash.e(
            "Splash Load failed with exception ${ex.message}",
            category = "App",
            action = "Animated Splash JSON Load Failed",
            label = "App",
            earliest = ex
        )
        model.splashJson.postValue(null)
    }
}
