/*
 * Auth state holding only the logged-in flag, which is false by default.
 */
package com.vallavel.alliance.sys.redux.state

import org.rekotlin.StateType

data class AuthState(var loggedIn: Boolean = false) : StateType
