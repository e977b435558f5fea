/*
 * Every method forwards a value to UserProvider.updateUserData under a dotted path in the
 * user-properties map. Push topics are the exception and go to their own app-level key.
 */
package com.vallavel.alliance.sys.user.helpers

import android.os.Build
import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.user.UserProvider
import com.vallavel.alliance.sys.user.constants.UserKey

/** Writes what the app knows about itself and the user's tags and topics to the user document. */
object AppPropertiesHelper {
    private val PROPS = UserKey.Base.USER_PROPERTIES.string

    @JvmStatic fun updateHiveMindTags(tags: List<String>) = UserProvider.updateUserData("$PROPS.hivemind_tags", tags)
    @JvmStatic fun updateFirebaseTags(tags: List<String>) = UserProvider.updateUserData("$PROPS.firebase_tags", tags)
    /**
     * Topics are written outside the user-properties map, under the App key rather than PROPS.
     */
    @JvmStatic fun updateSubscribedNotificationChannels(channels: List<String>) =
        UserProvider.updateUserData(UserKey.App.PUSH_TOPICS.string, channels)
    @JvmStatic fun updateLastConfigUpdate(publishedAt: String?) = UserProvider.updateUserData("$PROPS.last_config_update", publishedAt)
    /**
     * Stores the current epoch time in milliseconds, so each call overwrites the previous opening
     * time.
     */
    @JvmStatic fun updateLastOpened() = UserProvider.updateUserData("$PROPS.last_opened", System.currentTimeMillis())

    /** The app's id, release, version and the device's platform. */
    @JvmStatic
    fun updateStaticAppProperties() {
        // Makes five separate writes, one per field. Build values come from the environment loaded
        // at start, and the platform field is always the literal android.
        val build = CoreModule.env.buildParameters
        UserProvider.updateUserData("$PROPS.app_id", build.appId)
        UserProvider.updateUserData("$PROPS.release_id", build.releaseId)
        UserProvider.updateUserData("$PROPS.app_version", build.version)
        UserProvider.updateUserData("$PROPS.os", "android")
        UserProvider.updateUserData("$PROPS.os_version", Build.VERSION.RELEASE)
    }
}
