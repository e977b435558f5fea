/*
 * User action carrying the whole user data map, with non-null values.
 */
package com.vallavel.alliance.sys.redux.actions

data class FirebaseUserDataUpdated(
    val firebaseUserData: Map<String, Any>
) : UserAction
