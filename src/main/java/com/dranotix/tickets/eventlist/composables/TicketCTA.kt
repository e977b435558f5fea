/*
 * Draws a call-to-action button that fills the space its parent gives it. The background comes
 * from a flag, a supplied color int or a fallback color resource, and the localized label and
 * trailing icon are drawn in white. The composable keeps no state: each click goes straight to the
 * caller's callback, and each recomposition reads the parameters again.
 */
package com.dranotix.tickets.eventlist.composables

import androidx.annotation.ColorInt
import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.dranotix.tickets.R

@Composable
fun TicketsCTA(
    useCosmos: Boolean,
    @ColorInt color: Int,
    @StringRes viewTicketCtaText: Int,
    onViewTicketsClick: () -> Unit
) {
    // The button takes both width and height from its parent, so the caller's layout decides its
    // size.
    val buttonModifier =
        Modifier
            .fillMaxWidth()
            .fillMaxHeight()
    // This one zero value serves as outer padding, elevation and content padding, so the button
    // has no shadow or inset; only the Row's 12 dp vertical padding spaces the content.
    val defaultPadding = 0.dp

    // -1 means no custom color was supplied
    val backgroundColor = when {
        // useCosmos is checked first, so when it is true any supplied color is ignored.
        useCosmos -> colorResource(id = R.color.tickets_cosmos)
        // The sentinel is compared as a raw ARGB int, and -1 equals 0xFFFFFFFF. An opaque white
        // passed as color therefore also lands here and shows the neptune resource.
        color == -1 -> colorResource(id = R.color.tickets_neptune)
        else -> Color(color)
    }

    Button(
        onClick = onViewTicketsClick,
        modifier = buttonModifier.padding(defaultPadding),
        shape = RectangleShape,
        colors = ButtonDefaults.buttonColors(
            containerColor = backgroundColor,
            contentColor = colorResource(id = R.color.white),
        ),
        elevation = ButtonDefaults.buttonElevation(defaultElevation = defaultPadding),
        contentPadding = PaddingValues(defaultPadding)
    ) {
        Row(
            modifier = Modifier.padding(vertical = 12.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The 8 dp end padding is the only gap between the label and the icon.
            Text(
                text = stringResource(id = viewTicketCtaText),
                modifier = Modifier.padding(end = 8.dp),
                fontWeight = FontWeight.Bold
            )

            // A null contentDescription marks the icon as decorative, leaving the label text as
            // what screen readers announce.
            Icon(
                painter = painterResource(id = R.drawable.ic_tickets_pop_up),
                contentDescription = null,
                modifier = Modifier
                    .then(Modifier.padding(defaultPadding))
                    .padding(defaultPadding)
            )
        }
    }
}
