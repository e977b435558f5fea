/*
 * Auth action with no data, for a logout.
 */
package com.vallavel.alliance.sys.redux.actions

class UserLoggedOut : AuthAction
