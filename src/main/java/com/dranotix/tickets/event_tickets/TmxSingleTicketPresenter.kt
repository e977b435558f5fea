/*
 * Drives a single ticket card: on start and on every loading change it reads the ticket and event
 * from the model, applies exactly one display setup on the variant view through a priority-ordered
 * when, and then pushes image and seat-suppression data to the view. Taps are routed to view
 * methods, some gated by region and event-source checks from the config, by an MFA check or by a
 * failed device binding. The third-party PDF flow reuses a stored file or downloads one through
 * the model, with this presenter passed as the Volley success and error listener. The model's
 * downloadFileName must be set before a download, and downloadedPdfName before showPdfViewer runs,
 * because the callbacks read them back. Posting, manage and transfer button visibility is
 * recomputed by manageButtonStates whenever connectivity flips.
 */
package com.dranotix.tickets.event_tickets

import com.android.volley.Response
import com.android.volley.VolleyError
import com.dranotix.tickets.base.BasePresenter
import com.dranotix.tickets.di.TicketsSdkKoinComponent
import com.dranotix.tickets.eventlist.EventSource
import com.dranotix.tickets.eventlist.TmxEventListModel
import com.dranotix.tickets.login.ConfigManager
import com.dranotix.tickets.mfa.MFATokenVerifier
import com.dranotix.tickets.network.TmxNetworkUtil
import com.dranotix.tickets.newarchitecture.assign.common.psdkbridge.PSDKBridge
import com.dranotix.tickets.newarchitecture.assign.features.ticketspreview.data.mapToData
import java.util.Locale
import org.koin.core.component.inject

/**
 * Implements both Volley listeners so it can hand itself to model.downloadThirdPartyTicket as the
 * success and the error callback.
 */
