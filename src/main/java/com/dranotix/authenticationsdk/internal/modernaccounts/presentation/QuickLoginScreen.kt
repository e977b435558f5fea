/*
 * Lays out a centred column with a title built from clientName, above either a progress spinner or
 * the sign-in button that calls onClick.
 */
package com.dranotix.authenticationsdk.internal.modernaccounts.presentation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.dranotix.authenticationsdk.R

/** The pre-screen of the sign-in: the team's name and the button that opens the sign-in page. */
@Composable
internal fun QuickLoginScreen(
    clientName: String,
    hasArchtics: Boolean,
    isLoading: Boolean,
    landingPageNameAndVersion: String,
    onUrlClicked: (String) -> Unit,
    onClick: () -> Unit,
) {
    Column(
        Modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The string resource takes clientName as its format argument.
        Text(stringResource(R.string.modern_accounts_sign_in_title, clientName))
        // While isLoading is true, the spinner takes the button's place, so sign-in cannot be
        // tapped again. The "sign_in" test tag lets UI tests find the button.
        if (isLoading) CircularProgressIndicator()
        else Button(onClick = onClick, modifier = Modifier.testTag("sign_in")) { Text(stringResource(R.string.modern_accounts_sign_in)) }
    }
}
