/*
 * Keeps whether the suspended-account dialog should show, and names the kinds of account error.
 */
package com.dranotix.tickets.eventlist.suspended_account

import androidx.lifecycle.ViewModel

/** Whether the suspended-account dialog is to show. */
class SuspendedAccountViewModel : ViewModel() {
    /**
     * Starts true, so the dialog shows until a caller sets it false.
     */
    var isDialogShown: Boolean = true
}

/** The kind of an account error that the backend answers with. */
enum class ErrorType { SUSPENDED_ACCOUNT, OTHER }
