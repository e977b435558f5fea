package com.vallavel.alliance.sys.redux.state

import com.vallavel.alliance.sys.extensions.getAsMap
import com.vallavel.alliance.sys.redux.Thunk
import com.vallavel.alliance.sys.redux.actions.FirestoreUserDataUpdated
import com.vallavel.alliance.sys.redux.actions.UserPropertiesUpdated
import com.vallavel.alliance.sys.user.UserProvider
import com.vallavel.alliance.sys.user.constants.UserKey

/**
 * Stores the data in UserProvider before dispatching anything, then dispatches the whole map and,
 * separately, its user-properties sub-map.
 */
fun firestoreDataLoaded(firestoreData: Map<String, Any>): Thunk<AppState> = Thunk { dispatch, _ ->
    UserProvider.setFirebaseUserData(firestoreData)
    dispatch(FirestoreUserDataUpdated(firestoreData))
    dispatch(UserPropertiesUpdated(firestoreData.getAsMap(UserKey.Base.USER_PROPERTIES.string)))
}
