/*
 * Runs a browser-based login inside an activity and returns the result to the caller. onCreate
 * reads the launch extras, finds a DI component by consumer key, picks a configuration and injects
 * the activity from it. It then checks that the redirect scheme can be handled, asks the view
 * model to build the login URL and sets up the Compose UI. The UI switches on the view model's
 * uiState between a pre-login screen, a Custom Tab and an in-app WebView. The browser redirect
 * comes back through onNewIntent as an ACTION_VIEW intent, and its code is handed to the view
 * model for token exchange. The outcome goes out through setResult, RESULT_OK with token data or
 * RESULT_CANCELED, and LoginStateManager is updated at each step.
 */
package com.dranotix.authenticationsdk.internal.modernaccounts.presentation

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.material.AlertDialog
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.fragment.app.FragmentActivity
import com.dranotix.authenticationsdk.AccessTokenData
import com.dranotix.authenticationsdk.Base
import com.dranotix.authenticationsdk.LoginFlow
import com.dranotix.authenticationsdk.ModernAccounts
import com.dranotix.authenticationsdk.ModernAccountsData
import com.dranotix.authenticationsdk.R
import com.dranotix.authenticationsdk.TMAuthentication
import com.dranotix.authenticationsdk.internal.customtabs.ChromeCustomTabsClient
import com.dranotix.authenticationsdk.internal.customtabs.WebBrowserAppTypes
import com.dranotix.authenticationsdk.internal.di.ModernAccountsComponent
import com.dranotix.authenticationsdk.internal.di.SingletonComponentProvider
import com.dranotix.authenticationsdk.internal.di.koin.AuthSdkKoinContext
import com.dranotix.authenticationsdk.internal.modernaccounts.domain.LoginInteractor
import com.dranotix.authenticationsdk.internal.modernaccounts.domain.ModernAccountsChooser
import com.dranotix.authenticationsdk.internal.modernaccounts.domain.ModernAccountsUiState
import com.dranotix.authenticationsdk.internal.modernaccounts.domain.UrlBuilder
import com.dranotix.authenticationsdk.internal.newarchitecture.validation.hasActivityForScheme
import com.dranotix.authenticationsdk.internal.terms.LocaleHelper
import com.dranotix.authenticationsdk.internal.ui.components.ComposeWebView
import com.dranotix.authenticationsdk.internal.ui.theme.AuthenticationTheme
import com.dranotix.authenticationsdk.internal.ui.theme.blue700
import com.dranotix.authenticationsdk.loginstate.LoginStateManager
import com.dranotix.authenticationsdk.loginstate.ServiceLoginState
import javax.inject.Inject
import timber.log.Timber

internal class ModernAccountsLoginScreen : FragmentActivity() {
    /**
     * Set in onCreate and used again by linkAccounts to switch to the host configuration after the
     * first login.
     */
    private lateinit var modernAccountsChooser: ModernAccountsChooser

    @Inject
    internal lateinit var modernAccountsData: ModernAccountsData

    @Inject
    internal lateinit var loginInteractor: LoginInteractor

    @Inject
    internal lateinit var chromeCustomTabsClient: ChromeCustomTabsClient

    @Inject
    internal lateinit var urlBuilder: UrlBuilder

    @Inject
    internal lateinit var factory: ModernAccountsLoginViewModel.Factory
    /**
     * Passed to QuickLoginScreen and is an empty string when the extra is missing.
     */
    private lateinit var landingPageNameAndVersion: String
    /**
     * Stays null when there is no LOGIN_TYPE extra, and is passed both to choose and to
     * exchangeToken.
     */
    private var loginType: TMAuthentication.LoginType? = null

    private lateinit var base: Base
    private var quickLogin = false
    /**
     * A plain field, not Compose state, so changing it does not trigger recomposition; it is read
     * by the next QuickLoginScreen call. It is set to true when a tab or WebView is shown and to
     * false when an error is shown.
     */
    private var isLoading = false
    private var forceNewSession = false

    /**
     * The lazy delegate needs factory on first access, so the view model is first used in
     * startLogin, after injection.
     */
    private val viewModel: ModernAccountsLoginViewModel by viewModels { factory }
    /**
     * Resolved from the global Koin context when the activity is constructed, not in onCreate.
     */
    private val loginStateManager: LoginStateManager = AuthSdkKoinContext.koin.get<LoginStateManager>()

