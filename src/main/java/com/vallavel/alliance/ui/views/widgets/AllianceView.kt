/*
 * Plain view whose background color can be given in layout XML as a comma-separated string, which
 * ColorProvider turns into a color. With no AttributeSet or no such attribute, the background is
 * left as it is.
 */
package com.vallavel.alliance.ui.views.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.vallavel.alliance.core.R
import com.vallavel.alliance.sys.providers.ColorProvider

class AllianceView : View {

    constructor(aContext: Context) : super(aContext)

    constructor(aContext: Context, attributeSet: AttributeSet?) : super(aContext, attributeSet) {
        initWithAttributes(attributeSet)
    }

    constructor(aContext: Context, attributeSet: AttributeSet?, defStyleAttr: Int) :
        super(aContext, attributeSet, defStyleAttr) {
        initWithAttributes(attributeSet)
    }

    private fun initWithAttributes(attributeSet: AttributeSet?) {
        attributeSet?.let {
            // Reads the AllianceView styleable, the same one AllianceImageView reads its tint
            // from.
            val a = context.theme.obtainStyledAttributes(attributeSet, R.styleable.AllianceView, 0, 0)
            try {
                a.getString(R.styleable.AllianceView_parsedBackgroundColor)?.let { colorString ->
                    val colorComponents = colorString.split(",")
                    val colorInt = ColorProvider.getColor(context, colorComponents)
                    setBackgroundColor(colorInt)
                }
            } finally {
                // Recycling in finally returns the TypedArray even when the color lookup throws.
                a.recycle()
            }
        }
    }
}
