package com.dranotix.tickets.assign

import android.content.Context
import com.dranotix.tickets.login.TokenManager
import com.dranotix.tickets.login.UserInfoManager
import com.dranotix.tickets.newarchitecture.assign.common.psdkbridge.PSDKBridge

/** Named by the generated Koin module; its definition gives only this constructor. */
class PSDKBridgeImpl(private val context: Context, private val tokenManager: TokenManager, private val userInfoManager: UserInfoManager) : PSDKBridge
