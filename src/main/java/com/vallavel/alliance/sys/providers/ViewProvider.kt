package com.vallavel.alliance.sys.providers

import android.content.Context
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
}
