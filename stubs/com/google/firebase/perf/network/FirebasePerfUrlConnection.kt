// Stand-in for the performance-monitoring SDK's connection wrapper (com.google.firebase:firebase-perf, not
// served by Maven Central): there is no monitoring service, so the connection is handed back as it is.
package com.google.firebase.perf.network

import java.net.URLConnection

object FirebasePerfUrlConnection {
    @JvmStatic
    fun instrument(connection: URLConnection): URLConnection = connection
}
