/*
 * App lifecycle hooks for SDK modules, all empty by default.
 */
package com.vallavel.alliance.sys.providers.interfaces

interface SdkLifecycleListener {
    fun onApplicationLaunchFinished() {}

    fun onApplicationPause() {}

    fun onApplicationResume() {}
}
