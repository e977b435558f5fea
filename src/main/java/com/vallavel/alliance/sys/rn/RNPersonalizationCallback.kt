/*
 * Single-method callback, so a lambda can implement it; the result map may be null.
 */
package com.vallavel.alliance.sys.rn

import com.facebook.react.bridge.ReadableMap

/** Receives the personalization engine's answer to one call. */
fun interface RNPersonalizationCallback {
    fun onResult(data: ReadableMap?)
}
