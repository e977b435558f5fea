/*
 * Listeners are kept in ProviderManager's list. Each one must implement all three methods, because
 * none has a default.
 */
package com.vallavel.alliance.sys.providers.interfaces

import android.content.Context

/** A module that follows the user's sign-in (ProviderManager.addSSOListener). */
interface SSOListener {
    fun onLogin()

    fun onLogout()

    /** Opens the module's loyalty screen (e.g. a wallet) for the signed-in user. */
    fun launchLoyaltyService(context: Context)
}
