/*
 * Image view that can be tinted from layout XML. A comma-separated tint string is read from the
 * styled attributes and split. ColorProvider turns the parts into a color, which is applied as a
 * color filter. Only the constructors that receive an AttributeSet run the shared base attribute
 * setup and this tint parsing.
 */
package com.vallavel.alliance.ui.views.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import com.vallavel.alliance.core.R
import com.vallavel.alliance.sys.providers.ColorProvider
import com.vallavel.alliance.ui.views.initBaseAttributes

class AllianceImageView : ImageView {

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
            val a = context.theme.obtainStyledAttributes(attributeSet, R.styleable.AllianceView, 0, 0)
            try {
                a.getString(R.styleable.AllianceView_parsedTintColor)?.let { colorString ->
                    val colorComponents = colorString.split(",")
                    val colorInt = ColorProvider.getColor(context, colorComponents)
                    setColorFilter(colorInt)
                }
            } finally {
                // Recycling in finally returns the TypedArray even when the color lookup throws.
                a.recycle()
            }
        }
    }
}
