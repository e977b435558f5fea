/*
 * Kinds of user data update that the user state can record.
 */
package com.vallavel.alliance.sys.redux.state

enum class UserStateAction {
    firestoreUserDataUpdated,
    firebaseUserDataUpdated,
    userPropertiesUpdated,
    userDataUpdated
}
