/*
 * The one method takes a nullable context, so implementations must handle null.
 */
package com.vallavel.alliance.sys.providers.interfaces

import android.content.Context

/** The subscription module: shows the offer to subscribe. */
interface SSOSubscriberProvider {
    fun launchSubscriptionPitch(context: Context?)
}
