package com.vallavel.alliance.sys.util

import android.os.Build

/**
 * Compares the running SDK level with version; an equal level counts as at least that version.
 */
object DeviceUtil {
    fun isAtLeastAndroidVersion(version: Int): Boolean = Build.VERSION.SDK_INT >= version
}
