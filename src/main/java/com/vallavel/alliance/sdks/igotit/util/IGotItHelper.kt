/*
 * Builds an alert dialog that shows the bundle's "message" string, or an empty message when there
 * is none. "View" starts IGIMainActivity carrying the bundle's entries as extras. Both buttons
 * finish the calling activity.
 */
package com.vallavel.alliance.sdks.igotit.util

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import quadatro.activities.IGIMainActivity

object IGotItHelper {
    fun getAlertPrompt(activity: Activity, payload: Bundle?) : AlertDialog.Builder = AlertDialog.Builder(activity)
        .setTitle("Alert!")
        .setMessage(payload?.getString("message") ?: "")
        .setPositiveButton("View", { dialog, _ ->
            dialog.dismiss()
            val intent = Intent(activity, IGIMainActivity::class.java)
            // Each value is read with getString, so a non-string value in the bundle arrives as a
            // null extra.
            payload?.keySet()?.forEach {
                intent.putExtra(it, payload.getString(it))
            }

            activity.startActivity(intent)
            activity.finish()
        }).setNegativeButton("Cancel", {dialog, _ ->
            dialog.dismiss()
            activity.finish()
        })
}
