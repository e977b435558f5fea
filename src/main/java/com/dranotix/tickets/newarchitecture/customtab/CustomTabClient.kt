/*
 * Binds to the Chrome Custom Tabs service and opens URLs in Chrome custom tabs. bind hands a
 * CustomTabsService built with this callback to the binder, and onConnect stores and warms up the
 * client, while onDisconnect and unbind clear it again. openCustomTabWithUrl builds its intent
 * from getSession, which returns null until a client is connected, so tabs can still open before
 * connection. unbind only acts after a bind has stored a service.
 */
package com.dranotix.tickets.newarchitecture.customtab

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.util.Log
import android.widget.Toast

import androidx.browser.customtabs.CustomTabsClient
import androidx.browser.customtabs.CustomTabsIntent
import androidx.browser.customtabs.CustomTabsSession

import com.dranotix.tickets.safetix.CustomTabsConnectionCallback
import com.dranotix.tickets.safetix.CustomTabsEventMonitor
import com.dranotix.tickets.safetix.CustomTabsService

/**
 *  A Custom Tab client library for binding to the Custom Tabs Service.
 */
class CustomTabClient : CustomTabsConnectionCallback{
    private companion object {
        private const val LOG_TAG = "CustomTabClient"
        /**
         * Binding and launching are both pinned to this package; if launching fails, the catch in
         * openCustomTabWithUrl shows a toast.
         */
        private const val PACKAGE_NAME = "com.android.chrome"
    }

    // This is the messenger object that communicate with the custom tabs service.
    private var customTabsClient: CustomTabsClient? = null

    private var customTabsService: CustomTabsService? = null

    private var customTabsSession: CustomTabsSession? = null

    private lateinit var context: Context

    /**
     * Binds activity to the Custom Tabs Service.
     */
    fun bind(activity: Activity) {
        Log.i(LOG_TAG, "Binding to activity: ${activity.componentName}")
        // Keeps the application context rather than the activity, so the activity is not held
        // after unbind.
        context = activity.applicationContext

        // Returns early once onConnect has stored a client.
        if (customTabsClient != null) {
            return
        } else {
            customTabsService = CustomTabsService(this)
            CustomTabsClient.bindCustomTabsService(
                activity, PACKAGE_NAME, customTabsService!!
            )
        }
    }

    /**
     * Unbinds activity to the Custom Tabs Service.
     */
    fun unbind(activity: Activity) {
        Log.i(LOG_TAG, "Unbinding from activity: ${activity.componentName}")
        // Without a stored service there is nothing to unbind, so the method returns and the
        // fields stay as they are.
        customTabsService?.let {
            activity.unbindService(it)
        } ?: run {
            return
        }
        customTabsClient = null
        customTabsSession = null
        customTabsService = null
    }

    /**
     * Stores the reference to the newly connected client and warms it up.
     */
    override fun onConnect(client: CustomTabsClient) {
        Log.i(LOG_TAG, "Connecting to customTabsClient")
        customTabsClient = client
        // warmup takes reserved flags, passed as zero; it asks the browser to preload before a tab
        // is launched.
        customTabsClient!!.warmup(0L)
        return
    }

    override fun onDisconnect() {
        Log.i(LOG_TAG, "Disconnecting from customTabsClient")
        customTabsClient = null
        // The session belongs to the lost client, so it is dropped too, and getSession creates a
        // fresh one after reconnecting.
        customTabsSession = null
    }

    /**
     * Call Custom Tabs Service with url
     */
    fun openCustomTabWithUrl(context: Context, url: String) {
        // A null session still builds a usable intent, just one not tied to the warmed-up client.
        val builder = CustomTabsIntent.Builder(this.getSession())
        val customTabsIntent = builder.build()
        try {
            val uri = Uri.parse(url)
            // Any exception from parsing or launching is logged and shown as a long toast instead
            // of propagating.
            customTabsIntent.intent.setPackage(PACKAGE_NAME)
            customTabsIntent.launchUrl(context, uri)
        } catch (e: Exception) {
            Log.e(LOG_TAG, e.toString())
            Toast.makeText(context, e.message, Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Clears a stale session while no client is connected; otherwise it creates one session on
     * first use and reuses it until disconnect or unbind.
     */
    private fun getSession(): CustomTabsSession? {
        if (customTabsClient == null) {
            customTabsSession = null
        } else if (customTabsSession == null) {
            customTabsSession = customTabsClient!!.newSession(CustomTabsEventMonitor())
        }
        return customTabsSession
    }
}
