package com.dranotix.tickets.ticketssdk

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.dranotix.tickets.R
import com.dranotix.tickets.TmxGlobalConstants
import com.dranotix.tickets.di.TicketsSdkKoinContext
import com.dranotix.tickets.login.TMLoginApi

/** The tickets SDK's entry: its start, its client, the sign-in and the events screen. */
object TicketsSDKSingleton {
    enum class SDKEnvironment { Production, Preprod, Staging }

    enum class HostEnvironment { US, UK }

    private var started = false

    var ticketsSdkClient: TicketsSDKClient? = null
        private set

    /** Starts the SDK once: the backend's address from its setting, then the Koin container's Android modules. */
    @JvmStatic
    fun init(context: Context) {
        if (started) return
        started = true
        TmxGlobalConstants.TMX_BASE_URL = System.getProperty("tickets.base_url")
            ?: context.getString(R.string.TICKETS_BASE_URL)
        TicketsSdkKoinContext.loadModules(context)
    }

    @JvmStatic
    fun setTicketsSdkClient(client: TicketsSDKClient?) {
        ticketsSdkClient = client
    }

    @JvmStatic
    fun getHostEnvironment(): HostEnvironment = HostEnvironment.US

    /** The sign-in screen of the client's authentication, or null without a client. */
    @JvmStatic
    fun getLoginIntent(activity: Activity): Intent? = ticketsSdkClient?.authentication?.getLoginIntent(activity)

    /** Signs out of every backend of the client's authentication. */
    suspend fun logout() {
        TMLoginApi.getInstance().logout()
    }
}
