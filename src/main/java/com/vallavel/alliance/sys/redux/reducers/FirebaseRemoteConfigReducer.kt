/*
 * Keeps the remote config map in RemoteConfigState: only FirebaseRemoteConfigAction is handled,
 * and an update swaps in the action's map on a copy of the state.
 */
package com.vallavel.alliance.sys.redux.reducers

import com.vallavel.alliance.sys.redux.actions.FirebaseRemoteConfigAction
import com.vallavel.alliance.sys.redux.actions.FirebaseRemoteConfigUpdated
import com.vallavel.alliance.sys.redux.state.RemoteConfigState
import org.rekotlin.Action

fun initialRemoteConfigState(): RemoteConfigState {
    return RemoteConfigState(mapOf())
}

fun firebaseRemoteConfigReducer(action: Action, state: RemoteConfigState?): RemoteConfigState? {
    if (action !is FirebaseRemoteConfigAction) return state

    val ts = state?.copy() ?: initialRemoteConfigState()

    when(action) {
        is FirebaseRemoteConfigUpdated -> {
            // The whole map is replaced, not merged, so keys missing from the update are dropped.
            ts.remoteConfig = action.remoteConfig
        }
    }

    return ts
}
