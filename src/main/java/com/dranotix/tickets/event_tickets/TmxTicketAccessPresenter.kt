/*
 * Drives the ticket screen from TmxTicketAccessModel. start pushes the title, the navigation, the
 * ticket pages and analytics, then checks for a one-time alert. Later calls translate pager
 * positions and forward model changes to the view, which may be absent, so every view call is
 * null-safe.
 */
package com.dranotix.tickets.event_tickets

import android.content.Context

import com.dranotix.tickets.base.BasePresenter
import com.dranotix.tickets.login.ConfigManager
import com.dranotix.tickets.util.CommonUtils
import com.dranotix.tickets.util.DateUtil

class TmxTicketAccessPresenter(private val model: TmxTicketAccessModel) : BasePresenter<TmxTicketAccessContract.View>(),
    TmxTicketAccessContract.Presenter {

    override fun start(context: Context) {
        val formattedDate = DateUtil.getFormattedDate(context, model.eventDate)
        view?.displayEventTitle(model.eventName, formattedDate, model.eventVenue)
        // Page navigation is shown only when more than one ticket is visible.
        view?.displayPageNavigation(model.availableTickets.size > 1)
        val tabTitles = model.tabTitles
        val withAddedValue = model.availableTickets.any { !it.addedValues.isNullOrEmpty() }
        // The tabbed layout needs both a ticket with added values and at least two tab titles;
        // otherwise the plain list is shown.
        if (withAddedValue && tabTitles.size > 1) {
            view?.displayTicketsWithAddedValue(
                tabTitles, model.availableTickets, model.ticketPosition
            )
        } else view?.displayTickets(model.availableTickets, model.ticketPosition)
        view?.sendAnalytics(model.availableTickets.firstOrNull())
        checkIfAlertMessageRequested(context)
    }

    override fun updateTicketPosition(currentItemPosition: Int) {
        model.updateTicketPosition(currentItemPosition)
    }

    /**
     * Maps an available-ticket index back into the all-tickets list. An out-of-range position
     * gives -1, because getOrNull returns null and indexOf(null) finds nothing.
     */
    override fun onBackPressed(currentPosition: Int) {
        view?.handleBackPressed(
            model.tickets.indexOf(model.availableTickets.getOrNull(currentPosition))
        )
    }

    override fun swapTickets(eventTickets: List<TmxEventTicketsResponseBody.EventTicket>) {
        model.swapTickets(eventTickets)
        // The view receives the same list instance that the model just refilled.
        view?.refreshTickets(model.availableTickets)
    }

    override fun onBackgroundChanged(imageUrl: String?, vipColor: Int?) {
        // A VIP color wins over the image. When both are missing or the image URL is empty,
        // nothing changes.
        if (vipColor != null) {
            view?.displayVipColor(vipColor)
        } else if (!imageUrl.isNullOrEmpty()) {
            view?.displayBackgroundImage(imageUrl)
        }
    }

    override fun checkIfAlertMessageRequested(context: Context) {
        val alertMessages = model.alertMessages
        val noted =
            CommonUtils.getPreferenceValue(context, "alert_message_barcode_shown_before", false)
        if (alertMessages != null && !noted) {
            // The flag is saved before the alert is shown, so it appears once. With no stored
            // alert the flag stays false and a later call can still show one.
            CommonUtils.savePreference(context, "alert_message_barcode_shown_before", true)
            view?.displayAlertMessage(alertMessages)
        }
    }

    override fun onHelpPressed() {
        view?.openHelp(model.availableTickets.firstOrNull())
    }

    override fun onPageChanged() {
        view?.updateEventTitle(model.eventName)
    }

    override fun checkVoucher() {
        // A ticketPosition of -1 or out of range yields null, which hides the voucher tab.
        val ticket = model.availableTickets.getOrNull(model.ticketPosition)
        val addedValues = ticket?.addedValues
        view?.displayVoucherTab(!addedValues.isNullOrEmpty())
    }

    override fun setTicketsBrandingColor(context: Context) {
        if (ConfigManager.getInstance().isClippers()) {
            view?.setTicketsBrandingColor()
        }
    }
}
