/*
 * Drives a ListAdapter through data binding. The item's layout id doubles as its view type, so
 * onCreateViewHolder inflates the layout straight from the type, and onBindViewHolder fills the
 * binding's item and vm variables. Diffing compares items by equals alone.
 */
package com.vallavel.alliance.ui.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.vallavel.alliance.core.BR

/**
 * Base of the list adapters: each item is shown with a data binding layout, whose id is the
 * item's view type; the layout's variable "item" gets the item and "vm" the adapter's view model.
 */
abstract class DataBindingAdapter<T : Any>(private val viewModel: Any?) :
    ListAdapter<T, DataBindingAdapter.DataBindingViewHolder>(SameItemCallback<T>()) {

    /** Set by the list screen while the user sees it. */
    var userVisible: Boolean = false

    /** The data binding layout that shows [item]. */
    abstract fun getLayoutIdForItem(item: T): Int

    /**
     * Rows with the same layout share recycled holders, because the type is the layout id.
     */
    override fun getItemViewType(position: Int): Int = getLayoutIdForItem(getItem(position))

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DataBindingViewHolder =
        DataBindingViewHolder(DataBindingUtil.inflate(LayoutInflater.from(parent.context), viewType, parent, false))

    override fun onBindViewHolder(holder: DataBindingViewHolder, position: Int) {
        holder.binding.setVariable(BR.item, getItem(position))
        holder.binding.setVariable(BR.vm, viewModel)
        // Applies the bindings now rather than on the next frame, so a recycled row is measured
        // with its new item and not the previous one.
        holder.binding.executePendingBindings()
    }

    class DataBindingViewHolder(val binding: ViewDataBinding) : RecyclerView.ViewHolder(binding.root)

    private class SameItemCallback<T : Any> : DiffUtil.ItemCallback<T>() {
        /**
         * Because equals decides both checks, an item whose content changes so that it is no
         * longer equal counts as removed plus a new one inserted, not as changed in place.
         */
        override fun areItemsTheSame(oldItem: T, newItem: T) = oldItem == newItem

        @android.annotation.SuppressLint("DiffUtilEquals")
        override fun areContentsTheSame(oldItem: T, newItem: T) = oldItem == newItem
    }
}
