/*
 * Models the backend's JSON answer for one event's tickets, read with Gson through fromJson into
 * this class and its nested types. Every field is optional or has a default, so a body that leaves
 * a key out still builds. The types are Serializable, so a ticket can travel in an Intent extra,
 * as the third-party info screen reads one back. EventTicket carries the seat, delivery, transfer,
 * posting, assignment and branding data, and its durationToDeliveryDate turns the delivery date
 * into a countdown measured at the moment it is read.
 */
package com.dranotix.tickets.event_tickets

import com.dranotix.tickets.eventlist.EventSource
import com.dranotix.tickets.eventlist.TmxEventListResponseBody
import com.google.gson.Gson
import java.io.Serializable
import java.time.Duration
import java.time.Instant
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

/** The backend's answer for an event's tickets: the tickets, and the ids of the member's voided orders. */
data class TmxEventTicketsResponseBody(
    var tickets: MutableList<EventTicket>? = null,
    val voidedOrders: List<String>? = null,
) : Serializable {
    /** True when a ticket's barcode rotates (its segment type), so the entry clock must be in time. */
    fun hasRotatingEntryTicket(): Boolean = tickets.orEmpty().any { it.mDelivery?.segmentType?.contains("ROTATING", true) == true }

    /** An action that the backend offers on a ticket (a title and where it leads). */
    data class TicketAction(val title: String? = null, val url: String? = null) : Serializable

    /** One ticket of the event. */
    data class EventTicket(
        val mTicketId: String? = null,
        val mPurchaseDate: String? = null,
        var mEventName: String = "",
        var mEventDescription: String = "",
        var mEventDate: TmxEventListResponseBody.EventDate? = null,
        var mVenue: String? = null,
        var mEventImageLink: String? = null,
        val mSectionLabel: String? = null,
        val mRowLabel: String? = null,
        val mSeatLabel: String? = null,
        val mSeatType: String? = null,
        val seatId: String? = null,
        val isSeatTypeGA: Boolean = false,
        val entryGate: String? = null,
        val barcode: String? = null,
        val barcodeUrl: String? = null,
        val mDelivery: Delivery? = null,
        val mDeliveryServiceType: String? = null,
        val mRenderStatus: String? = null,
        var mOrderId: String? = null,
        val mOrderStatus: String? = null,
        val mUniqueId: String? = null,
        var source: EventSource = EventSource.ARCHTICS,
        val isSuperbowl: Boolean = false,
        var mTransferStatus: String? = null,
        val mTransferId: String? = null,
        val mTransferDate: String? = null,
        var mTransferSentCount: Int = 0,
        val mTransferClaimedCount: Int = 0,
        val mTransfer: Transfer? = null,
        val recipient: Recipient? = null,
        var mPostingStatus: String? = null,
        var mPosting: Posting? = null,
        val mResaleListedCount: Int = 0,
        val mResaleSoldCount: Int = 0,
        var isVoidedOrder: Boolean = false,
        var voidedOrderIds: List<String>? = null,
        val isFakeTicket: Boolean = false,
        val isIdentityEntry: Boolean = false,
        val isInDelayedStatus: Boolean = false,
        val isThirdPartyType: Boolean = false,
        val isMfaOnViewBarcodeEnabled: Boolean = false,
        val isAttended: Boolean = false,
        val mTicketType: TicketType? = null,
        val mTicketActions: List<TicketAction>? = null,
        val mHostBranding: HostBranding? = null,
        var mPromoterBranding: TmxEventListResponseBody.PromoterBranding? = null,
        var mStreamingEvent: Boolean = false,
        var mThirdPartyResale: Boolean = false,
        val mThirdPartySeatQty: Int = 0,
        val mThirdPartySeatFrom: String? = null,
        val mThirdPartySeatThru: String? = null,
        var mIsF2FExchangeEnabled: Boolean = false,
        val assign: Assign? = null,
        val assignStatus: String? = null,
        val addedValues: List<String>? = null,
        val moreActionsStatus: String? = null,
        val exchangeStatus: String? = null,
        val isOrderEligibleForUpgrade: Boolean = false,
        val sellButtonOverrideURL: String? = null,
        val ticketSellManageListingsOverrideURL: String? = null,
        private val mInstallmentPlan: InstallmentPlan? = null,
    ) : Serializable {
        // The kind of ticket as the backend names it. Gson matches the JSON text to these constant
        // names with the same case, and a value that matches neither name reads as null.
        enum class TicketType { Regular, Upsell }

        /** How the ticket is delivered: its barcode's segment type, the delivery date, a third party's status and links. */
        data class Delivery(
            val segmentType: String? = null,
            val mDeliveryDate: String? = null,
            val mThirdPartyStatus: String? = null,
            val mType: String? = null,
            val mUPSTrackingNumber: String? = null,
            val mThirdPartyUrl: String? = null,
            val androidWalletJwt: String? = null,
            val mStreamUrl: String? = null,
        ) : Serializable

        // First and last name of a person a ticket went to; either may be absent.
        data class Recipient(val mFirstName: String? = null, val mLastName: String? = null) : Serializable

        // Wraps the recipient of a transfer. EventTicket also has its own top-level recipient
        // field, and the two are filled independently.
        data class Transfer(val recipient: Recipient? = null) : Serializable

        // A resale listing of the ticket: its id and the time it was listed, both kept as the
        // backend's text.
        data class Posting(val postingId: String? = null, val addDatetime: String? = null) : Serializable

        // Image links for the host's branding on the ticket card.
        data class HostBranding(val headerImage: String? = null, val sponsorImage: String? = null) : Serializable

        // Holds the page where the member manages a payment plan; other code reads it only through
        // getInstallmentPlan.
        data class InstallmentPlan(val managementURL: String? = null) : Serializable

        /** An assignment of the ticket to someone (the member, or another person). */
        data class Assign(
            val id: String? = null,
            val status: String? = null,
            val assignType: String? = null,
            val dependant: Boolean = false,
            val recipient: AssignRecipient? = null,
        ) : Serializable

        // Contact details of an assignment's recipient; any of them may be missing.
        data class AssignRecipient(
            val email: String? = null,
            val phone: String? = null,
            val firstName: String? = null,
            val lastName: String? = null,
        ) : Serializable

        // The plan's backing property is private to the constructor, so this getter is how other
        // code reaches it. It still counts in the data class's equals, hashCode, copy and
        // toString.
        fun getInstallmentPlan(): InstallmentPlan? = mInstallmentPlan

        /** Milliseconds until the delivery date (a date without a zone is UTC); 0 without one. */
        val durationToDeliveryDate: Long
            get() = mDelivery?.mDeliveryDate?.let {
                // Any parse error is caught here and becomes null, so a malformed or date-only
                // text yields 0, just like a missing date.
                runCatching {
                    // ISO_DATE_TIME accepts text with or without an offset. The UTC override
                    // applies only when the text names no zone or offset, so text ending in +02:00
                    // keeps its own offset.
                    val date = ZonedDateTime.parse(it, DateTimeFormatter.ISO_DATE_TIME.withZone(ZoneId.of("UTC")))
                    // Measured from Instant.now() on every read, so the value shrinks over time
                    // and turns negative once the date has passed. For example, a date 90 minutes
                    // ahead gives 5,400,000 and one 10 minutes past gives -600,000.
                    Duration.between(Instant.now(), date.toInstant()).toMillis()
                }.getOrNull()
            } ?: 0
    }

    companion object {
        /**
         * JvmStatic lets Java call TmxEventTicketsResponseBody.fromJson(json) without going
         * through Companion. A Gson with default settings maps JSON keys to the property names
         * exactly as written, such as mTicketId or voidedOrders, and malformed JSON throws.
         */
        @JvmStatic
        fun fromJson(json: String): TmxEventTicketsResponseBody = Gson().fromJson(json, TmxEventTicketsResponseBody::class.java)
    }
}
