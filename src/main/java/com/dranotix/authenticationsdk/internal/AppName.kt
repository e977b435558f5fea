package com.dranotix.authenticationsdk.internal

import android.content.Context

/** The app's label, as the device shows it. */
internal fun Context.appName(): String = applicationInfo.loadLabel(packageManager).toString()
