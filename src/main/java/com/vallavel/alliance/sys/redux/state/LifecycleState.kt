/*
 * Holds the latest lifecycle phase, the launch count and the last message. The phase and message
 * stay null until set.
 */
package com.vallavel.alliance.sys.redux.state

import org.rekotlin.StateType

data class LifecycleState(
    var currentLifeCycleState: CurrentLifeCycleState? = null,
    var launchCount: Int = 0,
    var remoteMessage: Any? = null
) : StateType
