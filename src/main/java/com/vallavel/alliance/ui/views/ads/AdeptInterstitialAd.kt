/*
 * Ad modules subclass it; the activity passed in may be null, so implementations must handle that
 * case.
 */
package com.vallavel.alliance.ui.views.ads

import android.app.Activity

/**
 * A full-screen ad that an ad module creates for a route; it shows itself once loaded.
 */
abstract class AdeptInterstitialAd {
    abstract fun loadInterstitialAd(activity: Activity?)
}
