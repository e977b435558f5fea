/*
 * Thin forwards to the shared FirebaseCrashlytics instance: log adds a breadcrumb line, setKey
 * sets a custom key, and setIdentifier sets the reported user id.
 */
package com.vallavel.alliance.sys.util

import com.google.firebase.crashlytics.FirebaseCrashlytics

/** Breadcrumbs and keys for crash reports. */
object CrashlyticsUtil {
    @JvmStatic
    fun log(message: String) = FirebaseCrashlytics.getInstance().log(message)

    @JvmStatic
    fun setKey(key: String, value: String) = FirebaseCrashlytics.getInstance().setCustomKey(key, value)

    @JvmStatic
    fun setIdentifier(id: String) = FirebaseCrashlytics.getInstance().setUserId(id)
}
