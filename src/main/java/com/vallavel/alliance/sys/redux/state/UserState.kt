/*
 * Defines the user slice of the store's state and a thunk that pushes loaded Firestore user data
 * into UserProvider and the store.
 */
package com.vallavel.alliance.sys.redux.state

import com.vallavel.alliance.sys.extensions.getAsMap
import com.vallavel.alliance.sys.redux.Thunk
import com.vallavel.alliance.sys.redux.actions.FirestoreUserDataUpdated
import com.vallavel.alliance.sys.redux.actions.UserPropertiesUpdated
import com.vallavel.alliance.sys.user.UserProvider
import com.vallavel.alliance.sys.user.constants.UserKey
import org.rekotlin.StateType

data class UserState(
    var localUserDataMap: Map<String, Any?> = mapOf(),
    var firebaseDataMap: Map<String, Any?> = mapOf(),
    var userProperties: Map<String, Any>? = null,
    var currentAction: UserStateAction? = null
) : StateType

/**
 * Works in sequence: UserProvider is updated before any dispatch, and the full data map is
 * dispatched before its properties.
 */
fun firestoreDataLoaded(dataMap: Map<String, Any>): Thunk<AppState> = Thunk { dispatch, _ ->
    UserProvider.setFirebaseUserData(dataMap)
    dispatch(FirestoreUserDataUpdated(dataMap))
    // Sends only the nested map stored under the user-properties key, read with getAsMap.
    dispatch(UserPropertiesUpdated(dataMap.getAsMap(UserKey.Base.USER_PROPERTIES.string)))
}
