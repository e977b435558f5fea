/*
 * Holds one event's tickets for a pager screen and derives from them the selection, action flags
 * and order groupings that the screen reads. The ticket list is replaced as a whole through
 * setEventTicketList or updateEventTicketsList. Transferable and saleable lists are assigned
 * separately, and most getters recompute from these lists on every call. getOrderDataList groups
 * tickets under the host orders in eventInfo when it can, and otherwise by each ticket's order id.
 * getPresenceEventOrder merges a cached event from local storage with the current event info and
 * attaches those orders.
 */
package com.dranotix.tickets.event_tickets

import android.content.Context
import com.dranotix.tickets.EventOrders
import com.dranotix.tickets.TicketsModuleDelegate
import com.dranotix.tickets.TmxConstants
import com.dranotix.tickets.assign.isRecipient
import com.dranotix.tickets.datastore.TmxListDataStorage
import com.dranotix.tickets.di.TicketsSdkKoinComponent
import com.dranotix.tickets.event_tickets.TmxEventTicketsResponseBody.EventTicket
import com.dranotix.tickets.event_tickets.TmxEventTicketsResponseBody.TicketAction
import com.dranotix.tickets.eventlist.EventSource
import com.dranotix.tickets.eventlist.TmxEventListModel
import com.dranotix.tickets.eventlist.TmxEventListResponseBody
import com.dranotix.tickets.login.ConfigManager
import com.dranotix.tickets.login.UserInfoManager
import com.dranotix.tickets.newarchitecture.assign.common.psdkbridge.PSDKBridge
import com.dranotix.tickets.newarchitecture.assign.common.ui.isEqualsTo
import org.koin.core.component.inject

