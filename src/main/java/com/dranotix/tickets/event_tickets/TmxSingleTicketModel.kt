/*
 * Wraps one ticket from the event tickets response, together with its event, a Volley request
 * queue and a private storage directory, and turns raw ticket fields into display values: seat
 * text, month and day labels, countdown length and which overlay state to show. Delivery dates are
 * parsed as ISO date-times and formatted in the device locale. A third-party PDF is fetched with
 * downloadThirdPartyTicket, and the caller's listener gets the bytes, which saveToInternalStorage
 * can write. fileExists and deleteFile then work on the same directory by file name. Every
 * computed property reads ticketInfo again on each access, so nothing is cached.
 */
package com.dranotix.tickets.event_tickets

import android.webkit.URLUtil
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.dranotix.tickets.TmxConstants
import com.dranotix.tickets.eventlist.EventSource
import com.dranotix.tickets.eventlist.TmxEventListModel
import com.dranotix.tickets.login.UserInfoManager
import com.dranotix.tickets.network.TmxInputStreamNetworkRequest
import com.dranotix.tickets.util.DateUtil
import com.dranotix.tickets.util.Log
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.time.Instant
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException
import java.util.Locale
import java.util.concurrent.TimeUnit

class TmxSingleTicketModel(
    private val internalDirectory: File,
    private val requestQueue: RequestQueue,
    val position: Int,
    var areTicketsLoading: Boolean,
    val ticketInfo: TmxEventTicketsResponseBody.EventTicket,
    private val userInfoManager: UserInfoManager,
    val eventInfo: TmxEventListModel.EventInfo) {
    var downloadFileName: String? = null
    var downloadedPdfName: String? = null

    val ticketSource: EventSource
        get() = ticketInfo.source

    fun fileExists(downloadFileName: String): Boolean {
        val file = File(internalDirectory.absolutePath, downloadFileName)
        return file.exists()
    }

    fun deleteFile(downloadFileName: String) {
        // Only a file named tempThirdPartyTicket.pdf, matched ignoring case, is ever deleted. Any
        // other name is silently ignored, so this call cannot remove other files in the directory.
        if (downloadFileName.equals(String.format(Locale.getDefault(), "%s.pdf", "tempThirdPartyTicket"), ignoreCase = true)) {
            val file = File(internalDirectory.absolutePath, downloadFileName)
            if (file.exists()) {
                file.delete()
            }
        }
    }

    val eventName: String
        get() = ticketInfo.mEventName

    val eventDescription: String
        get() = ticketInfo.mEventDescription

    val monthFromDate: String?
        get() {
            // A local copy parses the delivery date once rather than twice and lets the null check
            // hold for the formatting call.
            val deliveryDate = deliveryDate
            return deliveryDate?.let {
                MONTH_FORMAT.format(it).uppercase(
                    Locale.getDefault()
                )
            }
        }

    val dayFromDate: String?
        get() {
            val deliveryDate = deliveryDate
            return deliveryDate?.let { DAY_OF_MONTH_FORMAT.format(it) }
        }

    val deliveryDate: ZonedDateTime?
        get() {
            return try {
                ticketInfo.mDelivery?.mDeliveryDate?.let {
                    // The formatter reads text that has no offset or zone as UTC. Any parse
                    // failure falls to the catch below, so callers only ever see a date or null.
                    ZonedDateTime.parse(it, ORIGINAL_FORMAT)
                }
            } catch (pe: DateTimeParseException) {
                // an unparsable delivery date is treated as missing
                null
            }
        }

    val eventDate: ZonedDateTime?
        get() = DateUtil.getEventStartDate(ticketInfo.mEventDate)

    fun isTicketInProgress(): Boolean {
        var hoursUntil: Long = 0
        val eventDate = eventDate
        eventDate?.let {
            // The result is negative once the event has started, and toHours truncates toward
            // zero. An event 80 hours away gives 80 and returns false; one 71.9 hours away gives
            // 71; one that began 5 hours ago gives -5, and both of these return true.
            val millisUntil = it.toInstant().toEpochMilli() -
                    Instant.now().toEpochMilli()
            hoursUntil = TimeUnit.MILLISECONDS.toHours(millisUntil)
        }
        // With no event date, hoursUntil stays 0, but the null check still returns false. A
        // missing or unparsable delivery date also returns false.
        return deliveryDate != null && eventDate != null && hoursUntil <= 72
    }

    fun getDisplayTextForLabel(label: String?): String {
        // A label that is a valid URL, such as the Parkwhiz section label, is shown as "-", just
        // like a missing or empty one.
        return if (label == null || label.isEmpty() || URLUtil.isValidUrl(label)) {
            "-"
        } else label

    }

    val firstName: String?
        get() = ticketInfo.recipient?.mFirstName
            ?: ticketInfo.mTransfer?.recipient?.mFirstName

    val lastName: String?
        get() = ticketInfo.recipient?.mLastName
            ?: ticketInfo.mTransfer?.recipient?.mLastName

    fun shouldShowCountDownTimer(): Boolean {
        // Any zero or negative duration hides the timer, even when a delivery date is present.
        return !ticketInfo.mDelivery?.mDeliveryDate.isNullOrEmpty() &&
                countDownDuration > 0
    }

    val countDownDuration: Long
        get() = if (ticketInfo.mDelivery?.mDeliveryDate.isNullOrEmpty()) {
            0
        } else ticketInfo.durationToDeliveryDate

    val isGeneralAdmission: Boolean
        get() = ticketInfo.isSeatTypeGA

    val seatInfo: String?
        get() {
            var seatInfo: String? = ticketInfo.mSeatLabel
            val seatQty = ticketInfo.mThirdPartySeatQty
            // For RANGE seats, a quantity of 1 shows the from-seat or "-". A quantity of 3 with
            // from "10" and thru "12" gives "10-12". A quantity of 0 or less gives "-". The
            // general admission check applies only to non-range seats.
            if (ticketInfo.mSeatType.equals("RANGE", ignoreCase = true)) {
                if (seatQty == 1) {
                    seatInfo = ticketInfo.mThirdPartySeatFrom
                    if (seatInfo.isNullOrEmpty()) {
                        seatInfo = "-"
                    }
                } else if (seatQty > 1) {
                    seatInfo = String.format(Locale.getDefault(), "%s-%s",
                        ticketInfo.mThirdPartySeatFrom,
                        ticketInfo.mThirdPartySeatThru)
                } else {
                    seatInfo = "-"
                }
            } else if (isGeneralAdmission || seatInfo.isNullOrEmpty()) {
                seatInfo = "-"
            }
            return seatInfo
        }

    fun downloadThirdPartyTicket(pdfUrl: String, listener: Response.Listener<ByteArray?>, errorListener: Response.ErrorListener) {
        val request = TmxInputStreamNetworkRequest(Request.Method.GET, pdfUrl, errorListener, listener, null)
        requestQueue.add(request)
    }

    fun saveToInternalStorage(response: ByteArray?, downloadFileName: String) {
        val directory = File(internalDirectory.absolutePath) // the storage directory
        // mkdir creates only this one directory level. If it fails, the write below raises an
        // IOException, which is only logged.
        if (!directory.exists()) directory.mkdir() // create the directory in case
        val pdfFile = File(internalDirectory.absolutePath, downloadFileName) // file name
        try {
            // FileOutputStream truncates an existing file, so a repeated download overwrites the
            // earlier bytes from the start.
            if (!fileExists(downloadFileName)) pdfFile.createNewFile() // only created when missing
            val fos = FileOutputStream(pdfFile)
            fos.write(response)
            fos.close()
        } catch (e: IOException) {
            Log.e("saveToInternalStorage", "Internal storage saving failed: " + e.message, e)
        }
    }

    fun isValidThirdPartyResale(): Boolean {
        // && binds tighter than ||, so a Parkwhiz ticket counts as a valid resale whatever its
        // resale, voided or fake flags say.
        return ticketInfo.mThirdPartyResale && !ticketInfo.isVoidedOrder && !ticketInfo.isFakeTicket || isParkwhiz
    }

    val isFlashSeats: Boolean
        get() = TmxConstants.sForceFlashSeats || ticketInfo.mDelivery?.mType == "FLASH"

    val isParkwhiz: Boolean
        get() = URLUtil.isValidUrl(ticketInfo.mSectionLabel)

    val isUPS: Boolean
        get() = TmxConstants.sForceUps || ticketInfo.mDelivery?.mType == "UPS"

    val isSuperbowl: Boolean
        get() = ticketInfo.mDelivery?.mType == "WILLCALL"

    val deliveryTrackingNumber: String
        get() = ticketInfo.mDelivery?.mUPSTrackingNumber ?: TRACKING_NUMBER_UNAVAILABLE

    val deliveryUrl: String?
        get() = ticketInfo.mDelivery?.mThirdPartyUrl

    val isF2FExchangeEnabled: Boolean
        get() = ticketInfo.mIsF2FExchangeEnabled

    val isMobileTransfer: Boolean
        get() = ticketInfo.mDelivery?.mType == "MOBILE_TRANSFER"

    val hasPendingInstallments: Boolean
        get() = ticketInfo.getInstallmentPlan()?.managementURL?.isNotBlank() ?: false

    val installmentsUrl: String?
        get() = ticketInfo.getInstallmentPlan()?.managementURL

    val ticketImageData: TicketImageData
        get() = if (ticketInfo.mHostBranding?.headerImage != null) {
            TicketImageData(
                true,
                eventName,
                eventDescription,
                ticketInfo.mHostBranding?.headerImage,
                ticketInfo.mHostBranding?.sponsorImage,
                getOverlayState(),
                false,
                ticketInfo.mStreamingEvent,
                ticketInfo.mPromoterBranding
            )
        } else {
            TicketImageData(
                false,
                eventName,
                eventDescription,
                ticketInfo.mEventImageLink,
                "",
                getOverlayState(),
                true,
                ticketInfo.mStreamingEvent,
                ticketInfo.mPromoterBranding
            )
        }

    val linkForLiveStream: String?
        get() = ticketInfo.mDelivery?.mStreamUrl

    fun getMemberId(): String? {
        return userInfoManager.memberId
    }

    val androidWalletJwt: String?
        get() = ticketInfo.mDelivery?.androidWalletJwt

    fun getOverlayState(): TmxSingleTicketPresenter.ThirdPartyOrderState? {
        // Branches are tried in priority order, and once one is entered the later ones are never
        // tried. For example, a valid resale with order status PENDING returns null even when a
        // transfer status is set. An unknown transfer or posting status also yields null.
        var overlayState: TmxSingleTicketPresenter.ThirdPartyOrderState? = null
        if (hasPendingInstallments) {
            // ALWAYS SHOW PENDING INSTALLMENTS OVERLAY FIRST, IF PRESENT
            overlayState = TmxSingleTicketPresenter.ThirdPartyOrderState.PENDING_INSTALLMENTS
        } else if (isValidThirdPartyResale() && ticketInfo.mOrderStatus != null) {
            if (ticketInfo.mOrderStatus == "CONFIRMED") {
                overlayState = TmxSingleTicketPresenter.ThirdPartyOrderState.THIRD_PARTY_CONFIRMED
            } else if (ticketInfo.mOrderStatus == "TICKET_NOTIFICATION") {
                // A notification on a Flash Seats or UPS delivery is shown as delayed instead.
                overlayState = if (!isFlashSeats && !isUPS) {
                    TmxSingleTicketPresenter.ThirdPartyOrderState.THIRD_PARTY_NOTIFICATION
                } else {
                    TmxSingleTicketPresenter.ThirdPartyOrderState.THIRD_PARTY_DELAYED
                }
            }
        } else if (ticketInfo.mTransferStatus != null) {
            if (ticketInfo.mTransferStatus == "TRANSFER PENDING") {
                overlayState = TmxSingleTicketPresenter.ThirdPartyOrderState.SENT
            } else if (ticketInfo.mTransferStatus == "TRANSFER COMPLETE") {
                overlayState = TmxSingleTicketPresenter.ThirdPartyOrderState.COMPLETED
            }
        } else if (ticketInfo.mPostingStatus != null) {
            when (ticketInfo.mPostingStatus) {
                "PENDING POSTED", "POSTED" -> {
                    overlayState = TmxSingleTicketPresenter.ThirdPartyOrderState.POSTED
                }

                "SOLD" -> {
                    overlayState = TmxSingleTicketPresenter.ThirdPartyOrderState.COMPLETED
                }
            }
        } else if (ticketInfo.isVoidedOrder || ticketInfo.isFakeTicket) {
            overlayState = TmxSingleTicketPresenter.ThirdPartyOrderState.ERROR
        }
        return overlayState
    }

    val ticketSellManageListingsOverrideURL: String?
        get() = ticketInfo.ticketSellManageListingsOverrideURL

    private companion object {
        /**
         * These getters build a new formatter on every read, so a change to the default locale is
         * picked up the next time a label is formatted.
         */
        val ORIGINAL_FORMAT: DateTimeFormatter
            get() = DateTimeFormatter.ISO_DATE_TIME.withZone(ZoneId.of("UTC"))

        val MONTH_FORMAT: DateTimeFormatter
            get() = DateTimeFormatter.ofPattern("MMM", Locale.getDefault())

        val DAY_OF_MONTH_FORMAT: DateTimeFormatter
            get() = DateTimeFormatter.ofPattern("d", Locale.getDefault())

        @Deprecated("")
        const val TRACKING_NUMBER_UNAVAILABLE: String = "<unavailable>"
    }
}
