/*
 * Turns event info into RecyclerView rows and picks status labels for them. mapToEventItemUI sorts
 * events by date. When the events redesign flag is on, it moves the earliest non-past event from
 * today through the next ten days to the front and makes it a hero row. The companion field
 * heroCardPosition carries that choice from filterDate into mapToEventItemUI. This state is shared
 * by every call. bind picks the view holder type by the same flag. getStatusLabelResources chooses
 * a label by checking conditions in a fixed priority order.
 */
package com.dranotix.tickets.transfer

import androidx.recyclerview.widget.RecyclerView
import com.dranotix.tickets.R
import com.dranotix.tickets.TmxConstants
import com.dranotix.tickets.eventlist.TmxEventListAdapter
import com.dranotix.tickets.eventlist.TmxEventListModel.EventInfo
import com.dranotix.tickets.login.ConfigManager
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Date

class EventItemUI(val eventInfo: EventInfo) : EventListItemUI {
    override val viewType: Int = 1

    override fun bind(
        viewHolder: RecyclerView.ViewHolder,
        item: EventListItemUI,
        configManager: ConfigManager?
    ) {
        // The holder cast follows the redesign flag, so the holder passed in must match the flag
        // or the cast throws ClassCastException.
        if (configManager != null && configManager.isEventsRedesignEnabled) {
            (viewHolder as TmxEventListAdapter.EventViewHolder).bindItems((item as EventItemUI).eventInfo)
        } else {
            (viewHolder as TmxEventListAdapter.ViewHolder).bindItems((item as EventItemUI).eventInfo)
        }
    }

