/*
 * User action whose map keys are dotted field paths, as UserProvider.updateUserData sends them.
 */
package com.vallavel.alliance.sys.redux.actions

data class UpdateFirestoreUserDataWithFieldPaths(
    val updateMap: Map<String, Any>? = null
) : UserAction
