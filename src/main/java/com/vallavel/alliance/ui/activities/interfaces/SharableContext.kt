/*
 * Implemented by screens; the returned intent may be null, so callers must check it.
 */
package com.vallavel.alliance.ui.activities.interfaces

import android.content.Intent

/**
 * A screen that can hand out what it shows for the share sheet.
 */
interface SharableContext {
    fun getShareIntent(): Intent?
}
