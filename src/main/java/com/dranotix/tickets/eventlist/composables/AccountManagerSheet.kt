/*
 * Shows the user's signed-in accounts in a scrollable Compose column and turns taps into Intents
 * on AccountManagerViewModel. AccountManagerSheet reads the view model's uiState and picks a
 * layout from which of archticsMember and hostMember are non-null: LinkedAccounts when both are
 * set, SingleAccount when only one is, and just the title and divider when neither is. Logout
 * takes two steps: a button sends an OnLogout intent, and the sheet reacts only when the state's
 * hasLoggedOut flag becomes true. Both AccountRow overloads draw the same five text lines; the
 * AccountSwitchItem overload is the only clickable one.
 */
package com.dranotix.tickets.eventlist.composables

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.dranotix.authenticationsdk.TMAuthentication
import com.dranotix.tickets.R
import com.dranotix.tickets.eventlist.AccountSwitchItem
import com.dranotix.tickets.eventlist.composables.common.CustomPrimaryButton
import com.dranotix.tickets.eventlist.composables.common.OutlinedButton
import com.dranotix.tickets.eventlist.composables.common.PrimaryButton
import com.dranotix.tickets.eventlist.viewmodels.AccountManagerAccountData
import com.dranotix.tickets.eventlist.viewmodels.AccountManagerViewModel
import com.dranotix.tickets.login.ConfigManager
import com.dranotix.tickets.login.UserInfoManager
import com.dranotix.tickets.util.BrandLogoHelper

/**
 * Entry point of the sheet. onLogout is never called straight from a button; it runs only from the
 * hasLoggedOut effect below, with the loginType the state holds at that moment.
 */
@Composable
fun AccountManagerSheet(
    modifier: Modifier = Modifier,
    viewModel: AccountManagerViewModel,
    brandLogoHelper: BrandLogoHelper,
    onDismiss: () -> Unit,
    onAccountSwitch: (memberId: String) -> Unit,
    onLogout: (loginType: TMAuthentication.LoginType?) -> Unit,
) {
    // Collected as State, so every new uiState emission recomposes the sheet and picks the layout
    // again.
    val state = viewModel.uiState.collectAsState()

    val lifecycleOwner = LocalLifecycleOwner.current
    // Collecting the lifecycle state lets the next effect restart on each lifecycle change. It
    // acts only on RESUMED, so accounts are loaded again every time the screen returns to the
    // foreground, not just on first show.
    val lifecycleState = lifecycleOwner.lifecycle.currentStateFlow.collectAsState()
    LaunchedEffect(lifecycleState.value) {
        if (lifecycleState.value == Lifecycle.State.RESUMED) {
            viewModel(AccountManagerViewModel.Intent.LoadAccounts)
        }
    }

    // Keyed on hasLoggedOut, so it reruns only when the flag changes and acts only when it is
    // true. ConsumeLogoutState is sent first, then the sheet is dismissed, then onLogout gets the
    // loginType read from the current state.
    LaunchedEffect(state.value.hasLoggedOut) {
        if (state.value.hasLoggedOut) {
            viewModel(AccountManagerViewModel.Intent.ConsumeLogoutState)
            onDismiss()
            onLogout(state.value.loginType)
        }
    }

    // Read once here and reused for the background, title and divider colours in this composable.
    val isDarkMode = isSystemInDarkTheme()

    Column(modifier = modifier
        .fillMaxWidth()
        .background(if (isDarkMode) colorResource(R.color.tickets_obsidian) else Color.White)
        .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally) {
        Text(
            stringResource(R.string.tickets_account_manager_title),
            fontSize = 16.sp,
            lineHeight = 23.sp,
            fontWeight = FontWeight.Bold,
            color = if (isDarkMode) Color.White else colorResource(R.color.tickets_cosmos)
        )

        HorizontalDivider(
            thickness = 2.dp,
            color =
                if (isDarkMode) colorResource(R.color.tickets_cosmos)
                else colorResource(R.color.tickets_very_light_gray),
            modifier = Modifier.padding(top = 16.dp, bottom = 32.dp)
        )

        val archticsMember = state.value.archticsMember
        val hostMember = state.value.hostMember
        val relatedAccounts = state.value.relatedAccounts
        // Adapts this composable's callbacks to LinkedAccountsActions. logout sends OnLogout(null)
        // to the view model instead of calling onLogout, so the caller hears of it only through
        // the effect above.
        val actions = object : LinkedAccountsActions {
            override fun logout() {
                viewModel(AccountManagerViewModel.Intent.OnLogout(null))
            }

            override fun dismiss() {
               onDismiss()
            }

            override fun switchAccountTo(memberId: String) {
                onAccountSwitch(memberId)
            }
        }

        // Both members present shows the linked layout. An archtics-only state offers signing in
        // to the other side, and a host-only state does the same with the team name.
        if (archticsMember != null && hostMember != null) {
            LinkedAccounts(archticsMember, hostMember, relatedAccounts, brandLogoHelper, actions)
        } else if (archticsMember != null) {
            // The sign-in button passes OnLogout with LoginType.HOST, so after the logout round
            // trip onLogout receives HOST. The trailing lambda is the plain logout button, which
            // sends a null type.
            SingleAccount(archticsMember, stringResource(R.string.tickets_ticketmaster), {
                viewModel(AccountManagerViewModel.Intent.OnLogout(TMAuthentication.LoginType.HOST))
            }) {
                viewModel(AccountManagerViewModel.Intent.OnLogout(null))
            }
        } else if (hostMember != null) {
            // teamDisplayName can be null; the label then falls back to an empty team name.
            val teamName = ConfigManager.getInstance().teamDisplayName
            SingleAccount(hostMember, teamName ?: "", {
                // The mirror of the archtics-only case: this sign-in button passes
                // LoginType.ARCHTICS through the logout flow.
                viewModel(AccountManagerViewModel.Intent.OnLogout(TMAuthentication.LoginType.ARCHTICS))
            }) {
                viewModel(AccountManagerViewModel.Intent.OnLogout(null))
            }
        }
    }
}

