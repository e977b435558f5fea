// Stand-in for the Cast SDK (com.google.android.gms:play-services-cast-framework, not served by Maven Central):
// a session with a cast receiver and its media client.
package com.google.android.gms.cast.framework

import com.google.android.gms.cast.framework.media.RemoteMediaClient

class CastSession(private val connected: Boolean = false, val remoteMediaClient: RemoteMediaClient? = null) : Session() {
    override val isConnected: Boolean get() = connected
}
