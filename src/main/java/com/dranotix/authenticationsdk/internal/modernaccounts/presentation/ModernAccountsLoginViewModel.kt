/*
 * Holds the sign-in screen's Compose state and the tokens from the code exchange. buildUrlForLogin
 * sets the page URL and the pre-screen. getInstalledWebBrowserAppTypes lets the caller choose
 * between showChromeCustomTab and showWebView. After the redirect, exchangeToken stores either
 * tokens and a next action or an error message, and dismissDialog clears that action. Each method
 * replaces uiState with a copy, so the fields it does not name keep their values.
 */
package com.dranotix.authenticationsdk.internal.modernaccounts.presentation

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.browser.customtabs.CustomTabsService
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.dranotix.authenticationsdk.AccessTokenData
import com.dranotix.authenticationsdk.ModernAccountsData
import com.dranotix.authenticationsdk.TMAuthentication
import com.dranotix.authenticationsdk.internal.customtabs.WebBrowserAppTypes
import com.dranotix.authenticationsdk.internal.modernaccounts.domain.LoginInteractor
import com.dranotix.authenticationsdk.internal.modernaccounts.domain.ModernAccountsUiState
import com.dranotix.authenticationsdk.internal.modernaccounts.domain.UrlBuilder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** The sign-in screen's state: the page to open, how to open it, and the code exchange's outcome. */
internal class ModernAccountsLoginViewModel : ViewModel() {
    /**
     * Composables that read this recompose whenever a method assigns a new copy; the private
     * setter leaves these methods as the only writers.
     */
    var uiState by mutableStateOf(ModernAccountsUiState())
        private set

    /**
     * Not observable: a screen learns of new tokens only through the nextAction change that
     * follows them.
     */
    var accessTokens = AccessTokenData()
        private set

    fun buildUrlForLogin(urlBuilder: UrlBuilder, data: ModernAccountsData, locale: String) {
        uiState = uiState.copy(url = urlBuilder.build(data, locale), screenState = ModernAccountsUiState.ScreenState.PreScreen)
    }

    /** The redirect came back: the screen stays while the code is exchanged. */
    fun keepActivity() {
        uiState = uiState.copy(fromDeeplink = true)
    }

    fun exchangeToken(
        loginInteractor: LoginInteractor,
        code: String,
        redirectUri: String,
        locale: String,
        quickLogin: Boolean,
        quickLoginDisabled: Boolean,
        allowTeamToHostSystemExchange: Boolean,
        loginType: TMAuthentication.LoginType?,
    ) {
        // Runs in viewModelScope, so clearing the view model cancels an exchange in flight and
        // neither branch then runs.
        viewModelScope.launch {
            runCatching {
                // The login call runs on the IO dispatcher, and the branches below run back in the
                // launching coroutine's context.
                withContext(Dispatchers.IO) { loginInteractor.login(code, redirectUri, allowTeamToHostSystemExchange) }
            }.onSuccess { (tokens, next) ->
                accessTokens = tokens
                // Written after accessTokens, so a screen that reacts to the new nextAction
                // already reads the new tokens.
                uiState = uiState.copy(nextAction = next)
            }.onFailure { onError(it.message ?: "Sign-in failed") }
        }
    }

    /**
     * A later error replaces an earlier message; a failure whose exception has no message arrives
     * here with the fixed fallback text.
     */
    fun onError(message: String) {
        uiState = uiState.copy(errorMessage = message)
    }

    /** Browsers that can show a custom tab, else whether any browser is installed. */
    fun getInstalledWebBrowserAppTypes(context: Context): WebBrowserAppTypes {
        val pm = context.packageManager
        val browsers = pm.queryIntentActivities(Intent(Intent.ACTION_VIEW, Uri.parse("https://")), 0)
        if (browsers.isEmpty()) return WebBrowserAppTypes.NoWebBrowserAppsAvailable
        val customTabs = browsers.filter {
            // A browser counts as custom-tab capable when its package also has a service for the
            // custom tabs connection action. For example, with two browsers where only one has
            // that service, the result is CustomTabCompatibleAppsAvailable holding just that one.
            pm.resolveService(Intent(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION).setPackage(it.activityInfo.packageName), 0) != null
        }
        return if (customTabs.isEmpty()) WebBrowserAppTypes.NoCustomTabCompatibleAppsAvailable
        else WebBrowserAppTypes.CustomTabCompatibleAppsAvailable(customTabs)
    }

    fun showChromeCustomTab(url: String, packageName: String) {
        // The URL and the screen state change in one copy, so the screen never shows the new mode
        // with the old URL.
        uiState = uiState.copy(url = url, screenState = ModernAccountsUiState.ScreenState.CustomTabClient(packageName))
    }

    fun showWebView(url: String) {
        uiState = uiState.copy(url = url, screenState = ModernAccountsUiState.ScreenState.WebView)
    }

    /** The custom tab is open: the screen waits for the redirect. */
    fun cancelLoadCustomTabClient() {
        uiState = uiState.copy(fromDeeplink = true)
    }

    fun dismissDialog() {
        uiState = uiState.copy(nextAction = null)
    }

    /**
     * Ignores modelClass and always returns a new ModernAccountsLoginViewModel, so because of the
     * unchecked cast it may be used only for this class.
     */
    class Factory : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = ModernAccountsLoginViewModel() as T
    }
}
