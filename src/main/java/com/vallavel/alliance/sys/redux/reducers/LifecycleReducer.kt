/*
 * Tracks the app's lifecycle phase in LifecycleState. Non-lifecycle actions return the state
 * unchanged; each LifecycleAction works on a copy of the current state, or on a fresh
 * LifecycleState when none exists, and sets currentLifeCycleState to match the action type. Two
 * actions also carry data: the launch count and the received message.
 */
package com.vallavel.alliance.sys.redux.reducers

import com.vallavel.alliance.sys.redux.actions.ApplicationDidFinishOnBoarding
import com.vallavel.alliance.sys.redux.actions.ApplicationDidReceiveMessage
import com.vallavel.alliance.sys.redux.actions.ApplicationLaunchFinished
import com.vallavel.alliance.sys.redux.actions.ApplicationOnCreate
import com.vallavel.alliance.sys.redux.actions.ApplicationOnDestroy
import com.vallavel.alliance.sys.redux.actions.ApplicationOnPause
import com.vallavel.alliance.sys.redux.actions.ApplicationOnResume
import com.vallavel.alliance.sys.redux.actions.ApplicationOnStart
import com.vallavel.alliance.sys.redux.actions.ApplicationOnStop
import com.vallavel.alliance.sys.redux.actions.InitialRoutingReady
import com.vallavel.alliance.sys.redux.actions.LifecycleAction
import com.vallavel.alliance.sys.redux.state.CurrentLifeCycleState
import com.vallavel.alliance.sys.redux.state.LifecycleState
import org.rekotlin.Action

fun lifecycleReducer(action: Action, state: LifecycleState?): LifecycleState? {
    if (action !is LifecycleAction) return state
    // Unlike the other reducers, the fallback uses LifecycleState's defaults rather than an
    // initial-state function.
    val ts = state?.copy() ?: LifecycleState()

    when (action) {
        is ApplicationLaunchFinished -> {
            ts.currentLifeCycleState = CurrentLifeCycleState.launchFinished
            // launchCount is stored exactly as the action gives it; the reducer does not increment
            // it.
            ts.launchCount = action.launchCount
        }
        is ApplicationOnCreate -> {
            ts.currentLifeCycleState = CurrentLifeCycleState.created
        }
        is ApplicationOnStart -> {
            ts.currentLifeCycleState = CurrentLifeCycleState.started
        }
        is ApplicationOnResume -> {
            ts.currentLifeCycleState = CurrentLifeCycleState.resumed
        }
        is ApplicationOnPause -> {
            ts.currentLifeCycleState = CurrentLifeCycleState.paused
        }
        is ApplicationOnDestroy -> {
            ts.currentLifeCycleState = CurrentLifeCycleState.destroyed
        }
        is ApplicationOnStop -> {
            // Each action simply overwrites the phase with no ordering check, so a stop followed
            // by a resume ends as resumed.
            ts.currentLifeCycleState = CurrentLifeCycleState.stopped
        }
        is ApplicationDidFinishOnBoarding -> {
            ts.currentLifeCycleState = CurrentLifeCycleState.didFinishOnBoarding
        }
        is ApplicationDidReceiveMessage -> {
            ts.currentLifeCycleState = CurrentLifeCycleState.didReceiveMessage
            // No other branch here clears remoteMessage, so later lifecycle actions leave it in
            // place.
            ts.remoteMessage = action.remoteMessage
        }
        is InitialRoutingReady -> {
            ts.currentLifeCycleState = CurrentLifeCycleState.readyForRouting
        }
    }

    return ts
}
