package com.vallavel.alliance.components.videoplayer.cast

import com.google.android.gms.cast.framework.CastSession

/** What a screen does when a cast session starts, resumes or ends. */
interface ISessionCallbacks {
    fun onSessionEnding(castSession: CastSession)
    fun onSessionEnded()
    fun onSessionStarted(castSession: CastSession)
    fun onSessionResumed(castSession: CastSession)
    fun disconnectFromSession()
}
