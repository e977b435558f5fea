/*
 * Shows a full-screen empty state for an event list: a circular accent badge with an icon, a title
 * chosen by screen type, a detail line, an optional custom button and a refresh button.
 * Background, text and refresh-button colors follow the system dark-theme setting, while the badge
 * and custom button use the branding color read from the current context. The custom button's
 * presence, label and destination all come from state held in TicketsUiSingleton. The refresh
 * button only forwards to the caller's onClick.
 */
package com.dranotix.tickets.eventlist.composables

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.dranotix.tickets.R
import com.dranotix.tickets.event_tickets.EventsScreenType
import com.dranotix.tickets.ticketssdk.TicketsUiSingleton
import com.dranotix.tickets.util.TMTicketsBrandingColor

@Composable
fun NoEventsCard(
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {},
    screenType: EventsScreenType
) {
    // This when is used as an expression, so it must be exhaustive; having no else branch means
    // PAST and UPCOMING cover the enum. Any new constant will need its own branch before this
    // compiles.
    val emptyEventsMsg: String = when (screenType) {
        EventsScreenType.PAST -> stringResource(R.string.tickets_tmx_error_view_zero_tickets_past_events)
        EventsScreenType.UPCOMING -> stringResource(R.string.tickets_tmx_error_view_zero_tickets_error)
    }

    // This reads the system configuration, not MaterialTheme colors. The background, both text
    // colors and the refresh button's fill and border all switch on this one flag.
    val isDarkMode = isSystemInDarkTheme()

    val backgroundColor = if (isDarkMode) Color.Black else Color.White
    val textColor = if (isDarkMode) Color.White else Color.Black

    // The context is captured during composition because the custom button's click lambda runs
    // outside composition, where LocalContext cannot be read.
    val context = LocalContext.current
    // The branding value is wrapped with Color() at each use, for the badge circle and the custom
    // button's container.
    val accentColor = TMTicketsBrandingColor.getBrandingColor(LocalContext.current)

    Box(
        modifier = modifier
            .fillMaxSize()
            .background(backgroundColor),
        contentAlignment = Alignment.Center
    ) {
        Column(
            modifier = Modifier
                .padding(horizontal = 24.dp, vertical = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The children of this 96dp Box draw in order, so the filled circle sits behind the
            // icon.
            Box(
                modifier = Modifier
                    .size(96.dp)
                    .align(Alignment.CenterHorizontally),
                contentAlignment = Alignment.TopStart
            ) {

                Box(Modifier
                    .fillMaxSize()
                    .background(Color(accentColor), CircleShape))
                // The 24dp padding on each side leaves a 48dp area for the icon inside the 96dp
                // circle. The content description always uses the upcoming-events string, whatever
                // the screenType.
                Image(
                    painter = painterResource(id = R.drawable.no_event_pair_icon),
                    contentDescription = stringResource(R.string.tickets_tmx_error_view_zero_tickets_error),
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(24.dp)
                )
            }
            Spacer(modifier = Modifier.height(24.dp))

            Text(

                text = emptyEventsMsg,
                color = textColor,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.titleMedium
            )
            Spacer(modifier = Modifier.height(8.dp))


            // This detail line uses the same string for both past and upcoming screens.
            Text(
                text = stringResource(R.string.tickets_tmx_error_view_zero_tickets_detail),
                color = textColor,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodyMedium
            )
            Spacer(modifier = Modifier.height(24.dp))

            // When this returns false, nothing is composed here, so the refresh button follows the
            // 24dp spacer directly.
            if (TicketsUiSingleton.hasCustomNoEvent()) {
                // A null destination makes the click do nothing, because of the ?. call. A null
                // label shows as empty text.
                Button(
                    onClick = {
                        TicketsUiSingleton.noEventButtonState.noEventButtonDestination
                            ?.invoke(context)
                    },
                    modifier = Modifier
                        .fillMaxWidth(),
                    shape = RoundedCornerShape(0.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = Color(accentColor),
                        contentColor = colorResource(R.color.tickets_white)
                    )
                ) {
                    Text(
                        text = TicketsUiSingleton.noEventButtonState.noEventButtonText
                            ?: "",
                        color = colorResource(R.color.tickets_white),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center
                    )
                }
            }

            // The padding comes before the border in the modifier chain, so the 0.5dp outline is
            // drawn inside the 8dp vertical margin.
            Button(
                onClick = onClick,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 8.dp)
                    .border(0.5.dp, textColor),
                shape = RoundedCornerShape(0.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = if (isDarkMode) Color.Black else Color.White,
                    contentColor = colorResource(R.color.tickets_white)
                )
            ) {
                // The label sets its own color to textColor, which overrides the button's white
                // contentColor, so the text contrasts with the black or white fill.
                Text(
                    text = stringResource(R.string.tickets_tmx_error_view_button_refresh),
                    color = textColor,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}
