/*
 * One shared HandlerErrorResponse, reached through getHandlerError, keeps the latest ErrorResponse
 * and also logs it.
 */
package com.dranotix.tickets.common

/** A failed call: its code (an HTTP status, or another number for other failures) and its message. */
data class ErrorResponse(val code: Double, val message: String)

/** Where failed calls are reported; the last one is kept for the screens that show it. */
class HandlerErrorResponse private constructor() {
    @Volatile var lastError: ErrorResponse? = null
        private set

    fun sendErrorResponse(error: ErrorResponse) {
        lastError = error
        // The code is a Double and is truncated for the log, so 404.0 logs as 404.
        com.dranotix.tickets.util.Log.e("HandlerErrorResponse", "${error.code.toInt()} ${error.message}")
    }

    companion object {
        private val handler = HandlerErrorResponse()

        @JvmStatic fun getHandlerError(): HandlerErrorResponse = handler
    }
}
