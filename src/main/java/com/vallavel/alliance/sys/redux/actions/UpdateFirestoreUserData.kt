/*
 * User action carrying an optional map of user document fields to update.
 */
package com.vallavel.alliance.sys.redux.actions

data class UpdateFirestoreUserData(
    val updateMap: Map<String, Any>? = null
) : UserAction