    companion object {
        private const val MIN_DAYS_DIFF = 0  // Minimum days difference for considering "soon" events
        private const val MAX_DAYS_DIFF = 10  // Maximum days difference for considering "soon" events
        /**
         * 1000 * 60 * 60 * 24 = 86,400,000 ms, which still fits in Int before the conversion.
         */
        private const val DAY_MILLI_SECONDS: Long = (1000 * 60 * 60 * 24).toLong()

        /**
         * Index of the hero event in the filtered list, or -1 when there is none; filterDate sets
         * it and mapToEventItemUI resets it after use.
         */
        private var heroCardPosition = -1

        fun mapToEventItemUI(eventInfoList: List<EventInfo>, configManager: ConfigManager): List<EventListItemUI> {
            val eventListUIItems: ArrayList<EventListItemUI> = ArrayList()
            filterDate(eventInfoList, configManager).forEach { event ->
                if (heroCardPosition != -1) {
                    event?.let { eventListUIItems.add(HeroItemUI(it)) }
                    heroCardPosition = -1
                } else {
                    event?.let { eventListUIItems.add(EventItemUI(it)) }
                }
            }
            return eventListUIItems
        }

        private fun filterDate(items: List<EventInfo>, configManager: ConfigManager): List<EventInfo> {
            // Sort the items by their date in ascending order
            val sortedItems = sortEventByDate(items)
            if (configManager.isEventsRedesignEnabled) {
                identifyHeroCard(sortedItems)
                val index = heroCardPosition // Get the index of the soon event
                val requiredList = mutableListOf<EventInfo>()
                // Restructure list: Move the "soon" event to the top if it has a valid index
                if (index in sortedItems.indices && !sortedItems[index].mIsPastEvent) {
                    requiredList.add(sortedItems.get(index))  // Add "soon" event to the top
                    // Drops only the hero's original slot, so the other events keep their date
                    // order behind it.
                    val updatedArrayList = sortedItems.withIndex()
                        .filter { it.index != index }
                        .map { it.value }
                    requiredList.addAll(updatedArrayList)  // Add the rest of the events
                } else {
                    // If no valid "soon" event is found, use the sorted list as is
                    heroCardPosition = -1
                    requiredList.addAll(sortedItems)
                }
                return requiredList
            }
            return sortedItems
        }

        private fun sortEventByDate(events: List<EventInfo>): List<EventInfo> {
            val formatter = TmxConstants.DATE_FORMAT
            // Events with no date get a null key, which sortedBy places first; a date string the
            // formatter cannot parse throws DateTimeParseException.
            return events.sortedBy { event ->
                event.mEventDate?.mDate?.let { LocalDate.parse(it, formatter) }
            }
        }

        /**
         * Because before() is strict, a tie keeps the first index; on the sorted list this is the
         * first event inside the window.
         */
        private fun identifyHeroCard(eventInfo: List<EventInfo>) {
            val currentDate = Date()
            var minDate: Date? = null
            heroCardPosition = -1

            eventInfo.forEachIndexed { index, event ->
                val eventDate = parseEventDate(event.mEventDate?.mDate)
                if (eventDate != null && isDateWithinRange(eventDate, currentDate)) {
                    if (minDate == null || eventDate.before(minDate)) {
                        minDate = eventDate
                        heroCardPosition = index
                    }
                }
            }
        }

        private fun parseEventDate(dateStr: String?): Date? {
            return dateStr?.let {
                val localDate = LocalDate.parse(it, TmxConstants.DATE_FORMAT)
                // The date is taken at local midnight, so the time of day is ignored.
                Date.from(
                    localDate.atStartOfDay(ZoneId.systemDefault())
                        .toInstant()
                )
            }
        }

        private fun isDateWithinRange(itemDate: Date, currentDate: Date): Boolean {
            // Long division truncates toward zero. At 15:00, an event today at midnight is -0.625
            // days away and gives 0, so it is kept. One ten days ahead is 9.375 days away and
            // gives 9, so it is kept. One yesterday is -1.625 days away and gives -1, so it is
            // dropped.
            val daysDiff: Long = (itemDate.getTime() - currentDate.getTime()) / DAY_MILLI_SECONDS
            return daysDiff >= MIN_DAYS_DIFF && daysDiff < MAX_DAYS_DIFF + 1
        }

        /**
         * Removes EventItemUI rows in place through the iterator, which avoids
         * ConcurrentModificationException; rows of other types stay.
         */
        fun clear(items: MutableList<EventListItemUI>) {
            val iterator = items.iterator()
            while (iterator.hasNext()) {
                val item = iterator.next()
                if (item is EventItemUI) {
                    iterator.remove()
                }
            }
        }

        fun getStatusLabelResources(eventInfo: EventInfo): EventListItemUI.StatusLabelResource? {
            // The first matching branch wins, so a past event shows the past label even if it is
            // cancelled. Status names are compared ignoring case, and only CANCELLED builds its
            // label with the extra true argument.
            return when {
                eventInfo.mIsPastEvent -> getStatusLabel(R.string.tickets_past_event,
                    R.color.tickets_past_event_background)

                eventInfo.eventStatus.equals("POSTPONED", true) -> getStatusLabel(
                    R.string.tickets_event_status_postponed,
                    R.color.tickets_order_status_background)

                eventInfo.eventStatus.equals("CANCELLED", true) -> EventListItemUI.StatusLabelResource(R.string.tickets_event_status_canceled, R.color.tickets_tm_red, true)
                eventInfo.eventStatus.equals("RESCHEDULED",true) -> getStatusLabel(R.string.tickets_event_status_rescheduled,
                    R.color.tickets_order_status_background)

                eventInfo.eventStatus.equals("NEWDATE",true)  -> getStatusLabel(R.string.tickets_event_status_new_date,
                    R.color.tickets_event_status_rescheduled_color)

                // This branch runs only when host orders exist, which is what lets
                // getThirdPartyResaleStatusLabel use !! on mHostOrders.
                eventInfo.mThirdPartyResale && (eventInfo.mHostOrders
                    ?.isNotEmpty() == true) -> getThirdPartyResaleStatusLabel(eventInfo)

                eventInfo.isAttendeeBannerEnabled -> getStatusLabel(
                    R.string.tickets_event_status_assign_flow,
                    R.color.tickets_orange)

                else -> null
            }
        }

        private fun getStatusLabel(
            textRes: Int,
            colorRes: Int
        ): EventListItemUI.StatusLabelResource {
            return EventListItemUI.StatusLabelResource(textRes, colorRes)
        }

        private fun getThirdPartyResaleStatusLabel(eventInfo: EventInfo): EventListItemUI.StatusLabelResource? {
            val hostOrders = eventInfo.mHostOrders!!
            // For example, [CONFIRMED, CONFIRMED] reduces to one status and gives the confirmed
            // label, while [CONFIRMED, TICKET_NOTIFICATION] gives the multiple label.
            val distinctStatuses = hostOrders.map { it.mOrderStatus }.distinct()
            return when {
                distinctStatuses.size > 1 -> getStatusLabel(R.string.tickets_order_status_ticket_multiple,
                    R.color.tickets_order_status_background)

                distinctStatuses.firstOrNull().equals("CONFIRMED", true) -> getStatusLabel(
                    R.string.tickets_order_status_confirmed, R.color.tickets_order_status_background)

                distinctStatuses.firstOrNull().equals("TICKET_NOTIFICATION", true) -> getStatusLabel(
                    R.string.tickets_order_delayed,
                    R.color.tickets_order_status_background)

                // If the single status is neither CONFIRMED nor TICKET_NOTIFICATION, the attendee
                // banner is checked as a fallback, as in getStatusLabelResources.
                eventInfo.isAttendeeBannerEnabled -> getStatusLabel(
                    R.string.tickets_event_status_assign_flow,
                    R.color.tickets_orange)

                else -> null
            }
        }

    }
}
