/*
 * Passes an invite row tap to the list page, which looks the invite up again by its id.
 */
package com.dranotix.tickets.eventlist

import com.dranotix.tickets.transfer.inapp.invites.ui.recyclerview.InviteItem

/** A tap on an invite row of a list page: the page's invites controller takes it. */
class TmxEventListViewInviteCallback(private val view: TmxEventListView) {
    fun onInviteClicked(item: InviteItem) {
        view.getInviteAtPosition(item.invite.inviteId)
    }
}
