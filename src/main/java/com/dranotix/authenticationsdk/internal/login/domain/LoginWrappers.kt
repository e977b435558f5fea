/*
 * The SDK's session actions over the shared token store: building the sign-in screen's intent,
 * signing out and refreshing. Logout and refresh walk every AuthSource, look up its stored token
 * and, through accountsOf, its sign-in service. Both run their network calls on Dispatchers.IO.
 */
package com.dranotix.authenticationsdk.internal.login.domain

import android.app.Activity
import android.content.Intent
import android.os.Parcelable
import com.dranotix.authenticationsdk.AuthSource
import com.dranotix.authenticationsdk.AuthToken
import com.dranotix.authenticationsdk.ModernAccountsData
import com.dranotix.authenticationsdk.TMApigeeConfig
import com.dranotix.authenticationsdk.TMAuthentication
import com.dranotix.authenticationsdk.internal.login.data.AuthRepository
import com.dranotix.authenticationsdk.internal.login.data.TokenService
import com.dranotix.authenticationsdk.internal.modernaccounts.presentation.ModernAccountsLoginScreen
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * SPORTXR has no service of its own and uses the host service; a missing modernAccounts gives null
 * for every source.
 */
private fun TMApigeeConfig.accountsOf(source: AuthSource): ModernAccountsData? = when (source) {
    AuthSource.HOST, AuthSource.SPORTXR -> modernAccounts?.host
    AuthSource.ARCHTICS -> modernAccounts?.archtics
    AuthSource.MFX -> modernAccounts?.mfx
}

/** Builds the sign-in screen's intent from the configuration's sign-in services and the authentication's options. */
class ActivityLoginFlowProvider {
    fun getLoginFlow(config: TMApigeeConfig, tmAuth: TMAuthentication, activity: Activity, type: TMAuthentication.LoginType?): Intent =
        Intent(activity, ModernAccountsLoginScreen::class.java).apply {
            // Both configuration parts are SerializableParcel, so the casts select the Parcelable
            // overload of putExtra.
            putExtra("MODERN_ACCOUNTS_PARAMS_EXTRA_KEY", config.modernAccounts as Parcelable?)
            putExtra("BASE_PARAMS_EXTRA_KEY", config.base as Parcelable)
            putExtra("LOGIN_CLIENT_NAME", tmAuth.clientName)
            putExtra("MODERN_ACCOUNTS_QUICK_LOGIN", tmAuth.modernAccountsQuickLogin)
            putExtra("MODERN_ACCOUNTS_AUTO_QUICK_LOGIN", tmAuth.modernAccountsAutoQuickLogin)
            putExtra("OPEN_ID_LOGIN", tmAuth.openIdLogin)
            putExtra("FORCE_NEW_SESSION", tmAuth.forceNewSession)
            // The login type travels as its ordinal and only when one is given. A reader must
            // treat a missing key as no type, and reordering LoginType changes what the ordinal
            // decodes to.
            type?.let { putExtra("LOGIN_TYPE", it.ordinal) }
        }
}

/** Ends the session of each backend that holds a token, then forgets the tokens. */
class LogoutWrapper(private val authRepository: AuthRepository, private val apiKey: String) {
    suspend fun logout(config: TMApigeeConfig): Boolean = withContext(Dispatchers.IO) {
        AuthSource.entries.forEach { source ->
            val token = authRepository.getAuthTokenData(apiKey, source) ?: return@forEach
            // The server call's result and any exception are ignored. A backend with no service,
            // or whose call failed, is still cleared locally.
            config.accountsOf(source)?.let { runCatching { TokenService(it.loginUrl).logout(token.accessToken) } }
            authRepository.clearAuthData(apiKey, source)
        }
        // Always true, since every failure above is swallowed.
        true
    }
}

/** Refreshes each stored token with its refresh token and stores the new ones. */
open class RefreshTokenWrapper(private val authRepository: AuthRepository, private val apiKey: String) {
    open suspend fun refreshToken(config: TMApigeeConfig): Map<AuthSource, AuthToken> = withContext(Dispatchers.IO) {
        AuthSource.entries.mapNotNull { source ->
            val stored = authRepository.getAuthTokenData(apiKey, source) ?: return@mapNotNull null
            val accounts = config.accountsOf(source) ?: return@mapNotNull null
            val refresh = stored.refreshToken ?: return@mapNotNull null
            // A failed refresh becomes null and is dropped. With HOST and ARCHTICS stored and the
            // ARCHTICS call failing, the map holds only HOST, and the old ARCHTICS token stays
            // stored.
            runCatching { TokenService(accounts.loginUrl).refresh(accounts.consumerKey, refresh) }.getOrNull()?.let {
                // The new token replaces the stored one whole, so if the reply has no
                // refresh_token, that source is skipped on the next refresh.
                authRepository.saveAuthTokenData(apiKey, it, source)
                source to it
            }
        }.toMap()
    }
}
