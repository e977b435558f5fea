/*
 * Small stateless Compose pieces for the event cards and the external-event bottom sheet: a status
 * pill, a date line, an image box with corner icons, and the sheet's summary, details and button.
 * They read only the list model and resources. Their one side effect is the sheet button starting
 * a view intent. The linked-accounts actions interface is also declared here.
 */
package com.dranotix.tickets.eventlist.composables

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.dranotix.tickets.R
import com.dranotix.tickets.eventlist.TmxEventListModel
import com.dranotix.tickets.eventlist.TmxEventListResponseBody
import com.dranotix.tickets.transfer.EventListItemUI

/** The actions of the account manager's linked accounts. */
interface LinkedAccountsActions {
    fun logout()
    fun dismiss()
    fun switchAccountTo(memberId: String)
}

/** An event's status label (canceled, postponed, past...) in its colour. */
@Composable
fun EventStatusLabel(modifier: Modifier = Modifier, resource: EventListItemUI.StatusLabelResource) {
    // White 12sp text on a pill with 4dp corners, coloured from the resource's colour id.
    Text(
        text = resource.eventStatusLabelText,
        color = Color.White,
        fontSize = 12.sp,
        modifier = modifier.background(colorResource(resource.colorRes), RoundedCornerShape(4.dp)).padding(horizontal = 6.dp, vertical = 2.dp),
    )
}

/** The hero card's date and time line. */
@Composable
fun DateTimeInfo(eventDate: String?, eventTime: String?) {
    // Null and empty parts are dropped before joining, so a date "Sat" with a null time shows just
    // "Sat", and both present give "Sat · 8 PM".
    Text(listOfNotNull(eventDate, eventTime).filter { it.isNotEmpty() }.joinToString(" · "), color = Color.White, fontSize = 14.sp)
}

/** An event's image (loaded by address, the placeholder meanwhile) with optional corner icons. */
@Composable
fun ImageContainer(
    modifier: Modifier = Modifier,
    startIcon: Int?,
    endIcon: Int?,
    startIconAction: (() -> Unit)?,
    endIconAction: (() -> Unit)?,
    imageLink: String?,
    placeholder: Painter,
) {
    // The image fills and is cropped to the box; the icons sit over it at the top corners, 8dp in
    // and 24dp square.
    Box(modifier) {
        // The placeholder doubles as the error image, so it stays visible when loading fails.
        AsyncImage(model = imageLink, contentDescription = null, placeholder = placeholder, error = placeholder,
            contentScale = ContentScale.Crop, modifier = Modifier.fillMaxSize())
        // An icon is drawn only when its resource id is given, and it takes taps only when its
        // action is non-null.
        startIcon?.let {
            Image(painterResource(it), null, Modifier.align(Alignment.TopStart).padding(8.dp).size(24.dp)
                .clickable(enabled = startIconAction != null) { startIconAction?.invoke() })
        }
        endIcon?.let {
            Image(painterResource(it), null, Modifier.align(Alignment.TopEnd).padding(8.dp).size(24.dp)
                .clickable(enabled = endIconAction != null) { endIconAction?.invoke() })
        }
    }
}

/** The external-event sheet's summary: the event's name and venue. */
@Composable
fun ExternalEventBottomSheetSummary(item: TmxEventListModel.EventInfo) {
    // A missing name shows as empty text, and a missing venue leaves out that line.
    Column(Modifier.fillMaxWidth().padding(16.dp)) {
        Text(stringResource(R.string.tickets_external_sheet_header), fontWeight = FontWeight.Bold)
        Text(item.mEventName.orEmpty())
        item.mEventVenue?.let { Text(it) }
    }
}

/** Where the event's tickets are: the partner app, or the seller's web site. */
@Composable
fun ExternalEventBottomSheetDetails(fontFamily: FontFamily, item: TmxEventListModel.EventInfo) {
    // Only the ANDROID type names the app, using the link's name; WEB, a null type or a null link
    // all get the web wording.
    val text = when (item.externalLink?.externalType) {
        TmxEventListResponseBody.ExternalLink.ExternalType.ANDROID ->
            stringResource(R.string.tickets_external_sheet_detail_android, item.externalLink?.name.orEmpty())
        else -> stringResource(R.string.tickets_external_sheet_detail_web)
    }
    Text(text, fontFamily = fontFamily, modifier = Modifier.padding(16.dp))
}

/** Opens the event's tickets where they are sold. */
@Composable
fun ExternalEventBottomSheetActions(context: Context, item: TmxEventListModel.EventInfo, fontFamily: FontFamily) {
    // With no link URL the button is not drawn at all.
    val url = item.externalLink?.url ?: return
    // NEW_TASK lets the intent start from a context that is not an activity; runCatching stops a
    // failure, such as no app for the URL, from crashing the tap.
    Button(modifier = Modifier.fillMaxWidth().padding(16.dp), onClick = {
        runCatching { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)) }
    }) { Text(stringResource(R.string.tickets_event_view_tickets), fontFamily = fontFamily) }
}
