/*
 * Contract for the sign-in module. logout does nothing by default. A rejected token calls that
 * same logout unless it is overridden. By default, the sign-in screen intent points at the
 * internal sso_pitch link.
 */
package com.vallavel.alliance.sys.providers.interfaces

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.vallavel.alliance.sys.providers.UriProvider

/** The sign-in module that SSOProvider delegates to. */
interface SSOAuthProvider {
    var ssoEnabled: Boolean

    val isLoggedIn: Boolean

    fun launchLogin(context: Context?, args: Bundle?)

    fun logout() {}

    fun logoutUserForInvalidAuthenticationToken() = logout()

    /** The screen that asks the user to sign in (the "sso_pitch" deep link). */
    fun getSSOScreenIntent(context: Context): Intent =
        Intent(Intent.ACTION_VIEW, UriProvider.generateInternalDeeplink("sso_pitch"))
}
