package com.vallavel.alliance.sys.util.android

import android.content.Context
import android.content.Intent

/** [PackageUtils.safeLaunchIntent] as an extension of the context that launches. */
fun Context.safeLaunchIntent(intent: Intent): Boolean = PackageUtils.safeLaunchIntent(this, intent)
