package com.dranotix.tickets.newarchitecture.assign.features.recipient.pending.list.presentation

import androidx.lifecycle.ViewModel
import com.dranotix.tickets.newarchitecture.assign.features.recipient.pending.common.domain.usecases.GetPendingAssigns

/** Named by the generated Koin module; its definition gives only this constructor. */
class PendingAssignsViewModel(private val getPendingAssigns: GetPendingAssigns) : ViewModel()
