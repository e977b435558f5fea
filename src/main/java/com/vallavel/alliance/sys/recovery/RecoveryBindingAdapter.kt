/*
 * Shows each recovery item as a row with its name and status. Lists go in through submitList, and
 * Diff compares the old list with the new one so that only changed rows are rebound.
 */
package com.vallavel.alliance.sys.recovery

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.vallavel.alliance.core.R

/** The rows of the recovery screen (layout list_item_recovery_sdk). */
class RecoveryBindingAdapter : ListAdapter<RecoveryItem, RecoveryBindingAdapter.Holder>(Diff) {
    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.recovery_sdk_name)
        val status: TextView = view.findViewById(R.id.recovery_sdk_status)
    }

    /**
     * attachToRoot is false because the RecyclerView adds the row view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.list_item_recovery_sdk, parent, false))

    /**
     * Fills both text views from the item at this position on every bind, so a recycled row never
     * keeps an earlier status.
     */
    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = getItem(position)
        holder.name.text = item.name
        holder.status.text = item.status
    }

    private object Diff : DiffUtil.ItemCallback<RecoveryItem>() {
        /**
         * Rows are matched by name, so two items with the same name count as the same row.
         */
        override fun areItemsTheSame(oldItem: RecoveryItem, newItem: RecoveryItem) = oldItem.name == newItem.name
        /**
         * Uses data class equality, so a row is redrawn when its name or status differs.
         */
        override fun areContentsTheSame(oldItem: RecoveryItem, newItem: RecoveryItem) = oldItem == newItem
    }
}
