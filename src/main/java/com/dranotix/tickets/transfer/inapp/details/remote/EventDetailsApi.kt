package com.dranotix.tickets.transfer.inapp.details.remote

import android.content.Context
import com.dranotix.tickets.login.TokenManager
import com.dranotix.tickets.login.UserInfoManager
import com.dranotix.tickets.network.TmxNetworkRequestQueue
import com.dranotix.tickets.transfer.inapp.details.data.remote.EventDetailsRemote

/** Named by the generated Koin module; its definition gives only this constructor. */
class EventDetailsApi(private val context: Context, private val tmxNetworkRequestQueue: TmxNetworkRequestQueue, private val userInfoManager: UserInfoManager, private val tokenManager: TokenManager) : EventDetailsRemote
