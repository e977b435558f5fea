/*
 * Keeps four independent row groups, each replaced by its own setter followed by
 * notifyDataSetChanged, so every change rebinds the whole list. A row's group is found by
 * subtracting the sizes of the groups ahead of it. getItemViewType and onBindViewHolder use the
 * same arithmetic, so the group order must stay identical in both. Event rows are ComposeViews
 * whose content is set at bind time, while invite and error rows are plain TextViews. The
 * ConfigManager singleton decides both how events are mapped to items and which card style they
 * get.
 */
package com.dranotix.tickets.eventlist

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.material.MaterialTheme
import androidx.compose.ui.platform.ComposeView
import androidx.recyclerview.widget.RecyclerView
import com.dranotix.tickets.event_tickets.EventsScreenType
import com.dranotix.tickets.eventlist.composables.EventCard
import com.dranotix.tickets.eventlist.composables.HeroCard
import com.dranotix.tickets.eventlist.composables.NoEventsCard
import com.dranotix.tickets.login.ConfigManager
import com.dranotix.tickets.transfer.EventItemUI
import com.dranotix.tickets.transfer.EventListItemUI
import com.dranotix.tickets.transfer.HeroItemUI
import com.dranotix.tickets.transfer.inapp.invites.ui.recyclerview.InviteItem

/**
 * The rows of an events list page: an error banner, the transfers sent to the member, then the events (the next one
 * as the hero card), or the no-events card.
 */
