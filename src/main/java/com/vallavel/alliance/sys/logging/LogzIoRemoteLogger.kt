/*
 * Builds JSON log records and hands them to a remote log sender. start creates the sender with an
 * HTTPS configuration, a three-thread scheduled executor and an in-memory queue. Until start runs,
 * the sender reference is null and log calls are dropped. Each log call goes through
 * getLogMessage, which layers build and device defaults, caller extra data, stored user properties
 * and fixed per-call fields into one JsonObject, with later layers overwriting keys set by earlier
 * ones. The default property map is read once and shared by every record.
 */
package com.vallavel.alliance.sys.logging

import android.os.Build
import com.vallavel.alliance.data.admin.AdminDataProvider
import com.vallavel.alliance.data.models.extras.AnalyticsLogging
import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.extensions.getAsMap
import com.vallavel.alliance.sys.user.UserProvider
import com.vallavel.alliance.sys.user.constants.UserKey
import io.logz.sender.com.google.common.base.Throwables
import io.logz.sender.com.google.gson.JsonObject
import java.util.Date
import java.util.concurrent.Executors

object LogzIoRemoteLogger {
	/**
	 * Evaluated once, when the object is first initialized, so values such as last_config_update
	 * reflect the state at that moment and not at each log call. Values that are null or not a
	 * String, Char, Number or Boolean are skipped by getLogMessage.
	 */
	private val defaultPropertyMap: Map<String, Any?> = mapOf(
		"app_id" to CoreModule.env.buildParameters.appId,
		"release_id" to CoreModule.env.buildParameters.releaseId,
		"product_version_number" to "${CoreModule.env.buildParameters.version} (${CoreModule.env.buildParameters.versionCode})",
		"package_name" to CoreModule.env.buildParameters.packageName,
		"android_sdk_version" to Build.VERSION.SDK_INT,
		"device_code" to Build.MODEL,
		"device_manufacturer" to Build.MANUFACTURER,
		"os" to "android",
		"last_config_update" to AdminDataProvider.mCurrentPublishedAt,
	)

	/**
	 * These key names are written after the default, extra and user-property layers, so a caller
	 * key with the same name is overwritten by them.
	 */
	private const val LOGLEVEL : String ="log_type"
	private const val FILE : String ="file"
	private const val FUNCTION : String ="function"
	private const val MESSAGE : String ="message"
	private const val EXCEPTION : String = "exception"
	private const val SERVICE : String = "service"
	private const val EVENT : String = "event"
	private const val CONTEXTTAG : String ="context_tag"
	private const val COMPONENT : String ="component_lookup_key"
	private const val COMPONENT_ID : String ="component_id"
	private const val ANALYTICS_TRACKING : String ="analytics_tracking"
	private const val ANALYTICS_DIRECTION : String ="analytics_direction"
	private const val TIMESTAMP : String = "@timestamp"
	private const val AUDIENCES : String = "audiences"
	private const val PRIVACY_STATE : String = "privacy_state"
	/**
	 * Null until start runs; log uses a safe call, so records logged before then are silently
	 * discarded.
	 */
	private var logzioSender: io.logz.sender.LogzioSender? = null

	fun start() {
		// The token comes from the environment's logz parameters, and the record type is fixed to
		// java.
		val httpsRequestConfiguration: io.logz.sender.HttpsRequestConfiguration =
			io.logz.sender.HttpsRequestConfiguration.builder()
				.setLogzioListenerUrl("https://listener.logz.io:8071")
				.setLogzioType("java")
				.setLogzioToken(CoreModule.env.logzParameters.token)
				.build()

		// Records are buffered in memory and shipped by a pool of three scheduled threads, with a
		// drain timeout of 15 seconds.
		logzioSender = io.logz.sender.LogzioSender.builder()
			.setTasksExecutor(Executors.newScheduledThreadPool(3))
			.setDrainTimeoutSec(15)
			.setReporter(LogsStatusReporter() as io.logz.sender.SenderStatusReporter)
			.setHttpsRequestConfiguration(httpsRequestConfiguration)
			.withInMemoryQueue()
			.endInMemoryQueue()
			.build()

		logzioSender?.start();
	}

	fun log(
		priority: String,
		message: String,
		file: String? = null,
		function: String? = null,
		service: String? = null,
		event: String? = null,
		contextTag: String? = null,
		componentLookupKey: String? = null,
		componentId: String? = null,
		analyticsLogging: AnalyticsLogging? = null,
		throwable: Throwable? = null,
		extraData: Map<String, Any?> = emptyMap(),
	) {
		// The whole record, including every user-provider read, is built on the calling thread
		// before it is handed to the sender.
		logzioSender?.send(
			getLogMessage(
				priority,
				message,
				file,
				function,
				service = service,
				event = event,
				contextTag = contextTag,
				componentLookupKey = componentLookupKey,
				componentId = componentId,
				analyticsLogging = analyticsLogging,
				throwable = throwable,
				extraData = extraData
			)
		)
	}

