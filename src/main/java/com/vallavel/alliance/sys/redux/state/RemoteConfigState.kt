/*
 * Remote config state holding the latest map of config values by key.
 */
package com.vallavel.alliance.sys.redux.state

import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue
import org.rekotlin.StateType

data class RemoteConfigState(var remoteConfig: Map<String, FirebaseRemoteConfigValue>) : StateType
