/*
 * Forwards to android.util.Log, turning a null message into an empty string so the platform log
 * always receives text.
 */
package com.dranotix.tickets.util

/** The SDK's log, written through the platform log. */
object Log {
    @JvmStatic fun d(tag: String, message: String?) { android.util.Log.d(tag, message.orEmpty()) }
    @JvmStatic fun i(tag: String, message: String?) { android.util.Log.i(tag, message.orEmpty()) }
    @JvmStatic fun e(tag: String, message: String?) { android.util.Log.e(tag, message.orEmpty()) }
    /**
     * The throwable may be null and is passed on unchanged.
     */
    @JvmStatic fun e(tag: String, message: String?, error: Throwable?) { android.util.Log.e(tag, message.orEmpty(), error) }
}
