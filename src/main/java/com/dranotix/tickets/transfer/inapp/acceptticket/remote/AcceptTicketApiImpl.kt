package com.dranotix.tickets.transfer.inapp.acceptticket.remote

import com.dranotix.tickets.login.TokenManager
import com.dranotix.tickets.login.UserInfoManager
import com.dranotix.tickets.network.TmxNetworkRequestQueue

/** Named by the generated Koin module; its definition gives only this constructor. */
class AcceptTicketApiImpl(private val tmxNetworkRequestQueue: TmxNetworkRequestQueue, private val userInfoManager: UserInfoManager, private val tokenManager: TokenManager) : AcceptTicketApi
