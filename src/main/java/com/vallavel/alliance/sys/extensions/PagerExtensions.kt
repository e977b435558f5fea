/*
 * Lets a ViewPager2 show the edges of neighbouring pages by turning off clipping and pulling each
 * page toward the current one.
 */
package com.vallavel.alliance.sys.extensions

import androidx.core.view.ViewCompat
import androidx.viewpager2.widget.ViewPager2

fun ViewPager2.setShowSideItems(pageMarginPx: Int, offsetPx: Int) {
    clipToPadding = false
    clipChildren = false
    offscreenPageLimit = 3
    // With offsetPx 20 and pageMarginPx 10 the shift is 50, so the page at position 1 moves 50 px
    // toward the centre. In right-to-left layouts the sign is flipped.
    val nextItemVisibleOffset = (offsetPx * 2 + pageMarginPx)
    val translateOffset = nextItemVisibleOffset * -1

    setPageTransformer { page, position ->
        val myOffset = position * translateOffset

        if (orientation == ViewPager2.ORIENTATION_HORIZONTAL) {
            if (ViewCompat.getLayoutDirection(this) == ViewCompat.LAYOUT_DIRECTION_RTL) page.translationX = -myOffset
            else page.translationX = myOffset
        } else {
            page.translationY = myOffset
        }
    }
}
