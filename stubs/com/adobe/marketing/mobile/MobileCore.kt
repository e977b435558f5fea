// Stand-in for the marketing/analytics SDK's core (com.adobe.marketing.mobile:core, not served by Maven Central):
// it keeps in memory what the app hands it (configuration, extensions, actions, states, privacy status, push id,
// advertising id, lifecycle) so that a test can read it; nothing is sent anywhere.
package com.adobe.marketing.mobile

import android.app.Application

fun interface AdobeCallback<T> {
    fun call(value: T)
}

interface AdobeCallbackWithError<T> : AdobeCallback<T> {
    fun fail(error: AdobeError)
}

class AdobeError(val errorName: String)

enum class LoggingMode { ERROR, WARNING, DEBUG, VERBOSE }

enum class MobilePrivacyStatus(val value: String) { OPT_IN("optedin"), OPT_OUT("optedout"), UNKNOWN("unknown") }

/** A registered SDK module. */
abstract class Extension

/** One tracked hit: an action or a state with its context data. */
data class TrackedHit(val type: String, val name: String, val data: Map<String, String>)

object MobileCore {
    var application: Application? = null
        private set
    var appId: String? = null
        private set
    val configuration = mutableMapOf<String, Any>()
    val extensions = mutableListOf<Class<out Extension>>()
    val hits = mutableListOf<TrackedHit>()
    var privacyStatus = MobilePrivacyStatus.UNKNOWN
        private set
    var pushIdentifier: String? = null
        private set
    var advertisingIdentifier: String? = null
        private set
    var lifecycleRunning = false
        private set
    var smallIcon = 0
        private set

    fun extensionVersion() = "3.0.0"
    fun setApplication(app: Application) { application = app }
    /**
     * This is ignored here; the real core sets how much it logs.
     */
    fun setLogLevel(mode: LoggingMode) {}
    /**
     * This only stores the id; the real core downloads the configuration that belongs to that id.
     */
    fun configureWithAppID(id: String) { appId = id }
    fun updateConfiguration(overrides: Map<String, Any>) { configuration.putAll(overrides) }

    /**
     * This only lists the classes; the real core starts each extension before calling back.
     */
    fun registerExtensions(list: List<Class<out Extension>>, callback: AdobeCallback<Any?>) {
        extensions.addAll(list)
        callback.call(null)
    }

    fun setSmallIconResourceID(id: Int) { smallIcon = id }
    fun setPushIdentifier(token: String?) { pushIdentifier = token }
    fun setAdvertisingIdentifier(id: String?) { advertisingIdentifier = id }

    fun trackAction(action: String, data: Map<String, String>?) {
        if (privacyStatus != MobilePrivacyStatus.OPT_OUT) hits.add(TrackedHit("action", action, data.orEmpty()))
    }

    fun trackState(state: String, data: Map<String, String>?) {
        if (privacyStatus != MobilePrivacyStatus.OPT_OUT) hits.add(TrackedHit("state", state, data.orEmpty()))
    }

    fun setPrivacyStatus(status: MobilePrivacyStatus) { privacyStatus = status }
    fun getPrivacyStatus(callback: AdobeCallback<MobilePrivacyStatus>) = callback.call(privacyStatus)
    fun lifecycleStart(data: Map<String, String>?) { lifecycleRunning = true }
    fun lifecyclePause() { lifecycleRunning = false }
}
