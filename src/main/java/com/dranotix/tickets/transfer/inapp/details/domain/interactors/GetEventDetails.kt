package com.dranotix.tickets.transfer.inapp.details.domain.interactors

import com.dranotix.tickets.transfer.inapp.details.domain.repository.EventDetailsRepository

/** Named by the generated Koin module; its definition gives only this constructor. */
class GetEventDetails(private val eventDetailsRepository: EventDetailsRepository)