class TmxSingleTicketPresenter : BasePresenter<TmxSingleTicketContract.View>,
    TmxSingleTicketContract.Presenter,
    Response.Listener<ByteArray?>,
    Response.ErrorListener,
    TicketsSdkKoinComponent {

    companion object {
        const val TMX_PDF_PROVIDER_NAME = "TmxProvider"
        /**
         * Base name used for the PDF when the ticket's order id is null or empty, giving the file
         * name tempThirdPartyTicket.pdf.
         */
        const val TEMP_PDF_FILE_NAME = "tempThirdPartyTicket"
    }

    override val model: TmxSingleTicketModel
    /**
     * Last connectivity value seen by onConnectionChanged, starting false; start and
     * onLoadingChanged take connectivity as a parameter and do not write it.
     */
    private var isConnected = false

    private val configManager: ConfigManager
    private val viewVariant: TmxSingleTicketVariantView

    override val position: Int
        get() = model.position

    /**
     * Built once in the constructor from the ticket present at that time, then invoked at the end
     * of each initTicket to get the suppression views.
     */
    private val seatSuppressionManager: SeatSupressionManager

    /**
     * When true, viewBarcodeTapped shows the device-limit sheet instead of the barcode, but only
     * if the ticket id is non-null.
     */
    private val didDeviceBindingFailDueToTooManyBindings: Boolean

    /**
     * Injected lazily through Koin; initTicket reads its currentUser, which the assign branch
     * needs to be non-null.
     */
    private val psdkBridge: PSDKBridge by inject()

    /**
     * initThirdPartyResale compares the order status against COMPLETED's name ignoring case; its
     * other branches compare against string literals.
     */
    enum class ThirdPartyOrderState {
        POSTED,
        SENT,
        COMPLETED,
        ERROR,
        THIRD_PARTY_CONFIRMED,
        THIRD_PARTY_NOTIFICATION,
        THIRD_PARTY_DELAYED,
        PENDING_INSTALLMENTS
    }

    constructor(
        model: TmxSingleTicketModel,
        configManager: ConfigManager,
        viewVariant: TmxSingleTicketVariantView,
        seatSuppressionLabels: SeatSupressionLabels,
        didDeviceBindingFailDueToTooManyBindings: Boolean,
    ) {
        this.model = model
        this.configManager = configManager
        this.viewVariant = viewVariant
        // The manager receives ticketInfo as it is now, so a model whose ticket changes later
        // still suppresses based on this first ticket.
        seatSuppressionManager = SeatSupressionManager(
            configManager, model.ticketInfo,
            seatSuppressionLabels
        )
        this.didDeviceBindingFailDueToTooManyBindings = didDeviceBindingFailDueToTooManyBindings
    }

    override fun start(isConnected: Boolean) {
        initTicket(isConnected)
    }

    /**
     * Reached from onMFASuccessForSaveToPhone; the raw JWT is appended to the wallet save path,
     * and a null or empty JWT reports a presence error instead of opening anything.
     */
    private fun handleAndroidPayPresence() {
        val ticket = model.ticketInfo

        val jwt = model.androidWalletJwt
        if (!jwt.isNullOrEmpty()) {
            val url = "https://pay.google.com/gp/v/save/" + model.androidWalletJwt
            view?.showUrl(ticket, url)
        } else {
            view?.onAndroidPayPresenceError()
        }
    }

    /**
     * Missing or empty third-party URL shows a toast and stops before any file or progress work.
     */
    override fun downloadThirdPartyTicket() {
        val ticket = model.ticketInfo
        val thirdPartyUrl = ticket.mDelivery?.mThirdPartyUrl

        if (thirdPartyUrl.isNullOrEmpty()) {
            view?.displayTmxToast()
            return
        }

        val id = ticket.mOrderId
        // Example: order id "A1" gives "A1.pdf"; a null or empty order id gives
        // "tempThirdPartyTicket.pdf", so such tickets share one file name.
        val fileNameWithExtension =
            String.format(Locale.getDefault(), "%s.pdf", if (id.isNullOrEmpty()) TEMP_PDF_FILE_NAME else id)
        // A file already in storage is opened directly without a network call, so
        // downloadedPdfName is set here for showPdfViewer to read.
        if (model.fileExists(fileNameWithExtension)) {
            model.downloadedPdfName = fileNameWithExtension
            showPdfViewer()
        } else {
            view?.showDownloadingProgress(true)
            // Stored before the request because onResponse reads this name back to know where to
            // save the bytes.
            model.downloadFileName = fileNameWithExtension
            model.downloadThirdPartyTicket(thirdPartyUrl, this, this)
        }
    }

    /**
     * Opens only when the name is non-empty and the file still exists; the file is deleted right
     * after it is passed to the chooser, so the next tap downloads again.
     */
    override fun showPdfViewer() {
        val fileName = model.downloadedPdfName
        if (!fileName.isNullOrEmpty() && model.fileExists(fileName)) {
            view?.displayIntentChooser(fileName)
            model.deleteFile(fileName)
        }
    }

    /**
     * Acts only on a real change; manageButtonStates reads connectivity from TmxNetworkUtil
     * itself, so updating the field after the call does not affect it.
     */
    override fun onConnectionChanged(isConnected: Boolean) {
        if (this.isConnected != isConnected) {
            manageButtonStates()
            this.isConnected = isConnected
        }
    }

    /**
     * Stores the loading flag first because several setups in initTicket pass
     * model.areTicketsLoading to the view.
     */
    override fun onLoadingChanged(areTicketsLoading: Boolean, isConnected: Boolean) {
        model.areTicketsLoading = areTicketsLoading
        initTicket(isConnected)
    }

    fun getEventInfo(): TmxEventListModel.EventInfo {
        return model.eventInfo
    }

    private fun initTicket(isConnected: Boolean) {
        val ticket = model.ticketInfo
        view?.applyBranding(ticket)
        val displaySection = model.getDisplayTextForLabel(ticket.mSectionLabel)
        val displayRow = model.getDisplayTextForLabel(ticket.mRowLabel)
        val displaySeat = model.seatInfo
        view?.displaySectionAndRow(displaySection, displayRow)
        // Non-resale and general-admission tickets always show seat info; a resale ticket whose
        // seat text is "-" shows the info icon instead, and any other seat text is shown as is.
        if (!model.isValidThirdPartyResale() || model.isGeneralAdmission) {
            view?.displaySeatInfo(displaySeat)
        } else {
            if (displaySeat == "-") {
                view?.displayInfoIcon(true)
            } else {
                view?.displaySeatInfo(displaySeat)
            }
        }

        val eventId = model.eventInfo.mEventId
        val eventName = model.eventInfo.mEventName
        val isEventActive = model.eventInfo.assignEnabled
        val ticketId = model.ticketInfo.mTicketId
        val assign = model.ticketInfo.assign
        val orderId = model.ticketInfo.mOrderId

        // Recomputed on each initTicket so a config change in suppression rules is picked up on
        // the next refresh.
        val tmxSuppressedVenueStatus = shouldSuppressVenue()
        val payUser = psdkBridge.currentUser

        // Branches are tried top to bottom and only the first true one runs; a ticket with pending
        // installments and a pending transfer shows only the installments setup.
        when {
            model.hasPendingInstallments -> {
                viewVariant.setupPendingInstallments()
            }

            model.isValidThirdPartyResale() -> {
                initThirdPartyResale()
            }

            tmxSuppressedVenueStatus is TmxSuppressedVenueStatus.TmxSuppressedVenue -> {
                viewVariant.setupSuppressedVenueTicket(
                    tmxSuppressedVenueStatus.appName,
                    tmxSuppressedVenueStatus.appUrl
                )
            }

            // String?.equals with ignoreCase is false for a null status, so a ticket with no
            // transfer status skips both transfer branches; "transfer pending" in any case
            // matches.
            ticket.mTransferStatus.equals("TRANSFER PENDING", ignoreCase = true) -> {
                viewVariant.setupPendingTransfer(
                    ticket.mOrderId,
                    model.areTicketsLoading,
                    ticket.mTransferId,
                    ticket.mTransferDate,
                    model.firstName,
                    model.lastName,
                    ticket.mTransferSentCount
                )
                // After the transfer layout is applied, the view is asked to check whether the
                // seat range text fits.
                view?.checkIfSeatRangeFits()
            }

            ticket.mTransferStatus.equals("TRANSFER COMPLETE", ignoreCase = true) -> {
                viewVariant.setupCompletedTransfer(
                    ticket.mOrderId,
                    ticket.mTransferDate,
                    model.firstName,
                    model.lastName,
                    ticket.mTransferClaimedCount
                )
                view?.checkIfSeatRangeFits()
            }

            // Posted and pending-posted tickets share setupPostedTicket and differ only in the
            // third argument, false here and true for "PENDING POSTED"; a null posting date
            // becomes an empty string.
            ticket.mPostingStatus.equals("POSTED", ignoreCase = true) -> {
                viewVariant.setupPostedTicket(
                    ticket.mPosting,
                    ticket.mOrderId,
                    false,
                    model.areTicketsLoading,
                    ticket.mResaleListedCount,
                    ticket.mPosting?.addDatetime ?: "",
                    model.isF2FExchangeEnabled,
                    isEventActive
                )
            }

            ticket.mPostingStatus.equals("PENDING POSTED", ignoreCase = true) -> {
                viewVariant.setupPostedTicket(
                    ticket.mPosting,
                    ticket.mOrderId,
                    true,
                    model.areTicketsLoading,
                    ticket.mResaleListedCount,
                    ticket.mPosting?.addDatetime ?: "",
                    model.isF2FExchangeEnabled,
                    isEventActive
                )
            }

            ticket.mPostingStatus.equals("SOLD", ignoreCase = true) -> {
                viewVariant.setupResoldTicket(
                    ticket.mPosting,
                    ticket.mOrderId,
                    ticket.mResaleSoldCount,
                    ticket.mPosting?.addDatetime
                )
            }

            // Voided orders are checked before fake tickets, so a ticket that is both gets the
            // voided layout.
            ticket.isVoidedOrder -> {
                view?.displayVerifiedLogo(ticket.mThirdPartyResale)
                viewVariant.setupVoidedOrder(ticket.voidedOrderIds)
            }

            ticket.isFakeTicket -> {
                view?.displayNoInfoTicketHeader()
                view?.displayVerifiedLogo(ticket.mThirdPartyResale)
                viewVariant.setupFakeTicket(ticket.voidedOrderIds)
            }

            // All five values must be non-null; a ticket with assign data but no current pay user
            // or no ticket id falls through to the identity, delayed or available branches.
            assign != null && eventId != null && eventName != null && ticketId != null && payUser != null -> {
                viewVariant.loadAssignState(
                    ticket,
                    orderId,
                    eventId,
                    eventName,
                    model.ticketSource,
                    assign.mapToData(ticketId, eventId, payUser),
                    isEventActive,
                    ticket.isAttended
                )
            }

            ticket.isIdentityEntry -> {
                viewVariant.setupAvailableTicket(
                    ticket.entryGate,
                    ticket.mDelivery,
                    ticket.isAttended
                )
            }

            // A null delivery type matches neither "NONE" nor "UNKNOWN", so it takes the
            // initAvailableTicket path; only "NONE" or "UNKNOWN" in any case leads to the
            // third-party or delayed layout.
            ticket.isInDelayedStatus -> {
                if (!ticket.mDeliveryServiceType.equals(
                        "NONE",
                        ignoreCase = true
                    ) && !ticket.mDeliveryServiceType.equals(
                        "UNKNOWN",
                        ignoreCase = true
                    )
                ) {
                    initAvailableTicket(ticket, isConnected)
                } else {
                    if (ticket.isThirdPartyType) {
                        viewVariant.setupThirdPartyTicket(ticket.entryGate)
                    } else {
                        viewVariant.setupDelayedTicket()
                    }
                }
            }

            else -> {
                initAvailableTicket(ticket, isConnected)
            }
        }

        // Runs after whichever branch was chosen, so image data and seat-suppression views refresh
        // on every initTicket.
        view?.displayTicketImageData(model.ticketImageData)
        view?.displaySeatSupressionViews(seatSuppressionManager.invoke())
    }

    override fun ticketDetailsTapped() {
        view?.displayTicketDetails(model.ticketInfo)
    }

    override fun editPostedTicketTapped() {
        editListingNAM()
    }

    private fun isArchticsOnly(): Boolean = configManager.isArchticsOnly()

    /**
     * Silently does nothing when the event id or posting id is null or empty.
     */
    private fun editListingNAM() {
        val eventId = model.eventInfo.mEventId
        val postingId = model.ticketInfo.mPosting?.postingId
        if (eventId.isNullOrEmpty() || postingId.isNullOrEmpty()) return
        view?.launchEditListingWebView(eventId, postingId, model.ticketSource)
    }

    private fun cancelPostingNAM() {
        val eventId = model.eventInfo.mEventId
        val postingId = model.ticketInfo.mPosting?.postingId
        if (eventId.isNullOrEmpty() || postingId.isNullOrEmpty()) return
        view?.launchCancelPostingWebView(eventId, postingId, model.ticketSource)
    }

    /**
     * The web flow is used only when the config is Archtics-only and the event source is ARCHTICS;
     * every other case uses the native cancel screen.
     */
    override fun cancelPostedTicketTapped() {
        if (isArchticsOnly() && model.eventInfo.mSource == EventSource.ARCHTICS) {
            cancelPostingNAM()
        } else {
            cancelPostingNative()
        }
    }

    private fun cancelPostingNative() {
        view?.displayCancelPostedTicket(model.ticketInfo)
    }

    override fun shouldShowEditAndCancelButtonsForPostedTicket(): Boolean {
        return configManager.isUS() || configManager.isCanada()
    }

    /**
     * Config-level override URL; showOnlyManageListingButton below checks the ticket-level URL
     * instead.
     */
    override fun shouldShowOnlyManageListingButton(): Boolean {
        return !configManager.sellManageListingsOverrideURL.isNullOrEmpty()
    }

    override fun showOnlyManageListingButton(): Boolean {
        return model.ticketSellManageListingsOverrideURL.isNullOrEmpty().not()
    }

    override fun cancelTransferTapped() {
        view?.displayCancelTransferForTicket(model.ticketInfo)
    }

    override fun ticketInfoIconTapped() {
        view?.displayTicketInfo(model.ticketInfo)
    }

    /**
     * The binding check comes first; with a null ticket id the barcode flow continues even if
     * binding failed.
     */
    override suspend fun viewBarcodeTapped() {
        val id = model.ticketInfo.mTicketId
        if (didDeviceBindingFailDueToTooManyBindings && id != null) {
            view?.showDeviceLimitBottomSheetError(id)
            return
        }
        view?.showViewTicketLoadingProgressBar(true)
        processBarcode()
    }

    /**
     * Three paths lead to the barcode, and each hides the loading bar; on the MFA path the bar is
     * hidden inside the verifier callback, after the result is handled.
     */
    override suspend fun processBarcode() {
        if (shouldCheckMFA()) {
            val ticketSource = model.ticketSource
            // MFA needs both the ticket-level check and the source-level flag; a null ticket
            // source shows the barcode without verification.
            if (ticketSource != null && configManager.isMfaEnabledForSource(ticketSource)) {
                val memberID = model.getMemberId()
                MFATokenVerifier().verify(memberID) { success ->
                    if (success) {
                        view?.displayBarcodedTicket(
                            model.position,
                            model.ticketInfo
                        )
                    } else {
                        // A failed verification while offline shows the no-internet dialog rather
                        // than the MFA prompt.
                        if (TmxNetworkUtil.isDeviceConnected()) {
                            view?.showMFAForBarcode()
                        } else {
                            view?.showNoInternetDialog()
                        }
                    }
                    view?.showViewTicketLoadingProgressBar(false)
                }
            } else {
                view?.displayBarcodedTicket(
                    model.position,
                    model.ticketInfo
                )
                view?.showViewTicketLoadingProgressBar(false)
            }
        } else {
            view?.displayBarcodedTicket(
                model.position,
                model.ticketInfo
            )
            view?.showViewTicketLoadingProgressBar(false)
        }
    }

    /**
     * All three must hold; delayed tickets never require MFA even when it is enabled for the
     * ticket and the config.
     */
    private fun shouldCheckMFA(): Boolean {
        return model.ticketInfo.isMfaOnViewBarcodeEnabled
                && !model.ticketInfo.isInDelayedStatus
                && configManager.isMfaEnabled()
    }

    override fun viewSuperbowlTapped() {
        view?.displayTicketsForSuperbowl(model.position, model.ticketInfo)
    }

    override fun viewFlashSeatsTapped() {
        view?.displayFlashSeatsTickets(model.ticketInfo)
    }

    override fun viewParkwhizTapped() {
        view?.displayParkwhizTickets(model.ticketInfo)
    }

    /**
     * No-op when the model has no live-stream link.
     */
    override fun watchOnTapped() {
        model.linkForLiveStream?.let { view?.launchLiveStream(it) }
    }

    override fun viewUPSTrackPackageTapped() {
        view?.displayUPSTrackPackage(model.ticketInfo)
    }

    override fun loadAvailableTicket(isConnected: Boolean) {
        initAvailableTicket(model.ticketInfo, isConnected)
    }

    /**
     * Progress is hidden first; a null body or a missing download name ends here without an error
     * message, otherwise the bytes are saved and the name is recorded so showPdfViewer finds the
     * file.
     */
    override fun onResponse(response: ByteArray?) {
        view?.showDownloadingProgress(false)
        val fileName = model.downloadFileName
        if (response != null && !fileName.isNullOrEmpty()) {
            model.saveToInternalStorage(response, fileName)
            model.downloadedPdfName = fileName
            showPdfViewer()
        }
    }

    /**
     * Any Volley failure hides progress and shows a generic download error; the error detail is
     * not used.
     */
    override fun onErrorResponse(error: VolleyError) {
        view?.showDownloadingProgress(false)
        view?.displayDownloadError()
    }

    /**
     * Chooses one available-ticket layout in priority order: streaming with timer, streaming,
     * timer, delivery type, available, then unavailable.
     */
    private fun initAvailableTicket(
        ticketModel: TmxEventTicketsResponseBody.EventTicket,
        isConnected: Boolean
    ) {
        view?.setAvailableTicket()
        if (ticketModel.mStreamingEvent && model.shouldShowCountDownTimer()) {
            viewVariant.setupStreamingTicketWithTimer(model.countDownDuration)
        } else if (ticketModel.mStreamingEvent) {
            viewVariant.setupStreamingAvailableTicket(
                ticketModel.entryGate,
                ticketModel.mPromoterBranding
            )
        } else if (model.shouldShowCountDownTimer()) {
            viewVariant.setupAvailableTicketWithTimer(
                ticketModel,
                model.countDownDuration
            )
        } else if (ticketModel.mDeliveryServiceType != null &&
            ticketModel.mDeliveryServiceType != "NONE" &&
            ticketModel.mDeliveryServiceType != "UNKNOWN"
        ) {
            viewVariant.setupAvailableTicketForDeliveryType(
                ticketModel.entryGate,
                ticketModel.mDeliveryServiceType
            )
        } else if (ticketModel.mRenderStatus.equals(
                "AVAILABLE",
                ignoreCase = true
            ) ||
            (ticketModel.mRenderStatus.equals(
                "NOT AVAILABLE",
                ignoreCase = true
            ) && !isConnected &&
                (!ticketModel.barcode.isNullOrEmpty() || !ticketModel.barcodeUrl.isNullOrEmpty()))
        ) {
            viewVariant.setupAvailableTicket(
                ticketModel.entryGate,
                ticketModel.mDelivery,
                ticketModel.isAttended
            )
        } else {
            // Render statuses other than the two handled, including null, leave only
            // setAvailableTicket applied.
            if (ticketModel.mRenderStatus.equals(
                    "NOT AVAILABLE",
                    ignoreCase = true
                )
            ) {
                viewVariant.setupUnavailableTicket(ticketModel.entryGate)
            }
        }
    }

    /**
     * Dispatches on the order status, and inside each status on the provider flags in a fixed
     * order; the first true flag wins.
     */
    private fun initThirdPartyResale() {
        view?.displayVerifiedLogo(true)
        if (model.isSuperbowl) {
            view?.displayInfoIcon(false)
            // For these tickets the seat info replaces the info icon that initTicket may have
            // shown for a "-" seat.
            view?.displaySeatInfo(model.seatInfo)
        }
        val ticketModel = model.ticketInfo
        if (ticketModel.mOrderStatus.equals(
                ThirdPartyOrderState.COMPLETED.name,
                ignoreCase = true
            )
        ) {
            if (model.isUPS) {
                viewVariant.displayThirdPartyTicketCompletedUPS(ticketModel)
            } else if (model.isFlashSeats) {
                viewVariant.displayThirdPartyTicketCompletedFlashSeats(ticketModel)
            } else if (model.isParkwhiz) {
                viewVariant.displayThirdPartyTicketParkwhiz(ticketModel)
            } else if (model.isSuperbowl) {
                viewVariant.displayThirdPartyTicketSuperbowl(ticketModel)
            } else if (model.isMobileTransfer) {
                viewVariant.displayThirdPartyMobileTransferTicketCompleted(
                    ticketModel
                )
            } else {
                viewVariant.displayThirdPartyTicketPDF()
            }
        } else if (ticketModel.mOrderStatus.equals(
                "CONFIRMED",
                ignoreCase = true
            )
        ) {
            if (model.isUPS) {
                viewVariant.displayThirdPartyTicketInProgressUPS(ticketModel)
            } else if (model.isFlashSeats) {
                viewVariant.displayThirdPartyTicketInProgressFlashSeats(
                    ticketModel
                )
            } else if (model.isParkwhiz) {
                viewVariant.displayThirdPartyTicketParkwhiz(ticketModel)
            } else if (model.isSuperbowl) {
                viewVariant.displayThirdPartyTicketInProgressSuperbowl(
                    ticketModel
                )
            } else if (model.isMobileTransfer) {
                viewVariant.displayThirdPartyMobileTransferTicketInProgress(
                    ticketModel
                )
            } else {
                // With no provider flag set, a ticket still in progress or lacking a month or day
                // shows the in-progress layout; only when both are present and it is not in
                // progress is the ready-by date shown.
                val month = model.monthFromDate
                val day = model.dayFromDate
                val hasDate = !month.isNullOrEmpty() && !day.isNullOrEmpty()
                if (model.isTicketInProgress() || !hasDate) {
                    viewVariant.displayThirdPartyTicketInProgress()
                } else {
                    viewVariant.displayThirdPartyTicketReadyBy(
                        ticketModel.mThirdPartySeatQty, month, day
                    )
                }
            }
        } else if (ticketModel.mOrderStatus.equals(
                "TICKET_NOTIFICATION",
                ignoreCase = true
            )
        ) {
            if (model.isUPS) {
                viewVariant.displayThirdPartyTicketDelayedUPS(ticketModel)
            } else if (model.isFlashSeats) {
                viewVariant.setupThirdPartyNotificationFlashSeatsTicket(ticketModel)
            } else if (model.isParkwhiz) {
                viewVariant.displayThirdPartyTicketParkwhiz(ticketModel)
            } else if (model.isMobileTransfer) {
                viewVariant.displayThirdPartyMobileTransferTicketDelayed(
                    ticketModel
                )
            } else {
                viewVariant.setupThirdPartyNotificationTicket(ticketModel)
            }
        } else if (ticketModel.mOrderStatus.equals(
                "FAILED",
                ignoreCase = true
            )
        ) {
            viewVariant.displayThirdPartyFailedTicket(ticketModel)
        } else if (ticketModel.mOrderStatus.equals(
                "REFUNDED",
                ignoreCase = true
            )
        ) {
            viewVariant.displayThirdPartyRefundedTicket(ticketModel)
        } else {
            // Any other order status, including null, shows the placeholder.
            viewVariant.setupUnknownTicketPlaceholder(ticketModel)
        }
    }

    /**
     * Because && binds tighter than ||, editing is visible only when the region is US or Canada
     * and the source is ARCHTICS.
     */
    override fun setupEditPostingAvailability() {
        if (!configManager.isUS() && !configManager.isCanada() ||
            model.eventInfo.mSource != EventSource.ARCHTICS
        ) {
            view?.toggleEditPostingVisibility(false)
        } else {
            view?.toggleEditPostingVisibility(true)
        }
    }

    override fun managePostedTicketTapped() {
        // Uses the config-level override URL, whereas manageListingsTapped uses the ticket's own
        // URL.
        loadWebView(configManager.sellManageListingsOverrideURL)
    }

    override fun manageListingsTapped() {
        loadWebView(model.ticketInfo.ticketSellManageListingsOverrideURL)
    }

    override fun onMFASuccessForBarcode() {
        view?.displayBarcodedTicket(model.position, model.ticketInfo)
    }

    override fun onMFASuccessForSaveToPhone() {
        handleAndroidPayPresence()
    }

    /**
     * True for US, Canada or Archtics-only config, or for a MICROFLEX event regardless of region.
     */
    override fun shouldEnableCancelActionForPendingTransfer(): Boolean =
        configManager.isUS() ||
                configManager.isCanada() ||
                configManager.isArchticsOnly() ||
                getEventInfo().mSource == EventSource.MICROFLEX

    /**
     * US and Canada are checked before Sweden; every other region gets the payout-timing
     * description.
     */
    fun onResoldTicketManageSoldDescription() =
        if (configManager.isUS() || configManager.isCanada()) {
            ResoldTicketDescription.BUSINESS_DAYS
        } else if (configManager.isSweden()) {
            ResoldTicketDescription.EMAIL
        } else {
            ResoldTicketDescription.PAYOUT_TIMING
        }

    override fun manageButtonStates() {
        val eventSource = getEventInfo().mSource
        val isOnline = TmxNetworkUtil.isDeviceConnected()
        // Hides editing for UK, New Zealand, Australia, MICROFLEX or SPORTXR events, and for US or
        // Canada events not sourced from ARCHTICS; otherwise editing is shown and enabled only
        // when online.
        if ((configManager.isUKEnvironment() || configManager.isNewZealand() || configManager.isAustralia()
                || eventSource == EventSource.MICROFLEX
                || eventSource == EventSource.SPORTXR
                || ((configManager.isUS() || configManager.isCanada())
                && model.eventInfo.mSource !== EventSource.ARCHTICS))
        ) {
            view?.toggleEditPostingVisibility(false)
        } else {
            view?.toggleEditPostingVisibility(true)
            view?.toggleEditPostingAvailability(isOnline)
        }
        // Evaluated after the edit toggles above, so its branch can hide editing again; example: a
        // US ARCHTICS event with an override URL first shows editing, then hides it and shows only
        // manage.
        if ((!configManager.isUKEnvironment() && !configManager.isNewZealand() && !configManager.isAustralia()
                    && eventSource != EventSource.MICROFLEX && eventSource != EventSource.SPORTXR
                    && (configManager.isUS() || configManager.isCanada() || model.eventInfo.mSource != EventSource.ARCHTICS))
        ) {
            // Either the config-level or the ticket-level override URL switches the card to the
            // manage button alone.
            if ((configManager.sellManageListingsOverrideURL.isNullOrEmpty().not()
                        || model.ticketSellManageListingsOverrideURL.isNullOrEmpty().not())
            ) {
                view?.toggleEditPostingVisibility(false)
                view?.toggleEditPostingAvailability(false)
                view?.toggleCancelPostingVisibility(false)
                view?.toggleCancelPostingAvailability(false)
                view?.toggleManagePostingVisibility(true)
                view?.toggleManagePostingAvailability(isOnline)
            } else {
                // Assign-enabled events show manage instead of cancel when the source is HOST, and
                // cancel otherwise.
                if (getEventInfo().assignEnabled) {
                    if (getEventInfo().mSource == EventSource.HOST) {
                        view?.toggleCancelPostingVisibility(false)
                        view?.toggleCancelPostingAvailability(false)
                        view?.toggleManagePostingVisibility(true)
                        view?.toggleManagePostingAvailability(isOnline)
                    } else {
                        view?.toggleManagePostingVisibility(false)
                        view?.toggleManagePostingAvailability(false)
                        view?.toggleCancelPostingVisibility(true)
                        view?.toggleCancelPostingAvailability(isOnline)
                    }
                } else {
                    view?.toggleCancelPostingVisibility(true)
                    view?.toggleCancelPostingAvailability(isOnline)
                }
            }
        } else {
            // Only visibility is cleared here; the availability toggles keep whatever they last
            // had.
            view?.toggleManagePostingVisibility(false)
            view?.toggleCancelPostingVisibility(false)
        }
        // Runs after the posting toggles regardless of which branch was taken.
        setupCancelTransfer(eventSource, isOnline)
    }

    override fun installmentsTapped() {
        val url = model.installmentsUrl
        // A null or blank installments URL does nothing.
        if (url.isNullOrBlank()) return
        viewVariant.launchInstallmentsWebView(url, model.ticketInfo.source)
    }

    private fun setupCancelTransfer(eventSource: EventSource?, isOnline: Boolean) {
        // Hide cancel transfer button if the event matches any of these conditions
        val showCancelActionForHostUkOrIeEvent = (eventSource == EventSource.HOST &&
                (configManager.isUK() || configManager.isIE()))
        val showCancelActionForArchticsUkOrIeEvent = (eventSource == EventSource.ARCHTICS &&
                (configManager.isUK() || configManager.isIE()))
        val showCancelActionForHostAuOrNzEvent = (eventSource == EventSource.HOST &&
                (configManager.isAustralia() || configManager.isNewZealand()))
        val showCancelActionForHostMxEvent = (eventSource == EventSource.HOST && configManager.isMx())
        val showCancelTransferForSportXREvent = eventSource == EventSource.SPORTXR
        // Shown only when none of the five rules match; example: a HOST event in Mexico hides the
        // button, while a null event source matches no rule and shows it, enabled only when
        // online.
        val showCancel = (!showCancelActionForHostUkOrIeEvent &&
                !showCancelActionForArchticsUkOrIeEvent &&
                !showCancelActionForHostAuOrNzEvent &&
                !showCancelActionForHostMxEvent &&
                !showCancelTransferForSportXREvent)
        if (showCancel) {
            view?.toggleCancelTransferVisibility(true)
            view?.toggleCancelTransferAvailability(isOnline)
        } else {
            view?.toggleCancelTransferVisibility(false)
        }
    }

    /**
     * The when is exhaustive over EventSource including null, so only HOST events can be
     * suppressed; a new enum constant must be added here.
     */
    private fun shouldSuppressVenue(): TmxSuppressedVenueStatus {
        val unsuppressRuleIdentifier = configManager.venueUnsuppressRuleIdentifier
        val suppressionRules = configManager.venueSuppressionRule
        val venueId = model.eventInfo.mEventVenueId
        val eventSource = model.eventInfo.mSource
        return when (eventSource) {
            EventSource.HOST -> {
                val matchingSuppressRule =
                    suppressionRules.firstOrNull { rule -> rule.venueDiscoveryIds?.contains(venueId) == true }

                val appUrl = matchingSuppressRule?.appUrl
                val appName = matchingSuppressRule?.appName

                // Suppressed only when the matched rule's identifier differs from the unsuppress
                // identifier and both the app name and URL are non-blank; with no matching rule
                // the name and URL are null, so the venue is not suppressed.
                if (matchingSuppressRule?.ruleIdentifier != unsuppressRuleIdentifier &&
                    appUrl.isNullOrBlank().not() && appName.isNullOrBlank().not()
                ) {
                    TmxSuppressedVenueStatus.TmxSuppressedVenue(appName ?: "", appUrl ?: "")
                } else {
                    TmxSuppressedVenueStatus.TmxNotSuppressedVenueStatus
                }
            }

            EventSource.MICROFLEX,
            EventSource.SPORTXR,
            EventSource.ARCHTICS,
            EventSource.THIRD_PARTY,
            EventSource.THIRD_PARTY_PRIMARY,
            EventSource.THIRD_PARTY_AGENT,
            null -> TmxSuppressedVenueStatus.TmxNotSuppressedVenueStatus
        }
    }

    private fun loadWebView(url: String?) {
        val eventSource = model.eventInfo.mSource
        // A null event source launches nothing; a null URL is still passed through to the view.
        eventSource?.let {
            view?.launchManagePostingWebView(it, url)
        }
    }

}
