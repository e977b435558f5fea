/*
 * Holds the analytics batch size, which is never below 1.
 */
package com.dranotix.tickets.eventanalytic

import android.content.Context

/** Collects the SDK's analytics events and hands them on in batches of the configured size. */
class TmxProxyAnalyticsApi(private val context: Context) : AnalyticsApi {
    var batchSize: Int = 1
        @JvmName("assignBatchSize") private set

    fun setBatchSize(size: Int) {
        // Values below 1 are raised to 1, so 0 or -5 both become 1.
        batchSize = maxOf(1, size)
    }
}