    private var openIdLogin = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val modernAccounts = getModernAccountsExtra()
        // Without the accounts parcelable nothing can be configured, so the activity finishes with
        // RESULT_CANCELED and an error message.
        if (modernAccounts == null) {
            sendError("Couldn't generated a ModernAccounts object.")
            return
        }
        val clientName = getClientName()
        val autoQuickLogin = getAutoQuickLoginExtra()
        base = getBaseExtra()
        quickLogin = getQuickLoginExtra()
        openIdLogin = getOpenIdLoginExtra()
        forceNewSession = getForceNewSession()
        landingPageNameAndVersion = getLandingPageNameAndVersion()
        loginType = getLoginTypeExtra()

        // If consumerKey is not available at this point, there is no point to continue
        val consumerKey: String = getConsumerKey(modernAccounts)
        // The component map is keyed by consumer key; a missing entry or one of another type ends
        // the login.
        val component = SingletonComponentProvider.componentsMap[consumerKey] as? ModernAccountsComponent
        if (component == null) {
            sendError("Apikey is wrong configured")
            return
        }

        val modernAccountsScreenSubcomponent = component.modernAccountsLoginComponent().build()
        modernAccountsChooser = ModernAccountsChooser(modernAccountsScreenSubcomponent, modernAccounts)

        // The chooser picks a configuration for loginType and returns null when none fits.
        val modernAccountsConfiguration = modernAccountsChooser.choose(loginType)
        if (modernAccountsConfiguration == null) {
            sendError("Modern accounts configuration it's wrong")
            return
        }

        // Must run before verifyScheme and startLogin, which read modernAccountsData and
        // urlBuilder.
        modernAccountsConfiguration.injectModernAccountsScreen(this)

