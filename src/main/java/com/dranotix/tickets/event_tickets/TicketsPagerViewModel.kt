package com.dranotix.tickets.event_tickets

import androidx.lifecycle.ViewModel
import com.dranotix.tickets.login.ConfigManager
import com.dranotix.tickets.newarchitecture.cmsmodules.domain.FetchCMSModuleRemoteUseCase

/** Named by the generated Koin module; its definition gives only this constructor. */
class TicketsPagerViewModel(private val configManager: ConfigManager, private val fetchCMSModuleRemoteUseCase: FetchCMSModuleRemoteUseCase) : ViewModel()
