package com.vallavel.alliance.compose.components.liquidtest

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import com.vallavel.alliance.core.R

/** The typefaces a label can be set in. */
enum class TypeSetting(val fontResId: Int) {
    OpenSans(R.font.open_sans)
}

/** A line of text; sizes in sp, no line height given means the font's own. */
@Composable
fun LabelTextView(
    text: String,
    modifier: Modifier,
    color: Color,
    fontSize: Int,
    lineHeight: Int? = null,
    fontWeight: FontWeight = FontWeight.Normal,
    typeSetting: TypeSetting,
) {
    Text(
        text = text,
        modifier = modifier,
        style = TextStyle(
            color = color,
            fontSize = fontSize.sp,
            fontWeight = fontWeight,
            fontFamily = FontFamily(Font(typeSetting.fontResId)),
            lineHeight = lineHeight?.sp ?: TextUnit.Unspecified
        )
    )
}
