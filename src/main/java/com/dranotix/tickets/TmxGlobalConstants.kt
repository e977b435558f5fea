/*
 * Keeps the base address and environment as mutable statics. SPORTSXR_IDENTITY_URL is a getter, so
 * every read rebuilds it from the current TMX_BASE_URL.
 */
package com.dranotix.tickets

import com.dranotix.tickets.ticketssdk.TicketsSDKSingleton

/**
 * The tickets backend's addresses. The base address is a setting: the system property `tickets.base_url`, else the
 * string `TICKETS_BASE_URL` (res/values/tickets_settings.xml), read when the SDK starts ([TicketsSDKSingleton.init]).
 */
object TmxGlobalConstants {
    /**
     * Paths are appended without a separator, so this value needs its trailing slash.
     */
    @JvmField var TMX_BASE_URL: String = "http://127.0.0.1:8091/"
    /** The path under [TMX_BASE_URL] of the app-facing API (analytics, event lists). */
    const val TMX_URL_CONFIG = "api/v1"
    val SPORTSXR_IDENTITY_URL: String get() = TMX_BASE_URL + "identity"
    @JvmField var environment: TicketsSDKSingleton.SDKEnvironment = TicketsSDKSingleton.SDKEnvironment.Production
}
