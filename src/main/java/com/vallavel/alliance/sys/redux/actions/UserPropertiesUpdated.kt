/*
 * User action carrying the user properties map, with non-null values.
 */
package com.vallavel.alliance.sys.redux.actions

data class UserPropertiesUpdated(
    val userProperties: Map<String, Any>
) : UserAction
