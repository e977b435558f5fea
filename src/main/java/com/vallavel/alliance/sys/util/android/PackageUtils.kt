package com.vallavel.alliance.sys.util.android

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.pm.PackageInfoCompat
import com.vallavel.alliance.sys.util.PreferenceUtil
import timber.log.Timber

object PackageUtils {
    private const val LAST_VERSION_CODE = "app_last_version_code"

    /** "versionName (versionCode)" of the installed app. */
    @JvmStatic
    fun getVersionInformation(context: Context?): String {
        context ?: return ""
        val info = context.packageManager.getPackageInfo(context.packageName, 0)
        return "${info.versionName} (${PackageInfoCompat.getLongVersionCode(info)})"
    }

    /**
     * Starts the intent; when no app can open it the user sees a short message unless showError is false.
     * Without a context (a fragment no longer attached) nothing starts.
     */
    @JvmStatic
    @JvmOverloads
    fun safeLaunchIntent(context: Context?, intent: Intent, showError: Boolean = true): Boolean =
        if (context == null) false else try {
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
            true
        } catch (e: ActivityNotFoundException) {
            Timber.w(e, "No activity for $intent")
            if (showError) Toast.makeText(context, "Unable to open link", Toast.LENGTH_SHORT).show()
            false
        }

    @JvmStatic
    fun safeLaunchUri(context: Context, uri: Uri): Boolean = safeLaunchIntent(context, Intent(Intent.ACTION_VIEW, uri))

    @JvmStatic
    fun safeLaunchUrl(context: Context?, url: String?): Boolean {
        if (context == null || url.isNullOrBlank()) return false
        return safeLaunchUri(context, Uri.parse(url.trim()))
    }

    /**
     * The "launch_app" deep link: opens the app named by android_package_name, or its store page
     * when it is not installed.
     */
    @JvmStatic
    fun startOutsideApplicationOrShopWithBundle(context: Context, bundle: Bundle) {
        val packageName = bundle.getString("android_package_name") ?: return
        val launch = context.packageManager.getLaunchIntentForPackage(packageName)
        if (launch != null) {
            safeLaunchIntent(context, launch)
        } else {
            safeLaunchUri(context, Uri.parse("market://details?id=$packageName"))
        }
    }

    /** Asks the user to update the app from its store page; the dialog cannot be dismissed. */
    @JvmStatic
    fun showUpdateDialog(activity: Activity) {
        AlertDialog.Builder(activity)
            .setTitle("Update required")
            .setMessage("A new version of the app is available. Please update to continue.")
            .setCancelable(false)
            .setPositiveButton("Update") { _, _ ->
                safeLaunchUri(activity, Uri.parse("market://details?id=${activity.packageName}"))
            }
            .show()
    }

    /** Stores the installed version code; true when it differs from the one stored before. */
    @JvmStatic
    fun checkAndSaveVersion(context: Context): Boolean {
        val info = context.packageManager.getPackageInfo(context.packageName, 0)
        val code = PackageInfoCompat.getLongVersionCode(info)
        val changed = PreferenceUtil.getLong(LAST_VERSION_CODE, -1L) != code
        if (changed) PreferenceUtil.put(LAST_VERSION_CODE, code, true)
        return changed
    }
}

/** [PackageUtils.safeLaunchUrl] on this context. */
fun Context.safeLaunchUrl(url: String?): Boolean = PackageUtils.safeLaunchUrl(this, url)
