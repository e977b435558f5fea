/*
 * Reads resources through CoreModule.appContext, by id or by name. Name lookups go through
 * getIdentifier, which returns 0 for a missing resource. Each method turns that 0 into null, a
 * default, or an exception.
 */
package com.vallavel.alliance.sys.providers

import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.vallavel.alliance.sys.bootstrap.CoreModule

/**
 * Reads the app's string and drawable resources, also by resource name (the build settings such as
 * ALLIANCE_RELEASE_ID or INCLUDE_*_SDK are string resources).
 */
object ResourceProvider {
    /**
     * A getter rather than a stored value, so every call reads CoreModule.appContext at that
     * moment, and that context must already be set.
     */
    private val context get() = CoreModule.appContext

    /**
     * Lint flags getIdentifier as discouraged, hence the suppression. The name is a bare resource
     * name; the type is passed separately.
     */
    @SuppressLint("DiscouragedApi")
    private fun identifier(name: String, type: String): Int =
        context.resources.getIdentifier(name, type, context.packageName)

    @JvmStatic
    fun getString(@StringRes resId: Int): String = context.getString(resId)

    /** The string resource of that name, or null when there is none. */
    @JvmStatic
    fun getString(name: String): String? = identifier(name, "string").takeIf { it != 0 }?.let { context.getString(it) }

    @JvmStatic
    fun getString(name: String, default: String?): String? = getString(name) ?: default

    /** The string resource of that name; a missing one is a build error of the app, so it throws. */
    @JvmStatic
    fun getStringNotNull(name: String): String =
        getString(name) ?: throw IllegalStateException("Missing string resource $name")

    /**
     * For example, a missing "logo" returns the default id passed in.
     */
    @JvmStatic
    fun getDrawableIdentifier(name: String, @DrawableRes default: Int): Int =
        identifier(name, "drawable").takeIf { it != 0 } ?: default

    @JvmStatic
    fun getDrawable(name: String?): Drawable? =
        name?.let { identifier(it, "drawable") }?.takeIf { it != 0 }?.let { ContextCompat.getDrawable(context, it) }
}
