/*
 * The sign-in screen's domain logic. ModernAccountsChooser picks which sign-in service to show and
 * wraps it in a Configuration, and UrlBuilder makes that service's authorize address. After the
 * page redirects back with a code, LoginInteractor exchanges it, stores the tokens and tells the
 * screen whether to offer account linking or close. ModernAccountsUiState is the state the screen
 * renders.
 */
package com.dranotix.authenticationsdk.internal.modernaccounts.domain

import android.net.Uri
import com.dranotix.authenticationsdk.AccessTokenData
import com.dranotix.authenticationsdk.AuthSource
import com.dranotix.authenticationsdk.ModernAccounts
import com.dranotix.authenticationsdk.ModernAccountsData
import com.dranotix.authenticationsdk.TMAuthentication
import com.dranotix.authenticationsdk.internal.di.ModernAccountsComponent
import com.dranotix.authenticationsdk.internal.login.data.AuthRepository
import com.dranotix.authenticationsdk.internal.login.data.TokenService

/** Exchanges the sign-in page's code for the backend's tokens, stores them and says what the screen does next. */
internal class LoginInteractor(
    private val authRepository: AuthRepository,
    private val apiKey: String,
    private val data: ModernAccountsData,
) {
    sealed class NextAction {
        data object ShowLinkAccounts : NextAction()
        data object CloseScreen : NextAction()
    }

    /**
     * A blocking call; a failed exchange throws before anything is saved.
     */
    fun login(code: String, redirectUri: String, linkOffered: Boolean): Pair<AccessTokenData, NextAction> {
        val token = TokenService(data.loginUrl).exchangeCode(data.consumerKey, code, redirectUri)
        // Saved under the service's own source, so a host sign-in lands in HOST even though it
        // shares the archtics service.
        authRepository.saveAuthTokenData(apiKey, token, data.source)
        // Read back from the store rather than taken from token, so tokens from earlier sign-ins
        // at other backends are returned too. The archtics value is empty when none is stored.
        val tokens = AccessTokenData(
            archticsAccessToken = authRepository.getAuthTokenData(apiKey, AuthSource.ARCHTICS)?.accessToken.orEmpty(),
            hostAccessToken = authRepository.getAuthTokenData(apiKey, AuthSource.HOST)?.accessToken,
            mfxAccessToken = authRepository.getAuthTokenData(apiKey, AuthSource.MFX)?.accessToken,
        )
        // linkOffered alone decides the next step.
        return tokens to if (linkOffered) NextAction.ShowLinkAccounts else NextAction.CloseScreen
    }
}

/** Picks the sign-in service for the asked login type: the one asked, else archtics, host, microflex. */
internal class ModernAccountsChooser(
    private val subcomponent: ModernAccountsComponent.ModernAccountsLoginComponent,
    private val modernAccounts: ModernAccounts,
) {
    /**
     * An explicit type whose service is missing gives null, with no fallback. Only a null type
     * falls back, in the order archtics, host, microflex.
     */
    fun choose(type: TMAuthentication.LoginType?): ModernAccountsComponent.ModernAccountsLoginComponent.Configuration? =
        when (type) {
            TMAuthentication.LoginType.HOST -> modernAccounts.host
            TMAuthentication.LoginType.ARCHTICS -> modernAccounts.archtics
            TMAuthentication.LoginType.MICROFLEX -> modernAccounts.mfx
            null -> modernAccounts.archtics ?: modernAccounts.host ?: modernAccounts.mfx
        }?.let { subcomponent.configuration(it) }

    /**
     * Gives the host service regardless of login type, or null when the configuration has none.
     */
    fun chooseHost() = modernAccounts.host?.let { subcomponent.configuration(it) }
}

/** What the sign-in screen shows. */
internal data class ModernAccountsUiState(
    val screenState: ScreenState? = null,
    val fromDeeplink: Boolean = false,
    val url: String? = null,
    val errorMessage: String? = null,
    val nextAction: LoginInteractor.NextAction? = null,
) {
    /**
     * PreScreen, a custom tab in a named browser, or an in-app WebView.
     */
    sealed class ScreenState {
        data object PreScreen : ScreenState()
        data class CustomTabClient(val browserPackageName: String) : ScreenState()
        data object WebView : ScreenState()
    }
}

/** The sign-in page's address for one sign-in service. */
internal class UrlBuilder {
    /**
     * Builds the service's authorize page address, with client_id set to the consumer key and a
     * code response. redirect_uri is the scheme plus ://login, and the Uri builder encodes each
     * query value. open_id is added only after setOpenId has run.
     */
    fun build(data: ModernAccountsData, locale: String): String =
        Uri.parse(data.loginUrl + "authorize").buildUpon()
            .appendQueryParameter("client_id", data.consumerKey)
            .appendQueryParameter("response_type", "code")
            .appendQueryParameter("redirect_uri", "${data.redirectScheme}://login")
            .appendQueryParameter("lang", locale)
            .apply { data.openId?.let { appendQueryParameter("open_id", it) } }
            .build().toString()
}
