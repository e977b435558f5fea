/*
 * Combines keyed storage, SDK version reporting and a launch entry point that takes a nullable
 * context and nullable arguments.
 */
package com.vallavel.alliance.sys.providers.interfaces

import android.content.Context
import android.os.Bundle

/** An SDK module that can open its own screen. */
interface LaunchableSdkProvider : ProviderBase, VersionableProvider {
    fun launch(context: Context?, args: Bundle?)
}
