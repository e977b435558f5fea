/*
 * View action carrying the main deeplink the user loaded, or null.
 */
package com.vallavel.alliance.sys.redux.actions

import android.net.Uri

data class UserLoadedMainDeeplink(
    val deeplink: Uri?
) : ViewAction
