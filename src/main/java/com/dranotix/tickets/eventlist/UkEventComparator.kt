/*
 * Sorts events by EventDate's own ordering, placing events without a date first.
 */
package com.dranotix.tickets.eventlist

/** The UK list's order: by the event's date. */
class UkEventComparator : Comparator<TmxEventListResponseBody.TmEvent> {
    override fun compare(a: TmxEventListResponseBody.TmEvent, b: TmxEventListResponseBody.TmEvent): Int =
        compareValues(a.mEventDate, b.mEventDate)
}