        // Unlike the checks above, a failure here throws instead of going through sendError.
        verifyScheme()
        startLogin(modernAccountsData)
        // Runs after startLogin because launchLoginWeb reads uiState.url and does nothing while it
        // is null.
        resolveAutoQuickLogin(autoQuickLogin)
        setContent {
            AuthenticationTheme(sdkColors = component.sdkColors) {
                // The archtics flag only records whether an archtics config was supplied.
                Screen(clientName, modernAccounts.archtics != null, openIdLogin)
            }
        }
    }

    private fun verifyScheme() {
        // requireNotNull and require throw IllegalArgumentException with these messages.
        val scheme = requireNotNull(modernAccountsData.redirectScheme) {
            "Scheme wasn't retrieved from Apigee"
        }
        // The redirect back into the app needs an activity registered for this scheme.
        require(hasActivityForScheme(context = this, scheme = scheme)) {
            "Scheme '$scheme' is not declared in any activity of  the AndroidManifest"
        }
    }

    /**
     * The mfx key is used only when host is null; when both keys are absent the lookup key is an
     * empty string.
     */
    private fun getConsumerKey(modernAccounts: ModernAccounts): String {
        // The host key wins whenever a host is configured, even if its key is missing
        return if (modernAccounts.host != null) {
            modernAccounts.host?.consumerKey ?: ""
        } else {
            modernAccounts.mfx?.consumerKey ?: ""
        }
    }

    private fun sendError(errorMessage: String?) {
        // Marks the state as failed before finishing, so observers see LOGIN_FAILED even when
        // errorMessage is null.
        loginStateManager.currentState = ServiceLoginState.LOGIN_FAILED
        Timber.e(errorMessage)

        // Data is attached only for a non-empty message; a null or empty one gives RESULT_CANCELED
        // with no data.
        val returnIntent: Intent? = Intent().takeIf { !errorMessage.isNullOrEmpty() }?.also {
            it.putExtra("ERROR_MESSAGE", errorMessage)
        }
        setResult(RESULT_CANCELED, returnIntent)

        finish()
    }

    override fun onResume() {
        super.onResume()
        // If we exit the activity without the screen state
        // then we need to manually close the activity
        if (viewModel.uiState.screenState == null && !viewModel.uiState.fromDeeplink) {
            sendError(errorMessage = null)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Records the abort before the default handling finishes the activity.
        loginStateManager.currentState = ServiceLoginState.LOGIN_ABORTED
        super.onBackPressed()
    }

    private fun resolveAutoQuickLogin(autoQuickLogin: Boolean) {
        if (autoQuickLogin) {
            launchLoginWeb()
        }
    }

    /**
     * Each extra reader falls back to false, an empty string or a default when the extra or the
     * bundle is missing.
     */
    private fun getQuickLoginExtra(): Boolean =
        intent.extras?.getBoolean("MODERN_ACCOUNTS_QUICK_LOGIN") ?: false

    private fun getOpenIdLoginExtra(): Boolean =
        intent.extras?.getBoolean("OPEN_ID_LOGIN") ?: false

    private fun getAutoQuickLoginExtra(): Boolean =
        intent.extras?.getBoolean("MODERN_ACCOUNTS_AUTO_QUICK_LOGIN") ?: false

    private fun getLandingPageNameAndVersion(): String =
        intent.extras?.getString("LOGIN_LANDING_PAGE_NAME_AND_VERSION") ?: ""

    private fun getBaseExtra(): Base =
        intent.extras?.getParcelable("BASE_PARAMS_EXTRA_KEY") ?: Base(LoginFlow.ModernAccounts)

    private fun getForceNewSession(): Boolean =
        intent?.extras?.getBoolean("FORCE_NEW_SESSION") ?: false

    private fun getClientName() =
        intent.extras?.getString("LOGIN_CLIENT_NAME") ?: ""

    private fun getModernAccountsExtra(): ModernAccounts? =
        intent.extras?.getParcelable("MODERN_ACCOUNTS_PARAMS_EXTRA_KEY")

    private fun getLoginTypeExtra(): TMAuthentication.LoginType? {
        return if (intent.extras?.containsKey("LOGIN_TYPE") == true) {
            // The int is used as an index into entries, so LOGIN_TYPE 1 selects entries[1], and an
            // index out of range throws.
            TMAuthentication.LoginType.entries[intent.extras?.getInt("LOGIN_TYPE")!!]
        } else null
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        Timber.i("onNewIntent")
        // Only VIEW intents, such as the login redirect, are handled; others are logged and
        // ignored.
        if (Intent.ACTION_VIEW == intent.action) {
            handleDeepLink(intent)
        }
    }

    private fun startLogin(modernAccountsData: ModernAccountsData) {
        // A null localeString becomes an empty string before LocaleHelper turns it into a web
        // locale.
        val locale = LocaleHelper.getLocaleForWeb(this, base.localeString ?: "")
        viewModel.buildUrlForLogin(urlBuilder, modernAccountsData, locale)
    }

    private fun handleDeepLink(intent: Intent) {
        val dataUri = intent.data
        val code = dataUri?.getQueryParameter("code")
        if (code != null) {
            // Called before exchangeToken, and onResume checks fromDeeplink so the activity is not
            // closed while the exchange runs.
            viewModel.keepActivity()
            viewModel.exchangeToken(
                loginInteractor,
                code,
                dataUri.scheme + "://" + dataUri.host,
                base.localeString ?: "",
                quickLogin,
                base.quickLoginDisabled,
                base.allowTeamToHostSystemExchange,
                loginType
            )
        } else {
            // A redirect without a code shows the error dialog through uiState instead of
            // finishing at once.
            viewModel.onError("Error handling deeplink")
        }
    }

    private fun linkAccounts() {
        // When there is no host configuration, the login ends as a success with the tokens
        // gathered so far.
        val hostConfig = modernAccountsChooser.chooseHost()
        if (hostConfig != null) {
            // Injects again from the host configuration, then rebuilds the URL and starts a second
            // web login.
            hostConfig.injectModernAccountsScreen(this)
            startLogin(modernAccountsData)
            launchLoginWeb()
        } else {
            successfulLogin()
        }
    }

    private fun successfulLogin() {
        // Sets LOGIN_COMPLETED before returning RESULT_OK with the token bundle.
        loginStateManager.currentState = ServiceLoginState.LOGIN_COMPLETED
        setResult(
            RESULT_OK,
            buildLoginIntent()
        )
        finish()
    }

    private fun buildLoginIntent(): Intent {
        val accessTokens = viewModel.accessTokens
        // Packs the three tokens held by the view model into one parcel under ACCESS_TOKEN_DATA.
        val accessTokenData = AccessTokenData(
            accessTokens.archticsAccessToken,
            accessTokens.hostAccessToken,
            accessTokens.mfxAccessToken
        )
        return Intent().apply {
            putExtra(
                "ACCESS_TOKEN_DATA",
                accessTokenData
            )
        }
    }

    private fun openLearnMoreWebView(url: String) {
        val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        // Any failure to start the browser, such as no matching app, is caught and dropped.
        runCatching {
            startActivity(browserIntent)
        }
    }

    private fun launchLoginWeb() {
        // Does nothing when no URL has been built yet.
        viewModel.uiState.url?.let { url ->
            when (val webBrowserAppTypes =
                viewModel.getInstalledWebBrowserAppTypes(this)) {
                is WebBrowserAppTypes.CustomTabCompatibleAppsAvailable -> {
                    // Opens the tab in the first compatible browser in the list.
                    val packageName = webBrowserAppTypes.packageNames[0].activityInfo.packageName
                    viewModel.showChromeCustomTab(url, packageName)
                }
                is WebBrowserAppTypes.NoWebBrowserAppsAvailable -> {
                    Timber.e("No web browser app available.")
                    viewModel.showWebView(url)
                }
                is WebBrowserAppTypes.NoCustomTabCompatibleAppsAvailable -> {
                    Timber.e("No custom tabs app compatible")
                    viewModel.showWebView(url)
                }

            }
        }
    }

    @Composable
    private fun ShowQuickLoginScreen(clientName: String, hasArchtics: Boolean, openIdLogin: Boolean, onClick: () -> Unit) {
        // Chooses the content from screenState on each recomposition; a null state falls through
        // to the else branch.
        when (val screenState = viewModel.uiState.screenState) {
            ModernAccountsUiState.ScreenState.PreScreen -> {
                QuickLoginScreen(
                    clientName,
                    hasArchtics,
                    isLoading,
                    landingPageNameAndVersion,
                    onUrlClicked = { url -> openLearnMoreWebView(url) },
                    onClick = onClick
                )
            }

            is ModernAccountsUiState.ScreenState.CustomTabClient -> {
                // Written during composition, so the pre-screen shows as loading the next time it
                // is drawn.
                isLoading = true
                // An open-ID login loads the URL in the in-app WebView even in the Custom Tab
                // state.
                if (openIdLogin) {
                    viewModel.uiState.url?.let { url ->
                        ComposeWebView(
                            context = this,
                            url = url,
                            forceNewSession = forceNewSession,
                        )
                    }
                } else {
                    viewModel.uiState.url?.let { url ->
                        chromeCustomTabsClient.showLogin(
                            context = this,
                            url = url,
                            browserPackageName = screenState.browserPackageName
                        )
                        viewModel.cancelLoadCustomTabClient()
                    }
                }
            }

            is ModernAccountsUiState.ScreenState.WebView -> {
                // Loads the URL in the WebView, passing forceNewSession on.
                isLoading = true
                viewModel.uiState.url?.let { url ->
                    ComposeWebView(this, url, forceNewSession)
                }
            }

            else -> {
                // A null or unknown state shows the same pre-login screen as PreScreen.
                QuickLoginScreen(
                    clientName,
                    hasArchtics,
                    isLoading,
                    landingPageNameAndVersion,
                    onUrlClicked = { url -> openLearnMoreWebView(url) },
                    onClick = onClick
                )
            }
        }
    }

    @Composable
    private fun Screen(clientName: String, hasArchtics: Boolean, openIdLogin: Boolean) {
        ShowQuickLoginScreen(
            clientName = clientName,
            hasArchtics = hasArchtics,
            openIdLogin = openIdLogin,
            onClick = {
                launchLoginWeb()
            }
        )
        // Any error message shows a modal dialog; onDismissRequest is empty, so it closes only
        // through OK, which finishes with RESULT_CANCELED and no data.
        viewModel.uiState.errorMessage?.let { errorMessage ->
            isLoading = false
            loginStateManager.currentState = ServiceLoginState.LOGIN_FAILED
            AlertDialog(
                onDismissRequest = {
                },
                confirmButton = {
                    TextButton(
                        onClick = {
                            sendError(errorMessage = null)
                        },
                        colors = ButtonDefaults.buttonColors(
                            backgroundColor = blue700,
                            contentColor = Color.White
                        )
                    ) {
                        Text(text = getString(android.R.string.ok))
                    }
                },
                title = {
                    Text(text = getString(R.string.modern_accounts_site_temporarily_unavailable))
                },
            )
        }

        // The next step comes from the view model after the token exchange.
        viewModel.uiState.nextAction?.let { finalAction ->
            when (finalAction) {
                is LoginInteractor.NextAction.ShowLinkAccounts -> {
                    // Tapping the button calls linkAccounts first and then dismissDialog, so the
                    // dialog clears whether a second login starts or the screen finishes.
                    loginStateManager.currentState = ServiceLoginState.LOGIN_LINK_ACCOUNT_PRESENTED
                    AlertDialog(
                        onDismissRequest = {},
                        confirmButton = {
                            TextButton(
                                onClick = {
                                    linkAccounts()
                                    viewModel.dismissDialog()
                                },
                                colors = ButtonDefaults.buttonColors(
                                    backgroundColor = blue700,
                                    contentColor = Color.White
                                )
                            ) {
                                Text(text = getString(R.string.modern_accounts_link_accounts))
                            }
                        },
                        title = {
                            Text(
                                text = getString(R.string.modern_accounts_link_dialog_title)
                            )
                        }
                    )
                }

                is LoginInteractor.NextAction.CloseScreen -> {
                    // Finishes with the tokens; this is called from composition as soon as
                    // CloseScreen appears.
                    successfulLogin()
                }
            }
        }
    }
}
