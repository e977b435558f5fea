/*
 * Builds styled onboarding buttons as TextViews and the rounded layered backgrounds used for
 * buttons and subscription cards. The two public button factories differ only in the layout params
 * they pass to createButton. createButton reads its colors and label from a Component using keys
 * formed from configPrefixKey, and falls back to color resources when those keys give nothing. The
 * background generators stack rounded rectangles of a border color and a fill color. The inset
 * between those layers sets how thick the visible border ring is.
 */
package com.vallavel.alliance.ui.util

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat

import com.vallavel.alliance.core.R
import com.vallavel.alliance.data.models.configuration.Component
import com.vallavel.alliance.sys.providers.ColorProvider
import com.vallavel.alliance.sys.util.DesignUtils
import com.vallavel.alliance.ui.views.drawabletoolbox.DrawableBuilder
import com.vallavel.alliance.ui.views.drawabletoolbox.LayerDrawableBuilder

object ButtonUtil {

    /**
     * A weight of 1.0 with zero size on the main axis splits the parent LinearLayout evenly among
     * sibling buttons: width when horizontal, height when vertical.
     */
    @JvmStatic
    fun createStyledOnboardingButton(context: Context, component: Component?, configPrefixKey: String, isHorizontal: Boolean = true, listener: View.OnClickListener? = null): TextView {
        val layoutParams = if (isHorizontal) {
            LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f)
        } else {
            LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f)
        }
        return createButton(context, component, configPrefixKey, layoutParams, false, listener)
    }

    /**
     * Uses full width and a fixed 50dp height instead of weighted sizing, so buttons keep their
     * size however many share the row.
     */
    @JvmStatic
    fun createStyledOnboardingButtonWithSetHeight(context: Context, component: Component?, configPrefixKey: String, addTopMargin: Boolean = false, listener: View.OnClickListener? = null): TextView {

        val resources = context.resources

        val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DesignUtils.dpToPx(50f, resources))

        return createButton(context, component, configPrefixKey, layoutParams, addTopMargin, listener)
    }


    /**
     * Reads keys prefix_border_text_color, prefix_color and prefix_text. With prefix "login", for
     * example, these are login_border_text_color, login_color and login_text. A null component
     * still gives a button with the fallback colors and no text.
     */
    private fun createButton(context: Context, component: Component?, configPrefixKey: String, layoutParams: LinearLayout.LayoutParams, addTopMargin: Boolean = false, listener: View.OnClickListener? = null): TextView {

        val buttonTextColor = ColorProvider.getSafeComponentColor(context, component, "${configPrefixKey}_border_text_color", R.color.onboarding_button_text_color)
        val buttonBgColor = ColorProvider.getSafeComponentColor(context, component, "${configPrefixKey}_color", R.color.onboarding_button_bg_color)
        // The border color key has no prefix, so every button built from one component shares it.
        // The border follows the text color when the key is absent.
        val buttonBorderColor = component?.getColorConfiguration("button_border_color")
            ?: buttonTextColor

        // This writes into the params object the caller passed in, so it replaces any top margin
        // already set on it.
        layoutParams.topMargin = if (addTopMargin) { DesignUtils.dpToPx(16f, context.resources) } else { 0 }
        val button = TextView(context).apply {
            background = generateButtonBackground(buttonBgColor, buttonBorderColor)
            setLayoutParams(layoutParams)
            gravity = Gravity.CENTER

            // Gravity-based alignment lets the CENTER gravity above decide where the text sits.
            textAlignment = View.TEXT_ALIGNMENT_GRAVITY

            typeface = ResourcesCompat.getFont(context, R.font.open_sans_extra_bold)

            letterSpacing = -0.02f

            isAllCaps = true

            text = component?.getStringConfiguration("${configPrefixKey}_text")

            isFocusable = true
            // The label is reused as the accessibility description, so screen readers read exactly
            // the visible text.
            contentDescription = component?.getStringConfiguration("${configPrefixKey}_text")

            //top margin
            (this.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin

            // color of text
            setTextColor(buttonTextColor)
            // size of text
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)

            // A null listener is accepted, which leaves the button with no click action.
            setOnClickListener(listener)
        }

        return button
    }

    /**
     * Three layers: an outer fill with a hairline edge, a border-colored shape inset 10, and the
     * fill again inset 14. This leaves a 4-unit border-colored ring inside the outer fill, so the
     * button looks double-bordered.
     */
    @JvmStatic
    fun generateButtonBackground(bgColor: Int, borderColor: Int) : Drawable {
        // 16 serves as both the drawable size and the radius of every corner.
        val DP = 16
        val shape = DrawableBuilder()
            .size(DP)
            .rectangle()
            .rounded()
            .cornerRadii(
                DP, DP, DP, DP
            ) // all corners same radius :)
            .hairlineBordered()
            .solidColor(bgColor)
            .build()

        val shape2 = DrawableBuilder()
            .rectangle()
            .rounded()
            .cornerRadii(	// all corners same radius :)
                DP, DP, DP, DP)
            .solidColor(borderColor)
            .build()

        val shape3 = DrawableBuilder()
            .rectangle()
            .rounded()
            .cornerRadii(	// all corners same radius :)
                DP, DP, DP, DP)
            .solidColor(bgColor)
            .build()

        return LayerDrawableBuilder()
            .add(shape)
            .add(shape2)
            .inset(10) // Space between inner and outer border
            .add(shape3)
            .inset(14) // Space between border and background color (used bc of inner color vs background color being the same thing)
            .build()
    }

    /**
     * Two layers only: a border-colored shape, with the fill inset 12 on top of it. The whole
     * 12-unit margin around the fill shows as a solid border.
     */
    @JvmStatic
    fun generateSubscriptionButtonBackground(bgColor: Int, borderColor: Int) : Drawable {
        val DP = 16
        val shape2 = DrawableBuilder()
            .rectangle()
            .rounded()
            .cornerRadii(	// all corners same radius :)
                DP, DP, DP, DP)
            .solidColor(borderColor)
            .build()

        val shape3 = DrawableBuilder()
            .rectangle()
            .rounded()
            .cornerRadii(	// all corners same radius :)
                DP, DP, DP, DP)
            .solidColor(bgColor)
            .build()

        return LayerDrawableBuilder()
            .add(shape2)
            .add(shape3)
            .inset(12) // Space between border and background color (used bc of inner color vs background color being the same thing)
            .build()
    }

    /**
     * Same layering as generateSubscriptionButtonBackground, but the inset is only 2, which gives
     * a thin outline suited to cards.
     */
    @JvmStatic
    fun generateSubscriptionCardBackground(bgColor: Int, borderColor: Int) : Drawable {
        val DP = 16
        val shape2 = DrawableBuilder()
            .rectangle()
            .rounded()
            .cornerRadii(	// all corners same radius :)
                DP, DP, DP, DP)
            .solidColor(borderColor)
            .build()

        val shape3 = DrawableBuilder()
            .rectangle()
            .rounded()
            .cornerRadii(	// all corners same radius :)
                DP, DP, DP, DP)
            .solidColor(bgColor)
            .build()

        return LayerDrawableBuilder()
            .add(shape2)
            .add(shape3)
            .inset(2) // Space between border and background color (used bc of inner color vs background color being the same thing)
            .build()
    }
}
