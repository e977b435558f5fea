/*
 * Parses tracking configuration JSON with Gson after passing it through LiquidUtil.renderIfNeeded.
 * Both methods return an empty fallback when the input is null, blank, or throws any exception
 * while rendering or parsing: an empty map, or an AnalyticsTrackingEventLookup built with two
 * nulls.
 */
package com.vallavel.alliance.sys.util

import com.vallavel.alliance.data.models.extras.AnalyticsTrackingEventLookup
import com.vallavel.alliance.data.models.extras.TrackingEventLookupMap
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

object TrackingUtils {
    fun getTrackingEventLookupMap(json: String?): Map<String, TrackingEventLookupMap> {
        if (json.isNullOrBlank()) return mutableMapOf()
        return try {
            // The anonymous TypeToken subclass keeps the generic Map type that Gson needs, which a
            // plain class literal would lose to type erasure.
            val type = object : TypeToken<Map<String?, TrackingEventLookupMap?>?>() {}.type
            Gson().fromJson(LiquidUtil.renderIfNeeded(json), type)
        } catch (e: Exception) {
            mutableMapOf()
        }
    }

    fun getAnalyticsTrackingEventLookup(json: String?): AnalyticsTrackingEventLookup {
        if (json.isNullOrBlank()) return AnalyticsTrackingEventLookup(null, null)
        return try {
            val type = object : TypeToken<AnalyticsTrackingEventLookup?>() {}.type
            Gson().fromJson(LiquidUtil.renderIfNeeded(json), type)
        } catch (e: Exception) {
            AnalyticsTrackingEventLookup(null, null)
        }
    }
}
