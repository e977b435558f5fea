/*
 * Reduces auth actions into AuthState: any other action passes through unchanged, otherwise a copy
 * of the current or initial state gets its loggedIn flag set by action type.
 */
package com.vallavel.alliance.sys.redux.reducers

import com.vallavel.alliance.sys.redux.actions.AuthAction
import com.vallavel.alliance.sys.redux.actions.UserLoggedIn
import com.vallavel.alliance.sys.redux.actions.UserLoggedInUpdate
import com.vallavel.alliance.sys.redux.actions.UserLoggedOut
import com.vallavel.alliance.sys.redux.state.AuthState
import com.vallavel.alliance.sys.user.UserProvider
import org.rekotlin.Action

fun initialAuthState(): AuthState {
    // Seeds the flag from UserProvider when the store has no state yet.
    return AuthState(UserProvider.isLoggedIn)
}

fun authReducer(action: Action, state: AuthState?): AuthState? {
    if (action !is AuthAction) return state
    // Changes go to a copy, not to the state passed in.
    val ts = state?.copy() ?: initialAuthState()

    when (action) {
        is UserLoggedIn -> {
            ts.loggedIn = true
        }
        is UserLoggedOut -> {
            ts.loggedIn = false
        }
        is UserLoggedInUpdate -> {
            ts.loggedIn = action.isLoggedIn
        }
    }

    return ts
}
