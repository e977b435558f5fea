// Stand-in for the Cast SDK (com.google.android.gms:play-services-cast-framework, not served by Maven Central):
// the shared cast context; no cast device is found on this machine, so no session ever starts.
package com.google.android.gms.cast.framework

import android.content.Context

class CastContext private constructor() {
    val sessionManager: SessionManager = SessionManager()
    /**
     * Always NO_DEVICES_AVAILABLE here, as no session exists; the Cast SDK also reports
     * NOT_CONNECTED and CONNECTING.
     */
    val castState: Int get() = if (sessionManager.currentCastSession == null) CastState.NO_DEVICES_AVAILABLE else CastState.CONNECTED

    companion object {
        private val instance by lazy { CastContext() }

        @JvmStatic
        fun getSharedInstance(context: Context): CastContext = instance
    }
}

object CastState {
    const val NO_DEVICES_AVAILABLE = 1
    const val CONNECTED = 4
}
