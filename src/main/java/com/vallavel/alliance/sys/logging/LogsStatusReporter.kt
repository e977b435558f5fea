/*
 * Feeds the remote log sender's status callbacks into Timber at the matching level (error,
 * warning, info). The overloads with a throwable pass the exception first, because Timber takes it
 * in that order.
 */
package com.vallavel.alliance.sys.logging

import io.logz.sender.SenderStatusReporter
import timber.log.Timber

/** Writes the remote log sender's own status messages to the local log. */
class LogsStatusReporter : SenderStatusReporter {
    override fun error(msg: String?) { Timber.e(msg) }
    override fun error(msg: String?, e: Throwable?) { Timber.e(e, msg) }
    override fun warning(msg: String?) { Timber.w(msg) }
    override fun warning(msg: String?, e: Throwable?) { Timber.w(e, msg) }
    override fun info(msg: String?) { Timber.i(msg) }
    override fun info(msg: String?, e: Throwable?) { Timber.i(e, msg) }
}
