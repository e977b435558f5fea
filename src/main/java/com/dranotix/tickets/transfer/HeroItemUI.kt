/*
 * Binds the hero row's event to the hero holder.
 */
package com.dranotix.tickets.transfer

import androidx.recyclerview.widget.RecyclerView
import com.dranotix.tickets.eventlist.TmxEventListAdapter
import com.dranotix.tickets.eventlist.TmxEventListModel.EventInfo
import com.dranotix.tickets.login.ConfigManager

/** The events list's hero row: the next event, shown large. */
class HeroItemUI(val eventInfo: EventInfo) : EventListItemUI {
    override val viewType: Int = 0

    /**
     * Both casts expect view type 0 to be paired with a HeroViewHolder and a HeroItemUI; any other
     * pairing throws ClassCastException.
     */
    override fun bind(viewHolder: RecyclerView.ViewHolder, item: EventListItemUI, configManager: ConfigManager?) {
        (viewHolder as TmxEventListAdapter.HeroViewHolder).bindItems((item as HeroItemUI).eventInfo)
    }
}
