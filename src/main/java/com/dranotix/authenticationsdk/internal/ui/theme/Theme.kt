/*
 * Defines the SDK's default light and dark palettes, with all three brand slots set to one colour.
 * It also wraps content in a MaterialTheme taken from the host's ColorTheme.
 */
package com.dranotix.authenticationsdk.internal.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.Colors
import androidx.compose.material.MaterialTheme
import androidx.compose.material.darkColors
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.dranotix.authenticationsdk.TMAuthentication

val blue700 = Color(0xFF024DDF)

fun getLightColorPalette(): Colors = lightColors(primary = blue700, primaryVariant = blue700, secondary = blue700)

fun getDarkColorPalette(): Colors = darkColors(primary = blue700, primaryVariant = blue700, secondary = blue700)

@Composable
internal fun AuthenticationTheme(sdkColors: TMAuthentication.ColorTheme, content: @Composable () -> Unit) {
    // The host-supplied darkColors apply while the system is in dark theme, else lightColors.
    // Switching night mode recomposes with the other set.
    MaterialTheme(colors = if (isSystemInDarkTheme()) sdkColors.darkColors else sdkColors.lightColors, content = content)
}
