/*
 * Builds one ticket card from tickets_view_event_ticket and serves as the passive view of both
 * TmxSingleTicketContract and TmxSingleTicketVariantView. The presenter decides the ticket's state
 * and calls one setup or display method, and each method turns that call into a state line,
 * visible or enabled buttons, a QR image or an opened link. Taps flow back to the presenter, and
 * the barcode request is launched in the given scope. The helpers text, show, enable and status
 * make every view change a lookup by id. The presenter must be assigned before the first tap, and
 * eventTickets before an assign state loads.
 */
package com.dranotix.tickets.event_tickets

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.StringRes
import com.dranotix.tickets.R
import com.dranotix.tickets.event_tickets.TmxEventTicketsResponseBody.EventTicket
import com.dranotix.tickets.eventlist.EventSource
import com.dranotix.tickets.eventlist.TmxEventListResponseBody
import com.dranotix.tickets.newarchitecture.assign.features.ticketspreview.data.AssignEntity
import com.dranotix.tickets.transfer.TmxPendingTransfers
import com.dranotix.tickets.di.TicketsSdkKoinContext
import com.dranotix.tickets.newarchitecture.assign.features.ticketspreview.navigation.AssignFlowNavigation
import com.dranotix.tickets.newarchitecture.assign.features.ticketspreview.ui.mapToUI
import com.dranotix.tickets.util.DateUtil
import com.dranotix.tickets.util.TMTicketsBrandingColor
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** One ticket's card on the event's tickets screen: its seat, its state, and its barcode once asked for. */
internal class EventTicketView(context: Context, private val scope: CoroutineScope) : BaseTicketImage(context),
    TmxSingleTicketContract.View, TmxSingleTicketVariantView {

    /**
     * Every click handler calls this, so reading it before assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var presenter: TmxSingleTicketContract.Presenter
    /**
     * Handed to AssignFlowNavigation in loadAssignState. It stays empty until the owner sets it.
     */
    var eventTickets: List<EventTicket> = emptyList()

    init {
        // attachToRoot true places the card's views inside this view, so the findViewById calls
        // below find them.
        LayoutInflater.from(context).inflate(R.layout.tickets_view_event_ticket, this, true)
        // The barcode request runs in scope, so it is cancelled together with that scope.
        button(R.id.tickets_btn_view_barcode) { scope.launch { presenter.viewBarcodeTapped() } }
        // The posting and transfer taps call the presenter directly on the UI thread.
        button(R.id.tickets_btn_cancel_transfer) { presenter.cancelTransferTapped() }
        button(R.id.tickets_btn_edit_posting) { presenter.editPostedTicketTapped() }
        button(R.id.tickets_btn_cancel_posting) { presenter.cancelPostedTicketTapped() }
        button(R.id.tickets_btn_manage_posting) { presenter.managePostedTicketTapped() }
        findViewById<View>(R.id.tickets_iv_ticket_info).setOnClickListener { presenter.ticketInfoIconTapped() }
    }

    /**
     * setOnClickListener replaces any earlier listener, so a second binding of the same id leaves
     * only one handler.
     */
    private fun button(id: Int, onClick: () -> Unit) = findViewById<Button>(id).setOnClickListener { onClick() }

    /**
     * A null value clears the text.
     */
    private fun text(id: Int, value: CharSequence?) {
        findViewById<TextView>(id).text = value
    }

    /**
     * GONE, not INVISIBLE, so a hidden view also gives up its space in the layout.
     */
    private fun show(id: Int, visible: Boolean) {
        findViewById<View>(id).visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun enable(id: Int, enabled: Boolean) {
        findViewById<View>(id).isEnabled = enabled
    }

    /** The card's state line. */
    private fun status(@StringRes id: Int, vararg args: Any?) {
        // There is only one state line, so each call overwrites it and makes it visible, and the
        // last status call in a setup wins.
        text(R.id.tickets_tv_ticket_status, context.getString(id, *args))
        show(R.id.tickets_tv_ticket_status, true)
    }

    /**
     * Null parts are dropped before joining: ("First", null) gives "First", and (null, null) gives
     * an empty string.
     */
    private fun name(first: String?, last: String?) = listOfNotNull(first, last).joinToString(" ")

    /**
     * The url is parsed as given and passed to whichever app handles ACTION_VIEW for it.
     */
    private fun open(url: String) = context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))

    // TmxSingleTicketContract.View

    override fun applyBranding(ticket: EventTicket) {
        // the ticket colour fills the title bar under white text, as the SDK's branded fills; white means none is set
        TMTicketsBrandingColor.getTicketColor(context).takeIf { it != 0 && it != Color.WHITE }?.let {
            // A colour of 0 is treated as unset too, so the bar keeps the layout's own look.
            findViewById<TextView>(R.id.tickets_view_title_bar).apply { setBackgroundColor(it); setTextColor(Color.WHITE) }
        }
    }

    /**
     * Does nothing on this card.
     */
    override fun checkIfSeatRangeFits() {}

    /** Draws the ticket's barcode as a QR code. */
    override fun displayBarcodedTicket(position: Int, ticket: EventTicket) {
        val code = ticket.barcode
        // A null or empty barcode shows a state line instead of an image, and the method returns
        // early.
        if (code.isNullOrEmpty()) return status(R.string.tickets_status_no_barcode)
        // The matrix is at least BARCODE_SIZE on each side and grows if the code needs more, so
        // its real width and height are read back below.
        val matrix = QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, BARCODE_SIZE, BARCODE_SIZE)
        // The array is row-major: index i is column i % width of row i / width. With width 240, i
        // = 481 is column 1 of row 2.
        val pixels = IntArray(matrix.width * matrix.height) { if (matrix[it % matrix.width, it / matrix.width]) Color.BLACK else Color.WHITE }
        val bitmap = Bitmap.createBitmap(matrix.width, matrix.height, Bitmap.Config.ARGB_8888)
        // The stride equals the width because the array has no padding between rows.
        bitmap.setPixels(pixels, 0, matrix.width, 0, 0, matrix.width, matrix.height)
        findViewById<ImageView>(R.id.tickets_iv_barcode).setImageBitmap(bitmap)
        show(R.id.tickets_iv_barcode, true)
    }

    /**
     * Does nothing on this card.
     */
    override fun displayCancelPostedTicket(ticket: EventTicket) {}
    /**
     * The card's context must be an EventTicketsView whose eventInfo is non-null, or this throws.
     * When the dialog's callback runs, it hands the screen's full ticket list back to the screen's
     * presenter, if it has one, to be swapped.
     */
    override fun displayCancelTransferForTicket(ticket: EventTicket) = (context as EventTicketsView).let { screen ->
        TmxPendingTransfers(screen, screen.eventInfo!!, screen.pagerModel.allTickets, null) { screen.presenter?.swapTickets(screen.pagerModel.allTickets) }.show(ticket)
    }
    override fun displayDownloadError() = status(R.string.tickets_status_download_error)
    /**
     * Nothing opens when the delivery or its third-party url is null.
     */
    override fun displayFlashSeatsTickets(ticket: EventTicket) { ticket.mDelivery?.mThirdPartyUrl?.let { open(it) } }
    override fun displayInfoIcon(show: Boolean) = show(R.id.tickets_iv_ticket_info, show)
    override fun displayIntentChooser(fileName: String) {}
    /**
     * Clears the description bar.
     */
    override fun displayNoInfoTicketHeader() = text(R.id.tickets_view_description_bar, null)
    /**
     * The ticket's mSectionLabel is opened as the url, and nothing happens when it is null.
     */
    override fun displayParkwhizTickets(ticket: EventTicket) { ticket.mSectionLabel?.let { open(it) } }
    override fun displaySeatInfo(seat: String?) = text(R.id.tickets_tv_seat, seat)

    override fun displaySeatSupressionViews(labels: SeatSupressionLabels) {
        // Each title shows only when its label is non-null.
        listOf(R.id.tickets_tv_section_title to labels.section, R.id.tickets_tv_row_title to labels.row, R.id.tickets_tv_seat_title to labels.seat)
            .forEach { (id, label) -> text(id, label); show(id, label != null) }
        // The row and seat values follow their labels, but the section value is never hidden here.
        show(R.id.tickets_tv_row, labels.row != null)
        show(R.id.tickets_tv_seat, labels.seat != null)
    }

    override fun displaySectionAndRow(section: String, row: String) {
        text(R.id.tickets_tv_section, section)
        text(R.id.tickets_tv_row, row)
    }

    override fun displayTicketDetails(ticket: EventTicket) {}

    override fun displayTicketImageData(ticketImageData: TicketImageData) {
        // The description is passed only when showDescription is true, otherwise null.
        showEventDetails(ticketImageData.eventName, ticketImageData.eventDescription.takeIf { ticketImageData.showDescription }, ticketImageData.streamingEvent)
        showOverlayForState(ticketImageData.overlayState)
    }

    /**
     * The ticket travels as the EXTRA_TICKET extra, so EventTicket must be a type that putExtra
     * accepts.
     */
    override fun displayTicketInfo(ticket: EventTicket) = context.startActivity(
        Intent(context, TmxThirdPartyTicketInfoView::class.java).putExtra(TmxThirdPartyTicketInfoPresenter.EXTRA_TICKET, ticket)
    )
    /**
     * Draws the same QR barcode as displayBarcodedTicket.
     */
    override fun displayTicketsForSuperbowl(position: Int, ticket: EventTicket) = displayBarcodedTicket(position, ticket)
    /**
     * Shows the same state line as displayDownloadError.
     */
    override fun displayTmxToast() = status(R.string.tickets_status_download_error)
    override fun displayUPSTrackPackage(ticket: EventTicket) { ticket.mDelivery?.mThirdPartyUrl?.let { open(it) } }
    override fun displayVerifiedLogo(show: Boolean) {}
    override fun launchCancelPostingWebView(eventId: String, postingId: String, source: EventSource) {}
    override fun launchEditListingWebView(eventId: String, postingId: String, source: EventSource) {}
    override fun launchLiveStream(url: String) = open(url)
    override fun launchManagePostingWebView(source: EventSource, url: String?) { url?.let { open(it) } }
    override fun onAndroidPayPresenceError() {}
    override fun setAvailableTicket() = show(R.id.tickets_tv_ticket_status, false)
    /**
     * Shows only the device-limit state line.
     */
    override fun showDeviceLimitBottomSheetError(ticketId: String) = status(R.string.tickets_status_device_limit)
    override fun showDownloadingProgress(show: Boolean) {}
    override fun showMFAForBarcode() = status(R.string.tickets_status_verify)
    override fun showNoInternetDialog() = status(R.string.tickets_status_no_internet)
    override fun showUrl(ticket: EventTicket, url: String) = open(url)
    /**
     * While the ticket loads, the view-barcode button is disabled, so the request cannot be
     * started twice.
     */
    override fun showViewTicketLoadingProgressBar(show: Boolean) = enable(R.id.tickets_btn_view_barcode, !show)
    /**
     * Each availability toggle enables or disables one button. Each visibility toggle hides its
     * button with GONE, so the button gives up its space.
     */
    override fun toggleCancelPostingAvailability(enabled: Boolean) = enable(R.id.tickets_btn_cancel_posting, enabled)
    override fun toggleCancelPostingVisibility(visible: Boolean) = show(R.id.tickets_btn_cancel_posting, visible)
    override fun toggleCancelTransferAvailability(enabled: Boolean) = enable(R.id.tickets_btn_cancel_transfer, enabled)
    override fun toggleCancelTransferVisibility(visible: Boolean) = show(R.id.tickets_btn_cancel_transfer, visible)
    override fun toggleEditPostingAvailability(enabled: Boolean) = enable(R.id.tickets_btn_edit_posting, enabled)
    override fun toggleEditPostingVisibility(visible: Boolean) = show(R.id.tickets_btn_edit_posting, visible)
    override fun toggleManagePostingAvailability(enabled: Boolean) = enable(R.id.tickets_btn_manage_posting, enabled)
    override fun toggleManagePostingVisibility(visible: Boolean) = show(R.id.tickets_btn_manage_posting, visible)

    // TmxSingleTicketVariantView

    override fun setupAvailableTicket(entryGate: String?, delivery: EventTicket.Delivery?, isAttended: Boolean) {
        // The entry gate is shown only when it is known. Otherwise the state line keeps whatever
        // it showed before, while the barcode button still appears.
        entryGate?.let { status(R.string.tickets_status_entry_gate, it) }
        show(R.id.tickets_btn_view_barcode, true)
    }

    override fun setupAvailableTicketForDeliveryType(entryGate: String?, deliveryServiceType: String) =
        status(R.string.tickets_status_third_party, deliveryServiceType)
    /**
     * The countdown is divided by DateUtil.MILLIS_ONE_MINUTE as integers, so any leftover part of
     * a minute is dropped.
     */
    override fun setupAvailableTicketWithTimer(ticket: EventTicket, countDownDuration: Long) =
        status(R.string.tickets_status_available_in, (countDownDuration / DateUtil.MILLIS_ONE_MINUTE).toInt())
    /**
     * Streaming tickets use the plain available setup with no delivery and isAttended false.
     */
    override fun setupStreamingAvailableTicket(entryGate: String?, promoterBranding: TmxEventListResponseBody.PromoterBranding?) =
        setupAvailableTicket(entryGate, null, false)
    /**
     * Uses the same minute truncation as setupAvailableTicketWithTimer.
     */
    override fun setupStreamingTicketWithTimer(countDownDuration: Long) = status(R.string.tickets_status_available_in, (countDownDuration / DateUtil.MILLIS_ONE_MINUTE).toInt())
    override fun setupUnavailableTicket(entryGate: String?) = status(R.string.tickets_status_not_available)
    override fun setupDelayedTicket() = status(R.string.tickets_status_delayed)
    /**
     * This setup and the other delayed third-party variants share one delayed state line.
     */
    override fun setupThirdPartyTicket(entryGate: String?) = status(R.string.tickets_status_delayed)
    override fun setupPendingInstallments() = status(R.string.tickets_status_installments)
    override fun setupSuppressedVenueTicket(appName: String, appUrl: String) = status(R.string.tickets_status_suppressed_venue, appName)
    override fun setupPendingTransfer(orderId: String?, areTicketsLoading: Boolean, transferId: String?, transferDate: String?, firstName: String?, lastName: String?, sentCount: Int) {
        // The recipient's name is built from whichever of first and last name are present.
        status(R.string.tickets_status_transfer_pending, name(firstName, lastName))
        // Shows the transfer action row so that cancel transfer can be reached.
        show(R.id.tickets_ll_transfer_actions, true)
    }
    override fun setupCompletedTransfer(orderId: String?, transferDate: String?, firstName: String?, lastName: String?, claimedCount: Int) =
        status(R.string.tickets_status_transfer_complete, name(firstName, lastName))
    override fun setupPostedTicket(posting: EventTicket.Posting?, orderId: String?, isPending: Boolean, areTicketsLoading: Boolean, listedCount: Int, addDatetime: String, isF2FExchangeEnabled: Boolean, isEventActive: Boolean) {
        // isPending selects the pending-posted line, otherwise the posted line.
        status(if (isPending) R.string.tickets_status_pending_posted else R.string.tickets_status_posted)
        show(R.id.tickets_ll_posting_actions, true)
    }
    override fun setupResoldTicket(posting: EventTicket.Posting?, orderId: String?, soldCount: Int, addDatetime: String?) = status(R.string.tickets_status_sold)
    /**
     * Voided orders and fake tickets share the voided state line.
     */
    override fun setupVoidedOrder(voidedOrderIds: List<String>?) = status(R.string.tickets_status_voided)
    override fun setupFakeTicket(voidedOrderIds: List<String>?) = status(R.string.tickets_status_voided)
    override fun loadAssignState(ticket: EventTicket, orderId: String?, eventId: String, eventName: String, source: EventSource, assign: AssignEntity, isEventActive: Boolean, isAttended: Boolean) {
        // This line is overwritten below with preview.assignedTo, so it shows only if mapToUI
        // throws.
        status(R.string.tickets_status_assigned)
        show(R.id.tickets_btn_view_barcode, true)
        // The navigation's barcode callback launches viewBarcodeTapped in scope, the same way the
        // card's own button does.
        val preview = assign.mapToUI(orderId, TicketsSdkKoinContext.koin.get(), AssignFlowNavigation(context, eventId, eventName, eventTickets) { scope.launch { presenter.viewBarcodeTapped() } }, isEventActive)
        text(R.id.tickets_tv_ticket_status, preview.assignedTo)
        // The assign button shows only when mapToUI supplies a click action.
        show(R.id.tickets_btn_assign, preview.assignFlowClick != null)
        // The listener is replaced on every call, so repeated loads do not stack handlers.
        button(R.id.tickets_btn_assign) { preview.assignFlowClick?.invoke() }
    }
    override fun launchInstallmentsWebView(url: String, source: EventSource) = open(url)
    override fun setupThirdPartyNotificationTicket(ticket: EventTicket) = status(R.string.tickets_status_delayed)
    override fun setupThirdPartyNotificationFlashSeatsTicket(ticket: EventTicket) = status(R.string.tickets_status_delayed)
    override fun setupUnknownTicketPlaceholder(ticket: EventTicket) = status(R.string.tickets_status_unknown)
    /**
     * The third-party variants pass a fixed delivery label into one shared template.
     */
    override fun displayThirdPartyTicketPDF() = status(R.string.tickets_status_third_party, "PDF")
    override fun displayThirdPartyTicketInProgress() = status(R.string.tickets_status_in_progress)
    /**
     * Three format arguments fill the template in order: seat count, month, day.
     */
    override fun displayThirdPartyTicketReadyBy(seatQty: Int, month: String?, day: String?) = status(R.string.tickets_status_ready_by, seatQty, month, day)
    override fun displayThirdPartyTicketCompletedUPS(ticket: EventTicket) = status(R.string.tickets_status_third_party, "UPS")
    override fun displayThirdPartyTicketInProgressUPS(ticket: EventTicket) = status(R.string.tickets_status_in_progress)
    override fun displayThirdPartyTicketDelayedUPS(ticket: EventTicket) = status(R.string.tickets_status_delayed)
    override fun displayThirdPartyTicketCompletedFlashSeats(ticket: EventTicket) = status(R.string.tickets_status_third_party, "Flash Seats")
    override fun displayThirdPartyTicketInProgressFlashSeats(ticket: EventTicket) = status(R.string.tickets_status_in_progress)
    override fun displayThirdPartyTicketParkwhiz(ticket: EventTicket) = status(R.string.tickets_status_third_party, "ParkWhiz")
    override fun displayThirdPartyTicketSuperbowl(ticket: EventTicket) = status(R.string.tickets_status_third_party, "Will Call")
    override fun displayThirdPartyTicketInProgressSuperbowl(ticket: EventTicket) = status(R.string.tickets_status_in_progress)
    override fun displayThirdPartyMobileTransferTicketCompleted(ticket: EventTicket) = status(R.string.tickets_status_third_party, "Mobile Transfer")
    override fun displayThirdPartyMobileTransferTicketInProgress(ticket: EventTicket) = status(R.string.tickets_status_in_progress)
    override fun displayThirdPartyMobileTransferTicketDelayed(ticket: EventTicket) = status(R.string.tickets_status_delayed)
    /**
     * Failed and refunded tickets each have their own state line.
     */
    override fun displayThirdPartyFailedTicket(ticket: EventTicket) = status(R.string.tickets_status_failed)
    override fun displayThirdPartyRefundedTicket(ticket: EventTicket) = status(R.string.tickets_status_refunded)

    private companion object {
        // The requested size, in pixels, of each side of the QR matrix. Each matrix cell becomes
        // one bitmap pixel.
        const val BARCODE_SIZE = 240
    }
}
