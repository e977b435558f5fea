/*
 * Keeps the account-manager screen state for the host and Archtics backends and their related
 * accounts, driven by intents through reduce and process. reduce builds the next State from each
 * intent; process runs side effects and may return a follow-up intent. The logout flow runs
 * OnLogout, which clears all account data and records the login type, then the SDK logout in
 * process, then OnLoggedOut, which raises hasLoggedOut until ConsumeLogoutState lowers it.
 */
package com.dranotix.tickets.eventlist.viewmodels

import com.dranotix.authenticationsdk.TMAuthentication
import com.dranotix.tickets.R
import com.dranotix.tickets.eventlist.AccountSwitchItem
import com.dranotix.tickets.eventlist.mapToAccountSwitchList
import com.dranotix.tickets.login.TMLoginApi
import com.dranotix.tickets.login.TokenManager
import com.dranotix.tickets.login.UserInfoManager
import com.dranotix.tickets.newarchitecture.core.presentation.BaseIntent
import com.dranotix.tickets.newarchitecture.core.presentation.BaseState
import com.dranotix.tickets.newarchitecture.core.presentation.BaseViewModel
import com.dranotix.tickets.ticketssdk.TicketsSDKSingleton
import com.dranotix.tickets.util.BrandLogoHelper
import org.koin.android.annotation.KoinViewModel

@KoinViewModel
class AccountManagerViewModel(
    private val tokenManager: TokenManager,
    private val brandLogoHelper: BrandLogoHelper,

    private val userInfoManager: UserInfoManager
) : BaseViewModel<AccountManagerViewModel.Intent, AccountManagerViewModel.State>(
    initialState = State(
        hostMember = null,
        relatedAccounts = null,
        hasLoggedOut = false,
        loginType = null,
        archticsMember = null
    )
) {
    sealed class Intent : BaseIntent {
        data object LoadAccounts : Intent()
        data class OnLogout(val loginType: TMAuthentication.LoginType?) : Intent()
        data object OnLoggedOut : Intent()
        data object ConsumeLogoutState : Intent()
    }

    data class State(
        val hostMember: AccountManagerAccountData?,
        val archticsMember: AccountManagerAccountData?,
        val relatedAccounts: List<AccountSwitchItem>?,
        val hasLoggedOut: Boolean,
        val loginType: TMAuthentication.LoginType?,
    ) : BaseState

    /**
     * All storage reads for LoadAccounts happen synchronously here, not in process, so the new
     * state already holds the loaded accounts.
     */
    override fun reduce(state: State, intent: Intent): State = when (intent) {
        Intent.LoadAccounts -> loadUserData(state, false)
        // hasLoggedOut works as a one-shot signal: it is set only after the SDK logout has run and
        // stays true until ConsumeLogoutState clears it.
        Intent.OnLoggedOut -> state.copy(hasLoggedOut = true)
        is Intent.OnLogout -> state.copy(
            hostMember = null,
            archticsMember = null,
            relatedAccounts = null,
            loginType = intent.loginType
        )
        Intent.ConsumeLogoutState -> state.copy(hasLoggedOut = false)
    }

    override suspend fun process(state: State, intent: Intent): Intent? {
        return when (intent) {
            is Intent.OnLogout -> {
                // This SDK logout is the only side effect; every other intent returns null, so no
                // follow-up intent is produced for them.
                TicketsSDKSingleton.logout()
                Intent.OnLoggedOut
            }
            else -> null
        }
    }

    /**
     * A backend's member is read from storage only when that backend has an access token. Related
     * accounts are mapped from both members, and the result stays null when storage returns none.
     * hasLoggedOut is always reset.
     */
    private fun loadUserData(state: State, onRefreshed: Boolean): State {
        val isHostLoggedIn = isLoggedIn(TMLoginApi.BackendName.HOST)
        val hostMember = if (isHostLoggedIn) {
            userInfoManager.getMemberInfoFromStorage(TMLoginApi.BackendName.HOST)
        } else {
            null
        }

        val archticsMember = if (isLoggedIn(TMLoginApi.BackendName.ARCHTICS)) {
            userInfoManager.getMemberInfoFromStorage(TMLoginApi.BackendName.ARCHTICS)
        } else {
            null
        }

        val relAccounts = userInfoManager.getRelatedAccounts()
        val relatedAccountsList: List<AccountSwitchItem>? = relAccounts?.mapToAccountSwitchList(
            userInfoManager,
            archticsMember,
            hostMember
        )

        return state.copy(
            hostMember = hostMember?.let {
                AccountManagerAccountData(
                    memberInfo = it,
                    isBranded = false,
                    brandLogoUrl = null,
                    brandLogoResourceId = R.drawable.tickets_link_account_ticketmaster,
                    teamName = null
                )
            },
            archticsMember = archticsMember?.let {
                // The Archtics account is branded, taking its logo URL, drawable and team name
                // from brandLogoHelper.
                AccountManagerAccountData(
                    memberInfo = it,
                    isBranded = true,
                    brandLogoUrl = brandLogoHelper.getBrandLogoUrl(),
                    brandLogoResourceId = brandLogoHelper.getBrandLogoResourceId(),
                    teamName = brandLogoHelper.getTeamName()
                )
            },
            relatedAccounts = relatedAccountsList,
            hasLoggedOut = false
        )
    }

    /**
     * Logged in means only that a non-empty access token is stored; the token's validity or expiry
     * is not checked.
     */
    private fun isLoggedIn(backendName: TMLoginApi.BackendName): Boolean = tokenManager.getAccessToken(backendName).isNotEmpty()
}
