/*
 * Collects shape settings through chained calls, each returning the same builder, and turns them
 * into one rectangular GradientDrawable in build(). build() reads the settings without changing
 * them, so it can run again to make another drawable. When gradient mode is on, it replaces the
 * solid fill.
 */
package com.vallavel.alliance.ui.views.drawabletoolbox

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable

/**
 * Builds a shape drawable: a rectangle with optional rounded corners, a solid fill or a linear
 * gradient, and an optional one-pixel border.
 */
class DrawableBuilder {
    private var size: Int = -1
    /**
     * Eight floats, an x and a y radius per corner, clockwise from top left, as GradientDrawable
     * expects; all zero gives square corners.
     */
    private var radii = FloatArray(8)
    private var solidColor: Int? = null
    private var useGradient = false
    private var startColor: Int = 0
    private var endColor: Int = 0
    private var hairline = false

    fun size(size: Int) = apply { this.size = size }

    fun rectangle() = apply { }

    fun rounded() = apply { }

    fun cornerRadius(radius: Int) = cornerRadii(radius, radius, radius, radius)

    fun cornerRadii(topLeft: Int, topRight: Int, bottomRight: Int, bottomLeft: Int) = apply {
        radii = floatArrayOf(
            topLeft.toFloat(), topLeft.toFloat(), topRight.toFloat(), topRight.toFloat(),
            bottomRight.toFloat(), bottomRight.toFloat(), bottomLeft.toFloat(), bottomLeft.toFloat()
        )
    }

    fun hairlineBordered() = apply { hairline = true }

    fun solidColor(color: Int) = apply { solidColor = color }

    fun gradient() = apply { useGradient = true }

    fun linearGradient() = apply { useGradient = true }

    fun startColor(color: Int) = apply { startColor = color }

    fun endColor(color: Int) = apply { endColor = color }

    fun build(): Drawable = GradientDrawable().apply {
        shape = GradientDrawable.RECTANGLE
        cornerRadii = radii
        // A negative size, the default -1, leaves the drawable without an intrinsic size, so it
        // takes whatever bounds it is given.
        if (size >= 0) setSize(size, size)
        if (useGradient) {
            orientation = GradientDrawable.Orientation.TOP_BOTTOM
            colors = intArrayOf(startColor, endColor)
        } else {
            solidColor?.let { setColor(it) }
        }
        // The one-pixel stroke uses the solid color if one was set, else the gradient's start
        // color.
        if (hairline) setStroke(1, solidColor ?: startColor)
    }
}
