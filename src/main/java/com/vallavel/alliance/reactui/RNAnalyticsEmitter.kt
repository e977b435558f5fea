/*
 * Exposes a React Native module that turns analytics events from JavaScript into
 * EventTrackingAction dispatches on the app's main store. sendEventToNative reads the event name
 * and a nested params map from the payload, drops events that have no name, converts the params to
 * strings and dispatches the action.
 */
package com.vallavel.alliance.reactui

import android.app.Application
import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.extensions.dispatchMainThread
import com.vallavel.alliance.sys.redux.actions.EventTrackingAction
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import timber.log.Timber

class RNAnalyticsEmitter(reactContext: ReactApplicationContext)
    : ReactContextBaseJavaModule(reactContext) {

    private val NAME = "RNAnalyticsEmitter"
    private val mContext = reactContext
    private val mAppContext = reactContext.applicationContext as Application

    override fun getName(): String {
        return NAME
    }

    /**
     * Accepts an analytics event name and a ReadableMap of key-value pairs.
     */
    @ReactMethod
    fun sendEventToNative(eventName: String?, analyticsEvent: ReadableMap?) {
        // A null payload or a missing "event" key both give an empty string, so the blank check
        // below rejects them.
        val analyticsEventName = analyticsEvent?.getString("event") ?: ""
        // Make sure we have an event name
        if (analyticsEventName.isNullOrBlank()) {
            Timber.w("RNAnalyticsEmitter: AnalyticsEventName is blank, not dispatching")
            return
        }

        // Each value becomes its toString form, so a JS number 3 arrives as a Double and is sent
        // as "3.0"; a missing params map gives an empty map.
        val analyticsParams = analyticsEvent?.getMap("params")?.toHashMap()?.mapValues { it.value.toString() } ?: emptyMap<String, String>()
        Timber.i("RNAnalyticsEmitter $analyticsEventName with params $analyticsParams")

        CoreModule.mainStore.dispatchMainThread(
            EventTrackingAction(
                eventName = analyticsEventName,
                params = analyticsParams
            )
        )
    }


}
