/*
 * Lets the events list mix kinds of row: each row reports its view type and binds itself to a
 * holder of that type.
 */
package com.dranotix.tickets.transfer

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.recyclerview.widget.RecyclerView
import com.dranotix.tickets.login.ConfigManager

/** A row of the events list: its view type and how it binds to its holder. */
interface EventListItemUI {
    val viewType: Int

    fun bind(viewHolder: RecyclerView.ViewHolder, item: EventListItemUI, configManager: ConfigManager?)

    /** An event's status label: its text, its colour, and whether it marks a canceled event. */
    data class StatusLabelResource(val textRes: Int, val colorRes: Int, val isCancelled: Boolean = false) {
        val eventStatusLabelText: String
            // The getter is composable, so the text can be read only inside a composition.
            @Composable get() = stringResource(textRes)
    }
}

typealias StatusLabelResource = EventListItemUI.StatusLabelResource
