/*
 * Sets up the application context and preferences the recovery screen reads, but only when the
 * core module is not yet initialized.
 */
package com.vallavel.alliance.sys.recovery

import android.content.Context
import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.util.PreferenceUtil

/** Makes sure the little the recovery screen needs is set up, also when the app's start failed early. */
object RecoveryApp {
    @JvmStatic
    fun initializeApp(context: Context) {
        if (!CoreModule.isInitialized()) {
            // Stores the application context, not the caller's context, so the static module never
            // holds on to an activity.
            CoreModule.appContext = context.applicationContext
            PreferenceUtil.init(context.applicationContext)
        }
    }
}
