package com.vallavel.alliance.ui.views.drawabletoolbox

import android.graphics.drawable.Drawable

/**
 * The [Drawable] builder which creates [FlipDrawable].
 */
class FlipDrawableBuilder : DrawableWrapperBuilder<FlipDrawableBuilder>() {
    /**
     * Stays 0 unless orientation() is called.
     */
    private var orientation = 0

    /**
     * Sets the orientation of the [FlipDrawable].
     *
     * @param orientation the orientation of the [FlipDrawable].
     * @return the [FlipDrawableBuilder].
     */
    fun orientation(orientation: Int): FlipDrawableBuilder {
        this.orientation = orientation
        return this
    }

    override fun build(): Drawable {
        // Throws if drawable() was never called, since the wrapped drawable is required.
        return FlipDrawable(drawable!!, orientation)
    }
}
