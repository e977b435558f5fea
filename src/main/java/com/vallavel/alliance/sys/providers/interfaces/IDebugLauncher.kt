/*
 * Implementations must accept a null context, because the parameter is nullable.
 */
package com.vallavel.alliance.sys.providers.interfaces

import android.content.Context

/** A module with its own debug screen. */
interface IDebugLauncher {
    fun loadDebugScreen(context: Context?)
}
