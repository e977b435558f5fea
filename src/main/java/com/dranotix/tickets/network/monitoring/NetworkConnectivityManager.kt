package com.dranotix.tickets.network.monitoring

import android.content.Context

/** Named by the generated Koin module; its definition gives only this constructor. */
class NetworkConnectivityManager(private val context: Context)
