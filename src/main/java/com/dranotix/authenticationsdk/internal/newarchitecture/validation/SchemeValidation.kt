package com.dranotix.authenticationsdk.internal.newarchitecture.validation

import android.content.Context
import android.content.Intent
import android.net.Uri

/** Whether an activity of the app takes links of [scheme] (the sign-in's redirect). */
internal fun hasActivityForScheme(context: Context, scheme: String): Boolean =
    context.packageManager.queryIntentActivities(
        Intent(Intent.ACTION_VIEW, Uri.parse("$scheme://login")).setPackage(context.packageName), 0
    ).isNotEmpty()
