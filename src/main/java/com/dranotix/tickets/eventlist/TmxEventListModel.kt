/*
 * Keeps the in-memory list of events shown to the current account and the serialized event cache
 * on disk in step with each other. startLoadingList records the member id before asking the repo
 * for the list. handleResponse then parses the JSON, sorts it for UK configs, tags each event with
 * a member filter, merges it into the disk cache, rebuilds the in-memory EventInfo list through
 * the account filter and, when enabled, starts ticket prefetching. loadDataFromCache fills the
 * same list from disk without a request, and updateEvent and updateAllEvents push in-memory ticket
 * counts back into the cache.
 */
package com.dranotix.tickets.eventlist

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.dranotix.tickets.TmxConstants
import com.dranotix.tickets.datastore.TmxListDataStorage
import com.dranotix.tickets.datastore.TmxObjectDataStorage
import com.dranotix.tickets.eventlist.TmxEventListResponseBody.EventDate
import com.dranotix.tickets.eventlist.TmxEventListResponseBody.ExternalLink
import com.dranotix.tickets.eventlist.TmxEventListResponseBody.HealthCheck
import com.dranotix.tickets.eventlist.TmxEventListResponseBody.HostOrder
import com.dranotix.tickets.eventlist.TmxEventListResponseBody.PromoterBranding
import com.dranotix.tickets.eventlist.TmxEventListResponseBody.TicketManagement
import com.dranotix.tickets.eventlist.TmxEventListResponseBody.TmEvent
import com.dranotix.tickets.login.ConfigManager
import com.dranotix.tickets.login.UserInfoManager
import com.dranotix.tickets.network.TmxNetworkRequestListener
import com.dranotix.tickets.util.CommonUtils
import org.koin.core.annotation.Factory

/**
 * In-memory model (M) for the event list
 * Stores a list of EventInfo objects
 */
