package com.dranotix.tickets.common

import android.content.Context
import android.os.Build
import com.dranotix.tickets.util.CommonUtils

/** The user agent of the SDK's calls: app, SDK and Android versions. */
fun Context.buildUserAgent(): String =
    "${packageName} TicketsSDK/${CommonUtils.getPsdkVersionString()} (Android ${Build.VERSION.RELEASE}; ${Build.MODEL})"
