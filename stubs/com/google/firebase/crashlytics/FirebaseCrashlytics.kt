// Stand-in for the crash-reporting SDK (com.google.firebase:firebase-crashlytics, not served by Maven Central):
// keeps reports, log lines and keys in memory and writes them to the Android log; nothing is sent.
package com.google.firebase.crashlytics

import android.util.Log

class FirebaseCrashlytics private constructor() {
    val exceptions = mutableListOf<Throwable>()
    val logs = mutableListOf<String>()
    val keys = mutableMapOf<String, String>()

    fun recordException(throwable: Throwable) {
        exceptions.add(throwable)
        Log.w("FirebaseCrashlytics", "recorded", throwable)
    }

    fun log(message: String) {
        logs.add(message)
    }

    fun setCustomKey(key: String, value: String) {
        keys[key] = value
    }

    fun setUserId(id: String) {
        keys["user_id"] = id
    }

    companion object {
        private val instance = FirebaseCrashlytics()

        @JvmStatic
        fun getInstance(): FirebaseCrashlytics = instance
    }
}
