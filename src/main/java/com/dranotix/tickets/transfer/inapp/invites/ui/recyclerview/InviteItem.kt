package com.dranotix.tickets.transfer.inapp.invites.ui.recyclerview

import com.dranotix.tickets.transfer.inapp.invites.domain.model.Invite

/** A transfer sent to the member, as a row of the events list. */
data class InviteItem(val invite: Invite)
