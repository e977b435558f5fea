package com.dranotix.tickets.newarchitecture.assign.features.sender.contactspicker

import android.content.Context
import com.dranotix.tickets.newarchitecture.assign.features.sender.data.sources.AssignSenderContactsPicker

/** Named by the generated Koin module; its definition gives only this constructor. */
class AssignSenderContactsPickerImpl(private val context: Context) : AssignSenderContactsPicker
