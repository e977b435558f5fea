/*
 * View action carrying the configuration component the user viewed.
 */
package com.vallavel.alliance.sys.redux.actions

import com.vallavel.alliance.data.models.configuration.Component

data class UserViewedComponent(
    val component: Component?
) : ViewAction
