// Stand-in for the Cast SDK (com.google.android.gms:play-services-cast-framework, not served by Maven Central):
// the session manager: holds the current session (none here) and the listeners of session events.
package com.google.android.gms.cast.framework

open class Session {
    open val isConnected: Boolean get() = false
}

interface SessionManagerListener<T : Session> {
    fun onSessionStarting(session: T)
    fun onSessionStarted(session: T, sessionId: String)
    fun onSessionStartFailed(session: T, error: Int)
    fun onSessionEnding(session: T)
    fun onSessionEnded(session: T, error: Int)
    fun onSessionResuming(session: T, sessionId: String)
    fun onSessionResumed(session: T, wasSuspended: Boolean)
    fun onSessionResumeFailed(session: T, error: Int)
    fun onSessionSuspended(session: T, reason: Int)
}

class SessionManager {
    private val listeners = mutableListOf<SessionManagerListener<*>>()

    val currentCastSession: CastSession? get() = null

    /**
     * Listeners are kept but never called here, where the Cast SDK reports session events to them;
     * sessionClass is ignored.
     */
    fun <T : Session> addSessionManagerListener(listener: SessionManagerListener<T>, sessionClass: Class<T>) {
        listeners.add(listener)
    }

    fun <T : Session> removeSessionManagerListener(listener: SessionManagerListener<T>, sessionClass: Class<T>) {
        listeners.remove(listener)
    }
}
