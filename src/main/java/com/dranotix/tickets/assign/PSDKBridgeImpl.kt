/*
 * Serves the assign feature's questions from the SDK: the stored member's contact details, string
 * resources, links and the jump to an event's tickets.
 */
package com.dranotix.tickets.assign

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.dranotix.tickets.login.TMLoginApi
import com.dranotix.tickets.login.TokenManager
import com.dranotix.tickets.login.UserInfoManager
import com.dranotix.tickets.newarchitecture.assign.common.psdkbridge.PSDKBridge
import com.dranotix.tickets.ticketssdk.TicketsSDKSingleton

class PSDKBridgeImpl(private val context: Context, private val tokenManager: TokenManager, private val userInfoManager: UserInfoManager) : PSDKBridge {
    override fun getCurrentUser(): PSDKBridge.CurrentUser {
        // The ARCHTICS member is preferred and HOST is the fallback. If neither is stored, both
        // phone and email come back null.
        val member = userInfoManager.getMemberInfoFromStorage(TMLoginApi.BackendName.ARCHTICS)
            ?: userInfoManager.getMemberInfoFromStorage(TMLoginApi.BackendName.HOST)
        return PSDKBridge.CurrentUser(member?.phone, member?.email)
    }

    /**
     * Any failure in getString, such as an unknown id or arguments that don't fit the format,
     * gives null instead of throwing.
     */
    override fun getStringResource(id: Int, vararg args: Any?): String? =
        runCatching { context.getString(id, *args) }.getOrNull()

    override fun openLinkURL(context: Context, url: String) {
        // FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an activity.
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    override fun openTicketsScreenByEvent(eventId: String) = TicketsSDKSingleton.jumpToOrderOrEvent(context, eventId)
}
