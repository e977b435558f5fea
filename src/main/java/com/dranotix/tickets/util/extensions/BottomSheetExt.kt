/*
 * Puts a ComposeView holding the given composable into the dialog, then shows the dialog.
 */
package com.dranotix.tickets.util.extensions

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import com.google.android.material.bottomsheet.BottomSheetDialog

/** Shows the dialog with Compose content. */
fun BottomSheetDialog.show(content: @Composable () -> Unit) {
    setContentView(ComposeView(context).apply { setContent(content) })
    // Resolves to the dialog's own no-argument show(), not to this extension, because member
    // functions take precedence over extensions.
    show()
}
