/*
 * Events that the invites screen sends to ask for its transfers to be loaded.
 */
package com.dranotix.tickets.transfer.inapp.invites.ui

sealed class InvitesEvents {
    /** Load the transfers sent to the member ([refresh]: from the backend); [isEventsEmpty]: the list has no events. */
    data class LoadInvites(val refresh: Boolean, val isEventsEmpty: Boolean = false) : InvitesEvents()
}
