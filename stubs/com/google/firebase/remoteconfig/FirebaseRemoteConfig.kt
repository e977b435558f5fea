// Stand-in for the remote config SDK (com.google.firebase:firebase-config, not served by Maven Central; its
// backend can't be reached from here): a config with no remote values. A fetch completes at once with nothing
// new, so activating changes nothing and the values stay empty.
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task

class ConfigUpdate

open class FirebaseRemoteConfigException(message: String) : Exception(message)

interface ConfigUpdateListener {
    fun onUpdate(configUpdate: ConfigUpdate)
    fun onError(error: FirebaseRemoteConfigException)
}

class FirebaseRemoteConfig private constructor() {
    private val listeners = mutableListOf<ConfigUpdateListener>()
    private val values = linkedMapOf<String, FirebaseRemoteConfigValue>()

    val all: Map<String, FirebaseRemoteConfigValue>
        get() = values.toMap()

    fun fetch(minimumFetchIntervalInSeconds: Long): Task<Void?> = Task(null)

    fun activate(): Task<Boolean> = Task(false)

    fun addOnConfigUpdateListener(listener: ConfigUpdateListener) {
        listeners.add(listener)
    }

    companion object {
        private val shared by lazy { FirebaseRemoteConfig() }

        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig = shared
    }
}
