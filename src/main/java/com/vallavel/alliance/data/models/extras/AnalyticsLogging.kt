/*
 * Pairs a tracking on/off flag with an analytics direction value.
 */
package com.vallavel.alliance.data.models.extras

import com.vallavel.alliance.constants.AnalyticsDirection

data class AnalyticsLogging(
    val tracking: Boolean,
    val direction: AnalyticsDirection
)
