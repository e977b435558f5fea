/*
 * Finds the activity behind a context and copies text to the clipboard; isActivity simply reports
 * whether that search succeeds.
 */
package com.vallavel.alliance.sys.util.android

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.ContextWrapper
import android.widget.Toast

object ContextUtils {
    @JvmStatic
    fun isActivity(context: Context?): Boolean = getActivity(context) != null

    /** The activity behind the context, unwrapping context wrappers. */
    @JvmStatic
    fun getActivity(context: Context?): Activity? {
        var c = context
        // An Activity is itself a ContextWrapper, so the check sits inside the loop. An
        // application context or null ends with null.
        while (c is ContextWrapper) {
            if (c is Activity) return c
            c = c.baseContext
        }
        return null
    }

    @JvmStatic
    fun copyTextToClipboard(context: Context?, label: String, text: CharSequence, showToast: Boolean) {
        context ?: return
        // With no context or no clipboard service, nothing is copied and no toast appears.
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager ?: return
        clipboard.setPrimaryClip(ClipData.newPlainText(label, text))
        if (showToast) Toast.makeText(context, "$label copied", Toast.LENGTH_SHORT).show()
    }
}