/**
 * Non-clickable row for an AccountManagerAccountData. The shown ID comes from the caller, not from
 * the account: LinkedAccounts passes an archtics account id from UserInfoManager, and
 * SingleAccount and the host row pass localId.
 */
@Composable
fun AccountRow(
    modifier: Modifier = Modifier,
    account: AccountManagerAccountData,
    accountId: String
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(bottom = 32.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        BrandIcon(
            iconSize = 25,
            teamName = account.accountTeamName,
            iconUrl = account.accountIconUrl,
            iconRes = account.accountIconRes
        )
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                account.account.name,
                modifier = Modifier.padding(top = 8.dp),
                fontSize = 16.sp, lineHeight = 23.sp, fontWeight = FontWeight.W600,
                color = if (isSystemInDarkTheme()) Color.White else colorResource(R.color.tickets_cosmos)
            )

            Text(
                account.account.email,
                fontSize = 16.sp,
                lineHeight = 23.sp,
                color = Color(0xFF949494)
            )

            // Built by joining with one space, so an account with both names empty shows a single
            // space.
            Text(
                account.account.firstName + " " + account.account.lastName,
                fontSize = 16.sp,
                lineHeight = 23.sp,
                color = Color(0xFF949494)
            )

            Text(
                "ID: $accountId",
                fontSize = 16.sp,
                lineHeight = 23.sp,
                color = Color(0xFF949494)
            )

            // The phone value is inserted into a formatted string resource instead of being shown
            // raw.
            Text(
                stringResource(R.string.tickets_account_manager_phone, account.account.phone),
                fontSize = 16.sp,
                lineHeight = 23.sp,
                color = Color(0xFF949494)
            )
        }
    }
}

/**
 * Clickable row for an AccountSwitchItem. Its icon comes from brandLogoHelper, not the item, so
 * every switchable row shows the same brand logo.
 */
@Composable
fun AccountRow(
    modifier: Modifier = Modifier,
    account: AccountSwitchItem,
    brandLogoHelper: BrandLogoHelper,
    onClick: () -> Unit
) {
    Row(
        modifier = modifier
            .clickable(onClick = {
                onClick()
            })
            .fillMaxWidth()
            .padding(bottom = 32.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        BrandIcon(
            iconSize = 25,
            teamName = brandLogoHelper.teamName,
            iconUrl = brandLogoHelper.brandLogoUrl,
            iconRes = brandLogoHelper.brandLogoResourceId
        )
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                account.nickname.toString(),
                fontSize = 16.sp, lineHeight = 23.sp, fontWeight = FontWeight.W600,
                color = if (isSystemInDarkTheme()) Color.White else colorResource(R.color.tickets_cosmos)
            )

            Text(
                account.email.toString(),
                fontSize = 16.sp,
                lineHeight = 23.sp,
                color = Color(0xFF949494)
            )

            Text(
                account.name.toString(),
                fontSize = 16.sp,
                lineHeight = 23.sp,
                color = Color(0xFF949494)
            )

            Text(
                "ID: ${account.accountId}",
                fontSize = 16.sp,
                lineHeight = 23.sp,
                color = Color(0xFF949494)
            )

            Text(
                stringResource(
                    R.string.tickets_account_manager_phone,
                    account.phone.toString()
                ),
                fontSize = 16.sp,
                lineHeight = 23.sp,
                color = Color(0xFF949494)
            )
        }
    }
}

/**
 * Draws the related accounts, then a divider, the linked-accounts title, the host member row,
 * another divider and a logout button. The archtics member appears only where it matches an entry
 * in relatedAccounts. If relatedAccounts is null or has no entry with the archtics id, no archtics
 * row is drawn.
 */
