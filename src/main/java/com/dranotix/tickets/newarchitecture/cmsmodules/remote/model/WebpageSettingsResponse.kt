/*
 * Turns a webpage settings response into an Action.WebPage, mapping the OAuth cookie backend
 * string to an EventSource and choosing which URL to open.
 */
package com.dranotix.tickets.newarchitecture.cmsmodules.remote.model

import com.google.gson.annotations.SerializedName
import com.dranotix.tickets.eventlist.EventSource
import com.dranotix.tickets.newarchitecture.cmsmodules.domain.model.Action

internal data class WebpageSettingsResponse(
    @SerializedName(value = "url-android")
    val urlAndroid: String?,
    val url: String?,
    val pageTitle: String,
    val openExternalURL: Boolean,
    val reloadTicketInfo: Boolean?,
    val oauthCookieSettings: OauthCookieSettingsResponse?
) {
    fun toWebPage(): Action.WebPage {
        // Matching is exact and case-sensitive, so any other value, or an absent one, gives a null
        // event source.
        val eventSource = when(oauthCookieSettings?.valueFromBackend){
            "sportxr" -> EventSource.SPORTXR
            "archtics" -> EventSource.ARCHTICS
            "microflex" -> EventSource.MICROFLEX
            "host" -> EventSource.HOST
            else -> null
        }
        // The Android-specific URL wins over the generic one, and when both are missing the URL is
        // an empty string.
        return Action.WebPage(
            urlAndroid ?: url ?: "",
            oauthCookieSettings?.name,
            openExternalURL,
            eventSource,
            oauthCookieSettings
        )
    }
}
