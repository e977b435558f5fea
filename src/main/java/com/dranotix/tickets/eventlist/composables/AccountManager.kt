/*
 * Draws an account chip for the event list. AccountManager collects the view model's UI state and
 * asks it to load accounts whenever the screen's lifecycle reaches RESUMED. It shows a rounded,
 * clickable card only when both host and archtics members are present. AccountIcons places two
 * circular slots side by side, filling each with BrandIcon or a plus-sign placeholder. BrandIcon
 * chooses between a remote image, a drawable resource and text initials from getTeamInitials, and
 * clicks go straight to the caller's onClick.
 */
package com.dranotix.tickets.eventlist.composables

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ElevatedCard
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import coil.compose.AsyncImage
import com.dranotix.tickets.R
import com.dranotix.tickets.eventlist.viewmodels.AccountManagerAccountData
import com.dranotix.tickets.eventlist.viewmodels.AccountManagerViewModel
import com.dranotix.tickets.util.TMTicketsBrandingColor
import com.dranotix.tickets.util.TMTicketsThemeUtil

@Composable
fun AccountManager(
    modifier: Modifier = Modifier,
    viewModel: AccountManagerViewModel,
    onClick: () -> Unit
) {
    val uiState by viewModel.uiState.collectAsState()
    // Reading the lifecycle state as Compose state recomposes on every lifecycle transition, and
    // that new value re-keys the effect below.
    val currentLifecycle = LocalLifecycleOwner.current.lifecycle.currentStateFlow.collectAsState().value

    // The effect restarts on each state change, so accounts are reloaded on every return to
    // RESUMED, not only on first composition.
    LaunchedEffect(currentLifecycle) {
        if (currentLifecycle == Lifecycle.State.RESUMED) {
            viewModel.invoke(AccountManagerViewModel.Intent.LoadAccounts)
        }
    }
    // Nothing at all is drawn while either member is null, so a loading or single-account state
    // reserves no space in the layout.
    if (uiState.hostMember != null && uiState.archticsMember != null) {
        ElevatedCard(
            shape = RoundedCornerShape(64.dp),
            colors = CardDefaults.elevatedCardColors(containerColor = Color.White),
            elevation = CardDefaults.cardElevation(
                defaultElevation = 8.dp,
            ),
            onClick = onClick,
            modifier = modifier
        ) {
            Column(
                horizontalAlignment = Alignment.CenterHorizontally,
                modifier = Modifier.padding(horizontal = 20.dp, vertical = 8.dp)
            ) {
                AccountIcons(
                    hostAccount = uiState.hostMember,
                    archticsAccount = uiState.archticsMember
                )
                Text(
                    text = stringResource(
                        id = R.string.tickets_account_manager_title
                    ), fontSize = 12.sp, fontWeight = FontWeight.W400, lineHeight = 17.sp
                )
            }
        }
    }
}

/**
 * Accepts nullable accounts so it can render any combination, and each null slot becomes an
 * EmptyAccountIcon.
 */
@Composable
fun AccountIcons(
    modifier: Modifier = Modifier,
    hostAccount: AccountManagerAccountData?,
    archticsAccount: AccountManagerAccountData?
) {
    // With only one account present, it is shown first and the second slot stays empty
    val balancedHostAccount = if (archticsAccount == null) hostAccount else archticsAccount
    // Host A with archtics B gives first B and second A. Host A with archtics null gives first A
    // and second null. When both are null, both slots are empty.
    val balancedArchticsAccount = if (archticsAccount != null) hostAccount else null

    ConstraintLayout(modifier = modifier) {
        // The second slot's start is linked to the first's end and its top to the first's top, so
        // the two icons sit edge to edge in one row.
        val (firstAccountIcon, secondAccountIcon) = createRefs()
        if (balancedHostAccount == null) {
            EmptyAccountIcon(
                modifier = Modifier.constrainAs(firstAccountIcon) {
                    start.linkTo(parent.start)
                    top.linkTo(parent.top)
                }
            )
        } else {
            BrandIcon(
                modifier = Modifier.constrainAs(firstAccountIcon) {
                    start.linkTo(parent.start)
                    top.linkTo(parent.top)
                },
                20,
                balancedHostAccount.accountTeamName,
                balancedHostAccount.accountIconUrl,
                balancedHostAccount.accountIconRes
            )
        }

        if (balancedArchticsAccount == null) {
            EmptyAccountIcon(
                modifier = Modifier.constrainAs(secondAccountIcon) {
                    start.linkTo(firstAccountIcon.end)
                    top.linkTo(firstAccountIcon.top)
                }
            )
        } else {
            BrandIcon(
                modifier = Modifier.constrainAs(secondAccountIcon) {
                    start.linkTo(firstAccountIcon.end)
                    top.linkTo(firstAccountIcon.top)
                },
                iconSize = 20,
                teamName = balancedArchticsAccount.accountTeamName,
                iconUrl = balancedArchticsAccount.accountIconUrl,
                iconRes = balancedArchticsAccount.accountIconRes
            )
        }
    }
}

