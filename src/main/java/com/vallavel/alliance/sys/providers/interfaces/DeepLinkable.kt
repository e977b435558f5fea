/*
 * A handler receives the full link and the routing arguments, and it must cope with a null
 * context.
 */
package com.vallavel.alliance.sys.providers.interfaces

import android.content.Context
import android.net.Uri
import android.os.Bundle

/** Handles the internal deep links whose host it is registered for (ProviderManager.registerDeepLinkable). */
interface DeepLinkable {
    fun handleDeepLink(context: Context?, uri: Uri, args: Bundle)
}
