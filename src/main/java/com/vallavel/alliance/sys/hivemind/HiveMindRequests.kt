/*
 * Plain request and response shapes for a tag lookup by user and an in-venue check by coordinates;
 * every response field is nullable.
 */
package com.vallavel.alliance.sys.hivemind

import com.vallavel.alliance.sys.user.AppUser

data class TagRequest(val appUser: AppUser)

data class InVenueRequest(val latitude: Double?, val longitude: Double?)

data class HiveMindTagResponse(val tags: List<String>?)

data class InVenueResponse(val userProperties: InVenueUserProperties?, val debug: String?) {
    /**
     * in_venue keeps its snake-case name, so the naming warning is suppressed.
     */
    @Suppress("PropertyName")
    data class InVenueUserProperties(val in_venue: Boolean?, val country: String?, val state: String?, val city: String?)
}
