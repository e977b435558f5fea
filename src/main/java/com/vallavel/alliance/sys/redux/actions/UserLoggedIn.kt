/*
 * Auth action for a login, with an optional origin and name.
 */
package com.vallavel.alliance.sys.redux.actions

data class UserLoggedIn(
    val cameFrom: String? = null,
    val name: String? = null
) : AuthAction
