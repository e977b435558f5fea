/*
 * Builds a ReKotlin middleware that logs each dispatched action at debug level through Timber,
 * then passes it unchanged to the next dispatch function.
 */
@file:JvmName("CoreModuleKt")

package com.vallavel.alliance.sys.bootstrap

import org.rekotlin.DispatchFunction
import org.rekotlin.Middleware
import org.rekotlin.StateType

import timber.log.Timber

fun <State : StateType> createLoggingMiddleware(): Middleware<State> {
    return { _, _ ->
        { next: DispatchFunction ->
            { action ->
                Timber.d("Redux Action has been dispatched action=$action")
                next(action)
            }
        }
    }
}
