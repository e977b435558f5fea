package com.dranotix.tickets.eventlist

import androidx.lifecycle.ViewModel
import com.dranotix.tickets.datastore.TmxListDataStorage
import com.dranotix.tickets.login.ConfigManager
import com.dranotix.tickets.transfer.inapp.acceptticket.domain.interactors.AcceptTicket
import com.dranotix.tickets.transfer.inapp.acceptticket.domain.interactors.SubscribeAcceptTicket
import com.dranotix.tickets.transfer.inapp.details.domain.interactors.GetEventDetails
import com.dranotix.tickets.transfer.inapp.invites.domain.interactors.AreInvitesBeingAccepted
import com.dranotix.tickets.transfer.inapp.invites.domain.interactors.GetInvites
import com.dranotix.tickets.transfer.inapp.invites.domain.interactors.RemoveInvite

/** Named by the generated Koin module; its definition gives only this constructor. */
class EventsViewModel(private val tmxEventListModel: TmxEventListModel, private val tmxListDataStorage: TmxListDataStorage, private val getInvites: GetInvites, private val removeInvite: RemoveInvite, private val areInvitesBeingAccepted: AreInvitesBeingAccepted, private val getEventDetails: GetEventDetails, private val acceptTicket: AcceptTicket, private val subscribeAcceptTicket: SubscribeAcceptTicket, private val configManager: ConfigManager) : ViewModel()
