/*
 * Holds the text, button targets and colors for a simple screen, and builds them from a
 * configuration Component. Each button color is resolved in three layers: a per-component override
 * key, then a persona-wide default from the current persona's style config, then a fixed
 * ColorVariables color. Text and background colors skip the persona layer and fall back straight
 * to fixed colors. Persona defaults are read from AppPersonaProvider.currentPersona each time
 * fromComponent runs, so the result follows whichever persona is current then.
 */
package com.vallavel.alliance.compose.components.simplescreenbuilder

import androidx.compose.ui.graphics.Color
import com.vallavel.alliance.compose.constants.ColorVariables
import com.vallavel.alliance.data.AppPersonaProvider
import com.vallavel.alliance.data.models.configuration.Component

/**
 * Constructor defaults apply only when this is built directly; fromComponent passes every
 * argument, so the border color it produces is never null.
 */
data class SimpleScreenParams(
    val headerImage: String? = null,
    val header: String? = null,
    val subHeader: String? = null,
    val message: String? = null,
    val analyticsLabel: String? = null,
    val buttonOneText: String,
    val buttonOneLink: String,
    val buttonTwoText: String,
    val buttonTwoLink: String,
    val buttonThreeText: String,
    val buttonThreeLink: String,
    val buttonTextColor: Color = ColorVariables.white,
    val buttonBackgroundColor: Color = ColorVariables.gray800,
    val buttonBorderColor: Color? = null,
    val headerColor: Color = ColorVariables.gray900,
    val subHeaderColor: Color = ColorVariables.gray700,
    val textColor: Color = ColorVariables.gray500,
    val backgroundColor: Color = ColorVariables.white
) {
    companion object {
        fun fromComponent(component: Component): SimpleScreenParams = with(component) {
            // A missing style config and a missing key both yield null, which toColor turns into
            // the fixed fallback; for example, with neither a persona default nor a component
            // override, button text is white.
            val buttonTextColorDefault = AppPersonaProvider.currentPersona.styleConfig
                ?.getColorConfiguration("button_text_color_default")
                .toColor(ColorVariables.white)
            val buttonBackgroundColorDefault = AppPersonaProvider.currentPersona.styleConfig
                ?.getColorConfiguration("button_background_color_default")
                .toColor(ColorVariables.gray800)
            val buttonBorderColorDefault = AppPersonaProvider.currentPersona.styleConfig
                ?.getColorConfiguration("button_border_color_default")
                .toColor(ColorVariables.gray800)

            // Arguments are positional, so their order must match the constructor's parameters;
            // swapping two String or Color arguments still compiles but misassigns them. Header,
            // sub-header and body colors all read text_color_override, so one configured value
            // paints all three alike, while an absent one leaves them gray900, gray700 and
            // gray500.
            SimpleScreenParams(
                component.getStringConfigurationOrNull("hero_image"),
                component.getStringConfigurationOrNull("heading"),
                component.getStringConfigurationOrNull("sub_heading"),
                component.getStringConfigurationOrNull("message"),
                component.getStringConfigurationOrNull("analytics_label1"),
                component.getStringConfigurationNonNull("button_one_label"),
                component.getStringConfigurationNonNull("button_one_link"),
                component.getStringConfigurationNonNull("button_two_label"),
                component.getStringConfigurationNonNull("button_two_link"),
                component.getStringConfigurationNonNull("button_three_label"),
                component.getStringConfigurationNonNull("button_three_link"),
                component.getColorConfiguration("button_text_color_override").toColor(buttonTextColorDefault),
                component.getColorConfiguration("button_background_color_override").toColor(buttonBackgroundColorDefault),
                component.getColorConfiguration("button_border_color_override").toColor(buttonBorderColorDefault),
                component.getColorConfiguration("text_color_override").toColor(ColorVariables.gray900),
                component.getColorConfiguration("text_color_override").toColor(ColorVariables.gray700),
                component.getColorConfiguration("text_color_override").toColor(ColorVariables.gray500),
                component.getColorConfiguration("screen_background_color_override").toColor(ColorVariables.white)
            )
        }

        // Converts a configured ARGB int to a Color, falling back to the default when absent
        private fun Int?.toColor(defaultColor: Color): Color = this?.let { color -> Color(color) } ?: defaultColor
    }
}
