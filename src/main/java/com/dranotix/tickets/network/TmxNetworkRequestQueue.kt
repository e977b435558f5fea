/*
 * Wraps a single Volley queue that is created on first use. It counts requests that were added but
 * have not finished. It registers itself as the queue's finish listener, so every finished request
 * lowers the count.
 */
package com.dranotix.tickets.network

import android.content.Context
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.toolbox.Volley
import com.dranotix.tickets.di.TicketsSdkKoinContext

/** The SDK's one Volley queue; it counts the calls in flight. */
class TmxNetworkRequestQueue(private val context: Context) : IQueueNetworkRequests, RequestQueue.RequestFinishedListener<Any> {
    private val queue: RequestQueue by lazy {
        // The queue is built on the application context, and the finish listener is registered
        // once, when the queue is created.
        Volley.newRequestQueue(context.applicationContext).also { it.addRequestFinishedListener(this) }
    }

    @Volatile var inFlight = 0
        private set

    override fun addNewRequest(request: Request<*>) {
        // The count goes up before the request is queued, so a request that finishes quickly
        // cannot push the count below its true value.
        synchronized(this) { inFlight++ }
        queue.add(request)
    }

    override fun onRequestFinished(request: Request<Any>?) {
        // Both changes hold the same lock, so an increment and a decrement cannot interleave.
        synchronized(this) { inFlight-- }
    }

    companion object {
        @JvmStatic fun getInstance(): TmxNetworkRequestQueue = TicketsSdkKoinContext.koin.get()
    }
}
