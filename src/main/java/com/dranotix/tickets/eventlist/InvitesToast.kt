/*
 * Draws one full-width grey note with a fixed string resource; it takes no input, so every call
 * shows the same text.
 */
package com.dranotix.tickets.eventlist

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.dranotix.tickets.R

/** The redesigned list's note that tickets were sent to the member. */
@Composable
fun InvitesToast() {
    // The first 8dp padding acts as an outer margin, the 30dp-rounded background is drawn inside
    // it, and the second 12dp padding insets the text within that pill.
    Text(
        stringResource(R.string.tickets_assign_transfer_get_ready_description),
        color = colorResource(R.color.tickets_gray_90),
        modifier = Modifier.fillMaxWidth().padding(8.dp).background(colorResource(R.color.tickets_gray_10), RoundedCornerShape(30.dp)).padding(12.dp),
    )
}
