/*
 * Picks a Compose colour palette and a text colour for the current night mode. It uses the
 * client's dark or light Colors when TicketsSDKSingleton has a client with colors, and the default
 * palettes otherwise.
 */
package com.dranotix.tickets.util

import android.content.Context
import android.content.res.Configuration
import androidx.compose.material.Colors
import com.dranotix.tickets.ticketssdk.TicketsSDKSingleton
import com.dranotix.authenticationsdk.internal.ui.theme.getDarkColorPalette
import com.dranotix.authenticationsdk.internal.ui.theme.getLightColorPalette

/** The tickets screens' theme: the secondary text colour for the device's light or dark mode. */
object TMTicketsThemeUtil {
    data class Theme(val color: Int, val colors: Colors)

    @JvmStatic
    fun getTheme(context: Context): Theme {
        /**
         * Only UI_MODE_NIGHT_YES counts as dark; NO and UNDEFINED both give the light set.
         */
        val dark = context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
        val colors = TicketsSDKSingleton.ticketsSdkClient?.colors
        val palette = if (dark) colors?.dark ?: getDarkColorPalette() else colors?.light ?: getLightColorPalette()
        /**
         * The Int is one fixed colour for dark mode and another for light mode, chosen
         * independently of the palette.
         */
        return Theme(if (dark) 0xFFB3B3B3.toInt() else 0xFF646F78.toInt(), palette)
    }
}
