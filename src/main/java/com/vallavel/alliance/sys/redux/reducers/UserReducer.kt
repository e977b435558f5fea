/*
 * Keeps the user's remote data map, local data map and properties in the store, and records in
 * currentAction which kind of update produced the latest state. Non-user actions pass through
 * unchanged. Otherwise the reducer copies the previous state or starts from initialUserState.
 * Three of its branches also call UserProvider.mergeLocalAndRemoteUserData, so dispatching those
 * actions runs that merge as a side effect of reducing.
 */
package com.vallavel.alliance.sys.redux.reducers

import com.vallavel.alliance.sys.redux.actions.FirebaseUserDataUpdated
import com.vallavel.alliance.sys.redux.actions.FirestoreUserDataUpdated
import com.vallavel.alliance.sys.redux.actions.UpdateFirestoreUserDataWithFieldPaths
import com.vallavel.alliance.sys.redux.actions.UserAction
import com.vallavel.alliance.sys.redux.actions.UserPropertiesUpdated
import com.vallavel.alliance.sys.redux.state.UserState
import com.vallavel.alliance.sys.redux.state.UserStateAction
import com.vallavel.alliance.sys.user.UserProvider
import org.rekotlin.Action

fun userReducer(action: Action, state: UserState?): UserState? {
    val correctAction = action is UserAction
    if (!correctAction) {
        return state
    }

    val newState = state?.copy() ?: initialUserState()

    // Cleared on every accepted action, so currentAction names only this update; an action that
    // matches no branch, or an UpdateFirestoreUserDataWithFieldPaths that changes nothing, leaves
    // it null.
    newState.currentAction = null

    when (action) {
        is FirestoreUserDataUpdated -> {
            newState.firebaseDataMap = action.firestoreUserData
            newState.currentAction = UserStateAction.firestoreUserDataUpdated
            UserProvider.mergeLocalAndRemoteUserData()
        }

        is FirebaseUserDataUpdated -> {
            newState.firebaseDataMap = action.firebaseUserData
            newState.currentAction = UserStateAction.firebaseUserDataUpdated
            UserProvider.mergeLocalAndRemoteUserData()
        }

        is UserPropertiesUpdated -> {
            newState.userProperties = action.userProperties
            newState.currentAction = UserStateAction.userPropertiesUpdated
        }


        is UpdateFirestoreUserDataWithFieldPaths -> {
            // The maps are replaced and userDataUpdated is signalled only when either differs from
            // UserProvider's current data. The merge below still runs either way.
            if (newState.firebaseDataMap != UserProvider.firebaseUserData || newState.localUserDataMap != UserProvider.localUserData) {
                newState.localUserDataMap = UserProvider.localUserData
                newState.firebaseDataMap = UserProvider.firebaseUserData
                newState.currentAction = UserStateAction.userDataUpdated
            }
            UserProvider.mergeLocalAndRemoteUserData()
        }
    }

    return newState
}

fun initialUserState(): UserState {
    // The local map is read from UserProvider when this runs, and only the first time no previous
    // state exists.
    return UserState(localUserDataMap = UserProvider.localUserData)
}
