// Stand-in for React Native's font registry (com.facebook.react.common.assets; see ReactInstanceManager.kt):
// typefaces registered by family and style, which RN's text views would draw with.
package com.facebook.react.common.assets

import android.content.res.AssetManager
import android.graphics.Typeface

/**
 * Ignores assetManager and finds only typefaces set through setTypeface, where React Native also
 * loads fonts from assets/fonts.
 */
class ReactFontManager private constructor() {
    private val typefaces = mutableMapOf<Pair<String, Int>, Typeface>()

    fun setTypeface(fontFamilyName: String, style: Int, typeface: Typeface) {
        typefaces[fontFamilyName to style] = typeface
    }

    /** The registered typeface of the family and style, or null when none is registered. */
    fun getTypeface(fontFamilyName: String, style: Int, italic: Boolean, assetManager: AssetManager?): Typeface? =
        typefaces[fontFamilyName to (if (italic) style or Typeface.ITALIC else style)]

    companion object {
        private val instance = ReactFontManager()

        @JvmStatic
        fun getInstance(): ReactFontManager = instance
    }
}
