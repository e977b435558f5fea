package com.vallavel.alliance.components.menu

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.vallavel.alliance.core.databinding.ListItemMenuBinding

/**
 * The drawer menu's rows; a tap goes to the view model.
 */
class MenuRecyclerAdapter(private val viewModel: AllianceMenuViewModel) :
    ListAdapter<MenuItem, MenuRecyclerAdapter.ViewHolder>(DIFF) {

    class ViewHolder(val binding: ListItemMenuBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(ListItemMenuBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.binding.item = getItem(position)
        holder.binding.vm = viewModel
        holder.binding.executePendingBindings()
    }

    companion object {
        private val DIFF = object : DiffUtil.ItemCallback<MenuItem>() {
            override fun areItemsTheSame(oldItem: MenuItem, newItem: MenuItem) = oldItem.id == newItem.id
            override fun areContentsTheSame(oldItem: MenuItem, newItem: MenuItem) =
                oldItem.title == newItem.title && oldItem.deepLink == newItem.deepLink
        }
    }
}
