package com.vallavel.alliance.sys.extensions

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout

/**
 * Resumes the corresponding coroutine with [value] if the Continuation is still active, otherwise calls [onExceptionCalled]
 */

fun <T> Continuation<T>.safeResume(value: T, onExceptionCalled: () -> Unit) {
    // isActive exists only on CancellableContinuation. Once it is inactive, the value is dropped
    // and onExceptionCalled runs instead of resuming again.
    if (this is CancellableContinuation<*>) {
        when (this.isActive) {
            true -> resumeWith(Result.success(value))
            else -> onExceptionCalled()
        }
    } else {
        throw Exception("Must use suspendCancellableCoroutine instead of suspendCoroutine")
    }
}

/**
 * Allows for executing a coroutine block with a timeout in milliseconds and the ability to return a default value upon timeout
 */
suspend fun <T> withTimeoutOrDefault(
    timeMillis: Long,
    defaultValue: T,
    block: suspend () -> T
): T {
    return try {
        withTimeout(timeMillis) {
            block()
        }
    } catch (e: TimeoutCancellationException) {
        defaultValue
    }
}
