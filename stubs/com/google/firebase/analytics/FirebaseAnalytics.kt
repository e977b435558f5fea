// Stand-in for the analytics SDK (com.google.firebase:firebase-analytics, not served by Maven Central): keeps the
// logged events, user properties and consent in memory; nothing is sent anywhere.
package com.google.firebase.analytics

import android.content.Context
import android.os.Bundle
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID

class FirebaseAnalytics private constructor() {
    enum class ConsentType { AD_STORAGE, ANALYTICS_STORAGE, AD_USER_DATA, AD_PERSONALIZATION }
    enum class ConsentStatus { GRANTED, DENIED }

    val events = mutableListOf<Pair<String, Bundle?>>()
    val userProperties = mutableMapOf<String, String?>()
    val consent = mutableMapOf<ConsentType, ConsentStatus>()
    var collectionEnabled = true
        private set
    var defaultEventParameters: Bundle? = null
        private set
    /**
     * A new id each process, where the real app instance id persists across launches.
     */
    private val instanceId = UUID.randomUUID().toString()

    val appInstanceId: Task<String> get() = Tasks.forResult(instanceId)

    /**
     * Params are stored as given; defaultEventParameters are not added, unlike the real SDK.
     */
    fun logEvent(name: String, params: Bundle?) {
        if (collectionEnabled) events.add(name to params)
    }

    fun setUserProperty(name: String, value: String?) {
        userProperties[name] = value
    }

    fun setUserId(id: String?) {
        userProperties["user_id"] = id
    }

    fun setDefaultEventParameters(params: Bundle?) {
        defaultEventParameters = params
    }

    fun setAnalyticsCollectionEnabled(enabled: Boolean) {
        collectionEnabled = enabled
    }

    fun setConsent(settings: Map<ConsentType, ConsentStatus>) {
        consent.putAll(settings)
    }

    companion object {
        private val instance = FirebaseAnalytics()

        @JvmStatic
        fun getInstance(context: Context): FirebaseAnalytics = instance
    }
}
