/*
 * Orders event tickets so that transfers come first, then resale postings, then all other tickets,
 * and within each group by section, row and seat. compare ranks the transfer and posting status
 * strings, matched ignoring case. It falls back to compareTicketsBySecRowSeat, which chains calls
 * to compareAlphanumeric. That helper reads digit runs as whole numbers, so "9" sorts before "10".
 */
package com.dranotix.tickets.event_tickets

import com.dranotix.tickets.event_tickets.TmxEventTicketsResponseBody.EventTicket
import kotlin.math.max

internal class EventTicketComparator : Comparator<EventTicket> {

    override fun compare(ticket1: EventTicket, ticket2: EventTicket): Int {
        // Two tickets with the same pending or completed transfer status tie on status, so only
        // their seat position decides. The equality test here is case-sensitive, while the group
        // test ignores case.
        if (ticket1.mTransferStatus != null &&
            ticket2.mTransferStatus != null &&
            ticket1.mTransferStatus == ticket2.mTransferStatus &&
            (ticket1.mTransferStatus.equals(TRANSFER_PENDING, ignoreCase = true) ||
                    ticket1.mTransferStatus.equals(TRANSFER_COMPLETE, ignoreCase = true))) {
            return compareTicketsBySecRowSeat(ticket1, ticket2)
        }

        // Priority runs pending transfer, completed transfer, posted, pending posted, sold. Each
        // rank is checked for ticket1 before ticket2, so the first rank matched decides.
        if (ticket1.mTransferStatus != null && ticket1.mTransferStatus.equals(TRANSFER_PENDING, ignoreCase = true)) {
            return -1
        }

        if (ticket2.mTransferStatus != null && ticket2.mTransferStatus.equals(TRANSFER_PENDING, ignoreCase = true)) {
            return 1
        }

        if (ticket1.mTransferStatus != null && ticket1.mTransferStatus.equals(TRANSFER_COMPLETE, ignoreCase = true)) {
            return -1
        }

        if (ticket2.mTransferStatus != null && ticket2.mTransferStatus.equals(TRANSFER_COMPLETE, ignoreCase = true)) {
            return 1
        }

        if (ticket1.mPostingStatus != null && ticket2.mPostingStatus != null &&
            ticket1.mPostingStatus == ticket2.mPostingStatus &&
                (ticket1.mPostingStatus.equals(POSTED, ignoreCase = true) ||
                        ticket1.mPostingStatus.equals(PENDING_POSTED, ignoreCase = true) ||
                        ticket1.mPostingStatus.equals(SOLD, ignoreCase = true))) {
            return compareTicketsBySecRowSeat(ticket1, ticket2)
        }


        if (ticket1.mPostingStatus != null && ticket1.mPostingStatus.equals(POSTED, ignoreCase = true)) {
            return -1
        }

        if (ticket2.mPostingStatus != null && ticket2.mPostingStatus.equals(POSTED, ignoreCase = true)) {
            return 1
        }

        if (ticket1.mPostingStatus != null && ticket1.mPostingStatus.equals(PENDING_POSTED, ignoreCase = true)) {
            return -1
        }

        if (ticket2.mPostingStatus != null && ticket2.mPostingStatus.equals(PENDING_POSTED, ignoreCase = true)) {
            return 1
        }

        if (ticket1.mPostingStatus != null && ticket1.mPostingStatus.equals(SOLD, ignoreCase = true)) {
            return -1
        }

        if (ticket2.mPostingStatus != null && ticket2.mPostingStatus.equals(SOLD, ignoreCase = true)) {
            return 1
        }

        // Neither ticket has a ranked status, including null or unknown values, so they compare by
        // seat position.
        return compareTicketsBySecRowSeat(ticket1, ticket2)
    }

    /**
     * Section decides first; row is compared only when sections tie, and seat only when rows also
     * tie.
     */
    private fun compareTicketsBySecRowSeat(ticket1: EventTicket, ticket2: EventTicket): Int {
        var compare = compareAlphanumeric(ticket1.mSectionLabel, ticket2.mSectionLabel)
        if (compare == 0) {
            compare = compareAlphanumeric(ticket1.mRowLabel, ticket2.mRowLabel)
            if (compare == 0) {
                compare = compareAlphanumeric(ticket1.mSeatLabel, ticket2.mSeatLabel)
            }
        }

        return compare
    }

    companion object {

        /**
         * Returns -1, 0 or 1. A null or empty value sorts before any non-empty one, and two null
         * or empty values are equal.
         */
        fun compareAlphanumeric(value1: String?, value2: String?): Int {
            if ((value1 == null || value1.isEmpty()) && (value2 == null || value2.isEmpty())) {
                return 0
            }

            if (value1 == null || value1.isEmpty()) {
                return -1
            }

            if (value2 == null || value2.isEmpty()) {
                return 1
            }

            var index1 = 0
            var index2 = 0

            // Both strings are walked together. If one runs out while the other still has
            // characters, the longer sorts after, so "A" precedes "AB".
            while (index1 < value1.length || index2 < value2.length) {

                if (index1 < value1.length && index2 >= value2.length) {
                    return 1
                }

                if (index1 >= value1.length && index2 < value2.length) {
                    return -1
                }

                val c1 = value1[index1]
                val c2 = value2[index2]

                // At the same position a digit sorts before a non-digit, so "5" precedes "A". Two
                // non-digits compare by character code, so case matters.
                if (c1.isDigit() && !c2.isDigit()) {
                    return -1
                } else if (!c1.isDigit() && c2.isDigit()) {
                    return 1
                } else if (!c1.isDigit() && !c2.isDigit()) {
                    if (c1 != c2) {
                        return Math.signum((c1 - c2).toDouble()).toInt()
                    }
                    index1++
                    index2++
                } else {
                    // A digit run that reaches the end of its string resumes right after its first digit
                    val restart1 = index1 + 1
                    val restart2 = index2 + 1
                    // Both digit runs are collected and compared as Long values. For "A9" against
                    // "A10", s1 is "9" and s2 is "10", the difference is -1, and the result is -1.
                    val s1 = StringBuilder()
                    val s2 = StringBuilder()
                    while (index1 < value1.length && value1[index1].isDigit()) {
                        s1.append(value1[index1])
                        index1++
                    }
                    while (index2 < value2.length && value2[index2].isDigit()) {
                        s2.append(value2[index2])
                        index2++
                    }
                    if (index1 >= value1.length) {
                        index1 = restart1
                    }
                    if (index2 >= value2.length) {
                        index2 = restart2
                    }
                    val numberDiff = s1.toString().toLong() - s2.toString().toLong()
                    if (numberDiff == 0L) {
                        // Equal numbers move both indices to the farther position. For "10B"
                        // against "10C", both move to index 2, and 'B' before 'C' gives -1.
                        index1 = max(index1, index2)
                        index2 = index1
                    } else {
                        return Math.signum(numberDiff.toDouble()).toInt()
                    }
                }
            }

            return 0
        }
        /**
         * Status values the comparator ranks; ticket statuses are matched against them ignoring
         * case.
         */
        private const val TRANSFER_PENDING = "TRANSFER PENDING"
        private const val TRANSFER_COMPLETE = "TRANSFER COMPLETE"
        private const val POSTED = "POSTED"
        private const val PENDING_POSTED = "PENDING POSTED"
        private const val SOLD = "SOLD"
    }
}
