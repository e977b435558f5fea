/*
 * Because the class is sealed, its states form a closed set, and any exhaustive when over
 * EventListState must handle each one.
 */
package com.dranotix.tickets.event_tickets

import com.dranotix.tickets.common.ErrorFragment
import com.dranotix.tickets.common.TmxAlertMessageResponseObject
import com.dranotix.tickets.customui.ErrorBannerHelper
import com.dranotix.tickets.customui.TmxSnackbar
import com.dranotix.tickets.transfer.inapp.invites.ui.recyclerview.InviteItem

/** What an events list page is told to show. */
sealed class EventListState {
    data class UpcomingEvents(val events: EventsData) : EventListState()
    data class PastEvents(val events: EventsData) : EventListState()
    data class ReportError(val error: ErrorFragment.Error) : EventListState()
    data class SwapInvitesList(val data: List<InviteItem>) : EventListState()
    data class ProcessTMXAlertMessages(val messages: List<TmxAlertMessageResponseObject>?) : EventListState()
    /**
     * The states without data are data objects, so each has one instance, compares equal to itself
     * and prints its own name.
     */
    data object GetLastUpdate : EventListState()
    data class LoadInvites(val isEventsEmpty: Boolean) : EventListState()
    data object RemoveErrorBanner : EventListState()
    /**
     * codeError is a Double, the same type as ErrorResponse.code.
     */
    data class DisplayLongErrorBanner(
        val line1: String,
        val line2: String,
        val codeError: Double,
        val buttonType: TmxSnackbar.ButtonType,
        val vShift: Int,
    ) : EventListState()
    data class DisplayErrorBanner(val errorType: ErrorBannerHelper.ErrorType, val statusCode: Int, val repeated: Boolean) : EventListState()
    data object ShowExpiredSession : EventListState()
    /**
     * phone, email and message are non-null here, so the sender must resolve missing values before
     * it builds this state.
     */
    data class ShowSuspendedAccountDialog(val phone: String, val email: String, val message: String) : EventListState()
    data object Reset : EventListState()
}
