/*
 * Orders event tickets for display and derives each ticket's display status from its transfer,
 * posting, voided and ticket-type fields. The sort extension calls getStatus for each ticket and
 * ranks the result through the private constants rather than the enum. Ties are then broken by the
 * letters of the section label, the number in that label, the row label and the seat label.
 */
package com.dranotix.tickets.event_tickets

import com.dranotix.tickets.event_tickets.TmxEventTicketsResponseBody.EventTicket

internal fun List<EventTicket>.sort(): List<EventTicket> =
	sortedWith(
		compareBy({
			//custom sort, do not depend on enum order
			when (it.getStatus()) {
				EventTicketStatus.REGULAR -> REGULAR
				EventTicketStatus.UPSELL -> UPSELL
				EventTicketStatus.LISTED -> LISTED
				EventTicketStatus.SENT -> SENT
				EventTicketStatus.CLAIMED -> CLAIMED
				EventTicketStatus.SOLD -> SOLD
				EventTicketStatus.VOIDED -> VOIDED
				EventTicketStatus.CANCELED -> CANCELED
			}
		}, { it.mSectionLabel?.replace("[0-9]".toRegex(), "") }
			, {
				// The digits are compared as an Int, so "A9" sorts before "A10" once the
				// letters-only key above has grouped them. A label without digits gives null,
				// which compareBy places before any number.
				it.mSectionLabel?.replace("[^0-9]".toRegex(), "")?.toIntOrNull()
			}, { it.mRowLabel }, { it.mSeatLabel })
	)

private const val REGULAR = 0
private const val UPSELL = 1
private const val SENT = 2
private const val LISTED = 3
private const val CLAIMED = 4
private const val SOLD = 5
private const val VOIDED = 6
private const val CANCELED = 7

/**
 * Branches are checked in order and the first match wins, so a ticket with transfer status
 * "TRANSFER PENDING" and posting status "SOLD" reports SENT. All string checks ignore case.
 */
internal fun EventTicket.getStatus(): EventTicketStatus =
	when {
		"TRANSFER PENDING".equals(mTransferStatus, ignoreCase = true) -> EventTicketStatus.SENT
		"PENDING POSTED".equals(mPostingStatus, ignoreCase = true) || "POSTED".equals(mPostingStatus, ignoreCase = true) -> EventTicketStatus.LISTED
		"TRANSFER COMPLETE".equals(mTransferStatus, ignoreCase = true) -> EventTicketStatus.CLAIMED
		"PENDING SOLD".equals(mPostingStatus, ignoreCase = true) || "SOLD".equals(mPostingStatus, ignoreCase = true) -> EventTicketStatus.SOLD
		isVoidedOrder -> EventTicketStatus.VOIDED
		"PENDING CANCELED".equals(mPostingStatus, ignoreCase = true) || "CANCELED".equals(mPostingStatus, ignoreCase = true) -> EventTicketStatus.CANCELED
		mTicketType == EventTicket.TicketType.Upsell -> EventTicketStatus.UPSELL
		else -> EventTicketStatus.REGULAR
	}
