package com.dranotix.tickets.transfer.inapp.acceptticket.remote

import com.dranotix.tickets.transfer.inapp.acceptticket.domain.repository.AcceptTicketRepository

/** The backend's transfer acceptance. */
interface AcceptTicketApi : AcceptTicketRepository
