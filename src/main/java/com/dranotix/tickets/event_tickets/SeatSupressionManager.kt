/*
 * Decides which seat titles a ticket card shows and defines small types the ticket cards use: the
 * suppressed-venue status, the resold-ticket payout texts and the card header's data. Seat titles
 * are hidden by setting them to null.
 */
package com.dranotix.tickets.event_tickets

import com.dranotix.tickets.event_tickets.TmxEventTicketsResponseBody.EventTicket
import com.dranotix.tickets.login.ConfigManager

/** The titles over a ticket's section, row and seat; a null title hides its field. */
data class SeatSupressionLabels(val section: String?, val row: String?, val seat: String?)

/** Which seat fields a ticket shows: a general-admission ticket has a section only. */
class SeatSupressionManager(
    private val configManager: ConfigManager,
    private val ticket: EventTicket,
    private val labels: SeatSupressionLabels,
) {
    /**
     * A general-admission ticket keeps only its section title. For example, (Section, Row, Seat)
     * becomes (Section, null, null). Any other ticket keeps all three titles.
     */
    operator fun invoke(): SeatSupressionLabels = if (ticket.isSeatTypeGA) labels.copy(row = null, seat = null) else labels
}

/** Whether a venue's tickets are shown in another app instead (and which). */
sealed class TmxSuppressedVenueStatus {
    /**
     * The venue's tickets open in the named app at the given URL.
     */
    data class TmxSuppressedVenue(val appName: String, val appUrl: String) : TmxSuppressedVenueStatus()
    data object TmxNotSuppressedVenueStatus : TmxSuppressedVenueStatus()
}

/** What a resold ticket's card says about the payout. */
enum class ResoldTicketDescription { BUSINESS_DAYS, EMAIL, PAYOUT_TIMING }

/** The header of a ticket's card: the event, its image (the host's branding or the event's), the state overlay. */
data class TicketImageData(
    val hasHostBranding: Boolean,
    val eventName: String,
    val eventDescription: String,
    val imageUrl: String?,
    val sponsorImageUrl: String?,
    val overlayState: TmxSingleTicketPresenter.ThirdPartyOrderState?,
    val showDescription: Boolean,
    val streamingEvent: Boolean,
    val promoterBranding: com.dranotix.tickets.eventlist.TmxEventListResponseBody.PromoterBranding?,
)
