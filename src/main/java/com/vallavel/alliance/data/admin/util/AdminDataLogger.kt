/*
 * Builds admin-data log entries and sends them to LogStash under the caller's event tag, with
 * fixed class and sub names. The three log functions merge extras, others, publish date and
 * persona key in the same order. They differ only in severity, the value label and whether a
 * throwable is attached. checkAndLogPublishDate reads AdminDataProvider.mCurrentPublishedAt
 * without changing it, and reports an error only when that stored date is later than the one in a
 * response header.
 */
package com.vallavel.alliance.data.admin.util

import com.vallavel.alliance.data.admin.AdminDataProvider
import com.vallavel.alliance.data.extensions.getUrl
import com.vallavel.alliance.sys.logging.LogStash
import com.vallavel.alliance.ui.util.DateUtil
import retrofit2.Response

object AdminDataLogger {
    /**
     * Verbose-level entry labelled "Admin Data"; every argument besides tag and message may be
     * omitted.
     */
    fun log(
        tag: String,
        message: String,
        publishDate: String? = null,
        personaLookupKey: String? = null,
        extras: Map<String, Any>? = null,
        others: Map<String, Any>? = null,
    ) {
        // A new map is built per call; the caller's extras are only read.
        val logData =
            buildMap<String, Any> {
                // extras go in first, so publishDate and personaLookupKey replace any same-named keys
                // it carries; null arguments leave those keys untouched.
                extras?.let { putAll(it) }
                // others is copied after extras, so on a shared key the value from others wins,
                // e.g. extras {k=1} and others {k=2} log k=2.
                others?.let { putAll(it) }
                publishDate?.let { put("api_published_at", it) }
                personaLookupKey?.let { put("api_persona_lookup_key", it) }
            }

        LogStash.v(
            message = message,
            className = "AdminDataProvider",
            subName = "Admin Data Provider",
            event = tag,
            value = "Admin Data",
            extraData = logData,
        )
    }

    /**
     * Same merge as log, but these entries carry the value "personalizationFeed" instead of "Admin
     * Data".
     */
    fun logManifest(
        tag: String,
        message: String,
        publishDate: String? = null,
        personaLookupKey: String? = null,
        extras: Map<String, Any>? = null,
        others: Map<String, Any>? = null,
    ) {
        val logData =
            buildMap<String, Any> {
                extras?.let { putAll(it) }
                others?.let { putAll(it) }
                publishDate?.let { put("api_published_at", it) }
                personaLookupKey?.let { put("api_persona_lookup_key", it) }
            }

        LogStash.v(
            message = message,
            className = "AdminDataProvider",
            subName = "Admin Data Provider",
            event = tag,
            value = "personalizationFeed",
            extraData = logData,
        )
    }

    /**
     * Error-level counterpart of log; error is passed to LogStash.e as the throwable and may be
     * null.
     */
    fun logError(
        tag: String,
        message: String,
        publishDate: String? = null,
        personaLookupKey: String? = null,
        error: Throwable? = null,
        extras: Map<String, Any>? = null,
        others: Map<String, Any>? = null,
    ) {
        val logData =
            buildMap<String, Any> {
                extras?.let { putAll(it) }
                others?.let { putAll(it) }
                publishDate?.let { put("api_published_at", it) }
                personaLookupKey?.let { put("api_persona_lookup_key", it) }
            }

        LogStash.e(
            message = message,
            className = "AdminDataProvider",
            subName = "Admin Data Provider",
            event = tag,
            value = "Admin Data",
            throwable = error,
            extraData = logData,
        )
    }

    /**
     * Nothing is logged when the header is absent, when the stored date is "0" or equals the
     * header, or when the header date is later.
     */
    fun checkAndLogPublishDate(
        event: String,
        response: Response<*>,
    ) {
        // OkHttp header lookup ignores case and returns null when the header is missing.
        val headerPublishDate = response.headers()["x-amz-meta-published-at"]

        if (headerPublishDate != null &&
            AdminDataProvider.mCurrentPublishedAt != "0" &&
            AdminDataProvider.mCurrentPublishedAt != headerPublishDate
        ) {
            val currentDate = DateUtil.parseConfigDate(AdminDataProvider.mCurrentPublishedAt)
            val headerDate = DateUtil.parseConfigDate(headerPublishDate)

            // Only a stored date newer than the header's is reported: a stored date one day later
            // logs an error, one day earlier logs nothing.
            if (currentDate > headerDate) {
                val endpoint = response.getUrl()

                // Publish Date Does Not Match Header Date
                val message =
                    "App Info Publish Date Does Not Match Header Date. " +
                        "[${AdminDataProvider.mCurrentPublishedAt} != $headerPublishDate)]"

                // extraData is built directly here, without the api_published_at or
                // api_persona_lookup_key keys, and carries the request URL and both raw date
                // strings.
                LogStash.e(
                    message = message,
                    className = "AdminDataProvider",
                    subName = "Admin Data Provider",
                    event = event,
                    value = "Admin Data",
                    extraData =
                        mapOf(
                            "endpoint" to endpoint,
                            "Publish Date" to AdminDataProvider.mCurrentPublishedAt,
                            "Header Publish Date" to headerPublishDate,
                        ),
                )
            }
        }
    }
}
