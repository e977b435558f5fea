/*
 * An error callback that takes a Throwable and drops it without logging or rethrowing.
 */
package com.vallavel.alliance.data.admin

internal object PersonalizeMenuOnResult1 : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        // Errors are ignored
    }
}
