/*
 * Draws a featured event card in Jetpack Compose from one TmxEventListModel.EventInfo. It first
 * works out the display values: the venue line, the status label, the formatted date and which
 * ticket button text to use. It then stacks three things: a blurred copy of the event image as a
 * backdrop, a header row with a calendar button, and a clickable Card. The Card holds a 16:9 image
 * with overlays, an uppercase title whose measured last-line width sets an underline's width, the
 * venue info and a tickets button. Whether externalLink is null decides the button text, a divider
 * and a corner badge.
 */
package com.dranotix.tickets.eventlist.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.blur
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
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
import com.dranotix.tickets.transfer.StatusLabelResource
import com.dranotix.tickets.util.DateUtil
import com.dranotix.tickets.util.TMTicketsBrandingColor

/**
 * Passed to Dimension.ratio as width:height, so with a matched parent width of 320dp the image
 * height resolves to 320 * 9 / 16 = 180dp.
 */
const val DIMENSION_RATIO_16_9 = "16:9"

/**
 * The modifier is applied only to the outer Box. Both callbacks are only wired to click targets
 * here. onViewTicketsClick goes to both the Card and TicketsCTA, so either one fires it.
 */
@Composable
fun HeroCard(
    modifier: Modifier = Modifier,
    data: TmxEventListModel.EventInfo,
    onViewTicketsClick: () -> Unit,
    onAddToCalendarClick: () -> Unit
) {
    val context = LocalContext.current
    // brandingColor is later wrapped in Color(...) for the title underline. backgroundColor is
    // only forwarded to TicketsCTA.
    val brandingColor = TMTicketsBrandingColor.getBrandingColor(context)
    val backgroundColor = TMTicketsBrandingColor.getBackgroundColor(context)
    val mEventVenue = data.mEventVenue
    val venueDetailsFormat = data.mEventVenueDetailsMediumCardFormat
    // Uses a plain space when the details are missing or already start with a dash, and ", "
    // otherwise. For example, venue "Arena" with details "Springfield" gives "Arena, Springfield",
    // while details "- Springfield" gives "Arena - Springfield".
    val separator =
        if (venueDetailsFormat.isNullOrEmpty() || venueDetailsFormat.startsWith("-")) " " else ", "
    val formattedEventVenue = "$mEventVenue" + separator + data.mEventVenueDetailsMediumCardFormat
    // May be null. The label text below reads it with ?. and falls back to an empty string.
    val statusLabelResources = EventItemUI.getStatusLabelResources(data)
    val formattedDate =
        DateUtil.getFormattedDate(context, data.mEventDate)
    val imagePlaceholder =
        painterResource(R.drawable.tickets_placeholder_event_image)
    // This one flag picks the CTA string and is passed to TicketsCTA. It also decides whether the
    // divider and the third-party badge are composed.
    val hasExternalLink = data.externalLink != null
    val viewTicketCtaText =
        if (hasExternalLink) R.string.tickets_event_view_third_party_tickets_text else R.string.tickets_event_view_tickets

    // height(IntrinsicSize.Min) sizes the Box to its content's minimum intrinsic height. The
    // backdrop image's fillMaxHeight then matches the foreground column instead of setting the
    // height itself.
    Box(
        modifier = modifier
            .background(colorResource(R.color.black_medium_card))
            .fillMaxWidth()
            .height(IntrinsicSize.Min),
        contentAlignment = Alignment.TopStart
    ) {
        // Decorative backdrop using the same link as the card image. A single placeholder painter
        // covers loading, a failed load and a null model. It is blurred by 15dp and drawn at half
        // opacity behind the column declared after it.
        AsyncImage(
            model =  data.mEventImageLink,
            contentDescription = null,
            modifier = Modifier
                .blur(15.dp)
                .fillMaxHeight()
                .alpha(0.5f),
            placeholder = imagePlaceholder,
            error = imagePlaceholder,
            fallback = imagePlaceholder,
            contentScale = ContentScale.Crop
        )
        Column(
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment =  Alignment.Start
        ) {
            // SpaceBetween pushes the header text to the start and the calendar button to the end
            // of the full-width row.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(R.string.tickets_hero_event_header),
                    color = colorResource(R.color.white),
                    fontSize = 18.sp,
                    lineHeight = 26.sp
                )
                IconButton(
                    onClick = onAddToCalendarClick
                ) {
                    // The content description inserts the event name, or the default title string
                    // when mEventName is null.
                    Icon(
                        painter = painterResource(R.drawable.ic_calendar_add),
                        contentDescription = stringResource(
                            id = R.string.add_to_calendar_content_description,
                            data.mEventName ?: stringResource(id = R.string.title_event_default)
                        ),
                        tint = colorResource(R.color.white)
                    )
                }
            }
            // RectangleShape overrides the Card's default rounded corners. The 8dp elevation lifts
            // it off the blurred backdrop.
            Card(
                onClick = onViewTicketsClick,
                modifier = Modifier
                    .padding(top = 8.dp, bottom = 16.dp),
                shape = RectangleShape,
                elevation = CardDefaults.cardElevation(
                    defaultElevation = 8.dp
                )
            ) {
                // The Box lets the third-party badge declared after the Column draw on top of it
                // at the top-start corner.
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.TopStart
                ) {
                    Column(
                        modifier = Modifier
                            .background(colorResource(R.color.tickets_cosmos))
                            .fillMaxWidth(),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        ConstraintLayout(
                            modifier = Modifier.fillMaxWidth().wrapContentHeight()
                        ) {
                            // Four references: the image, the bottom gradient, the top-end label
                            // and the bottom date/time block.
                            val (imageView, gradientView, labelView, dateTimeView) = createRefs()

                            // The start icon is given with a null action and no end icon. The
                            // image's width matches the parent and its height follows the 16:9
                            // ratio, so this view sets the ConstraintLayout's height.
                            ImageContainer(
                                modifier = Modifier
                                    .constrainAs(imageView) {
                                        top.linkTo(parent.top)
                                        start.linkTo(parent.start)
                                        end.linkTo(parent.end)
                                        width = Dimension.matchParent
                                        height = Dimension.ratio(DIMENSION_RATIO_16_9)
                                    },
                                startIcon = R.drawable.baseline_arrow_back_ios_new_24,
                                endIcon = null,
                                startIconAction = null,
                                endIconAction = null,
                                imageLink = data.mEventImageLink,
                                placeholder = imagePlaceholder
                            )

                            // Gradient background at bottom of parent (takes full width)
                            Box(
                                modifier = Modifier
                                    .constrainAs(gradientView) {
                                        // The gradient is pinned to the parent's bottom, so it
                                        // sits over the lower 100dp of the image. It fades from
                                        // transparent to solid black behind the date/time text.
                                        bottom.linkTo(parent.bottom)
                                        start.linkTo(parent.start)
                                        end.linkTo(parent.end)
                                    }
                                    .fillMaxWidth()
                                    .height(100.dp)
                                    .background(
                                        Brush.verticalGradient(
                                            colors = listOf(
                                                Color.Transparent,
                                                Color.Black.copy(alpha = 0.1f),
                                                Color.Black.copy(alpha = 0.3f),
                                                Color.Black.copy(alpha = 0.6f),
                                                Color.Black
                                            )
                                        )
                                    )
                            ) {
                            }


                            // Label overlay at top end with margin
                            Box(
                                modifier = Modifier
                                    .constrainAs(labelView) {
                                        // Anchor to top end of parent
                                        top.linkTo(parent.top)
                                        // The padding before the background acts as an outer
                                        // margin of 16dp. The padding after it is the inner space
                                        // around the text.
                                        end.linkTo(parent.end)
                                    }
                                    .padding(16.dp)
                                    .background(colorResource(id = R.color.tickets_cosmos))
                                    .padding(horizontal = 8.dp, vertical = 4.dp)
                            ) {
                                // When showTicketsCount is true, mTicketCount.toInt() picks the
                                // plural form and mTicketCount fills the format argument.
                                // Otherwise the status label text is shown, or an empty string if
                                // there is no label.
                                Text(
                                    text = if (data.showTicketsCount) pluralStringResource(
                                        R.plurals.event_tickets_available_plural_text,
                                        data.mTicketCount.toInt(),
                                        data.mTicketCount
                                    ) else statusLabelResources?.eventStatusLabelText.orEmpty(),
                                    color = colorResource(id = R.color.white),
                                    fontSize = 14.sp,
                                    fontWeight = FontWeight.Bold
                                )
                            }

                            // Content overlay at bottom left with margin
                            Box(
                                modifier = Modifier
                                    .constrainAs(dateTimeView) {
                                        // fillToConstraints stretches the block between the
                                        // parent's start and end. The 16dp padding then insets the
                                        // date/time content from the edges and the bottom.
                                        start.linkTo(parent.start)
                                        end.linkTo(parent.end)
                                        bottom.linkTo(parent.bottom)
                                        width = Dimension.fillToConstraints
                                    }
                                    .padding(16.dp)
                            ) {
                                // The time is read null-safely from mEventDate. Only the date goes
                                // through DateUtil formatting.
                                DateTimeInfo(
                                    eventDate = formattedDate,
                                    eventTime = data.mEventDate?.mTime
                                )
                            }
                        }
                        Column(
                            modifier = Modifier
                                .padding(horizontal = 16.dp)
                                .padding(top = 8.dp, bottom = 8.dp),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment =  Alignment.Start
                        ) {
                            // Holds the last title line's width in pixels. It starts at 0, so the
                            // underline first composes with zero width. Setting it in onTextLayout
                            // triggers a recomposition with the measured width.
                            var titleLastLineWidth by remember { mutableStateOf(0f) }
                            val density = LocalDensity.current
                            Text(
                                text = data.mEventName?.uppercase() ?: "",
                                color = Color.White,
                                fontSize = 44.sp,
                                fontWeight = FontWeight.ExtraBold,
                                fontFamily = FontFamily.SansSerif,
                                letterSpacing = (-0.01).em,
                                lineHeight = 41.sp,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 3,
                                onTextLayout = { textLayoutResult ->
                                    if (textLayoutResult.lineCount > 0) {
                                        // The index is lineCount - 1, and the check above keeps it
                                        // from being -1. With maxLines = 3 and Ellipsis, the
                                        // measured line is the last visible one, including any
                                        // ellipsis.
                                        val lastLine = textLayoutResult.lineCount - 1
                                        val lineRight = textLayoutResult.getLineRight(lastLine)
                                        val lineLeft = textLayoutResult.getLineLeft(lastLine)
                                        // Right minus left gives the ink width rather than the
                                        // container width. For example, left 12px and right 412px
                                        // give 400px.
                                        titleLastLineWidth = lineRight - lineLeft // Width of the title's last line
                                    }
                                }
                            )
                            // Converts the stored pixel width to dp with the current density. At
                            // density 2.0, 400px becomes 200dp, so the 4dp branding-colored bar
                            // lines up under the title's last line.
                            Box(
                                modifier =
                                    Modifier.padding(top = 4.dp)
                                        .width(with(density) { titleLastLineWidth.toDp() })
                                        .height(4.dp)
                                        .background(Color(brandingColor))
                            )
                            // Gets the joined venue string built at the top, plus the ticket-count
                            // flag and value used by the label overlay.
                            VenueInfo(
                                formattedEventVenue = formattedEventVenue,
                                showTicketCount = data.showTicketsCount,
                                ticketCount = data.mTicketCount
                            )
                        }
                        // The divider separates the info block from the third-party CTA only when
                        // an external link exists.
                        if (hasExternalLink) {
                            HorizontalDivider(
                                thickness = 1.dp,
                                color = colorResource(id = R.color.tickets_obsidian)
                            )
                        }
                        // The arguments are positional and follow TicketsCTA's parameter order:
                        // the external-link flag, the CTA background color, the chosen string
                        // resource and the click callback.
                        TicketsCTA(hasExternalLink, backgroundColor, viewTicketCtaText, onViewTicketsClick)
                    }
                    // Declared after the Column inside the Box, so it draws above the image at the
                    // card's top-start with an 8dp margin.
                    if (hasExternalLink) {
                        Box(
                            modifier = Modifier
                                .align(Alignment.TopStart)
                                .padding(8.dp)
                                .background(colorResource(R.color.tickets_neptune))
                                .padding(horizontal = 8.dp, vertical = 4.dp)
                        ) {
                            // Fixed overlay text marking the event as third-party. It does not
                            // depend on any other field of data.
                            Text(
                                text = stringResource(id = R.string.tickets_third_party_event_overlay_text),
                                color = Color.White,
                                fontSize = 12.sp,
                                fontWeight = FontWeight.Bold
                            )
                        }
                    }
                }
            }
        }

    }
}
