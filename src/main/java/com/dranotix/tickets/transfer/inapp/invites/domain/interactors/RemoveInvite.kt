package com.dranotix.tickets.transfer.inapp.invites.domain.interactors

import com.dranotix.tickets.transfer.inapp.invites.domain.repository.InvitesRepository

/** Named by the generated Koin module; its definition gives only this constructor. */
class RemoveInvite(private val invitesRepository: InvitesRepository)
