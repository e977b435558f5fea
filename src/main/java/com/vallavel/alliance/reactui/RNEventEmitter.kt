package com.vallavel.alliance.reactui

import android.app.Application
import com.vallavel.alliance.data.models.extras.AnalyticsLogging
import com.vallavel.alliance.sys.logging.LogStash
import com.vallavel.alliance.sys.logging.LoggingVerbosity
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import timber.log.Timber

/**
 * RNEventEmitter: Forwards React Native events to the native logging system.
 *
 * This module allows React Native to send log messages to the native logging utilities
 * via a single method call to [sendEventToNative].
 */
class RNEventEmitter(reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {

    /**
     * React Native looks the module up by this name, as NativeModules.RNEventEmitter.
     */
    private val NAME = "RNEventEmitter"

    // Context and ApplicationContext (unused for now)
    private val mContext = reactContext
    private val mAppContext = reactContext.applicationContext as Application

    // Cached Gson and TypeToken to reuse across calls
    private val gson: Gson by lazy { Gson() }
    /**
     * The anonymous TypeToken subclass keeps the generic Map<String, Any> type for Gson. Being
     * lazy, it is built once per module instance.
     */
    private val mapTypeToken: Type by lazy {
        object : TypeToken<Map<String, Any>>() {}.type
    }

    override fun getName(): String {
        return NAME
    }

    /**
     * Sends an event to the native side for logging.
     *
     * This method reads a `message` property on `params` for the log message content; without it
     * a message built from the event name is used.
     * The log level can be specified via `level`. If `level` is not provided, [LoggingVerbosity.INFO] is used.
     * The properties of the nested `params` map are added as extras.
     *
     * Example usage in React Native:
     *
     *     NativeModules.RNEventEmitter.sendEventToNative("CustomEvent", {
     *       message: "Hello world",
     *       level: "debug",
     *       params: { extraKey: "extraValue" }
     *     });
     *
     * @param eventName The name/identifier of the event from React Native.
     * @param params A ReadableMap of key-value pairs where `message` sets the log message and `level`
     * optionally sets the log level.
     */
    @ReactMethod
    fun sendEventToNative(eventName: String?, params: ReadableMap?) {
        // Without `message`, the event name is used instead. For example, "CustomEvent" gives
        // "React Native Event: CustomEvent", and a null name gives "React Native Event: null".
        val message = params?.getString("message") ?: "React Native Event: $eventName"
        // The level stays a string here. INFO is passed as the default to valueFromString when the
        // string is converted.
        val level = params?.getString("level") ?: LoggingVerbosity.INFO.level
        // The nested map is carried as a JSON string built by Gson and parsed as JSON in log(), so
        // that form must be valid JSON for extras to survive.
        val mapData = params?.getMap("params")?.toHashMap()?.let { gson.toJson(it) }

        log(
            priority = LoggingVerbosity.valueFromString(level, LoggingVerbosity.INFO).levelInt,
            message = message,
            event = eventName,
            mapData = mapData,
            file = "RNEventEmitter.kt",
            function = "sendEventToNative"
        )
    }

    /**
     * Internal log method that routes to [LogStash] based on the [priority] level.
     *
     * [mapData] is expected to be a JSON string representing a map of additional data.
     * If [mapData] is not a valid JSON or is null, an empty map is used.
     *
     * @param priority Log priority level using [LoggingVerbosity].
     * @param message The log message.
     * @param event Optional event name to categorize the log.
     * @param file Source file name.
     * @param function Function name where the log originated.
     * @param analyticsLogging Additional analytics info (optional).
     * @param throwable A Throwable if an error occurred (optional).
     * @param mapData A JSON string representing a map of additional data for the log.
     */
    private fun log(
        priority: Int,
        message: String,
        event: String? = null,
        file: String? = null,
        function: String? = null,
        analyticsLogging: AnalyticsLogging? = null,
        throwable: Throwable? = null,
        mapData: String? = null
    ) {
        // Gson reads JSON numbers in an untyped map as Double, so {"count": 3} becomes 3.0.
        val dataMap: Map<String, Any> = try {
            mapData?.let { gson.fromJson<Map<String, Any>>(it, mapTypeToken) } ?: emptyMap()
        } catch (e: Exception) {
            // A malformed payload only drops the extras. The log entry is still written with an
            // empty map.
            Timber.w(e, "Failed to parse JSON map data: $mapData")
            emptyMap()
        }

        // This call reaches the public overload because dataMap is a Map, not a String. Passing
        // the raw string here would call this method again.
        log(priority, message, event, file, function, analyticsLogging, throwable, dataMap)
    }

    /**
     * Core logging method that bridges React Native log calls into the native [LogStash].
     *
     * @param priority The log priority level (e.g., 2 for verbose, 3 for debug).
     * @param message The message to be logged.
     * @param event An optional event name that can help categorize the log entry.
     * @param file The source file name from which this log call originates.
     * @param function The function or operation name where this log call is invoked.
     * @param analyticsLogging Additional analytics information for tracking purposes.
     * @param throwable An optional [Throwable] if the log represents an error or an exception.
     * @param extraMap A map of additional details that may be relevant to the log event.
     */
    fun log(
        priority: Int,
        message: String,
        event: String? = null,
        file: String? = null,
        function: String? = null,
        analyticsLogging: AnalyticsLogging? = null,
        throwable: Throwable? = null,
        extraMap: Map<String, Any> = emptyMap()
    ) {
        // These values follow android.util.Log: 2 verbose, 3 debug, 4 info, 5 warn, 6 error. Any
        // other priority, such as 7, logs nothing.
        when (priority) {
            2 -> {
                LogStash.v(message, file, function, "React Native Logger", event, "React Native Log", null, null, analyticsLogging, throwable, extraMap)
            }
            3 -> {
                LogStash.d(message, file, function, "React Native Logger", event, "React Native Log", null, null, analyticsLogging, throwable, extraMap)
            }
            4 -> {
                LogStash.i(message, file, function, "React Native Logger", event, "React Native Log", null, null, analyticsLogging, throwable, extraMap)
            }
            5 -> {
                LogStash.w(message, file, function, "React Native Logger", event, "React Native Log", null, null, analyticsLogging, throwable, extraMap) // 5 is warn level
            }
            6 -> {
                LogStash.e(message, file, function, "React Native Logger", event, "React Native Log", null, null, analyticsLogging, throwable, extraMap) // 6 is error level
            }
        }
    }
}
