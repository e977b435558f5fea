/*
 * Passes analytics actions from the screens to the host app through one shared LiveData.
 */
package com.dranotix.tickets.eventanalytic

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/** Hands the tickets screens' user actions to the host app, which observes [handler]'s live data. */
object UserAnalyticsDelegate {
    data class AnalyticsData(val actionName: String, val data: Bundle? = null)

    class Handler {
        private val data = MutableLiveData<AnalyticsData?>()
        val liveData: LiveData<AnalyticsData?> = data

        /**
         * postValue works from any thread. If several values are posted before the main thread
         * runs, observers see only the last one.
         */
        fun sendAnalyticsEvent(analyticsData: AnalyticsData) = data.postValue(analyticsData)
    }

    /**
     * Renamed on the JVM so this property's getter does not clash with getHandler below.
     */
    @get:JvmName("handlerInstance")
    val handler = Handler()

    /** The same [handler], for callers that ask for it as a getter. */
    fun getHandler(): Handler = handler
}

object UserAnalyticsActions {
    enum class Action(val actionName: String) {
        ACTION_MYTICKETSCREENSHOWED("com.dranotix.tickets.action.MYTICKETSCREENSHOWED"),
    }
}
