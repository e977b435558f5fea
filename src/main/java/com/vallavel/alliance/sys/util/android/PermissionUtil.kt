/*
 * True only when the permission is granted to this app right now; denied or unknown permissions
 * give false.
 */
package com.vallavel.alliance.sys.util.android

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

object PermissionUtil {
    @JvmStatic
    fun checkPermission(context: Context, permission: String): Boolean =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
}
