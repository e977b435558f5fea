/*
 * The one method takes no arguments and has no default, so every SDK must implement it.
 */
package com.vallavel.alliance.sys.providers.interfaces.messaging

/** An in-app message SDK that waits until the app can route deep links. */
interface IInAppMessageProvider {
    fun onRoutingAvailable()
}
