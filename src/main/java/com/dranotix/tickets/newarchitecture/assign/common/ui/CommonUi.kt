/*
 * Provides shared Material 3 pieces for the assign screens: a centred progress indicator, two
 * bottom-sheet warnings, and a check for equal contact details. The two-button sheet sends
 * dismissal to the same handler as Cancel, while the one-button sheet keeps dismissal and OK as
 * separate callbacks. Both sheets stack the title, message and buttons in a column with 16 dp
 * padding and 8 dp gaps.
 */
package com.dranotix.tickets.newarchitecture.assign.common.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/** A progress indicator over the screen. */
@Composable
fun ProgressDialog() {
    // Takes all the space the parent offers and centres the spinner in it.
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
}

/** A warning in a bottom sheet: title, message, a submit and a cancel. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun WarningSheet(
    state: SheetState,
    title: String,
    message: String,
    submitTitle: String,
    onCloseSheet: () -> Unit,
    onCancel: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // A swipe away or a tap outside calls onCancel, the same handler as the Cancel button.
    ModalBottomSheet(onDismissRequest = onCancel, sheetState = state, modifier = modifier) {
        Column(Modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text(title, fontWeight = FontWeight.Bold)
            Text(message)
            // The sheet stays on screen while the caller keeps it in composition, so onCloseSheet
            // and onCancel must be the ones that hide it.
            Button(onClick = onCloseSheet, modifier = Modifier.fillMaxWidth()) { Text(submitTitle) }
            TextButton(onClick = onCancel, modifier = Modifier.fillMaxWidth()) { Text("Cancel") }
        }
    }
}

/** A warning in a bottom sheet with one button. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun WarningSheet(
    sheetState: SheetState,
    title: String,
    message: String,
    okButtonTitle: String,
    onDismissRequest: () -> Unit,
    onOkButtonClicked: () -> Unit,
) {
    // Dismissing by swipe or outside tap calls onDismissRequest, not onOkButtonClicked, so callers
    // can tell the two apart.
    ModalBottomSheet(onDismissRequest = onDismissRequest, sheetState = sheetState) {
        Column(Modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text(title, fontWeight = FontWeight.Bold)
            Text(message)
            Button(onClick = onOkButtonClicked, modifier = Modifier.fillMaxWidth()) { Text(okButtonTitle) }
        }
    }
}

/** Two contact details are the same when both are given and equal, case aside. */
@JvmName("isEqualsToExtension")
fun String?.isEqualsTo(other: String?): Boolean = isEqualsTo(this, other)

fun isEqualsTo(first: String?, second: String?): Boolean =
    !first.isNullOrBlank() && !second.isNullOrBlank() && first.trim().equals(second.trim(), ignoreCase = true)
