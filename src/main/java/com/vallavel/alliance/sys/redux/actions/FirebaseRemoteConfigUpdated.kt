/*
 * Carries the full map of Firebase remote config values, keyed by parameter name, after an update.
 */
package com.vallavel.alliance.sys.redux.actions

import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue

data class FirebaseRemoteConfigUpdated(
    val remoteConfig: Map<String, FirebaseRemoteConfigValue>
) : FirebaseRemoteConfigAction
