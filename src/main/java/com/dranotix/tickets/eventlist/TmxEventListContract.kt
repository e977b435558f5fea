/*
 * Declares the callbacks an events list page implements: data, progress, errors, empty states,
 * banners, invites, expired session, the suspended-account dialog and reset. displayData takes
 * either a plain event list or whole EventsData. displayErrorBanner takes either a typed error
 * with status code, repeat flag and retry callback, or two lines of free text with a code, a
 * button type and a vertical shift.
 */
package com.dranotix.tickets.eventlist

import com.dranotix.tickets.common.ErrorFragment
import com.dranotix.tickets.customui.ErrorBannerHelper
import com.dranotix.tickets.customui.TmxSnackbar
import com.dranotix.tickets.event_tickets.EventsData
import com.dranotix.tickets.event_tickets.EventsScreenType

/** What an events list page shows. */
interface TmxEventListContract {
    interface View {
        fun displayData(eventInfos: List<TmxEventListModel.EventInfo>)
        fun displayData(eventsData: EventsData)
        fun displayProgress(displayProgress: Boolean)
        fun reportError(error: ErrorFragment.Error)
        fun displayEmptyScreen(screenType: EventsScreenType)
        fun displayErrorBanner(errorType: ErrorBannerHelper.ErrorType, statusCode: Int, repeated: Boolean, callback: () -> Unit)
        fun displayErrorBanner(line1: String, line2: String, codeError: Double, buttonType: TmxSnackbar.ButtonType, vShift: Int)
        fun loadInvites(isEventsEmpty: Boolean)
        fun showExpiredSession()
        fun showSuspendedAccountDialog(phone: String, email: String, message: String)
        fun reset()
    }
}
