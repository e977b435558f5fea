/*
 * Draws the account screens' brand-coloured buttons with Compose Material. PrimaryButton puts an
 * optional icon and white text in a row and passes that row to CustomPrimaryButton, which gives a
 * Material Button the rounded shape and the brand background. OutlinedButton uses the brand colour
 * for both its border and its text. Each button reads the colour from TMTicketsBrandingColor with
 * the context of the current composition.
 */
package com.dranotix.tickets.eventlist.composables.common

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.dranotix.tickets.util.TMTicketsBrandingColor

/** The account screens' main button: the brand colour, white text, an optional icon. */
@Composable
fun PrimaryButton(modifier: Modifier = Modifier, text: String, icon: Painter? = null, onClick: () -> Unit) {
    // Shape and fill come from CustomPrimaryButton, so both filled buttons share the same 24 dp
    // corners and brand colour.
    CustomPrimaryButton(modifier = modifier, onClick = onClick) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The icon is drawn only when one is given. Its 4 dp end padding sits inside the 16 dp
            // size, so the glyph gets 12 dp of width and the padding forms the gap before the
            // text.
            icon?.let { Icon(it, contentDescription = null, tint = Color.White, modifier = Modifier.size(16.dp).padding(end = 4.dp)) }
            Text(text, color = Color.White)
        }
    }
}

/** A button in the brand colour with the caller's content. */
@Composable
fun CustomPrimaryButton(modifier: Modifier = Modifier, onClick: () -> Unit, content: @Composable RowScope.() -> Unit) {
    Button(
        modifier = modifier,
        onClick = onClick,
        shape = RoundedCornerShape(24.dp),
        colors = ButtonDefaults.buttonColors(backgroundColor = Color(TMTicketsBrandingColor.getBrandingColor(LocalContext.current))),
        content = content,
    )
}

/** The account screens' second button: outlined in the brand colour. */
@Composable
fun OutlinedButton(modifier: Modifier = Modifier, text: String, onClick: () -> Unit) {
    val brand = Color(TMTicketsBrandingColor.getBrandingColor(LocalContext.current))
    // This call is fully qualified because this file's own OutlinedButton has the same name. An
    // unqualified call would resolve to this function and call itself.
    androidx.compose.material.OutlinedButton(
        modifier = modifier,
        onClick = onClick,
        shape = RoundedCornerShape(24.dp),
        border = BorderStroke(1.dp, brand),
    ) { Text(text, color = brand) }
}
