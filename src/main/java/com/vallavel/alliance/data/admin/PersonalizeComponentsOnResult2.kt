/*
 * Accepts any Throwable and does nothing, so the failure is not reported.
 */
package com.vallavel.alliance.data.admin

internal object PersonalizeComponentsOnResult2 : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        // Errors are ignored
    }
}
