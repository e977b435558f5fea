/*
 * Draws the black image strip of the external event bottom sheet, choosing its images from the
 * event's external link type. Calling an instance through invoke composes a black Column holding
 * one centered, full-width Row, and the when on externalType decides what fills that Row. Only the
 * EventInfo given to the constructor is read, and no other state is kept.
 */
package com.dranotix.tickets.eventlist.composables

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.dranotix.tickets.R
import com.dranotix.tickets.eventlist.TmxEventListModel
import com.dranotix.tickets.eventlist.TmxEventListResponseBody

/**
 * Image row of the external event bottom sheet, chosen by the event's external link type.
 */

internal class ExternalEventBottomSheetBackgroundContent(private val item: TmxEventListModel.EventInfo) {
    @Composable
    operator fun invoke() {
        Column(
            modifier = Modifier
                .background(Color.Black)
        ) {
            Row(
                Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Without an externalLink the safe call yields null, which takes the same branch
                // as WEB.
                when (item.externalLink?.externalType) {
                    // Android links show three images in a row: the phone drawable passed
                    // Color.White, the dot group with 8 dp side padding, then pair_doc passed
                    // Color.Black.
                    TmxEventListResponseBody.ExternalLink.ExternalType.ANDROID -> {
                        TallPhoneImage(R.drawable.phone, Color.White)
                        Image(
                            painter = painterResource(R.drawable.dot_group),
                            contentDescription = "dot group",
                            modifier = Modifier.padding(horizontal = 8.dp, vertical = 0.dp),
                            contentScale = ContentScale.Fit
                        )
                        TallPhoneImage(R.drawable.pair_doc, Color.Black)
                    }
                    // Web and missing links drop the phone and dots, leaving only the pair_doc
                    // image.
                    TmxEventListResponseBody.ExternalLink.ExternalType.WEB, null -> {
                        TallPhoneImage(R.drawable.pair_doc, Color.Black)
                    }
                }
            }
        }
    }
}
