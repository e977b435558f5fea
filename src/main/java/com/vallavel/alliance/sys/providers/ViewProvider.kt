/*
 * Holds the application context for views made later. init must run before appContext is read,
 * because reading a lateinit property early throws.
 */
package com.vallavel.alliance.sys.providers

import android.content.Context
import android.view.View
import timber.log.Timber

/** The provider of the app's custom views; it keeps the application context they are made with. */
object ViewProvider {
    lateinit var appContext: Context
        private set

    @JvmStatic
    fun init(context: Context) {
        appContext = context.applicationContext
        Timber.d("ViewProvider - init")
    }

    /** A view of the given type made from params; null for a type this build has no view for (none yet). */
    @JvmStatic
    fun getViewForParams(context: Context, viewType: String, params: Map<String, String>): View? {
        // Logs the request and returns null for every view type.
        Timber.d("ViewProvider - no view for $viewType")
        return null
    }
}
