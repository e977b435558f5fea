/*
 * Tab layout whose background, indicator and tab text colors can be set from layout XML as
 * comma-separated strings that ColorProvider turns into colors. Each attribute that is present is
 * applied in turn. The selected text color block reads the default color left by the text color
 * block, so their order matters.
 */
package com.vallavel.alliance.ui.views.widgets

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import com.vallavel.alliance.core.R
import com.vallavel.alliance.sys.providers.ColorProvider
import com.vallavel.alliance.ui.views.initBaseAttributes
import com.google.android.material.tabs.TabLayout

class AllianceTabLayout : TabLayout {

    constructor(aContext: Context) : super(aContext)

    constructor(aContext: Context, attributeSet: AttributeSet?) : super(aContext, attributeSet) {
        initBaseAttributes(this, attributeSet)
        initWithAttributes(attributeSet)
    }

    constructor(aContext: Context, attributeSet: AttributeSet?, defStyleAttr: Int) :
        super(aContext, attributeSet, defStyleAttr) {
        initBaseAttributes(this, attributeSet)
        initWithAttributes(attributeSet)
    }

    private fun initWithAttributes(attributeSet: AttributeSet?) {
        attributeSet?.let {
            val a = context.theme.obtainStyledAttributes(attributeSet, R.styleable.AllianceTabLayout, 0, 0)
            try {
                a.getString(R.styleable.AllianceTabLayout_all_background)?.let { colorString ->
                    val colorComponents = colorString.split(",")
                    val colorInt = ColorProvider.getColor(context, colorComponents)
                    setBackgroundColor(colorInt)
                }

                a.getString(R.styleable.AllianceTabLayout_all_tabIndicatorColor)?.let { colorString ->
                    val colorComponents = colorString.split(",")
                    val colorInt = ColorProvider.getColor(context, colorComponents)
                    setSelectedTabIndicatorColor(colorInt)
                }

                a.getString(R.styleable.AllianceTabLayout_all_tabTextColor)?.let { colorString ->
                    val colorComponents = colorString.split(",")
                    val colorInt = ColorProvider.getColor(context, colorComponents)
                    // Passing null for the selected color gives white for the selected state. For
                    // example, a text color alone leaves selected tabs white and the others in
                    // that color.
                    val colorStates = createColorStateList(colorInt, null)
                    setTabTextColors(colorStates)
                }

                a.getString(R.styleable.AllianceTabLayout_all_tabSelectedTextColor)?.let { colorString ->
                    val colorComponents = colorString.split(",")
                    val selectedTabColor = ColorProvider.getColor(context, colorComponents)
                    // Keeps the current unselected color, either the one just set from
                    // all_tabTextColor or the theme's, and replaces only the selected color.
                    val colorStates = createColorStateList(tabTextColors?.defaultColor, selectedTabColor)
                    setTabTextColors(colorStates)
                }

            } finally {
                a.recycle()
            }
        }
    }

    private fun createColorStateList(normal: Int?, selected: Int?) : ColorStateList {
        val states = arrayOfNulls<IntArray>(2)
        val colors = IntArray(2)

        // The selected state comes first because a ColorStateList uses the first entry whose
        // states match, and the empty state set matches every state.
        states[0] = SELECTED_STATE_SET
        colors[0] = selected ?: Color.parseColor("#ffffff")

        states[1] = EMPTY_STATE_SET
        // The fallback for unselected tabs is white with partial alpha.
        colors[1] = normal ?: Color.parseColor("#8affffff")

        return ColorStateList(states, colors)
    }
}
