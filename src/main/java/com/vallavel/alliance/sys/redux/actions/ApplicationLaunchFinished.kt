/*
 * Lifecycle action carrying the launch count once launch has finished.
 */
package com.vallavel.alliance.sys.redux.actions

data class ApplicationLaunchFinished(
    val launchCount: Int
) : LifecycleAction
