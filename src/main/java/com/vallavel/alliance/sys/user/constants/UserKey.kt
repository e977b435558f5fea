/*
 * Each entry's string is the field name stored remotely; helpers join USER_PROPERTIES and a dot to
 * address nested properties.
 */
package com.vallavel.alliance.sys.user.constants

/** The keys of the remote user document. */
object UserKey {
    enum class Base(val string: String) {
        USER_PROPERTIES("user_properties"),
        ADVERTISING_ID("advertising_id"),
        INSTALLATION_ID("installation_id"),
        ANALYTICS_ID("analytics_id"),
        FIREBASE_ID("firebase_id"),
        FCM_TOKEN("fcm_token"),
        CUSTOM("custom")
    }

    enum class App(val string: String) {
        PUSH_TOPICS("push_topics")
    }
}
