/*
 * Composes the text block of the external event bottom sheet: a bold 22 sp header over a 14 sp
 * detail line, both white on an obsidian background padded 16 dp at the sides and 24 dp
 * vertically. The font family and EventInfo come in through the constructor, and invoke lets the
 * instance be called like a composable. The detail text follows the same link-type branches as the
 * background image row.
 */
package com.dranotix.tickets.eventlist.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.dranotix.tickets.R
import com.dranotix.tickets.eventlist.TmxEventListModel
import com.dranotix.tickets.eventlist.TmxEventListResponseBody

/**
 * Header and detail text of the external event bottom sheet.
 */

internal class ExternalEventBottomSheetHeaderContent(private val sourceSans3: FontFamily, private val item: TmxEventListModel.EventInfo) {
    @Composable
    operator fun invoke() {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(color = colorResource(id = R.color.tickets_obsidian))
                .padding(horizontal = 16.dp, vertical = 24.dp)
        ) {
            Text(
                text = stringResource(id = R.string.tickets_external_sheet_header),
                modifier = Modifier.padding(bottom = 12.dp),
                color = colorResource(id = R.color.tickets_white),
                fontSize = 22.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = sourceSans3
            )
            // The when is an expression that yields the detail String; a missing externalLink
            // makes the subject null and gets the web text.
            val detailFormatRes = when (item.externalLink?.externalType) {
                // The link name fills the Android format argument, and the elvis turns a null name
                // into an empty string.
                TmxEventListResponseBody.ExternalLink.ExternalType.ANDROID -> stringResource(id = R.string.tickets_external_sheet_detail_android,item.externalLink?.name?:"")
                TmxEventListResponseBody.ExternalLink.ExternalType.WEB, null -> stringResource(id = R.string.tickets_external_sheet_detail_web)
            }
            Text(
                text = detailFormatRes,
                color = colorResource(id = R.color.tickets_white),
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = sourceSans3,
            )
        }
    }
}
