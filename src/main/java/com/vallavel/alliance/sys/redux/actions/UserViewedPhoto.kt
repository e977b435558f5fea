/*
 * View action carrying the photo content the user viewed.
 */
package com.vallavel.alliance.sys.redux.actions

import com.vallavel.alliance.data.models.interfaces.IContent

data class UserViewedPhoto(
    val photo: IContent?
) : ViewAction
