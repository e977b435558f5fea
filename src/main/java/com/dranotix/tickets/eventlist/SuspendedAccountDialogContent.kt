/*
 * Connects the dialog's three callbacks to the page: dismissing sets the page view model's
 * isDialogShown to false, and the phone and email actions start dial and send-to intents.
 */
package com.dranotix.tickets.eventlist

import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.Composable
import com.dranotix.tickets.eventlist.suspended_account.SuspendedAccountDlg

/** The suspended-account dialog of a list page: call or write to support; dismissing it keeps it closed. */
@Composable
fun SuspendedAccountDialogContent(phone: String, email: String, fragment: TmxEventListView) {
    // runCatching absorbs the exception when no app handles the tel: or mailto: intent, so such a
    // tap does nothing instead of crashing.
    SuspendedAccountDlg(
        phone = phone,
        email = email,
        onDismissRequest = { fragment.suspendedAccountViewModel.isDialogShown = false },
        openPhone = { runCatching { fragment.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone"))) } },
        openEmail = { runCatching { fragment.startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$email"))) } },
    )
}
