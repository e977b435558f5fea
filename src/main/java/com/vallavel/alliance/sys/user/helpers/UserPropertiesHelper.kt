/*
 * Forwards single values to UserProvider.updateUserData. The analytics, installation,
 * messaging-token and Firebase ids go to top-level keys, and the rest go under the user-properties
 * map.
 */
package com.vallavel.alliance.sys.user.helpers

import com.vallavel.alliance.sys.user.UserProvider
import com.vallavel.alliance.sys.user.constants.UserKey

/** Writes the user's own properties to the user document. */
object UserPropertiesHelper {
    private val PROPS = UserKey.Base.USER_PROPERTIES.string

    /**
     * All four fields are written on every call, even when null, so the place fields always follow
     * the latest call and not only the calls where inVenue is true.
     */
    @JvmStatic
    fun updateInVenue(inVenue: Boolean, country: String?, state: String?, city: String?) {
        UserProvider.updateUserData("$PROPS.in_venue", inVenue)
        UserProvider.updateUserData("$PROPS.in_venue_country", country)
        UserProvider.updateUserData("$PROPS.in_venue_state", state)
        UserProvider.updateUserData("$PROPS.in_venue_city", city)
    }

    /**
     * Writes to top-level Base keys rather than nesting under PROPS like the other properties
     * here.
     */
    @JvmStatic fun updateAnalyticsId(id: String?) = UserProvider.updateUserData(UserKey.Base.ANALYTICS_ID.string, id)
    @JvmStatic fun updateInstallationId(id: String?) = UserProvider.updateUserData(UserKey.Base.INSTALLATION_ID.string, id)
    @JvmStatic fun updateFCMToken(token: String?) = UserProvider.updateUserData(UserKey.Base.FCM_TOKEN.string, token)
    @JvmStatic fun updateFirebaseUserId(id: String?) = UserProvider.updateUserData(UserKey.Base.FIREBASE_ID.string, id)
    @JvmStatic fun updatePushId(id: String?) = UserProvider.updateUserData("$PROPS.push_id", id)
    @JvmStatic fun updateFavoriteTeam(team: String?) = UserProvider.updateUserData("$PROPS.favorite_team", team)
    @JvmStatic fun updateLastTermsAccepted(version: String?) = UserProvider.updateUserData("$PROPS.last_terms_accepted", version)
}
