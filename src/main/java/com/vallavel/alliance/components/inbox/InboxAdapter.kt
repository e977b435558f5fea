package com.vallavel.alliance.components.inbox

import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.vallavel.alliance.core.R
import com.vallavel.alliance.data.models.extras.InboxMessage
import com.vallavel.alliance.sys.providers.ProviderManager

/** The inbox rows: title, body and age of each message; tapping one hands it to its provider. */
class InboxAdapter : ListAdapter<InboxMessage, InboxAdapter.ViewHolder>(DIFF) {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.inbox_message_title)
        val body: TextView = view.findViewById(R.id.inbox_message_body)
        val time: TextView = view.findViewById(R.id.inbox_message_time)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_item_inbox_message_row, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val message = getItem(position)
        holder.title.text = message.title ?: ""
        holder.body.text = message.body ?: ""
        holder.time.text = DateUtils.getRelativeTimeSpanString(message.time.time)
        holder.itemView.setOnClickListener {
            ProviderManager.getNotificationProvider(message.provider.name.lowercase())?.let { provider ->
                message.read = true
                provider.markMessageAsRead(message)
                provider.trackInboxMessageClicked(message)
                provider.handleInboxMessageClicked(it.context, message)
            }
        }
    }

    companion object {
        private val DIFF = object : DiffUtil.ItemCallback<InboxMessage>() {
            override fun areItemsTheSame(oldItem: InboxMessage, newItem: InboxMessage) =
                oldItem.id == newItem.id && oldItem.provider == newItem.provider

            override fun areContentsTheSame(oldItem: InboxMessage, newItem: InboxMessage) = oldItem == newItem
        }
    }
}
