/*
 * Converts a Compose material palette into plain ARGB integers, so the sign-in colours can travel
 * inside the Serializable TMAuthenticationParams, which carries one converted set for dark mode
 * and one for light.
 */
package com.dranotix.foundation.entity

import androidx.compose.material.Colors
import com.dranotix.authenticationsdk.TMXDeploymentEnvironment
import com.dranotix.authenticationsdk.TMXDeploymentRegion
import java.io.Serializable

/** The colours of the sign-in that a purchase screen may start, as ARGB values. */
data class TMAuthenticationColors(val primary: Int, val primaryVariant: Int, val secondary: Int, val onPrimary: Int) : Serializable

fun Colors.toTMAuthenticationColors(): TMAuthenticationColors {
    // Each channel is a 0 to 1 float scaled by 255 and truncated, not rounded: a red of 0.5 gives
    // (0.5 * 255).toInt() = 127, not 128.
    fun argb(c: androidx.compose.ui.graphics.Color) = android.graphics.Color.argb(
        (c.alpha * 255).toInt(), (c.red * 255).toInt(), (c.green * 255).toInt(), (c.blue * 255).toInt()
    )
    return TMAuthenticationColors(argb(primary), argb(primaryVariant), argb(secondary), argb(onPrimary))
}

/** What a purchase screen needs to sign the member in: the team's key and name, the service's region and colours. */
data class TMAuthenticationParams(
    val consumerKey: String,
    val displayName: String,
    val region: TMXDeploymentRegion,
    val environment: TMXDeploymentEnvironment,
    val darkColors: TMAuthenticationColors,
    val lightColors: TMAuthenticationColors,
) : Serializable
