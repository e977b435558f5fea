package com.dranotix.tickets.transfer.inapp.acceptticket.domain.interactors

import com.dranotix.tickets.transfer.inapp.acceptticket.domain.repository.AcceptTicketRepository

/** Named by the generated Koin module; its definition gives only this constructor. */
class SubscribeAcceptTicket(private val acceptTicketRepository: AcceptTicketRepository)
