package com.vallavel.alliance.components.persona

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.vallavel.alliance.core.databinding.ListItemPersonaSelectorBinding

/**
 * The drawer's persona rail; a tap goes to the view model.
 */
class PersonaRecyclerAdapter(private val viewModel: PersonaSelectorViewModel) :
    ListAdapter<Any, PersonaRecyclerAdapter.ViewHolder>(DIFF) {

    class ViewHolder(val binding: ListItemPersonaSelectorBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(ListItemPersonaSelectorBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.binding.item = getItem(position) as? PersonaItem
        holder.binding.vm = viewModel
        holder.binding.executePendingBindings()
    }

    companion object {
        private val DIFF = object : DiffUtil.ItemCallback<Any>() {
            override fun areItemsTheSame(oldItem: Any, newItem: Any) =
                (oldItem as? PersonaItem)?.lookupKey == (newItem as? PersonaItem)?.lookupKey

            override fun areContentsTheSame(oldItem: Any, newItem: Any) = oldItem === newItem
        }
    }
}
