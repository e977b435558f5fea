/*
 * Lays out one row with the venue name on the left and an optional ticket badge on the right, made
 * of an icon and a count such as "x3". Each part appears only when its own condition holds. When
 * both parts are hidden, the row still keeps its 12 dp vertical padding.
 */
package com.dranotix.tickets.eventlist.composables

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dranotix.tickets.R
import java.util.Locale

@Composable
fun VenueInfo(
    formattedEventVenue: String,
    showTicketCount: Boolean,
    ticketCount: Int
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 12.dp),
        horizontalArrangement = Arrangement.SpaceBetween, // Space out text and icon + text
        verticalAlignment = Alignment.CenterVertically // Align everything vertically in the center
    ) {
        // With an empty venue the text is skipped, and SpaceBetween with a single child places the
        // badge at the start of the row.
        if (formattedEventVenue.isNotEmpty()) {
            // Weighted children are measured after unweighted ones, so the badge keeps its full
            // width and a long venue name is ellipsized instead.
            Text(
                text = formattedEventVenue,
                color = Color.White,
                fontSize = 16.sp,
                fontFamily = FontFamily.SansSerif,
                lineHeight = 24.sp,
                modifier = Modifier.weight(1f), // Allow the text to take remaining space
                overflow = TextOverflow.Ellipsis, // Enable truncation
                maxLines = 1
            )
        }

        // A count of zero hides the badge even when showTicketCount is true; any other count,
        // negative ones included, is shown, for example -1 as "x-1".
        if (showTicketCount && ticketCount != 0) {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // The icon has a fixed 25 dp size, and the text beside it is top-aligned rather
                // than centered on it.
                Image(
                    painter = painterResource(R.drawable.tickets_count_medium_card),
                    contentDescription = "Ticket Icon",
                    modifier = Modifier.size(25.dp)
                )
                // Locale.US keeps the digits in ASCII whatever the device locale is, so 12 always
                // reads "x12".
                Text(
                    text = String.format(Locale.US, "x%d", ticketCount),
                    color = Color.White,
                    fontSize = 15.sp,
                    fontFamily = FontFamily.SansSerif
                )
            }
        }
    }
}
