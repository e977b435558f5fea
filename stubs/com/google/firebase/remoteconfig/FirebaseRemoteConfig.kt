// Stand-in for the remote config SDK (com.google.firebase:firebase-config, not served by Maven Central): the
// values are the defaults the app sets (no server is asked); fetch and activate complete at once.
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class ConfigUpdate(val updatedKeys: Set<String>)

class FirebaseRemoteConfigException(message: String) : Exception(message)

interface ConfigUpdateListener {
    fun onUpdate(configUpdate: ConfigUpdate)
    fun onError(error: FirebaseRemoteConfigException)
}

class FirebaseRemoteConfig private constructor() {
    private val values = linkedMapOf<String, FirebaseRemoteConfigValue>()
    private val listeners = mutableListOf<ConfigUpdateListener>()

    /** The active values by key. */
    val all: Map<String, FirebaseRemoteConfigValue> get() = LinkedHashMap(values)

    fun setDefaultsAsync(defaults: Map<String, Any>): Task<Void?> {
        defaults.forEach { (key, value) -> values[key] = StaticValue(value.toString()) }
        // Setting defaults tells every update listener of their keys here, while the library's
        // update listeners hear only of changes published on the server.
        listeners.toList().forEach { it.onUpdate(ConfigUpdate(defaults.keys)) }
        return Tasks.forResult(null)
    }

    fun fetch(minimumFetchIntervalInSeconds: Long): Task<Void?> = Tasks.forResult(null)

    fun activate(): Task<Boolean> = Tasks.forResult(false)

    fun getString(key: String): String = values[key]?.asString() ?: ""

    fun getBoolean(key: String): Boolean = values[key]?.asBoolean() ?: false

    fun addOnConfigUpdateListener(listener: ConfigUpdateListener) {
        listeners.add(listener)
    }

    private class StaticValue(private val value: String) : FirebaseRemoteConfigValue {
        override fun asString() = value
        override fun getSource() = VALUE_SOURCE_DEFAULT
    }

    companion object {
        const val VALUE_SOURCE_DEFAULT = 1
        private val instance = FirebaseRemoteConfig()

        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig = instance
    }
}
