package com.dranotix.tickets.transfer.inapp.acceptticket.data

import com.dranotix.tickets.transfer.inapp.acceptticket.domain.repository.AcceptTicketRepository
import com.dranotix.tickets.transfer.inapp.acceptticket.remote.AcceptTicketApi
import com.dranotix.tickets.transfer.inapp.common.data.cache.InvitesCache

/** Named by the generated Koin module; its definition gives only this constructor. */
class AcceptTicketRepositoryImpl(private val acceptTicketApi: AcceptTicketApi, private val invitesCache: InvitesCache) : AcceptTicketRepository
