/*
 * Lets React Native props size a LinearLayout and its first child. setWidth and setHeight take a
 * Dynamic: a number becomes a layout size, the string "100%" becomes MATCH_PARENT on both views,
 * and other percentage strings are only parsed and logged. With no child both setters return
 * early, and the open attribute methods do nothing unless a subclass overrides them. onMeasure
 * measures normally, then logs the container and child sizes two seconds later.
 */
package com.vallavel.alliance.ui.views.reactbridge

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.LinearLayout
import com.facebook.react.bridge.Dynamic
import com.facebook.react.bridge.ReadableType
import timber.log.Timber

/**
 * A thin wrapper around LinearLayout.
 */
open class RNLinearLayoutContainer : LinearLayout {
    /**
     * Standard view constructors, covering creation from code and inflation from XML with or
     * without a default style.
     */
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr,
    )

    fun setWidth(width: Dynamic?) {
        val childWidget = getChildAt(0) ?: return

        // A number such as 300 sets both the child's and the container's width to 300; null and
        // other types change nothing but still trigger the relayout below.
        when(width?.type) {
            ReadableType.Number -> {
                childWidget.layoutParams.width = width.asInt()
                this.layoutParams.width = width.asInt()
            }
            ReadableType.String -> {
                val widthString = width.asString()

                when {
                    widthString == "100%" -> {
                        childWidget.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                        this.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                    }
                    // For "50%" the parsed 50 is only logged and no width changes; a value like
                    // "abc%" throws NumberFormatException and logs an error.
                    widthString.endsWith("%") -> {
                        try {
                            val widthInt = widthString.substring(0, widthString.length - 1).toInt()
                            Timber.i("Updating width to percentage")
                        } catch (e: NumberFormatException) {
                            Timber.e("Error converting width to percentage")
                        }
                    }
                }
            }
            null -> Unit
            else -> Unit
        }

        // Both calls are needed so changed layout params are redrawn and picked up on the next
        // layout pass.
        this.invalidate()
        this.requestLayout()

    }

    private fun setWidthPercentage(percentage: String) {
    }

    fun setHeight(height: Dynamic?) {
        val childWidget = getChildAt(0) ?: return
        val childHeight = childWidget.layoutParams.height
        val parentHeight = this.layoutParams.height

        when(height?.type) {
            // Unlike setWidth, a number here sets only the child's height; the container's height
            // is left as it was.
            ReadableType.Number -> {
                childWidget.layoutParams.height = height.asInt()
            }
            ReadableType.String -> {
                val heightString = height.asString()

                when {
                    heightString == "100%" -> {
                        childWidget.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                        this.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                    }
                    heightString.endsWith("%") -> {
                        try {
                            val heightInt = heightString.substring(0, heightString.length - 1).toInt()
                            Timber.i("Updating height to percentage")
                        } catch (e: NumberFormatException) {
                            Timber.e("Error converting height to percentage")
                        }
                    }
                }
            }
            null -> Unit
            else -> Unit
        }

        this.invalidate()
        this.requestLayout()
    }

    private fun setHeightPercentage(percentage: String) {
    }

    open fun setAttributes(map: Map<String, Dynamic?>) {}
    open fun setAttribute(key: String, value: Dynamic?) {}

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (getChildAt(0) == null) return super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        val container = this  // Reference to the outer RNLinearLayoutContainer

        // Each measure pass posts another delayed logging task to the main looper; getChildAt is
        // re-read with ?. because the child may be gone by then.
        Handler(Looper.getMainLooper()).postDelayed({
            Timber.i("Measured Height: ${container.measuredHeight}")
            Timber.i("Measured Width: ${container.measuredWidth}")
            Timber.i("Height: ${container.height}")
            Timber.i("Width: ${container.width}")
            Timber.i("Child Measured Height: ${container.getChildAt(0)?.measuredHeight}")
            Timber.i("Child Measured Width: ${container.getChildAt(0)?.measuredWidth}")
        }, 2000) // 2000 milliseconds = 2 seconds
    }
}