@Composable
fun LinkedAccounts(
    archticsMember: AccountManagerAccountData,
    hostMember: AccountManagerAccountData,
    relatedAccounts: List<AccountSwitchItem>?,
    brandLogoHelper: BrandLogoHelper,
    actions: LinkedAccountsActions
) {
    val isDarkMode = isSystemInDarkTheme()
    // Other related accounts can be switched to; the current archtics account is highlighted
    relatedAccounts?.forEach {
        // Each related account is matched to the current archtics member by comparing memberId
        // with account.id. A match draws the archtics data in a grey highlighted box instead of
        // the switch item's own fields.
        if (it.memberId != archticsMember.account.id) {
            AccountRow(modifier = Modifier.padding(horizontal = 16.dp), account = it, brandLogoHelper = brandLogoHelper) {
                // Dismiss runs before switchAccountTo. A row with a null memberId still dismisses
                // the sheet but switches to nothing.
                actions.dismiss()
                it.memberId?.let { it1 -> actions.switchAccountTo(it1) }
            }
        } else {
            AccountRow(
                modifier = Modifier
                    .padding(8.dp)
                    .background(Color.Gray.copy(alpha = 0.3f), shape = RoundedCornerShape(4.dp))
                    .padding(horizontal = 16.dp),
                account =  archticsMember,
                accountId = UserInfoManager.getArchticsAccountId(archticsMember.account.id).toString()
            )
        }
    }

    HorizontalDivider(
        modifier = Modifier.padding(bottom = 24.dp),
        thickness = 2.dp,
        color =
            if (isDarkMode) colorResource(R.color.tickets_cosmos)
            else colorResource(R.color.tickets_very_light_gray)
    )
    Text(
        stringResource(R.string.tickets_account_manager_linked_accounts_title),
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 16.dp)
            .padding(horizontal = 16.dp),
        fontSize = 16.sp,
        lineHeight = 23.sp,
        fontWeight = FontWeight.Bold,
        color = if (isDarkMode) Color.White else colorResource(R.color.tickets_cosmos),
        textAlign = TextAlign.Start
    )
    // The host member row is not clickable and shows its localId as the ID.
    AccountRow(
        modifier = Modifier.padding(horizontal = 16.dp),
        account = hostMember,
        accountId = hostMember.account.localId
    )

    HorizontalDivider(
        thickness = 2.dp,
        color =
            if (isDarkMode) colorResource(R.color.tickets_cosmos)
            else colorResource(R.color.tickets_very_light_gray)
    )
    // Goes through actions.logout, which sends OnLogout(null) to the view model. The sheet closes
    // only after hasLoggedOut turns true.
    PrimaryButton(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        text = stringResource(R.string.tickets_logout),
        icon = painterResource(R.drawable.ic_sign_out),
        onClick = { actions.logout() }
    )
}

/**
 * Layout for a single signed-in account: its row, a divider, a button to sign in to the other side
 * labelled with teamName, and a logout button. The caller supplies both button actions, and the
 * divider colour does not follow dark mode.
 */
@Composable
fun SingleAccount(
    account: AccountManagerAccountData,
    teamName: String,
    onSignIn: () -> Unit,
    onLogout: () -> Unit
) {
    AccountRow(modifier = Modifier.padding(horizontal = 16.dp), account = account, accountId = account.account.localId)

    HorizontalDivider(
        thickness = 2.dp,
        color = colorResource(R.color.tickets_very_light_gray)
    )


    CustomPrimaryButton(modifier = Modifier
        .fillMaxWidth()
        .padding(horizontal = 16.dp)
        .padding(top = 16.dp),
        onClick = onSignIn
    ) {
        Row(
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A 24dp circle with a 2dp white border and 2dp inner padding frames the plus image,
            // which is also asked to be 24dp inside that padded space.
            Box(
                modifier = Modifier
                    .size(24.dp)
                    .border(2.dp, Color.White, CircleShape)
                    .padding(2.dp),
                contentAlignment = Alignment.Center
            ) {
                Image(
                    painter = painterResource(R.drawable.configmanagerplus),
                    contentDescription = null,
                    modifier = Modifier
                        .size(24.dp)
                )
            }
            Spacer(Modifier.width(8.dp))
            Text(
                text = stringResource(R.string.tickets_account_manager_signin_team, teamName),
                color = Color.White
            )
        }
    }

    // Runs the caller's onLogout lambda, which in AccountManagerSheet sends OnLogout with a null
    // login type.
    OutlinedButton(modifier = Modifier
        .fillMaxWidth()
        .padding(horizontal = 16.dp)
        .padding(top = 8.dp, bottom = 16.dp),
        text = stringResource(R.string.tickets_logout),
        onClick = onLogout
    )
}
