package com.vallavel.alliance.compose.constants

import androidx.compose.ui.graphics.Color

/**
 * The grey scale of the Compose screens: white, then greys that darken as the number grows.
 */
object ColorVariables {
    val white = Color(0xFFFFFFFF)
    val gray500 = Color(0xFF6B6B6B)
    val gray700 = Color(0xFF404040)
    val gray800 = Color(0xFF2B2B2B)
    val gray900 = Color(0xFF1A1A1A)
    val gray1000 = Color(0xFF000000)
}
