/*
 * Discards the Throwable it receives, so errors routed here leave no trace.
 */
package com.vallavel.alliance.data.admin

internal object PersonalizeMenuOnResult2 : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        // Errors are ignored
    }
}
