package com.dranotix.tickets.transfer.inapp.details.presentation

import androidx.lifecycle.ViewModel
import com.dranotix.tickets.transfer.inapp.acceptticket.domain.interactors.AcceptTicket

/** Named by the generated Koin module; its definition gives only this constructor. */
class EventDetailsViewModel(private val acceptTicket: AcceptTicket) : ViewModel()
