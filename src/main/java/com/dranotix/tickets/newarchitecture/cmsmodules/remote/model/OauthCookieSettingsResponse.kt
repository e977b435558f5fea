package com.dranotix.tickets.newarchitecture.cmsmodules.remote.model

/** The cookie that a CMS web page is opened with, and the domains it is set on. */
data class OauthCookieSettingsResponse(val name: String?, val valueFromBackend: String?, val webDomains: List<String>?)