@Composable
fun BrandIcon(
    modifier: Modifier = Modifier,
    iconSize: Int,
    teamName: String?,
    iconUrl: String?,
    iconRes: Int?,
) {
    // Both colors are read from the current context on each composition. The branding color fills
    // the circle in every variant, and the theme color is used only for the initials text.
    val brandingColor = Color(TMTicketsBrandingColor.getBrandingColor(LocalContext.current))
    val secondaryTextColor = Color(
        TMTicketsThemeUtil.getTheme(LocalContext.current).color
    )

    when {
        // A URL takes priority over a resource id, and a resource id of 0 counts as absent.
        // Initials are drawn only when neither image source is usable.
        iconUrl != null -> AsyncImage(
            model = iconUrl,
            contentDescription = null,
            modifier = modifier
                .size(iconSize.dp)
                .border(0.5.dp, Color.Gray, CircleShape)
                .clip(CircleShape)
                .background(brandingColor)
        )

        // In each variant the border comes before the clip, so the thin gray ring sits outside the
        // clipped branded circle.
        iconRes != null && iconRes != 0 -> Image(
            painter = painterResource(id = iconRes),
            contentDescription = null,
            modifier = modifier
                .size(iconSize.dp)
                .border(0.5.dp, Color.Gray, CircleShape)
                .clip(CircleShape)
                .background(brandingColor)

        )

        else -> {
            Row(
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically,
                modifier = modifier
                    .size(iconSize.dp)
                    .border(0.5.dp, Color.Gray, CircleShape)
                    .clip(CircleShape)
                    .background(brandingColor)
            ) {
                // Font size is half the icon size by integer division, so the size of 20 used here
                // gives 10.sp. A null team name leaves the circle with no text.
                Text(
                    text = teamName?.let { getTeamInitials(it) } ?: "",
                    color = secondaryTextColor,
                    fontSize = (iconSize / 2).sp,
                    lineHeight = (iconSize / 2).sp,
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}

@Composable
fun EmptyAccountIcon(modifier: Modifier = Modifier) {
    // The 3dp padding inside the 20dp bordered circle leaves about 14dp for the plus glyph.
    Icon(
        imageVector = Icons.Default.Add,
        contentDescription = null,
        modifier = modifier
            .size(20.dp)
            .background(Color.White, CircleShape)
            .border(1.dp, Color.Black, CircleShape)
            .padding(3.dp),
    )
}

// Uppercase first letters of the first two words; '?' when the first word is missing
private fun getTeamInitials(teamName: String): String {
    // With limit = 2, everything after the first space stays in the second element, so only its
    // first character is used, and empty pieces become null. "New York Rangers" splits into "New"
    // and "York Rangers", giving "NY". " Rangers" gives null and "Rangers", so the result starts
    // with "?R".
    val initials = teamName.split(" ", limit = 2).map { it.takeIf { it.isNotEmpty() } }
    return "${initials.firstOrNull()?.get(0)?.uppercaseChar() ?: '?'}${if (initials.size > 1 && !initials[1].isNullOrEmpty()) initials[1]?.get(0)?.uppercaseChar() else '\u0000'}"
}
