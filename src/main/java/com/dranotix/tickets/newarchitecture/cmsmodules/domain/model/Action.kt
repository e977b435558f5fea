package com.dranotix.tickets.newarchitecture.cmsmodules.domain.model

import com.dranotix.tickets.newarchitecture.cmsmodules.remote.model.OauthCookieSettingsResponse

/** What a CMS module's tap does: show a place on the map, save a pass to the wallet, or open a web page. */
sealed class Action {
    data class Map(val latitude: Double, val longitude: Double) : Action()
    data class Wallet(val androidJWT: String) : Action()
    data class WebPage(
        val url: String,
        val value: String?,
        val openExternalURL: Boolean,
        val valueFromBackend: String,
        val oauthCookieSettingsResponse: OauthCookieSettingsResponse?,
    ) : Action()
}
