/*
 * logger is one shared mutable slot that stays null until set. Callers must check it, and the last
 * assignment wins.
 */
package com.vallavel.alliance.sys.util.logging

import android.content.Context

/** A crash/session logging service that records breadcrumbs; a module that brings one sets logger. */
interface RemoteLogger {
    fun init(context: Context)

    fun breadcrumb(message: String)

    companion object {
        @JvmStatic
        var logger: RemoteLogger? = null
    }
}
