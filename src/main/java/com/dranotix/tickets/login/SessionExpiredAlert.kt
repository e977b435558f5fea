/*
 * Shows a modal alert saying the session has expired. Its only button signs out through TMLoginApi
 * in the scope the caller passes.
 */
package com.dranotix.tickets.login

import android.app.AlertDialog
import android.content.Context
import com.dranotix.tickets.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** The "session expired" alert: its OK signs the member out. */
object SessionExpiredAlert {
    fun showFailureAlertDialog(context: Context, scope: CoroutineScope) {
        // The dialog cannot be cancelled, so back or an outside tap does not close it. The OK
        // button is the only way out, and it always launches the logout.
        AlertDialog.Builder(context)
            .setTitle(R.string.tickets_session_expired)
            .setMessage(R.string.tickets_please_signed_in_again)
            .setCancelable(false)
            .setPositiveButton(R.string.tickets_session_expired_ok_button) { _, _ -> scope.launch { TMLoginApi.getInstance().logout() } }
            .show()
    }
}
