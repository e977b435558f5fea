package com.dranotix.tickets.event_tickets

import androidx.lifecycle.ViewModel
import com.dranotix.tickets.login.UserInfoManager

/** Named by the generated Koin module; its definition gives only this constructor. */
class RoktWidgetAddOnViewModel(private val userInfoManager: UserInfoManager) : ViewModel()
