/*
 * Renders one event as a tappable card: a 254dp image area with badges over it, then a title,
 * location and ticket count below it. Everything is derived from a TmxEventListModel.EventInfo and
 * its status-label resources. Past events get a grayscale image and cannot be clicked, and
 * cancelled events are grayscaled as well. The title's underline tracks the width of the title's
 * last line. That width is measured in the title's layout callback and held in remembered state,
 * so the underline resizes on the next recomposition.
 */
package com.dranotix.tickets.eventlist.composables

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.ColorMatrix
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import coil.compose.AsyncImage
import com.dranotix.tickets.R
import com.dranotix.tickets.eventlist.TmxEventListModel
import com.dranotix.tickets.transfer.EventItemUI
import com.dranotix.tickets.util.DateUtil
import java.util.Locale

/**
 * The modifier parameter is applied to the inner ConstraintLayout that holds the image area, not
 * to the outer card Column. onClick fires only for events that are not past.
 */
@Composable
fun EventCard(
    modifier: Modifier = Modifier,
    data: TmxEventListModel.EventInfo,
    onClick:()->Unit

) {

    // Set below as the content description of the whole card, so accessibility services announce
    // this text for the card.
    val accessibilityAction = stringResource(id = R.string.tickets_double_tap_tickets)
    val accessTicketCTA = stringResource(R.string.tickets_third_party_event_overlay_text)
    // May be null, in which case no status label is drawn. Its isCancelled flag also chooses the
    // grayscale image and the gray underline.
    val eventStatusLabelResources = EventItemUI.getStatusLabelResources(data)
    val context = LocalContext.current
    // The result is checked with isNullOrEmpty further down, and the date label is drawn only when
    // it has text.
    val eventDate = DateUtil.getFormattedDate(context, data.mEventDate)
    val venueDetailsMediumCardFormat = data.mEventVenueDetailsMediumCardFormat
    // The venue comes first, then " - " and the medium-card details when they are present. For
    // example, venue "Arena" with details "Springfield - IL - USA" gives "Arena - Springfield, IL
    // - USA".
    val locationDetails = StringBuilder()
    locationDetails.append(data.mEventVenue)
    if (venueDetailsMediumCardFormat != null) {
        // replaceFirst changes only the first " - ", so later separators in the details are kept
        // as they are.
        val venueDetailsFormat = venueDetailsMediumCardFormat.replaceFirst(" - ", ", ")
        locationDetails.append(" - ").append(venueDetailsFormat)
    }

    // One painter serves as placeholder, error and fallback, so loading, failed and null image
    // links all show the same artwork.
    val painter = painterResource(id = R.drawable.tickets_placeholder_event_image)

    // Locale.ROOT keeps the uppercasing the same on every device locale. A null name becomes "",
    // which hides the whole title block.
    val eventNameLabelText = data.mEventName?.uppercase(Locale.ROOT) ?: ""
    // The 16dp padding comes before background and clickable, so that margin stays outside the
    // dark fill and outside the touch target.
    Column(modifier = Modifier.padding(horizontal = 16.dp)
        .padding(top = 16.dp)
        .background(colorResource(R.color.tickets_obsidian))
        .fillMaxWidth()
        .wrapContentHeight()
        .clickable(
            enabled = !data.mIsPastEvent,
            onClick = onClick
        )
        .semantics {
            this.contentDescription = accessibilityAction
        }) {
        ConstraintLayout(modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .clipToBounds()) {
            // Four references place the image, the status badge, the resale icon and the date
            // chip, all within the same constraint set.
            val (statusLabel, linkAccount, eventImage, eventDateLabel) = createRefs()
            // The image box spans the full width at a fixed 254dp height. The date chip is
            // anchored to its bottom edge.
            Box(modifier = Modifier.constrainAs(eventImage) {
                width = Dimension.fillToConstraints
                height = Dimension.value(254.dp)
                top.linkTo(parent.top)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
            }, contentAlignment = Alignment.TopStart) {
                // When the event is cancelled or past, a color matrix with saturation 0 renders
                // the image in grayscale; otherwise no filter is applied.
                AsyncImage(
                    model = data.mEventImageLink,
                    contentDescription = null,
                    modifier = Modifier.matchParentSize(),
                    placeholder = painter,
                    error = painter,
                    fallback = painter,
                    contentScale = ContentScale.Crop,
                    colorFilter = if (eventStatusLabelResources?.isCancelled == true || data.mIsPastEvent) {
                        val colorMatrix = ColorMatrix()
                        colorMatrix.setToSaturation(0f)
                        ColorFilter.colorMatrix(colorMatrix)
                    } else {
                        null
                    }
                )
                // A non-null external link adds a text badge at the image's top-start corner.
                if (data.externalLink!=null) {
                    Text(text = accessTicketCTA,
                        modifier = Modifier
                            .align(Alignment.TopStart)
                            .padding(6.dp)
                            .background(colorResource(R.color.tickets_neptune))
                            .padding(horizontal = 8.dp, vertical = 8.dp),
                        color = Color.White,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold,
                    )
                }

            }

            // When present, the status badge is pinned to the top-end corner of the image area.
            if (eventStatusLabelResources != null) {
                EventStatusLabel(
                    Modifier
                        .constrainAs(statusLabel) {
                            end.linkTo(parent.end)
                            top.linkTo(parent.top)
                        },
                    eventStatusLabelResources
                )
            }

            // The resale icon is linked to both parent edges, which centers it horizontally along
            // the top.
            if (data.mThirdPartyResale) {
                Image(
                    painter = painterResource(R.drawable.tickets_link_account_ticketmaster),
                    contentDescription = null,
                    modifier = Modifier
                        .constrainAs(linkAccount) {
                            end.linkTo(parent.end)
                            start.linkTo(parent.start)
                            top.linkTo(parent.top)
                        }
                        .size(24.dp)
                )
            }
            // The date is uppercased with Locale.ROOT, the same way the title is.
            if (!eventDate.isNullOrEmpty()) {
                val eventDateLabelText = eventDate.uppercase(Locale.ROOT)
                Text(
                    text = eventDateLabelText,
                    modifier = Modifier
                        .constrainAs(eventDateLabel) {
                            // Linking both the top and the bottom to the image's bottom edge
                            // centers the chip on that edge, so it straddles the image and the
                            // text section.
                            top.linkTo(eventImage.bottom)
                            bottom.linkTo(eventImage.bottom)
                            start.linkTo(parent.start)
                            end.linkTo(parent.end)
                        }
                        .background(colorResource(R.color.tickets_obsidian))
                        .padding(top = 8.dp)
                        .padding(horizontal = 16.dp),
                    color = Color.White,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = FontFamily(
                        Font(R.font.source_sans_3_regular, FontWeight.Normal),
                        Font(R.font.source_sans_3_bold, FontWeight.Bold)
                    ),
                    textAlign = TextAlign.Center
                )
            }
        }

        // This text section sits below the image area, and spacedBy puts 8dp between the title
        // block and the location row.
        Column(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .padding(
                    top = 16.dp,
                    bottom = 16.dp
                ),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            if (eventNameLabelText.isNotEmpty()) {
                Column(modifier = Modifier.fillMaxSize()) {
                    // Starts at 0, so the underline has zero width until the title has laid out
                    // once. Each later layout overwrites the value.
                    var titleLastLineWidth by remember { mutableStateOf(0f) }
                    val density = LocalDensity.current
                    // Cancelled events get a muted underline; every other event gets a white one.
                    val underlineColor = if (eventStatusLabelResources?.isCancelled == true) {
                        colorResource(R.color.tickets_gray_7)
                    } else {
                        colorResource(R.color.white)
                    }
                    Text(
                        text = eventNameLabelText,
                        color = Color.White,
                        fontSize = 32.sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = FontFamily(
                            Font(R.font.source_sans_3_regular, FontWeight.Normal),
                            Font(R.font.source_sans_3_bold, FontWeight.Bold)
                        ),
                        letterSpacing = (-0.01).em,
                        lineHeight = 28.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 3,
                        onTextLayout = { result ->
                            // The underline below follows the width of the title's last line
                            if (result.lineCount > 0) {
                                // The width is the last line's right edge minus its left edge, in
                                // pixels. For example, left 10f and right 250f give 240f. With up
                                // to 3 lines and ellipsis, this is the last visible line.
                                val lastLine = result.lineCount - 1
                                titleLastLineWidth = result.getLineRight(lastLine) - result.getLineLeft(lastLine)
                            }
                        }
                    )
                    // The pixel width is converted to dp using the current density. For example,
                    // 240f px at density 2 becomes 120dp.
                    Box(
                        modifier = Modifier
                            .padding(top = 4.dp)
                            .width(with(density) { titleLastLineWidth.toDp() })
                            .height(4.dp)
                            .background(underlineColor)
                    )
                }
            }

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The location text is shown only for events that have a date. It takes the
                // remaining width and wraps to at most 2 lines.
                if (data.mEventDate != null) {
                    if (locationDetails.isNotEmpty()) {
                        Text(
                            text = locationDetails.toString(),
                            modifier = Modifier
                                .weight(1f)
                                .padding(end = 8.dp),
                            color = Color.White,
                            fontSize = 16.sp,
                            fontFamily = FontFamily(
                                Font(R.font.source_sans_3_regular, FontWeight.Normal),
                                Font(R.font.source_sans_3_bold, FontWeight.Bold)
                            ),
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 2
                        )
                    }
                }

                // The ticket count appears only when the model enables it and the count is
                // nonzero. SpaceBetween pushes it to the end of the row.
                if (data.showTicketsCount && data.mTicketCount != 0) {
                    Row(
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Image(
                            painter = painterResource(R.drawable.tickets_count_medium_card),
                            contentDescription = null,
                            modifier = Modifier
                                .padding(end = 4.dp)
                                .size(25.dp)
                        )
                        Text(
                            text = data.mTicketCount.toString(),
                            color = Color.White,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Bold,
                            fontFamily = FontFamily(
                                Font(R.font.source_sans_3_regular, FontWeight.Normal),
                                Font(R.font.source_sans_3_bold, FontWeight.Bold)
                            )
                        )
                    }
                }
            }
        }
    }
}
