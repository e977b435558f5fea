/*
 * User action carrying the Firestore user document as a non-null map.
 */
package com.vallavel.alliance.sys.redux.actions

data class FirestoreUserDataUpdated(
    val firestoreUserData: Map<String, Any>
) : UserAction
