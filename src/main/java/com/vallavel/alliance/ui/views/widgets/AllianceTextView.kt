/*
 * Text view whose text color and size can be set from layout XML. The color is a comma-separated
 * string turned into a color by ColorProvider, and the size is a number applied in sp. Only the
 * constructors given an AttributeSet run the base setup and this parsing.
 */
package com.vallavel.alliance.ui.views.widgets

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatTextView
import com.vallavel.alliance.core.R
import com.vallavel.alliance.sys.providers.ColorProvider
import com.vallavel.alliance.ui.views.initBaseAttributes

class AllianceTextView : AppCompatTextView {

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
            val a = context.theme.obtainStyledAttributes(attributeSet, R.styleable.AllianceTextView, 0, 0)
            try {
                a.getString(R.styleable.AllianceTextView_parsedTextColor)?.let { colorString ->
                    val colorComponents = colorString.split(",")
                    val colorInt = ColorProvider.getColor(context, colorComponents)
                    setTextColor(colorInt)
                }
                a.getString(R.styleable.AllianceTextView_parsedTextSize)?.let {
                    // A value such as "14" becomes 14sp. A non-numeric value throws
                    // NumberFormatException, and the finally block still recycles the TypedArray.
                    val size: Float = it.toFloat()
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, size)
                }
            } finally {
                a.recycle()
            }
        }
    }
}
