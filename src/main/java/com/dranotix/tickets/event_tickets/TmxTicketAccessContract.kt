/*
 * Model-view-presenter split of an event's tickets screen. The presenter starts with a Context,
 * tracks the current page, back presses and help, and answers through View calls. Those calls show
 * the title, the ticket pages, branding colors, the background, alert messages and the help page.
 */
package com.dranotix.tickets.event_tickets

import android.content.Context
import com.dranotix.tickets.common.TmxAlertMessageResponseObject
import com.dranotix.tickets.event_tickets.TmxEventTicketsResponseBody.EventTicket

/** An event's tickets screen: the event's title, its tickets one page each, and the screen's alerts and help. */
interface TmxTicketAccessContract {
    interface View {
        fun displayEventTitle(eventName: String?, formattedDate: String?, venue: String?)
        fun displayPageNavigation(show: Boolean)
        /**
         * Tickets with added value come with tab titles, and the plain list without them. Both
         * take the page to show first.
         */
        fun displayTickets(tickets: List<EventTicket>, position: Int)
        fun displayTicketsWithAddedValue(tabTitles: List<String>, tickets: List<EventTicket>, position: Int)
        fun sendAnalytics(ticket: EventTicket?)
        fun handleBackPressed(position: Int)
        fun refreshTickets(tickets: List<EventTicket>)
        fun displayVipColor(color: Int)
        fun displayBackgroundImage(imageUrl: String)
        fun displayAlertMessage(alertMessage: TmxAlertMessageResponseObject)
        fun openHelp(ticket: EventTicket?)
        fun updateEventTitle(eventName: String?)
        fun displayVoucherTab(show: Boolean)
        fun setTicketsBrandingColor()
    }

    interface Presenter {
        fun start(context: Context)
        fun updateTicketPosition(currentItemPosition: Int)
        fun onBackPressed(currentPosition: Int)
        fun swapTickets(eventTickets: List<EventTicket>)
        /**
         * Either value may be null, while the View's displayBackgroundImage and displayVipColor
         * take non-null values.
         */
        fun onBackgroundChanged(imageUrl: String?, vipColor: Int?)
        fun checkIfAlertMessageRequested(context: Context)
        fun onHelpPressed()
        fun onPageChanged()
        fun checkVoucher()
        fun setTicketsBrandingColor(context: Context)
    }
}
