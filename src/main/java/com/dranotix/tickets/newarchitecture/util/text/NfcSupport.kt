package com.dranotix.tickets.newarchitecture.util.text

import android.content.Context
import android.content.pm.PackageManager

/** True when the device has NFC (the backend then sends tickets that enter by tap). */
fun Context.isNfcSupported(): Boolean = packageManager.hasSystemFeature(PackageManager.FEATURE_NFC)
