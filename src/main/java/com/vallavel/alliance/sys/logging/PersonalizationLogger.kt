/*
 * Routes personalization log calls into LogStash at a chosen Android log level, always tagging
 * them with the same two fixed labels. One log overload takes its extra data as a JSON object
 * string, parses it into a map with a shared Gson instance and forwards to the map overload. The
 * map overload picks the LogStash level method by priority. The v, e and w shortcuts pass no event
 * and no extra data.
 */
package com.vallavel.alliance.sys.logging

import android.util.Log
import com.vallavel.alliance.data.models.extras.AnalyticsLogging
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

object PersonalizationLogger {

	/**
	 * Created on first use and reused by every parse.
	 */
	private val gson by lazy {
		Gson()
	}

	/**
	 * Carries the generic Map<String, Any> type to Gson; numbers parsed into such a map arrive as
	 * Double, so 3 becomes 3.0.
	 */
	private val mapTypeToken by lazy {
		object : TypeToken<Map<String, Any>>() {}.type
	}

	fun log(priority: Int, message: String, event: String? = null, file: String? = null, function: String? = null, analyticsLogging: AnalyticsLogging? = null, throwable: Throwable? = null, mapData: String? = null) {
		// Any parse failure, such as malformed JSON, gives an empty map, so a bad mapData string
		// still logs the message without extras. A mapData of the JSON literal null makes fromJson
		// return null, which also becomes an empty map.
		val extraData: Map<String, Any> = try {
			if (mapData != null) {
				gson.fromJson<Map<String, Any>>(
					mapData,
					mapTypeToken
				) ?: emptyMap()
			} else {
				emptyMap()
			}
		} catch (e: Exception) {
			emptyMap()
		}
		// The Map argument selects the map overload below, not this string overload.
		log(priority, message, event, file, function, analyticsLogging, throwable, extraData)
	}

	fun log(priority: Int, message: String, event: String? = null, file: String? = null, function: String? = null, analyticsLogging: AnalyticsLogging? = null, throwable: Throwable? = null, extraMap: Map<String, Any> = emptyMap()) {
		// Priority must be one of the android.util.Log constants from VERBOSE to ERROR. Any other
		// value, such as Log.ASSERT, matches no branch, and nothing is logged.
		when(priority) {
			Log.VERBOSE -> LogStash.v(message, file, function, "Personalization Logger", event, "Personalization Log", null, null, analyticsLogging, throwable, extraMap)
			Log.DEBUG -> LogStash.d(message, file, function, "Personalization Logger", event, "Personalization Log", null, null, analyticsLogging, throwable, extraMap)
			Log.INFO -> LogStash.i(message, file, function, "Personalization Logger", event, "Personalization Log", null, null, analyticsLogging, throwable, extraMap)
			Log.WARN -> LogStash.w(message, file, function, "Personalization Logger", event, "Personalization Log", null, null, analyticsLogging, throwable, extraMap)
			Log.ERROR -> LogStash.e(message, file, function, "Personalization Logger", event, "Personalization Log", null, null, analyticsLogging, throwable, extraMap)
		}
	}

	fun v(message: String, file: String? = null, function: String? = null, analyticsLogging: AnalyticsLogging? = null, throwable: Throwable? = null) {
		// The extra map is omitted here, so LogStash's own default for it applies; e and w below
		// do the same.
		LogStash.v(message, file, function, "Personalization Logger", null, "Personalization Log", null, null, analyticsLogging, throwable)
	}

	fun e(message: String, file: String? = null, function: String? = null, analyticsLogging: AnalyticsLogging? = null, throwable: Throwable? = null) {
		LogStash.e(message, file, function, "Personalization Logger", null, "Personalization Log", null, null, analyticsLogging, throwable)
	}

	fun w(message: String, file: String? = null, function: String? = null, analyticsLogging: AnalyticsLogging? = null, throwable: Throwable? = null) {
		LogStash.w(message, file, function, "Personalization Logger", null, "Personalization Log", null, null, analyticsLogging, throwable)
	}
}
