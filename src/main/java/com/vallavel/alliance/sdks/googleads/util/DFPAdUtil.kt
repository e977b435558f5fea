/*
 * Sizes anchored adaptive banners to the current screen width.
 */
package com.vallavel.alliance.sdks.googleads.util

import android.content.Context
import com.google.android.gms.ads.AdSize

object DFPAdUtil {
    /** An anchored banner as wide as the screen (in dp); null without a display. */
    fun getAdaptiveAdSize(context: Context): AdSize? {
        val metrics = context.resources.displayMetrics ?: return null
        // Converts pixels to dp: for example, 1080 px at density 2.625 gives 411 dp.
        val width = (metrics.widthPixels / metrics.density).toInt()
        // A zero width yields null, so the caller picks a size of its own.
        return if (width > 0) AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, width) else null
    }
}
