/*
 * Builds multi-line text dumps of a release and a persona. Both list their components through the
 * shared component formatter, and getDeviceData adds one line about the app build and the device.
 */
package com.vallavel.alliance.sys.util

import android.content.Context
import android.os.Build
import com.vallavel.alliance.data.models.configuration.AppStoreRelease
import com.vallavel.alliance.data.models.configuration.Component
import com.vallavel.alliance.data.models.configuration.Persona
import com.vallavel.alliance.sys.util.android.PackageUtils

/** Readable dumps of the loaded configuration, for the developer screen (log or share sheet). */
object ConfigOutputUtil {
    /**
     * Produces one indented line: the lookup key, the tracking name or empty parentheses, then
     * each configuration's systemName=value joined by commas.
     */
    private fun component(c: Component): String =
        "  ${c.lookupKey} (${c.trackingName ?: ""}) " + c.configurations.values.joinToString(", ") { "${it.systemName}=${it.value}" }

    @JvmStatic
    fun outputRelease(release: AppStoreRelease): String = buildString {
        appendLine("Release: valid=${release.isValid()} personas=${release.personas.keys}")
        appendLine("Components:")
        release.components.forEach { appendLine(component(it)) }
        // A null channel list prints as the text null rather than as an empty list.
        appendLine("Notification channels: ${release.notificationChannels?.map { it.providerKey }}")
    }

    @JvmStatic
    fun outputPersona(persona: Persona): String = buildString {
        appendLine("Persona: ${persona.lookupKey} (${persona.displayName}) initial=${persona.initialDeepLink}")
        appendLine("Menu: " + persona.menu.menuItems.joinToString(", ") { "${it.displayName} -> ${it.deepLink}" })
        appendLine("Components:")
        persona.components.forEach { appendLine(component(it)) }
    }

    @JvmStatic
    fun getDeviceData(context: Context?): String =
        "App ${PackageUtils.getVersionInformation(context)}; Android ${Build.VERSION.RELEASE} (SDK ${Build.VERSION.SDK_INT}); " +
            "${Build.MANUFACTURER} ${Build.MODEL}"
}