@Factory
class TmxEventListModel(
    private val mContext: Context,
    private val tmxEventListRepo: TmxEventListRepo,
    private val userInfoManager: UserInfoManager,
    private val configManager: ConfigManager,
    private val ticketsPrefetcher: TmxTicketsPrefetcher
) {
    /**
     * Created on first use; it reads and writes the serialized TmEvent list under the app's files
     * directory, and every call in this class uses the EVENTLIST_SER_FILENAME entry.
     */
    private val mDataStore by lazy { TmxListDataStorage(mContext.filesDir.path, TmEvent::class.java) }

    /**
     * Member id at the moment the last load started; handleResponse stamps it onto ARCHTICS and
     * SPORTXR events as their memberIdFilter. It stays null until startLoadingList runs, so a
     * response handled before that tags those events with null.
     */
    private var mRequestedMemberId: String? = null
    /**
     * Read once when the model is built, unlike mRequestedMemberId; filterEvents keeps ARCHTICS
     * events only when their memberIdFilter equals this value, and two nulls count as equal under
     * Kotlin ==.
     */
    private val mSelectedMemberId: String? = userInfoManager.memberId
    /**
     * Also fixed at construction; it alone decides whether HOST events pass filterEvents.
     */
    private val mIsDefaultAccount: Boolean = userInfoManager.isDefaultAccount

    var isErrorBannerShown = false

    /**
     * Only changes through incrementRefreshCount and resetRefreshCount; nothing in this class
     * reads it.
     */
    var refreshCount = 0
        private set

    var alreadyRetried = false

    /**
     * populateEventInfoList swaps this reference for a new list, while loadDataFromCache,
     * handleResponse and updateEvent change the current list in place, so a List taken from
     * eventInfoList earlier sees the in-place edits but not the swap.
     */
    private var mEventInfoList: MutableList<EventInfo> = mutableListOf()
    /**
     * Returns the backing list itself typed as read-only, not a copy.
     */
    val eventInfoList: List<EventInfo> get() = mEventInfoList

    fun incrementRefreshCount() {
        refreshCount++
    }

    fun resetRefreshCount() {
        refreshCount = 0
    }

    /**
     * The member id is captured before the request so that handleResponse tags events with the
     * account active when the load started, even if userInfoManager reports a different member
     * later.
     */
    fun startLoadingList(tmxNetworkRequestListener: TmxNetworkRequestListener) {
        mRequestedMemberId = userInfoManager.memberId
        tmxEventListRepo.getEventList(tmxNetworkRequestListener)
    }

    /**
     * Rebuilds the in-memory list from the disk cache alone and returns the filtered rows; the
     * returned list is a separate object holding the same entries as mEventInfoList afterwards.
     */
    fun loadDataFromCache(): List<EventInfo> {
        val eventList = mDataStore.getLatestKnownDataFromLocalFile(TmxConstants.Events.EVENTLIST_SER_FILENAME)
        // A null result from the store becomes an empty list, which then clears the in-memory rows
        // instead of keeping old ones.
        val eventInfoList = filterEvents(eventList ?: listOf())
        mEventInfoList.clear()
        mEventInfoList.addAll(eventInfoList)
        return eventInfoList
    }

    fun populateEventInfoList(events: List<TmEvent>) {
        // Assigns a fresh list instead of editing in place; the caller in this class passes events
        // already tagged with memberIdFilter, which the filter depends on.
        mEventInfoList = filterEvents(events).toMutableList()
    }

    /**
     * Applies the per-account visibility rules, then converts the surviving events to EventInfo in
     * input order. Example: with selected member "A", an ARCHTICS event tagged "A" is kept, one
     * tagged "B" is dropped, and a HOST event survives only for the default account.
     */
    private fun filterEvents(events: List<TmEvent>) =
        events.filter {
            // Used as a Boolean expression with no else branch, so the when must cover every
            // EventSource plus null; adding a constant to the enum will not compile until it is
            // placed in one of these branches.
            when (it.source) {
                EventSource.ARCHTICS -> mSelectedMemberId == it.memberIdFilter
                // SPORTXR events get a member id in handleResponse but are not filtered by it
                // here.
                EventSource.MICROFLEX,EventSource.THIRD_PARTY,EventSource.THIRD_PARTY_PRIMARY,
                EventSource.THIRD_PARTY_AGENT, EventSource.SPORTXR, null -> true
                EventSource.HOST -> mIsDefaultAccount
            }
        }.map{ EventInfo.fromTmEvent(it) }

    /**
     * Runs the whole refresh for one raw JSON body; the cache merge and the in-memory rebuild both
     * read the memberIdFilter added in the map step, so tagging has to come first.
     */
    fun handleResponse(response: String) {
        // Unparseable input returns before anything is cleared, leaving the previous list and
        // cache untouched.
        val eventListResponseBody = TmxEventListResponseBody.fromJson(response) ?: return

        // Empties the list object already handed out through eventInfoList; populateEventInfoList
        // below then installs a new list.
        mEventInfoList.clear()
        // Outside the UK a comparator that reports every pair as equal is used; sortedWith is
        // stable, so the response order is kept unchanged.
        val comparator = when {
            configManager.isUK() -> UkEventComparator()
            else -> Comparator<TmxEventListResponseBody.TmEvent> { _, _ -> 0 }
        }
        val events = eventListResponseBody.events
            .sortedWith(comparator)
            .map {
                // Sets the key used to match events across cache, memory and updates: the
                // requesting member id for ARCHTICS and SPORTXR, fixed markers for HOST and
                // MICROFLEX, and for third-party sources whatever the parsed event already held.
                when (it.source) {
                    EventSource.ARCHTICS,EventSource.SPORTXR -> it.copy(memberIdFilter = mRequestedMemberId)
                    EventSource.HOST -> it.copy(memberIdFilter = "*HOST*")
                    EventSource.MICROFLEX -> it.copy(memberIdFilter = "*MICROFLEX*")
                    else -> it
                }
            }
        // The cache is saved from the unfiltered events; account filtering applies only to the
        // in-memory rows built next.
        updateEventsCache(events)
        CommonUtils.processTmxAlertMessages(mContext, eventListResponseBody.alertMessages, null)
        populateEventInfoList(events)
        // Prefetch housekeeping runs only when the config flag is on: stored HOST transfer details
        // are deleted for each HOST event in the response, then tickets are prefetched for the
        // whole unfiltered list.
        if (configManager.mPrefetchEnabled) {
            events.forEach { event ->
                val eventId = event.mHostEventId
                val objectDataStorage = TmxObjectDataStorage<Any>(mContext)
                when (event.source) {
                    EventSource.HOST -> {
                        // The file name is built from mHostEventId by string template, so a null
                        // id yields the literal text null in the name.
                        objectDataStorage.deleteFile("${eventId}_host_transferdetails.ser")
                    }
                    else -> {}
                }
            }
            // Skipped for an empty response, for the UK environment, and when isMx, isAustralia or
            // isNewZealand report true.
            if (events.isNotEmpty() && !configManager.isUKEnvironment() && !configManager.isMx() &&
                        !configManager.isAustralia() && !configManager.isNewZealand()) {
                ticketsPrefetcher.prefetchTickets(events)
            }
        }
    }

    /**
     * Merges the tagged response into the saved list so counts and the banner flag kept on disk
     * survive a refresh, then writes the result back under the same file name.
     */
    private fun updateEventsCache(events: List<TmEvent>) {
        val eventList = mDataStore.getLatestKnownDataFromLocalFile(TmxConstants.Events.EVENTLIST_SER_FILENAME)
        val eventArrayList = when(eventList){
            // No cache yet: the response is saved as it is.
            null -> events
            else -> {
                // Counts saved in the cache take precedence over the response's counts unless they are zero
                val evenList = events.map {
                    // Matching needs a non-null archtics id and a non-null memberIdFilter on both
                    // sides, so HOST events without an archtics id and untagged third-party events
                    // never pick up saved counts.
                    val savedEvent = eventList.find {savedEvent ->
                        savedEvent.mArchticsEventId != null && savedEvent.mArchticsEventId == it.mArchticsEventId && it.memberIdFilter != null && it.memberIdFilter == savedEvent.memberIdFilter
                    }
                    savedEvent?.let { _savedEvent ->
                        val ticketCount = if (_savedEvent.mTicketCount != 0) _savedEvent.mTicketCount else it.mTicketCount
                        val transferCount = if (_savedEvent.mTransferCount != 0) _savedEvent.mTransferCount else it.mTransferCount
                        val resaleSoldCount = if (_savedEvent.mResaleSoldCount != 0) _savedEvent.mResaleSoldCount else it.mResaleSoldCount
                        val transferCompleteCount = if (_savedEvent.mTransferCompleteCount != 0) _savedEvent.mTransferCompleteCount else it.mTransferCompleteCount
                        val transferSentCount = if (_savedEvent.mTransferSentCount != 0) _savedEvent.mTransferSentCount else it.mTransferSentCount
                        val resaleCount = if (_savedEvent.mResaleCount != 0) _savedEvent.mResaleCount else it.mResaleCount
                        it.copy(
                            mTicketCount = ticketCount,
                            mTransferCount = transferCount,
                            mResaleSoldCount = resaleSoldCount,
                            mTransferCompleteCount = transferCompleteCount,
                            mTransferSentCount = transferSentCount,
                            mResaleCount = resaleCount,
                            hasAddToPhoneBannerShown = _savedEvent.hasAddToPhoneBannerShown
                        )
                    } ?: it
                }
                // The merged list is built by walking the stored events, not the response.
                mergeEvents(evenList, eventList)
            }

        }
        // Overwrites the whole cache entry with the computed list.
        mDataStore.storeLatestDataToLocalFile(eventArrayList, TmxConstants.Events.EVENTLIST_SER_FILENAME)
    }

    /**
     * Walks storedEvents, so the result has the stored list's length and order; each stored event
     * with a matching response event, by the same non-null archtics id and memberIdFilter, is
     * replaced by that response event, and the rest stay as stored.
     */
    private fun mergeEvents(events: List<TmEvent>, storedEvents: List<TmEvent>): List<TmEvent> {
        return storedEvents.map { storedEvent ->
            events.find { event ->
                storedEvent.mArchticsEventId != null && storedEvent.mArchticsEventId == event.mArchticsEventId
                        && storedEvent.memberIdFilter != null && storedEvent.memberIdFilter == event.memberIdFilter
            }
                ?.let {
                    // The banner flag is taken from disk so the value saved there is not reset by
                    // the response copy.
                    it.copy(hasAddToPhoneBannerShown = storedEvent.hasAddToPhoneBannerShown)
                } ?: storedEvent
        }
    }

    /**
     * Copies ticket counts from the in-memory rows into the cached TmEvents and saves the result;
     * nothing is written when the store returns no list.
     */
    private fun updateTicketCountInEventListCache() {
        val eventList = mDataStore.getLatestKnownDataFromLocalFile(TmxConstants.Events.EVENTLIST_SER_FILENAME)
        eventList?.map { tmEvent ->
            val eventInfoIWant = mEventInfoList.find {
                // Picks the id the EventInfo was built with, since fromTmEvent uses mHostEventId
                // for HOST and mArchticsEventId otherwise; third-party sources get null here and
                // so never match.
                val eventId = when (tmEvent.source) {
                    EventSource.ARCHTICS,EventSource.SPORTXR -> tmEvent.mArchticsEventId
                    EventSource.HOST -> tmEvent.mHostEventId
                    EventSource.MICROFLEX -> tmEvent.mArchticsEventId
                    else -> null
                }
                // Ids are compared case-sensitively here, while updateEvent compares ignoring
                // case; memberIdFilter must also be non-null and equal.
                !it.mEventId.isNullOrEmpty() &&
                        !eventId.isNullOrEmpty() &&
                        it.mEventId == eventId &&
                        tmEvent.memberIdFilter != null &&
                        tmEvent.memberIdFilter == it.memberIdFilter
            }
            eventInfoIWant?.let {
                // Only the six counts are taken from memory; every other cached field, including
                // hasAddToPhoneBannerShown, stays as stored.
                tmEvent.copy(
                    mTicketCount = it.mTicketCount,
                    mTransferCount = it.mTransferCount,
                    mResaleSoldCount = it.mResaleSoldCount,
                    mTransferCompleteCount = it.mTransferCompleteCount,
                    mTransferSentCount = it.mTransferSentCount,
                    mResaleCount = it.mResaleCount
                )
            } ?: tmEvent
        }?.let {
            mDataStore.storeLatestDataToLocalFile(it, TmxConstants.Events.EVENTLIST_SER_FILENAME)
        }
    }

    /**
     * Replaces matching rows in place with the given EventInfo and then persists their counts to
     * the disk cache.
     */
    fun updateEvent(eventInfo: EventInfo) {
        mEventInfoList.replaceAll { eventInfoIWant ->
            val eventId = eventInfoIWant.mEventId
            when {
                // A row matches when its id is non-empty and equal to the incoming id ignoring
                // case, and either both memberIdFilters are null or empty or both are equal
                // ignoring case. Example: "*HOST*" matches "*host*", but a row tagged "A" never
                // matches an untagged update. Every matching row is replaced, not just the first.
                !eventId.isNullOrEmpty() &&
                        eventId.equals(eventInfo.mEventId, true) &&
                        (
                                eventInfoIWant.memberIdFilter.isNullOrEmpty() &&
                                        eventInfo.memberIdFilter.isNullOrEmpty()
                                        ||
                                        (!eventInfoIWant.memberIdFilter.isNullOrEmpty() &&
                                                eventInfoIWant.memberIdFilter.equals(
                                                    eventInfo.memberIdFilter,
                                                    true
                                                ))
                                ) -> eventInfo
                else -> eventInfoIWant
            }
        }
        // Without this the change lives only in memory, and the next loadDataFromCache would bring
        // back the old counts.
        updateTicketCountInEventListCache()
    }

    /**
     * Persists the current counts of every matching in-memory row without replacing any row first.
     */
    fun updateAllEvents() = updateTicketCountInEventListCache()

    /**
     * Parcelable row for one event in the list, built from a TmEvent by fromTmEvent and rebuilt
     * from a Parcel by CREATOR. Its properties are mutable, and as a data class its equality
     * compares all of them.
     */
    data class EventInfo(
        var mEventId: String? = null,
        var tapEventId: String?,
        var deviceBindingId: String?,
        var mHostOrderIds: List<String>?,
        var mEventName: String?,
        var mEventDate: EventDate?,
        var mEventVenue: String? = null,
        var mEventVenueId: String? = null,
        var mEventVenueDetails: String? = null,
        var mEventVenuePostalCode: String? = null,
        var mCountry: String? = null,
        var mEventImageLink: String? = null,
        var canBeTransfered: Boolean, // parsed from the event's String value
        var canBeSold: Boolean,  // parsed from the event's String value
        var memberIdFilter: String?,
        var hasAddToPhoneBannerShown: Boolean,
        var isAttendeeBannerEnabled: Boolean,
        var mTicketCount: Int,
        var mTransferCount: Int,
        var mTransferSentCount: Int,
        var mResaleSoldCount: Int,
        var mTransferCompleteCount: Int,
        var mResaleCount: Int,
        var mEventCode: String?,
        var mHostEventId: String?,
        var mEventTimeZone: String?,
        var externalLink: ExternalLink?,
        var mIsPastEvent: Boolean,
        var mArtistName: String? = null,
        var mArtistId: String? = null,
        var mHostOrders: List<HostOrder>?,
        var eventStatus: String?,
        var isSeriesChild: Boolean,
        var mThirdPartyResale: Boolean,
        var mF2FExchangeEnabled: Boolean,
        var lastUpdate: Long = 0L,
        var mStreamingEvent: Boolean,
        var mDisplayDateTime: String? = "",
        var mPromoterBranding: PromoterBranding?,
        var mHealthCheck: HealthCheck?,
        var ticketManagement: TicketManagement?,
        var isSportXREvent: Boolean,
        var mUseTmtt : Boolean,
        var disableAddOns : Boolean,
        var latitude : Float?,
        var longitude : Float?,
        var bulkTransferEnabled : Boolean,
        var mSource : EventSource?,
        var assignEnabled : Boolean,
        var disableAddToWalletAssignMessaging: Boolean,
        val mEventVenueDetailsMediumCardFormat: String?,
        var showTicketsCount : Boolean,
        val isGlobal : Boolean,
        val mEventDescription: String?
    ) : Parcelable {
        // Zero, as no file descriptors are written.
        override fun describeContents(): Int = 0

        // The write order here is the read order in createFromParcel; adding, removing or moving a
        // field must be done in both places, or every later field is read from the wrong position.
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(mEventId)
            dest.writeString(tapEventId)
            dest.writeString(deviceBindingId)
            // writeStringList records a null list distinctly, and createStringArrayList gives null
            // back for it.
            dest.writeStringList(mHostOrderIds)
            dest.writeString(mEventName)
            // Object-valued fields go through Java serialization, so those types must stay
            // Serializable; null is written and read back as null.
            dest.writeSerializable(mEventDate)
            dest.writeString(mEventVenue)
            dest.writeString(mEventVenueId)
            dest.writeString(mEventVenueDetails)
            dest.writeString(mEventVenuePostalCode)
            dest.writeString(mCountry)
            dest.writeString(mEventImageLink)
            // Booleans are stored as ints, 1 for true and 0 for false; the reader treats any
            // non-zero value as true.
            dest.writeInt(if (canBeTransfered) 1 else 0)
            dest.writeInt(if (canBeSold) 1 else 0)
            dest.writeString(memberIdFilter)
            dest.writeInt(if (hasAddToPhoneBannerShown) 1 else 0)
            dest.writeInt(if (isAttendeeBannerEnabled) 1 else 0)
            dest.writeInt(mTicketCount)
            dest.writeInt(mTransferCount)
            dest.writeInt(mTransferSentCount)
            dest.writeInt(mResaleSoldCount)
            dest.writeInt(mTransferCompleteCount)
            dest.writeInt(mResaleCount)
            dest.writeString(mEventCode)
            dest.writeString(mHostEventId)
            dest.writeString(mEventTimeZone)
            dest.writeSerializable(externalLink)
            dest.writeInt(if (mIsPastEvent) 1 else 0)
            dest.writeString(mArtistName)
            dest.writeString(mArtistId)
            // Nullable values without a null-aware write get a presence int first: 0 for null, or
            // 1 followed by the value. For host orders the 1 is followed by the list size and then
            // each order.
            if (mHostOrders == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeInt(mHostOrders!!.size)
                mHostOrders!!.forEach { hostOrder ->
                    dest.writeSerializable(hostOrder)
                }
            }
            dest.writeString(eventStatus)
            dest.writeInt(if (isSeriesChild) 1 else 0)
            dest.writeInt(if (mThirdPartyResale) 1 else 0)
            dest.writeInt(if (mF2FExchangeEnabled) 1 else 0)
            dest.writeLong(lastUpdate)
            dest.writeInt(if (mStreamingEvent) 1 else 0)
            dest.writeString(mDisplayDateTime)
            dest.writeSerializable(mPromoterBranding)
            dest.writeSerializable(mHealthCheck)
            dest.writeSerializable(ticketManagement)
            dest.writeInt(if (isSportXREvent) 1 else 0)
            dest.writeInt(if (mUseTmtt) 1 else 0)
            dest.writeInt(if(disableAddOns) 1 else 0)
            if (latitude == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeFloat(latitude!!)
            }
            if (longitude == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeFloat(longitude!!)
            }
            dest.writeInt(if (bulkTransferEnabled) 1 else 0)
            // The source is written by constant name, and EventSource.valueOf at read time throws
            // IllegalArgumentException for a name that is not a current constant.
            if (mSource == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeString(mSource!!.name)
            }
            dest.writeInt(if (assignEnabled) 1 else 0)
            dest.writeInt(if (disableAddToWalletAssignMessaging) 1 else 0)
            dest.writeString(mEventVenueDetailsMediumCardFormat)
            dest.writeInt(if (showTicketsCount) 1 else 0)
            dest.writeInt(if(isGlobal) 1 else 0)
            dest.writeString(mEventDescription)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<EventInfo> = object : Parcelable.Creator<EventInfo> {
                override fun createFromParcel(source: Parcel): EventInfo {
                    val eventId = source.readString()
                    val tapEventId = source.readString()
                    val deviceBindingId = source.readString()
                    val mHostOrderIds = source.createStringArrayList()
                    val mEventName = source.readString()
                    val mEventDate = source.readSerializable() as EventDate?
                    val mEventVenue = source.readString()
                    val mEventVenueId = source.readString()
                    val mEventVenueDetails = source.readString()
                    val mEventVenuePostalCode = source.readString()
                    val mCountry = source.readString()
                    val mEventImageLink = source.readString()
                    val canBeTransfered = source.readInt() != 0
                    val canBeSold = source.readInt() != 0
                    val memberIdFilter = source.readString()
                    val hasAddToPhoneBannerShown = source.readInt() != 0
                    val isAttendeeBannerEnabled = source.readInt() != 0
                    val mTicketCount = source.readInt()
                    val mTransferCount = source.readInt()
                    val mTransferSentCount = source.readInt()
                    val mResaleSoldCount = source.readInt()
                    val mTransferCompleteCount = source.readInt()
                    val mResaleCount = source.readInt()
                    val mEventCode = source.readString()
                    val mHostEventId = source.readString()
                    val mEventTimeZone = source.readString()
                    val externalLink = source.readSerializable() as ExternalLink?
                    val mIsPastEvent = source.readInt() != 0
                    val mArtistName = source.readString()
                    val mArtistId = source.readString()
                    // Reads the 0/1 marker, then the size and that many serialized orders; a
                    // non-null list comes back as a new mutable list.
                    val mHostOrders = if (source.readInt() == 0) {
                        null
                    } else {
                        val size = source.readInt()
                        MutableList(size) { source.readSerializable() as HostOrder }
                    }
                    val eventStatus = source.readString()
                    val isSeriesChild = source.readInt() != 0
                    val mThirdPartyResale = source.readInt() != 0
                    val mF2FExchangeEnabled = source.readInt() != 0
                    val lastUpdate = source.readLong()
                    val mStreamingEvent =  source.readInt() != 0
                    val mDisplayDateTime = source.readString()
                    val mPromoterBranding = source.readSerializable() as PromoterBranding?
                    val mHealthCheck = source.readSerializable() as HealthCheck?
                    val ticketManagement = source.readSerializable() as TicketManagement?
                    val isSportXREvent =  source.readInt() != 0
                    val mUseTmtt =  source.readInt() != 0
                    val disableAddOns = source.readInt() != 0
                    val latitude = if (source.readInt() == 0) {
                        null
                    } else {
                        source.readFloat()
                    }
                    val longitude = if (source.readInt() == 0) {
                        null
                    } else {
                        source.readFloat()
                    }
                    val bulkTransferEnabled =  source.readInt() != 0
                    val eventSource = if (source.readInt() == 0) {
                        null
                    } else {
                        EventSource.valueOf(source.readString()!!)
                    }
                    val mAssignEnabled = source.readInt() != 0
                    val disableAddToWalletAssignMessaging = source.readInt() != 0
                    val mEventVenueDetailsMediumCardFormat =  source.readString()
                    val showTicketsCount = source.readInt() != 0
                    val isGlobal = source.readInt() != 0
                    val mEventDescription = source.readString()

                    // Arguments are positional, so a new constructor parameter has to be inserted
                    // at the same position here, or values of the same type shift silently.
                    return EventInfo(eventId, tapEventId, deviceBindingId, mHostOrderIds, mEventName, mEventDate, mEventVenue, mEventVenueId,
                        mEventVenueDetails, mEventVenuePostalCode, mCountry, mEventImageLink, canBeTransfered, canBeSold,
                        memberIdFilter, hasAddToPhoneBannerShown, isAttendeeBannerEnabled, mTicketCount, mTransferCount,
                        mTransferSentCount, mResaleSoldCount, mTransferCompleteCount, mResaleCount, mEventCode,
                        mHostEventId, mEventTimeZone, externalLink, mIsPastEvent, mArtistName, mArtistId, mHostOrders,
                        eventStatus, isSeriesChild, mThirdPartyResale, mF2FExchangeEnabled, lastUpdate,mStreamingEvent
                        ,mDisplayDateTime,mPromoterBranding,mHealthCheck,ticketManagement,isSportXREvent, mUseTmtt
                        ,disableAddOns, latitude,
                        longitude, bulkTransferEnabled, eventSource, mAssignEnabled, disableAddToWalletAssignMessaging
                        , mEventVenueDetailsMediumCardFormat, showTicketsCount, isGlobal, mEventDescription)
                }

                // Used by Parcel to size arrays of EventInfo; every slot starts as null.
                override fun newArray(size: Int): Array<EventInfo?> = arrayOfNulls(size)
            }

            /**
             * Maps one parsed TmEvent into a row; lastUpdate is not set here, so it starts at 0.
             */
            fun fromTmEvent(tmEvent: TmEvent) = EventInfo(
                mEventId = when(tmEvent.source) {
                    // HOST rows are keyed by mHostEventId and all others by mArchticsEventId;
                    // updateTicketCountInEventListCache relies on the same choice when matching
                    // cached events.
                    EventSource.HOST -> tmEvent.mHostEventId
                    else -> tmEvent.mArchticsEventId
                },
                tapEventId = tmEvent.tapEventId,
                deviceBindingId = tmEvent.deviceBindingId,
                mHostOrderIds = tmEvent.mHostOrderIds,
                mEventName = tmEvent.mName,
                mEventDate = tmEvent.mEventDate,
                mEventVenue = tmEvent.venue?.venueName,
                mEventVenueId = tmEvent.venue?.venueId,
                mEventVenueDetails = tmEvent.venue?.venueAddress,
                mEventVenuePostalCode = tmEvent.venue?.address?.postalCode,
                mCountry = tmEvent.venue?.address?.country,
                mEventImageLink = tmEvent.mEventImage?.eventImageUrl,
                canBeTransfered = tmEvent.canBeTransfered.toBoolean(),
                canBeSold = tmEvent.canBeSold.toBoolean(),
                memberIdFilter = tmEvent.memberIdFilter,
                hasAddToPhoneBannerShown = tmEvent.hasAddToPhoneBannerShown,
                isAttendeeBannerEnabled = tmEvent.isAttendeeBannerEnabled,
                mTicketCount = tmEvent.mTicketCount,
                mTransferCount = tmEvent.mTransferCount,
                mTransferSentCount = tmEvent.mTransferSentCount,
                mResaleSoldCount = tmEvent.mResaleSoldCount,
                mTransferCompleteCount = tmEvent.mTransferCompleteCount,
                mResaleCount = tmEvent.mResaleCount,
                mEventCode = tmEvent.mEventCode,
                mHostEventId = tmEvent.mHostEventId,
                mEventTimeZone = tmEvent.venue?.mTimeZone,
                externalLink = tmEvent.externalLink,
                mIsPastEvent = tmEvent.isPastEvent,
                mArtistName = tmEvent.mAttraction?.mName,
                mArtistId = tmEvent.mAttraction?.mId,
                mHostOrders = tmEvent.hostOrders,
                eventStatus = tmEvent.mEventStatus,
                isSeriesChild = tmEvent.isSeriesChild,
                mThirdPartyResale = tmEvent.mThirdPartyResale,
                mF2FExchangeEnabled = tmEvent.isF2FExchangeEnabled,
                mStreamingEvent = tmEvent.isStreamingEvent,
                mUseTmtt = tmEvent.useTmtt,
                isSportXREvent = tmEvent.isSportXREvent,
                mDisplayDateTime = tmEvent.mEventDate?.mDisplayDateTime,
                mPromoterBranding = tmEvent.mPromoterBranding,
                mHealthCheck = tmEvent.mHealthCheck,
                ticketManagement = tmEvent.ticketManagement,
                latitude = tmEvent.venue?.geoLocation?.latitude,
                longitude = tmEvent.venue?.geoLocation?.longitude,
                disableAddOns = tmEvent.disableAddOn,
                bulkTransferEnabled = tmEvent.bulkTransferEnabled,
                mSource = tmEvent.source,
                assignEnabled = tmEvent.assignEnabled,
                disableAddToWalletAssignMessaging = tmEvent.disableAddToWalletAssignMessaging,
                // "City - Region", or "- City" / "- Region" when only one of them is known
                mEventVenueDetailsMediumCardFormat = when {
                    // Checked in order, so each of the two single-value branches runs only when
                    // exactly one of city and region is null; a null venue or address counts as
                    // both missing.
                    tmEvent.venue?.address?.mCity == null && tmEvent.venue?.address?.mRegion == null -> null
                    tmEvent.venue?.address?.mCity == null -> "- ${tmEvent.venue?.address?.mRegion}"
                    tmEvent.venue?.address?.mRegion == null -> "- ${tmEvent.venue?.address?.mCity}"
                    tmEvent.venue?.address?.mCity != null && tmEvent.venue?.address?.mRegion != null -> "${tmEvent.venue?.address?.mCity} - ${tmEvent.venue?.address?.mRegion}"
                    else -> null
                },
                showTicketsCount = tmEvent.showTicketsCount,
                isGlobal = tmEvent.isGlobal,
                mEventDescription = tmEvent.mDescription
            )
        }
    }
}
