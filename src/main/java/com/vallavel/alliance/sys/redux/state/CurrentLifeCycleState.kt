/*
 * Lifecycle phases and app events that the lifecycle state can record as the current one.
 */
package com.vallavel.alliance.sys.redux.state

enum class CurrentLifeCycleState {
    launchFinished,
    created,
    started,
    resumed,
    paused,
    destroyed,
    stopped,
    didFinishOnBoarding,
    didReceiveMessage,
    readyForRouting
}
