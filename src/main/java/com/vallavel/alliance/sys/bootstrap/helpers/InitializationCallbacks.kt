/*
 * Callback through which an SDK's start reports whether it succeeded.
 */
package com.vallavel.alliance.sys.bootstrap.helpers

interface InitializationCallbacks {
    fun onInitializationComplete(success: Boolean)
}
