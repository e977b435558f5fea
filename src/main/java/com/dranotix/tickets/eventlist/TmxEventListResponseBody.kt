/*
 * Models the events-list JSON as data classes read by Gson and written with Java serialization.
 * Every property has a default, so Kotlin adds a no-argument constructor that Gson uses, and a
 * field missing from the JSON keeps its default: counts start at 0 and showTicketsCount starts as
 * true. EventDate sorts by comparing its UTC date-time strings as text, then mDateTime, then
 * mDate, with null sorting before any value. For example, two dates with equal UTC strings fall
 * through to the local date-time.
 */
package com.dranotix.tickets.eventlist

import com.dranotix.tickets.common.TmxAlertMessageResponseObject
import com.google.gson.Gson
import com.google.gson.JsonParseException
import java.io.Serializable

/** The backend's answer for the member's events list (JSON, the fields under their names here). */
data class TmxEventListResponseBody(
    val events: List<TmEvent> = emptyList(),
    val alertMessages: List<TmxAlertMessageResponseObject>? = null,
) {
    /** One event of the member's list, with the member's ticket counts. */
    data class TmEvent(
        val source: EventSource? = null,
        val memberIdFilter: String? = null,
        val mArchticsEventId: String? = null,
        val mHostEventId: String? = null,
        val tapEventId: String? = null,
        val deviceBindingId: String? = null,
        val mHostOrderIds: List<String>? = null,
        val mName: String? = null,
        val mDescription: String? = null,
        val mEventDate: EventDate? = null,
        val venue: Venue? = null,
        val mEventImage: EventImage? = null,
        val mAttraction: Attraction? = null,
        val canBeTransfered: String? = null,
        val canBeSold: String? = null,
        val hasAddToPhoneBannerShown: Boolean = false,
        val isAttendeeBannerEnabled: Boolean = false,
        val mTicketCount: Int = 0,
        val mTransferCount: Int = 0,
        val mTransferSentCount: Int = 0,
        val mResaleSoldCount: Int = 0,
        val mTransferCompleteCount: Int = 0,
        val mResaleCount: Int = 0,
        val mEventCode: String? = null,
        val externalLink: ExternalLink? = null,
        val isPastEvent: Boolean = false,
        val hostOrders: List<HostOrder>? = null,
        val mEventStatus: String? = null,
        val isSeriesChild: Boolean = false,
        val mThirdPartyResale: Boolean = false,
        val isF2FExchangeEnabled: Boolean = false,
        val isStreamingEvent: Boolean = false,
        val useTmtt: Boolean = false,
        val isSportXREvent: Boolean = false,
        val mPromoterBranding: PromoterBranding? = null,
        val mHealthCheck: HealthCheck? = null,
        val ticketManagement: TicketManagement? = null,
        val disableAddOn: Boolean = false,
        val bulkTransferEnabled: Boolean = false,
        val assignEnabled: Boolean = false,
        val disableAddToWalletAssignMessaging: Boolean = false,
        val showTicketsCount: Boolean = true,
        val isGlobal: Boolean = false,
        val mColor: String? = null,
        val encodedEventId: String? = null,
    ) : Serializable

    /** An event's date as the backend gives it: local and UTC date-times, overrides, end, multi-day. */
    data class EventDate(
        val mTimeZone: String? = null,
        val mDateTime: String? = null,
        val mDate: String? = null,
        val mTime: String? = null,
        val mDateTimeUtc: String? = null,
        val mIsMultiDayEvent: Boolean = false,
        val mHasDateOverride: Boolean = false,
        val mDateOverrideText: String? = null,
        val mHasTimeOverride: Boolean = false,
        val mTimeOverrideText: String? = null,
        val mEndDate: String? = null,
        val mEndTime: String? = null,
        val mEndDateTime: String? = null,
        val mEndDatetimeUtc: String? = null,
        val mDisplayDateTime: String? = null,
    ) : Serializable, Comparable<EventDate> {
        /** An assignment's event date (its offset, duration and approximate end are not kept). */
        constructor(timezone: String?, datetime: String?, date: String?, time: String?, datetimeUtc: String?, datetimeOffset: String?, multiDay: Boolean, hasDateOverride: Boolean, hasTimeOverride: Boolean, duration: String?, endApproximate: Boolean) :
            this(mTimeZone = timezone, mDateTime = datetime, mDate = date, mTime = time, mDateTimeUtc = datetimeUtc, mIsMultiDayEvent = multiDay, mHasDateOverride = hasDateOverride, mHasTimeOverride = hasTimeOverride)
        /** Earlier events first, by their UTC start, else their local start, else their date. */
        override fun compareTo(other: EventDate): Int =
            compareValuesBy(this, other, { it.mDateTimeUtc }, { it.mDateTime }, { it.mDate })
    }

    /**
     * The venue's name and address as text, plus a structured address and coordinates, any of
     * which may be null.
     */
    data class Venue(
        val venueId: String? = null,
        val venueName: String? = null,
        val venueAddress: String? = null,
        val address: Address? = null,
        val mTimeZone: String? = null,
        val geoLocation: GeoLocation? = null,
    ) : Serializable

    data class Address(val postalCode: String? = null, val country: String? = null, val mCity: String? = null, val mRegion: String? = null) : Serializable

    /**
     * Nullable Floats, so a missing coordinate stays null instead of becoming 0.
     */
    data class GeoLocation(val latitude: Float? = null, val longitude: Float? = null) : Serializable

    data class EventImage(val eventImageUrl: String? = null) : Serializable

    data class Attraction(val mId: String? = null, val mName: String? = null) : Serializable

    /** Where an event sold elsewhere is managed: an app or a web page. */
    data class ExternalLink(val name: String? = null, val url: String? = null, val externalType: ExternalType? = null) : Serializable {
        /**
         * An absent type leaves externalType null, which ExternalEventBottomSheetDetails treats
         * like WEB.
         */
        enum class ExternalType { ANDROID, WEB }
    }

    data class HealthCheck(val enabled: Boolean = false, val url: String? = null) : Serializable

    /**
     * One of the member's orders for the event, with its display, encoded and legacy ids and its
     * status as strings.
     */
    data class HostOrder(
        val mOrderId: String? = null,
        val mDisplayOrderId: String? = null,
        val mEncodedOrderId: String? = null,
        val mLegacyOrderId: String? = null,
        val mOrderStatus: String? = null,
    ) : Serializable

    data class PromoterBranding(val color: String? = null) : Serializable

    data class TicketManagement(val manageEnabled: Boolean = false, val manageUrl: String? = null) : Serializable

    companion object {
        /** The answer's body, or null when it is no events list. */
        @JvmStatic
        fun fromJson(json: String): TmxEventListResponseBody? = try {
            // A new Gson instance per call. Keys are matched to the Kotlin property names exactly,
            // m prefixes included.
            Gson().fromJson(json, TmxEventListResponseBody::class.java)
        } catch (e: JsonParseException) {
            // Malformed text throws JsonSyntaxException, which is a JsonParseException, so it also
            // ends here as null.
            null
        }
    }
}
