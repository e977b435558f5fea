/*
 * View action carrying the key and guid of a component viewed from a menu tab.
 */
package com.vallavel.alliance.sys.redux.actions

data class UserViewedComponentWithMenuTabInfo(
    val componentKey: String?,
    val componentGuid: String?
) : ViewAction
