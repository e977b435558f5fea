/*
 * Lifecycle action carrying an incoming message of any type, or null.
 */
package com.vallavel.alliance.sys.redux.actions

data class ApplicationDidReceiveMessage(
    val remoteMessage: Any?
) : LifecycleAction