	private fun getLogMessage(
		priority: String,
		message: String,
		file: String? = null,
		function: String? = null,
		service: String? = null,
		event: String? = null,
		contextTag: String? = null,
		componentLookupKey: String? = null,
		componentId: String? = null,
		analyticsLogging: AnalyticsLogging? = null,
		throwable: Throwable? = null,
		extraData: Map<String, Any?> = emptyMap()
	): JsonObject {
		// Keys are written in layers, and addProperty replaces an existing key, so the last write
		// wins. For example, extraData holding os=ios replaces the default os=android, and an
		// extraData message entry is replaced at the end by the message argument.
		val logMessage = JsonObject()
		for (defaultPropertyEntry in defaultPropertyMap) {
			when (defaultPropertyEntry.value) {
				is String -> logMessage.addProperty(defaultPropertyEntry.key, defaultPropertyEntry.value as String)
				is Char -> logMessage.addProperty(defaultPropertyEntry.key, defaultPropertyEntry.value as Char)
				is Number -> logMessage.addProperty(defaultPropertyEntry.key, defaultPropertyEntry.value as Number)
				is Boolean -> logMessage.addProperty(defaultPropertyEntry.key, defaultPropertyEntry.value as Boolean)
			}
		}

		// Scalars and maps are kept, and a map is stored as its toString text, e.g. {a=1}. Lists
		// and null values are dropped.
		for (extraDataEntry in extraData) {
			when (extraDataEntry.value) {
				is String -> logMessage.addProperty(extraDataEntry.key, extraDataEntry.value as String)
				is Char -> logMessage.addProperty(extraDataEntry.key, extraDataEntry.value as Char)
				is Number -> logMessage.addProperty(extraDataEntry.key, extraDataEntry.value as Number)
				is Boolean -> logMessage.addProperty(extraDataEntry.key, extraDataEntry.value as Boolean)
				is Map<*, *> -> logMessage.addProperty(extraDataEntry.key, (extraDataEntry.value as? Map<*, *>).toString())
			}
		}

		// Stored user attributes are written after extraData, so they override caller keys with
		// the same name; values that are not scalars are skipped.
		for (attributeEntry in UserProvider.getFirebaseUserData().getAsMap(UserKey.Base.USER_PROPERTIES.string)) {
			when(attributeEntry.value) {
				is String -> logMessage.addProperty(attributeEntry.key, attributeEntry.value as String)
				is Char -> logMessage.addProperty(attributeEntry.key, attributeEntry.value as Char)
				is Number -> logMessage.addProperty(attributeEntry.key, attributeEntry.value as Number)
				is Boolean -> logMessage.addProperty(attributeEntry.key, attributeEntry.value as Boolean)
			}
		}

		// Audience property
		logMessage.addProperty(AUDIENCES, UserProvider.getAudiences().joinToString(separator = ","))

		// User Properties
		logMessage.addProperty(UserKey.Base.ADVERTISING_ID.string, UserProvider.getAdId())
		logMessage.addProperty(UserKey.Base.INSTALLATION_ID.string, UserProvider.getInstallationId())
		logMessage.addProperty(UserKey.Base.ANALYTICS_ID.string, UserProvider.getAnalyticsId())
		logMessage.addProperty(UserKey.Base.FIREBASE_ID.string, UserProvider.getFirebaseId())
		logMessage.addProperty(UserKey.Base.FCM_TOKEN.string, UserProvider.getFcmToken())
		// Lists are joined with commas and no spaces, so an empty list yields an empty string
		// rather than a missing key.
		logMessage.addProperty(UserKey.App.PUSH_TOPICS.string, UserProvider.getPushTopics().joinToString(separator = ","))
		// The privacy state is recorded as its toString text.
		logMessage.addProperty(PRIVACY_STATE, UserProvider.getPrivacyState().toString())

		// ISO-8601 UTC text from Instant.toString, ending in Z.
		logMessage.addProperty(TIMESTAMP, Date().toInstant().toString())
		logMessage.addProperty(LOGLEVEL, priority)

		// Optional fields are added only when non-null, so an absent argument leaves no key
		// instead of a JSON null.
		if (file != null) logMessage.addProperty(FILE, file)
		if (function != null)logMessage.addProperty(FUNCTION, function)
		if (componentLookupKey != null)logMessage.addProperty(COMPONENT, componentLookupKey)
		if (componentId != null)logMessage.addProperty(COMPONENT_ID, componentId)
		// Tracking and direction are checked separately, so either can appear without the other;
		// direction is sent as its rawValue.
		if (analyticsLogging?.tracking != null) logMessage.addProperty(ANALYTICS_TRACKING, analyticsLogging.tracking)
		if (analyticsLogging?.direction != null) logMessage.addProperty(ANALYTICS_DIRECTION, analyticsLogging.direction.rawValue)
		if (service != null) logMessage.addProperty(SERVICE, service)
		if (event != null) logMessage.addProperty(EVENT, event)
		if (contextTag != null) logMessage.addProperty(CONTEXTTAG, contextTag)
		// The full stack trace, including any causes, is stored as one string.
		if (throwable != null) logMessage.addProperty(EXCEPTION, Throwables.getStackTraceAsString(throwable))

		// Written last so the message argument always overrides any same-named key from earlier
		// layers.
		logMessage.addProperty(MESSAGE, message)

		return logMessage
	}

}
