/*
 * View action carrying the locked media the user viewed.
 */
package com.vallavel.alliance.sys.redux.actions

import com.vallavel.alliance.data.models.content.Media

data class UserViewedLockedMedia(
    val media: Media?
) : ViewAction
