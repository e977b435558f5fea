/*
 * Answers whether the device has a connected network right now. It uses the application Context
 * from the Koin container and ConnectivityManager's activeNetworkInfo.
 */
package com.dranotix.tickets.network

import android.content.Context
import android.net.ConnectivityManager
import com.dranotix.tickets.di.TicketsSdkKoinContext

object TmxNetworkUtil {
    /** Whether the device has a connected network. */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun isDeviceConnected(): Boolean {
        val context = TicketsSdkKoinContext.koin.get<Context>()
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network the lookup is null, which counts as not connected.
        return cm.activeNetworkInfo?.isConnected == true
    }
}
