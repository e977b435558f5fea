/*
 * Hand-built injection for the sign-in screen. BuilderDelegate stores one ModernAccountsComponent
 * per api key in SingletonComponentProvider. The chain is modernAccountsLoginComponent().build(),
 * then configuration(data) for the chosen sign-in service, then injectModernAccountsScreen, which
 * fills the screen's fields. The token store and api key pass down from the outer component, so
 * every LoginInteractor saves into the store that the builder made.
 */
package com.dranotix.authenticationsdk.internal.di

import com.dranotix.authenticationsdk.ModernAccountsData
import com.dranotix.authenticationsdk.TMAuthentication
import com.dranotix.authenticationsdk.internal.customtabs.ChromeCustomTabsClient
import com.dranotix.authenticationsdk.internal.login.data.AuthRepository
import com.dranotix.authenticationsdk.internal.modernaccounts.domain.LoginInteractor
import com.dranotix.authenticationsdk.internal.modernaccounts.domain.UrlBuilder
import com.dranotix.authenticationsdk.internal.modernaccounts.presentation.ModernAccountsLoginScreen
import com.dranotix.authenticationsdk.internal.modernaccounts.presentation.ModernAccountsLoginViewModel

/** The sign-in screen's parts for one authentication (its colours and token store), kept by api key. */
internal class ModernAccountsComponent(
    val sdkColors: TMAuthentication.ColorTheme,
    private val authRepository: AuthRepository,
    private val apiKey: String,
) {
    fun modernAccountsLoginComponent() = ModernAccountsLoginComponent.Builder(this)

    /** The parts of one sign-in screen; [configuration] gives them for one backend's sign-in service. */
    class ModernAccountsLoginComponent(private val parent: ModernAccountsComponent) {
        class Builder(private val parent: ModernAccountsComponent) {
            fun build() = ModernAccountsLoginComponent(parent)
        }

        fun configuration(data: ModernAccountsData) = Configuration(data)

        // Inner, so that each Configuration reaches the enclosing login component's parent for the
        // token store and api key.
        inner class Configuration(private val data: ModernAccountsData) {
            // Each call creates a new LoginInteractor, custom-tabs client, URL builder and
            // view-model factory, all bound to this data.
            fun injectModernAccountsScreen(screen: ModernAccountsLoginScreen) {
                screen.modernAccountsData = data
                screen.loginInteractor = LoginInteractor(parent.authRepository, parent.apiKey, data)
                screen.chromeCustomTabsClient = ChromeCustomTabsClient()
                screen.urlBuilder = UrlBuilder()
                screen.factory = ModernAccountsLoginViewModel.Factory()
            }
        }
    }
}

/** The sign-in components by api key (the authentication's builder puts them in). */
internal object SingletonComponentProvider {
    /**
     * Values are typed Any, so a reader casts what it gets back; the keys are api keys.
     */
    val componentsMap: MutableMap<String, Any> = mutableMapOf()
}
