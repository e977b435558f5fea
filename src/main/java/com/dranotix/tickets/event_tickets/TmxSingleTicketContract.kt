/*
 * Declares the two sides of a single ticket card in a model-view-presenter split. The presenter
 * owns the card's model and page position, reacts to lifecycle, connectivity and tap events, and
 * answers by calling View methods that draw pieces of the card or launch pages. Two presenter
 * calls are suspend functions, so the card must start them from a coroutine.
 */
package com.dranotix.tickets.event_tickets

import com.dranotix.tickets.event_tickets.TmxEventTicketsResponseBody.EventTicket
import com.dranotix.tickets.eventlist.EventSource

/** One ticket's card: its seat, its state, its barcode and the actions on it. */
interface TmxSingleTicketContract {
    /**
     * Calls the presenter makes to draw the card. Each display or launch method receives the data
     * it shows, mostly the EventTicket itself, instead of reaching into the model.
     */
    interface View {
        fun applyBranding(ticket: EventTicket)
        fun checkIfSeatRangeFits()
        fun displayBarcodedTicket(position: Int, ticket: EventTicket)
        fun displayCancelPostedTicket(ticket: EventTicket)
        fun displayCancelTransferForTicket(ticket: EventTicket)
        fun displayDownloadError()
        fun displayFlashSeatsTickets(ticket: EventTicket)
        fun displayInfoIcon(show: Boolean)
        fun displayIntentChooser(fileName: String)
        fun displayNoInfoTicketHeader()
        fun displayParkwhizTickets(ticket: EventTicket)
        fun displaySeatInfo(seat: String?)
        fun displaySeatSupressionViews(labels: SeatSupressionLabels)
        fun displaySectionAndRow(section: String, row: String)
        fun displayTicketDetails(ticket: EventTicket)
        fun displayTicketImageData(ticketImageData: TicketImageData)
        fun displayTicketInfo(ticket: EventTicket)
        fun displayTicketsForSuperbowl(position: Int, ticket: EventTicket)
        fun displayTmxToast()
        fun displayUPSTrackPackage(ticket: EventTicket)
        fun displayVerifiedLogo(show: Boolean)
        /**
         * The posting web pages take the event id and posting id together with the ticket's
         * EventSource. The manage page takes only the source and a URL that may be null.
         */
        fun launchCancelPostingWebView(eventId: String, postingId: String, source: EventSource)
        fun launchEditListingWebView(eventId: String, postingId: String, source: EventSource)
        fun launchLiveStream(url: String)
        fun launchManagePostingWebView(source: EventSource, url: String?)
        fun onAndroidPayPresenceError()
        fun setAvailableTicket()
        fun showDeviceLimitBottomSheetError(ticketId: String)
        fun showDownloadingProgress(show: Boolean)
        fun showMFAForBarcode()
        fun showNoInternetDialog()
        fun showUrl(ticket: EventTicket, url: String)
        fun showViewTicketLoadingProgressBar(show: Boolean)
        /**
         * Each posting and transfer action has two separate switches, visibility and availability,
         * so a button can be shown yet disabled.
         */
        fun toggleCancelPostingAvailability(enabled: Boolean)
        fun toggleCancelPostingVisibility(visible: Boolean)
        fun toggleCancelTransferAvailability(enabled: Boolean)
        fun toggleCancelTransferVisibility(visible: Boolean)
        fun toggleEditPostingAvailability(enabled: Boolean)
        fun toggleEditPostingVisibility(visible: Boolean)
        fun toggleManagePostingAvailability(enabled: Boolean)
        fun toggleManagePostingVisibility(visible: Boolean)
    }

    /**
     * Driven by the card: start and the change callbacks bring in connectivity and loading, and
     * the remaining calls answer the user's taps.
     */
    interface Presenter {
        /**
         * The ticket data this card presents, and its index among the event's tickets, which the
         * barcode and Superbowl display calls take as position.
         */
        val model: TmxSingleTicketModel
        val position: Int
        /**
         * Connectivity is passed in at start and again on each change, rather than being asked for
         * by the presenter.
         */
        fun start(isConnected: Boolean)
        fun downloadThirdPartyTicket()
        fun showPdfViewer()
        fun onConnectionChanged(isConnected: Boolean)
        fun onLoadingChanged(areTicketsLoading: Boolean, isConnected: Boolean)
        fun ticketDetailsTapped()
        fun editPostedTicketTapped()
        fun cancelPostedTicketTapped()
        /**
         * Boolean queries the card can make while laying out the posting and manage-listing
         * buttons.
         */
        fun shouldShowEditAndCancelButtonsForPostedTicket(): Boolean
        fun shouldShowOnlyManageListingButton(): Boolean
        fun showOnlyManageListingButton(): Boolean
        fun cancelTransferTapped()
        fun ticketInfoIconTapped()
        /**
         * Suspending, so callers must run these inside a coroutine scope.
         */
        suspend fun viewBarcodeTapped()
        suspend fun processBarcode()
        fun viewSuperbowlTapped()
        fun viewFlashSeatsTapped()
        fun viewParkwhizTapped()
        fun watchOnTapped()
        fun viewUPSTrackPackageTapped()
        fun loadAvailableTicket(isConnected: Boolean)
        fun setupEditPostingAvailability()
        fun managePostedTicketTapped()
        fun manageListingsTapped()
        fun onMFASuccessForBarcode()
        fun onMFASuccessForSaveToPhone()
        fun shouldEnableCancelActionForPendingTransfer(): Boolean
        fun manageButtonStates()
        fun installmentsTapped()
    }
}
