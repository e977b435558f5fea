/*
 * Declares the hooks for the browser's custom tabs service: a callback told when the service
 * connects or disconnects, and an event monitor that adds nothing to its base.
 */
package com.dranotix.tickets.safetix

import androidx.browser.customtabs.CustomTabsCallback
import androidx.browser.customtabs.CustomTabsClient

/** Told when the browser's custom tabs service connects and disconnects. */
interface CustomTabsConnectionCallback {
    fun onConnect(client: CustomTabsClient)
    fun onDisconnect()
}

/** The custom tab session's navigation events (nothing is done with them). */
class CustomTabsEventMonitor : CustomTabsCallback()