class TmxTicketsPagerModel(

    private val mContext: Context,
    val eventInfo: TmxEventListModel.EventInfo, val isSeriesChild: Boolean

) : TicketsSdkKoinComponent {

    /**
     * Resolved through Koin on first access, so the bridge is only needed once isAssignInProgress
     * runs.
     */
    private val psdkBridge: PSDKBridge by inject()
    private val configManager: ConfigManager by lazy {
        ConfigManager.getInstance()
    }
    private val userInfoManager: UserInfoManager by lazy {
        UserInfoManager.getInstance()
    }
    /**
     * Owned by this model and mutated in place; allTickets hands out this same list, so a caller
     * holding it sees every later clear and refill.
     */
    private val eventTicketList = ArrayList<EventTicket>()
    var saleableTickets: List<EventTicket>? = null
    var ticketToSelect: EventTicket? = null
    /**
     * Unfiltered list; the transferableTickets getter filters it on every read, and getEventName
     * falls back to its first entry.
     */
    private var mTransferableTickets: List<EventTicket>? = null
    var isTransferInProgress = false
    val eventSource: EventSource? = eventInfo?.mSource
    /**
     * Evaluated on each read against the current ticket list.
     */
    val hasTicketActions get() = allTickets.any { !it.mTicketActions.isNullOrEmpty() }
    val healthCheck: TmxEventListResponseBody.HealthCheck? = eventInfo?.mHealthCheck
    val eventId: String = eventInfo?.mEventId ?: ""

    /**
     * Takes the first held ticket's name, then the first unfiltered transferable ticket's name,
     * and otherwise returns an empty string.
     */
    fun getEventName(): String {
        return eventTicketList.firstOrNull()?.mEventName
            ?: mTransferableTickets?.firstOrNull()?.mEventName
            ?: ""
    }


    /**
     * A null argument keeps the current tickets, while an empty list clears them.
     */
    fun setEventTicketList(eventTicketList: List<EventTicket>?) {
        if (eventTicketList != null) {
            this.eventTicketList.clear()
            this.eventTicketList.addAll(eventTicketList)
        }
    }

    // Prefers the same ticket, then a matching host seat id, then a matching section/row/seat.
    fun updateEventTicketsList(eventTickets: List<EventTicket>, currentSelectedPosition: Int, ticketToSelect: EventTicket ?): Int {
        // Stays -1 when ticketToSelect is null or the old position is outside the new list. For
        // example, position 3 with a new list of 2 tickets returns -1 even if the ticket is
        // present.
        var newSelectedPosition = -1
        eventTicketList.clear()
        eventTicketList.addAll(eventTickets)

        // Only considered when the ticket to select comes from a HOST source.
        val indexSeatID = eventTicketList.indexOfFirst {
            ticketToSelect?.source == EventSource.HOST && ticketToSelect.hostSeatIdMatches(
                it
            )
        }
        // Labels are compared with ==, so a ticket whose section, row and seat are all null
        // matches another with all three null.
        val index = eventTicketList.indexOfFirst { ticketToSelect?.mSectionLabel == it.mSectionLabel && ticketToSelect?.mRowLabel == it.mRowLabel && ticketToSelect?.mSeatLabel == it.mSeatLabel  }

        if(ticketToSelect != null && currentSelectedPosition >= 0 && currentSelectedPosition < eventTicketList.size){
            when{
                // Uses the ticket's equals. An equal ticket wins over a seat-id match, which wins
                // over a label match; with none of these, the old position is kept.
                eventTicketList.contains(ticketToSelect) -> newSelectedPosition = eventTicketList.indexOf(ticketToSelect)
                indexSeatID != -1 -> newSelectedPosition = indexSeatID
                index != -1 -> newSelectedPosition = index
                else -> newSelectedPosition = currentSelectedPosition
            }
        }
        return newSelectedPosition
    }

    private fun EventTicket.hostSeatIdMatches(other: EventTicket): Boolean {
        val thisSeatId = seatId
        val otherSeatId = other.seatId
        // Both ids must be non-empty and are compared ignoring case, so "a1" matches "A1".
        return !thisSeatId.isNullOrEmpty() && !otherSeatId.isNullOrEmpty() && thisSeatId.equals(otherSeatId, ignoreCase = true)
    }

    fun getFirstTicket(): EventTicket? {
        return allTickets.firstOrNull()
    }

    val allTickets: List<EventTicket>
        get() = eventTicketList

    /**
     * Transfer status must be exactly "AVAILABLE" with matching case. Posting status must be
     * non-empty and not "PENDING POSTED" in any case. A null source list gives an empty result.
     */
    val transferableTickets: List<EventTicket>
        get() = mTransferableTickets?.filter {
            it.mTransferStatus == "AVAILABLE" && !it.mPostingStatus.isNullOrEmpty() && !it.mPostingStatus.equals(
                "PENDING POSTED",
                true
            )
        } ?: emptyList()

    fun setTransferableTickets(transferableTickets: List<EventTicket>) {
        mTransferableTickets = transferableTickets
    }

    /**
     * Reflects the filtered list, so raw transferable tickets that all fail the filter give false.
     */
    fun getHasTransferableTickets(): Boolean {
        return !this.transferableTickets.isEmpty()
    }

    fun getHasSaleableTickets(): Boolean {
        return !saleableTickets.isNullOrEmpty()
    }

    fun isF2FTicketOnTheList(): Boolean {
        return eventTicketList.any { it.mIsF2FExchangeEnabled }
    }

    fun getHasHealthCheck(): Boolean {
        return eventInfo?.mHealthCheck != null
    }

    /**
     * Requires a HOST source or a non-empty Archtics key, and also a US or Canada configuration.
     */
    fun isNorthAmericaRegion(): Boolean {
        return (eventSource == EventSource.HOST || !configManager.getArchticsApiKey().isNullOrEmpty()) &&
                (configManager.isUS() || configManager.isCanada())
    }

    fun getHasArchticsTickets(): Boolean {
        // Without an Archtics key this returns false without building any order data.
        return if (configManager.getArchticsApiKey().isNullOrEmpty()) {
            false
        } else {
            getOrderDataList().any { orderData ->
                orderData.tickets.any { it.source == EventSource.ARCHTICS  }
            }
        }
    }

    fun getHasThirdParty(): Boolean {
        return allTickets.any { it.source == EventSource.THIRD_PARTY }
    }

    fun isAttendeeBannerEnabled(): Boolean {
        return eventInfo?.isAttendeeBannerEnabled == true
    }

    fun getTicketActions(currentItem: Int): List<TicketAction>? {
        return allTickets.getOrNull(currentItem)?.mTicketActions
    }

    fun getVenueId(): String {
        return eventInfo?.mEventVenueId ?: ""
    }

    fun isManageTicketsEnabled(): Boolean =
        eventInfo?.ticketManagement?.manageEnabled == true && eventInfo.isSportXREvent

    fun isSportsXR(): Boolean = eventInfo?.isSportXREvent == true

    fun getManageTicketsUrl(): String =
        eventInfo?.ticketManagement?.manageUrl ?: ""

    val isGlobal: Boolean
        get() = eventInfo.isGlobal

    fun getOrderDataList(): List<OrderData> {
        // A coordinate pair is attached only when both latitude and longitude are present;
        // otherwise every order gets null.
        val latLng = if (eventInfo?.latitude?.toDouble() != null && eventInfo.longitude?.toDouble() != null) TicketsModuleDelegate.LatLng(
            eventInfo.latitude!!.toDouble(),
            eventInfo.longitude!!.toDouble()
        ) else null
        // Falls back to grouping by ticket order id when there are no host orders or no tickets
        // are held.
        return if (eventInfo?.mHostOrders.isNullOrEmpty() || eventTicketList.isEmpty()) {
            getOrderDataFromOrderIds()
        } else {
            // Each host order yields one entry, even when no ticket matches it. The entry's
            // tickets are those whose order id equals the host order's legacy id, and a null
            // legacy id matches none.
            eventInfo?.mHostOrders?.map { host_order ->
                OrderData(
                    order = Order(
                        host_order.mOrderId,
                        host_order.mDisplayOrderId,
                        host_order.mEncodedOrderId,
                        host_order.mLegacyOrderId,
                        latLng
                    ),
                    tickets = eventTicketList.filter {
                        host_order.mLegacyOrderId != null && host_order.mLegacyOrderId == it.mOrderId
                    }
                )
            } ?: emptyList()
        }
    }

    fun isAnyOrderTransferrable(): Boolean {
        // Unlike transferableTickets, this checks every held ticket, ignores case and does not
        // look at posting status.
        return eventTicketList.any { it.mTransferStatus.equals("AVAILABLE", true) }
    }

    fun isAnyOrderSaleable(): Boolean {
        // A ticket counts when its posting status is "AVAILABLE" and its transfer status is not
        // "TRANSFER COMPLETE", both compared ignoring case.
        return eventTicketList.any { it.mPostingStatus.equals("AVAILABLE", true) && !it.mTransferStatus.equals(
            "TRANSFER COMPLETE",
            true
        ) }
    }

    fun isAnyTicketAvailableForAssign(): Boolean {
        return eventTicketList.any { it.assignStatus.equals("AVAILABLE", true) }
    }

    fun isAssignInProgress(): Boolean {
        val currentUser = psdkBridge.getCurrentUser()

        // Skips tickets where the current user is the recipient and tickets still "AVAILABLE" for
        // assign. It is true if any remaining ticket is a SELF assign or names the current user's
        // email or phone as recipient, as judged by isEqualsTo.
        return eventTicketList
            .filterNot { it.isRecipient(currentUser.phone, currentUser.email) }
            .filter { it.assignStatus?.uppercase() != "AVAILABLE" }
            .any { ticket ->
                ticket.assign?.let { assign ->
                    assign.assignType.equals("SELF", true) ||
                            assign.recipient?.email.isEqualsTo(currentUser.email) ||
                            assign.recipient?.phone.isEqualsTo(currentUser.phone)
                } == true
            }
    }

    private fun getOrderDataFromOrderIds(): List<OrderData> {

        // Tickets without an order id are dropped. groupBy keeps first-seen order, so tickets with
        // ids A, B, A give two entries: A with two tickets, then B with one.
        val groupedByOrderId = eventTicketList
            .filter { it.mOrderId != null }
            .groupBy { it.mOrderId!! }

        val latLng = if (eventInfo?.latitude?.toDouble() != null && eventInfo.longitude?.toDouble() != null) TicketsModuleDelegate.LatLng(
            eventInfo.latitude!!.toDouble(),
            eventInfo.longitude!!.toDouble()
        ) else null

        // The order id fills both the id and legacy id slots, and the display and encoded ids stay
        // null.
        return groupedByOrderId.map { (orderId, tickets) ->
            OrderData(
                order = Order(
                    orderId,
                    null,
                    null,
                    orderId,
                    latLng
                ),
                tickets = tickets
            )
        }
    }

    fun getPresenceEventOrder(): EventOrders? {
        // Reads the cached event list from the app's files directory and takes the first cached
        // event whose name equals this event's name; with no match the result is null.
        val localData = TmxListDataStorage(mContext.filesDir.path,
            TmxEventListResponseBody.TmEvent::class.java).getLatestKnownDataFromLocalFile(TmxConstants.Events.EVENTLIST_SER_FILENAME)
        val event = localData?.find { eventInfo?.mEventName == it.mName }
        if (event != null) {
            // Values from the current event info take precedence over the cached event.
            this.eventInfo.let {
                // Branding, color, health check and ticket management fall back to cached values.
                // Host orders, order ids, tap id and encoded id are taken from the current info
                // even when null. isSportXREvent defaults to false and mTicketCount defaults to 0.
                val event = event.copy(
                    mPromoterBranding = it?.mPromoterBranding ?: event.mPromoterBranding,
                    mColor = it?.mPromoterBranding?.color ?: event.mColor,
                    mHealthCheck = it?.mHealthCheck ?: event.mHealthCheck,
                    ticketManagement = it?.ticketManagement
                        ?: event.ticketManagement,
                    isSportXREvent = it?.isSportXREvent ?: false,
                    hostOrders = it?.mHostOrders,
                    mHostOrderIds = it?.mHostOrderIds,
                    mTicketCount = it?.mTicketCount ?: 0,
                    tapEventId = it?.tapEventId,
                    encodedEventId = it?.mEventId
                )
                // Orders come from the tickets currently held, not from the cached event.
                return EventOrders(
                    event = event,
                    orders = getPresenceOrders(getOrderDataList())
                )
            }
        }
        return null
    }

    private fun getPresenceOrders(orderDataList: List<OrderData>): List<TicketsModuleDelegate.Order> {
        // Every order is tagged with this model's event id and venue id.
        return orderDataList.map { it ->
            TicketsModuleDelegate.Order(
                eventId,
                getVenueId(),
                it.toOrderInfo(),
                it.toPresenceTickets(),
            )
        }
    }

    fun getMemberId(): String? = userInfoManager.memberId

    fun isAnyTicketAvailableForMoreActionStatus(): Boolean {
        // Exact, case-sensitive match on "AVAILABLE".
        return eventTicketList.any { ticket ->
            ticket.moreActionsStatus == "AVAILABLE"
        }
    }

    fun isAnyTicketAvailableForExchangeStatus(): Boolean {
        // Exact, case-sensitive match, like the more-actions check above.
        return eventTicketList.any { ticket ->
            ticket.exchangeStatus == "AVAILABLE"
        }
    }

    fun isHostUpgradeAvailable(): Boolean {
        return eventTicketList.any { ticket ->
            ticket.isOrderEligibleForUpgrade
        }
    }

    /**
     * An empty override URL is turned into null, the same as a missing one.
     */
    fun getSellButtonOverrideURL() = allTickets.firstOrNull()?.sellButtonOverrideURL?.takeIf { it.isNotEmpty() }

    /**
     * Gives an empty string when no ticket is held.
     */
    fun getUniqueId() = getFirstTicket()?.mUniqueId ?: ""
}
