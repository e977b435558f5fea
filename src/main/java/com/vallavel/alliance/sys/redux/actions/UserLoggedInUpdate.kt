/*
 * Auth action carrying the new logged-in flag.
 */
package com.vallavel.alliance.sys.redux.actions

data class UserLoggedInUpdate(
    val isLoggedIn: Boolean
) : AuthAction
