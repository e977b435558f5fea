/*
 * An error callback that takes a Throwable and discards it, so failures pass silently.
 */
package com.vallavel.alliance.data.admin

internal object PersonalizeComponentsOnResult1 : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        // Errors are ignored
    }
}
