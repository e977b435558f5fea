/*
 * Shows a dialog that sends the user to this app's notification settings when they press OK;
 * cancel only closes the dialog.
 */
package com.vallavel.alliance.sys.util.android

import android.content.Context
import android.content.Intent
import android.provider.Settings
import androidx.appcompat.app.AlertDialog
import com.vallavel.alliance.core.R

object DialogUtils {
    /** Asks the user to turn notifications on and opens the app's notification settings if they agree. */
    @JvmStatic
    fun showNotificationDialog(context: Context?) {
        // Without a context, no dialog is shown.
        context ?: return
        AlertDialog.Builder(context)
            .setTitle(R.string.enable_notifications)
            .setMessage(R.string.enable_notification_dialog)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
                // Launched through safeLaunchIntent, so a device without that settings screen
                // shows a short message instead of throwing.
                PackageUtils.safeLaunchIntent(context, intent)
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }
}
