package com.vallavel.alliance.sys.util

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationManager
import com.vallavel.alliance.sys.util.android.PermissionUtil

/**
 * Reports a location through the callback on the calling thread, before returning. Either location
 * permission is enough, and among the enabled providers that have a last fix, the newest by time
 * wins. Missing permission, no location service or no fix gives null. The lint warning is
 * suppressed because permission is checked by hand.
 */
object GeocodeUtil {
    /** The device's last known location, or null without location permission or a fix. */
    @JvmStatic
    @SuppressLint("MissingPermission")
    fun getLocation(context: Context, callback: (Location?) -> Unit) {
        val allowed = PermissionUtil.checkPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) ||
            PermissionUtil.checkPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
        if (!allowed || manager == null) {
            callback(null)
            return
        }
        val location = manager.getProviders(true)
            .mapNotNull { manager.getLastKnownLocation(it) }
            .maxByOrNull { it.time }
        callback(location)
    }
}
