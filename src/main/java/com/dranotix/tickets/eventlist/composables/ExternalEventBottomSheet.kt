/*
 * Shows one event in a modal bottom sheet that opens itself once it first appears, stacking
 * summary, details and actions cards in a black column. ExternalEventBottomSheet builds one font
 * family and reads the current Context, then passes the font to the details and actions
 * composables and the Context to the actions. TallPhoneImage draws a phone outline around a
 * centered icon, and openDeepLinkOrPlayStore starts a view activity for a URL string.
 */
package com.dranotix.tickets.eventlist.composables

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Divider
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.dranotix.tickets.R
import com.dranotix.tickets.eventlist.TmxEventListModel

/**
 * The sheet starts Hidden and its confirmValueChange always returns true, so every requested state
 * change, including a swipe to dismiss, is accepted; skipHalfExpanded makes show() go straight to
 * fully expanded.
 */
@Composable
internal fun ExternalEventBottomSheet(item: TmxEventListModel.EventInfo) {
    val sheetState = androidx.compose.material.rememberModalBottomSheetState(
        initialValue = ModalBottomSheetValue.Hidden,
        confirmValueChange = { true },
        skipHalfExpanded = true,
    )

    var visible by remember { mutableStateOf(false) }
    // Regular and bold weights of one family, so the details and actions can pick a weight while
    // sharing the same typeface.
    val sourceSans3Family = FontFamily(
        Font(R.font.source_sans_3_regular, FontWeight.Normal),
        Font(R.font.source_sans_3_bold, FontWeight.Bold),
    )

    val context = LocalContext.current

    // The Unit key runs this once for each time the composable enters composition; show() suspends
    // until the expand animation ends and is cancelled if the composable leaves first.
    LaunchedEffect(Unit) {
        visible = true
        sheetState.show()
    }

    // The main content is empty, so this layout draws only the sheet and its scrim over whatever
    // sits below it.
    ModalBottomSheetLayout(
        content = {},
        sheetState = sheetState,
        sheetContent = {
            Column(modifier = Modifier
                .fillMaxWidth()
                .background(Color.Black),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Only this first card is padded, leaving a 56dp gap above the summary and 24dp on
                // each side.
                Card(shape = RectangleShape,
                    modifier = Modifier.padding(start = 24.dp, top = 56.dp, end = 24.dp, bottom = 0.dp)
                    ) {
                    ExternalEventBottomSheetSummary(item)
                }

                Card(shape = RectangleShape) {
                    ExternalEventBottomSheetDetails(sourceSans3Family, item)
                }

                Divider(color = Color.Black, thickness = 1.dp)

                // Full width with the obsidian color, so the actions area spans the sheet edge to
                // edge unlike the padded summary.
                Card(
                    shape = RectangleShape,
                    modifier = Modifier
                        .fillMaxWidth(),
                    backgroundColor = colorResource(id = R.color.tickets_obsidian),
                ) {
                    ExternalEventBottomSheetActions(context, item, sourceSans3Family)
                }
            }
        })
}

/**
 * Children are stacked in order inside a 140 by 150dp box whose top corners only are rounded, so
 * later boxes draw over earlier ones. The 40dp icon has 8dp padding, leaving a 24dp image over a
 * 40dp neptune square; color tints only the camera bar.
 */
@Composable
fun TallPhoneImage(imageRes: Int, color: Color) {
    Box(
        modifier = Modifier
            .width(140.dp) // phone width
            .height(150.dp) // tall phone
            .clip(RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp)),
        contentAlignment = Alignment.TopStart
    ) {
        // Outer white border box
        Box(
            modifier = Modifier
                .matchParentSize()
                .background(colorResource(id = R.color.tickets_obsidian))
                .border(4.dp, Color.White, RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp))
        )

        // Bottom padding bar
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(4.dp)
                .align(Alignment.BottomCenter)
                .background(colorResource(id = R.color.tickets_obsidian))
        )

        // Inner main icon box with rounded corners
        Box(
            modifier = Modifier
                .size(40.dp)
                .clip(RoundedCornerShape(5.5.dp)) // slight rounded corners
                .align(Alignment.Center)
                .background(colorResource(id = R.color.tickets_neptune))
        )

        // Icon.
        Image(
            painter = painterResource(imageRes),
            contentDescription = "Icon",
            modifier = Modifier
                .size(40.dp)
                .padding(8.dp)
                .align(Alignment.Center),
            contentScale = ContentScale.Crop
        )

        // Camera colored rounded rect
        Box(
            modifier = Modifier
                .align(Alignment.TopCenter)
                .padding(top = 12.dp) // spacing from top
                .width(26.dp)
                .height(2.dp)
                .clip(RoundedCornerShape(2.dp))
                .background(color)
        )
    }
}

/**
 * The system picks the handler from the URI's scheme; if no activity can handle it, startActivity
 * throws ActivityNotFoundException, which this function does not catch.
 */
internal fun openDeepLinkOrPlayStore(context: Context, url: String) {
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
    context.startActivity(intent)
}
