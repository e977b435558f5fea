package com.dranotix.tickets.newarchitecture.assign.features.recipient.pending.details.presentation

import androidx.lifecycle.ViewModel
import com.dranotix.tickets.login.ConfigManager
import com.dranotix.tickets.newarchitecture.assign.features.recipient.pending.details.domain.usecases.AcceptAssign
import com.dranotix.tickets.newarchitecture.assign.features.recipient.pending.details.domain.usecases.GetAssignDetails

/** Named by the generated Koin module; its definition gives only this constructor. */
class AssignDetailsViewModel(private val getAssignDetails: GetAssignDetails, private val acceptAssign: AcceptAssign, private val configManager: ConfigManager) : ViewModel()
