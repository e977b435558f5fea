/*
 * Shows a mixed list through a ListAdapter whose rows are plain padded TextViews built in code.
 * Binding chooses the row by the item's type: menu links call the view model's menu handler,
 * marketing cards call its card handler with the tapped view's context, and anything else is
 * hidden. Each holder remembers its card so visibility tracking can report it.
 */
package com.vallavel.alliance.components.accountcenter.adapters

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.vallavel.alliance.components.accountcenter.AccountCenterViewModel
import com.vallavel.alliance.data.models.configuration.MenuTreeItem
import com.vallavel.alliance.data.models.content.MarketingCard
import com.vallavel.alliance.ui.util.ListUtil

/**
 * The account center's mini menu: one tappable row per menu link and per marketing card; other
 * entries take no room.
 */
class MiniMenuRecyclerAdapter(private val viewModel: AccountCenterViewModel) :
    ListAdapter<Any, MiniMenuRecyclerAdapter.ViewHolder>(DIFF) {

    /**
     * Holders are reused across positions, so card is set again on every bind.
     */
    class ViewHolder(val view: TextView) : RecyclerView.ViewHolder(view), ListUtil.VisibilityTrackable {
        var card: MarketingCard? = null

        /** A marketing card row counts as viewed while the drawer shows it. */
        override fun trackVisible() {
            // Rows that are not cards have a null card and report nothing.
            card?.let { ListUtil.trackMarketingCardViewed(it) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = TextView(parent.context).apply {
            // Wrap content in both directions, so a row does not fill the list's width.
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // 12 dp of padding converted to pixels; at density 3.0 that is 36 px.
            val padding = (12 * parent.resources.displayMetrics.density).toInt()
            setPadding(padding, padding, padding, padding)
        }
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        // Cleared to null for non-card items so a reused holder stops tracking a previous card.
        holder.card = item as? MarketingCard
        if (item is MenuTreeItem) {
            holder.view.visibility = View.VISIBLE
            holder.view.text = item.displayName
            holder.view.setOnClickListener { viewModel.handleMenuItemClick(item) }
        } else if (item is MarketingCard) {
            holder.view.visibility = View.VISIBLE
            holder.view.text = item.title
            // Tapping a card that has no group does nothing.
            holder.view.setOnClickListener { view -> item.group?.let { viewModel.handleMarketingCardClick(view.context, item, it) } }
        } else {
            // Hidden rows still hold a position in the list; GONE gives them zero size.
            holder.view.visibility = View.GONE
            // The listener is removed so a reused holder cannot fire an earlier item's action.
            holder.view.setOnClickListener(null)
        }
    }

    companion object {
        private val DIFF = object : DiffUtil.ItemCallback<Any>() {
            // Items are compared with equals for both identity and contents, so an edited item
            // counts as a different item and is animated as a removal plus an insertion, not a
            // change.
            override fun areItemsTheSame(oldItem: Any, newItem: Any) = oldItem == newItem
            override fun areContentsTheSame(oldItem: Any, newItem: Any) = oldItem == newItem
        }
    }
}