class TmxEventListAdapter(
    events: List<TmxEventListModel.EventInfo>,
    private val listener: TmxEventListView.OnListFragmentInteractionListener,
    private val retry: () -> Unit,
    private val inviteCallback: TmxEventListViewInviteCallback,
    private val context: Context,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Event rows after mapping; a HeroItemUI entry among them is drawn as the large card.
     */
    private var items: List<EventListItemUI> = emptyList()
    private var invites: List<InviteItem> = emptyList()
    /**
     * Non-null only while the no-events row may show; setNoEventsState sets it and swapList clears
     * it.
     */
    private var noEvents: EventsScreenType? = null
    /**
     * At most one error row, which always takes position 0 when present.
     */
    private var error: ErrorCard? = null

    /**
     * Text and callback may both be null; ErrorViewHolder then shows empty text and ignores taps.
     */
    private class ErrorCard(val text: String?, val callback: (() -> Unit)?)

    /**
     * Read again on every access; if getInstance throws, the result is null and the code falls
     * back to plain EventItemUI rows and the older event card.
     */
    private val configManager: ConfigManager? get() = runCatching { ConfigManager.getInstance() }.getOrNull()

    /**
     * Maps the constructor's events at once, so the first layout already has rows.
     */
    init {
        swapList(events)
    }

    /**
     * Clears the empty state first, so after swapping in an empty list neither event rows nor the
     * no-events row show.
     */
    fun swapList(events: List<TmxEventListModel.EventInfo>) {
        noEvents = null
        // With a config the mapping may produce hero items; without one each event becomes a plain
        // EventItemUI.
        items = configManager?.let { EventItemUI.mapToEventItemUI(events, it) } ?: events.map { EventItemUI(it) }
        notifyDataSetChanged()
    }

    /**
     * Events are emptied because emptyCount needs both a screen type and no items.
     */
    fun setNoEventsState(screenType: EventsScreenType) {
        items = emptyList()
        noEvents = screenType
        notifyDataSetChanged()
    }

    /**
     * Replaces any existing error card, so the list never holds more than one.
     */
    fun addErrorCard(text: String?, position: Int, callback: (() -> Unit)?, tag: Any?) {
        error = ErrorCard(text, callback)
        notifyDataSetChanged()
    }

    fun removeErrorCard() {
        error = null
        notifyDataSetChanged()
    }

    fun swapInviteList(list: List<InviteItem>) {
        invites = list
        notifyDataSetChanged()
    }

    /**
     * Matches by the invite's id and returns the first such row, or null when none matches.
     */
    fun getInviteAtPosition(inviteId: String): InviteItem? = invites.firstOrNull { it.invite.inviteId == inviteId }

    private val errorCount get() = if (error != null) 1 else 0
    /**
     * Requiring both conditions means the empty row and event rows never show together.
     */
    private val emptyCount get() = if (noEvents != null && items.isEmpty()) 1 else 0

    /**
     * Example: an error, two invites and three events give 1 + 2 + 3 + 0 = 6 rows; an error, two
     * invites and the empty state give 1 + 2 + 0 + 1 = 4.
     */
    override fun getItemCount() = errorCount + invites.size + items.size + emptyCount

    /**
     * In the 6-row example, position 4 becomes p = 4 - 1 - 2 = 1, which is the second event; any
     * position past the events is the empty row.
     */
    override fun getItemViewType(position: Int): Int {
        var p = position
        if (p < errorCount) return TYPE_ERROR
        p -= errorCount
        if (p < invites.size) return TYPE_INVITE
        p -= invites.size
        if (p < items.size) return when {
            items[p] is HeroItemUI -> TYPE_HERO
            // The redesign flag is read each time a type is asked for, so event rows only change
            // style when they are rebound.
            configManager?.isEventsRedesignEnabled == true -> TYPE_REDESIGNED_EVENT
            else -> TYPE_EVENT
        }
        return TYPE_EMPTY
    }

    /**
     * Each Compose row gets a fresh full-width, wrap-height ComposeView whose content is set later
     * by bind; invite and error rows get bare TextViews instead.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = ComposeView(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        return when (viewType) {
            TYPE_HERO -> HeroViewHolder(view)
            TYPE_REDESIGNED_EVENT -> EventViewHolder(view)
            TYPE_EVENT -> ViewHolder(view)
            TYPE_INVITE -> InviteViewHolder(TextView(parent.context))
            TYPE_ERROR -> ErrorViewHolder(TextView(parent.context))
            else -> EmptyViewHolder(view)
        }
    }

    /**
     * The offsets mirror getItemViewType. A missing screen type falls back to UPCOMING. Event
     * holders are bound by the item itself, through its bind with the holder and the config.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ErrorViewHolder -> holder.bind(error)
            is InviteViewHolder -> holder.bind(invites[position - errorCount])
            is EmptyViewHolder -> holder.bind(noEvents ?: EventsScreenType.UPCOMING)
            else -> items[position - errorCount - invites.size].let { it.bind(holder, it, configManager) }
        }
    }

    /** An event row. */
    open inner class ViewHolder(private val view: ComposeView) : RecyclerView.ViewHolder(view) {
        /**
         * Each bind replaces the Compose content. A tap reports the event with false; the hero
         * card's calendar button is the only caller that passes true.
         */
        fun bindItems(eventInfo: TmxEventListModel.EventInfo) {
            view.setContent {
                MaterialTheme { EventCard(data = eventInfo, onClick = { listener.onListFragmentInteraction(eventInfo, false) }) }
            }
        }
    }

    /** An event row of the redesigned list. */
    inner class EventViewHolder(view: ComposeView) : ViewHolder(view)

    /** The next event's large card. */
    inner class HeroViewHolder(private val view: ComposeView) : RecyclerView.ViewHolder(view) {
        fun bindItems(eventInfo: TmxEventListModel.EventInfo) {
            view.setContent {
                MaterialTheme {
                    HeroCard(
                        data = eventInfo,
                        onViewTicketsClick = { listener.onListFragmentInteraction(eventInfo, false) },
                        onAddToCalendarClick = { listener.onListFragmentInteraction(eventInfo, true) },
                    )
                }
            }
        }
    }

    /**
     * Shows the no-events card, whose button calls the adapter's retry lambda.
     */
    private inner class EmptyViewHolder(private val view: ComposeView) : RecyclerView.ViewHolder(view) {
        fun bind(screenType: EventsScreenType) {
            view.setContent { MaterialTheme { NoEventsCard(onClick = retry, screenType = screenType) } }
        }
    }

    private inner class InviteViewHolder(private val view: TextView) : RecyclerView.ViewHolder(view) {
        fun bind(item: InviteItem) {
            view.text = item.invite.eventName
            // The listener is set again on every bind, so a recycled row reports the invite it
            // currently shows.
            view.setOnClickListener { inviteCallback.onInviteClicked(item) }
        }
    }

    private inner class ErrorViewHolder(private val view: TextView) : RecyclerView.ViewHolder(view) {
        fun bind(card: ErrorCard?) {
            view.text = card?.text.orEmpty()
            view.setOnClickListener { card?.callback?.invoke() }
        }
    }

    /**
     * RecyclerView only needs these ids to be distinct; it uses them to pick which holders can be
     * recycled for a row.
     */
    private companion object {
        const val TYPE_HERO = 10
        const val TYPE_REDESIGNED_EVENT = 11
        const val TYPE_EVENT = 1
        const val TYPE_INVITE = 2
        const val TYPE_ERROR = 3
        const val TYPE_EMPTY = 4
    }
}
