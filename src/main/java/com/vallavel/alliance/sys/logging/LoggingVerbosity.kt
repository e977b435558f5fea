package com.vallavel.alliance.sys.logging

import android.util.Log
import java.util.Locale

/**
 * Enumeration that describes the types of logs to utilize.  Mirrors the logging levels from
 * @android.util.
 */
enum class LoggingVerbosity(
    val levelInt: Int,
    val level: String
) {
    /**
     * Only useful for development builds.  Logs that will be overly verbose go here.
     */
    VERBOSE(Log.VERBOSE, "verbose"),

    /**
     * Only useful for development builds.  Lower verbosity logs labeled debug.
     */
    DEBUG(Log.DEBUG, "debug"),

    /**
     * Typical log statements that track basic flow through the app.
     */
    INFO(Log.INFO, "info"),

    /**
     * Warning logs.  Generally warnings that give a heads-up that they may cause an error.
     */
    WARNING(Log.WARN, "warning"),

    /**
     * The log error level.  Generally used to log an error.
     */
    ERROR(Log.ERROR, "error"),

    /**
     * The assert log level.
     */
    ASSERT(Log.ASSERT, "assert"),

    /**
     * Sits one above ASSERT, so as a threshold no real level reaches it and nothing passes.
     */
    NONE(Log.ASSERT + 1, "none");

    /**
     * Returns the lowercase name that valueFromString accepts, so a printed value parses back to
     * the same entry.
     */
    override fun toString(): String {
        return level
    }

    companion object {
        /**
         * Gets an instance of @LoggingVerbosity form a String.
         *
         * @param value
         * A string that describes the verbosity type.  This value is not case sensitive.
         *
         * @param defaultValue
         * The default value to use if the @value is null or does not map to a @LoggingVerbosity.    By default, this will
         * be @ERROR
         *
         * @returns a @LoggingVerbosity object.
         */
        fun valueFromString(
            value: String?,
            defaultValue: LoggingVerbosity = ERROR
        ): LoggingVerbosity {
            return try {
                // Locale.ROOT keeps "INFO" from lowercasing to a dotless i under a Turkish locale.
                // Only the exact level strings match. "WARN" gives defaultValue, because WARNING's
                // string is "warning".
                value?.let { verbosity ->
                    verbosity.lowercase(Locale.ROOT).let { lc ->
                        when (lc) {
                            VERBOSE.level -> VERBOSE
                            DEBUG.level -> DEBUG
                            INFO.level -> INFO
                            WARNING.level -> WARNING
                            ERROR.level -> ERROR
                            ASSERT.level -> ASSERT
                            NONE.level -> NONE
                            else -> defaultValue
                        }
                    }
                } ?: defaultValue
            } catch (e: Exception) {
                defaultValue
            }
        }
    }
}
