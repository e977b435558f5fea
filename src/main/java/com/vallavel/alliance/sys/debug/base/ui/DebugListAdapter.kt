/*
 * Binds the rows of a debug list. Each listing kind maps to a layout resource that doubles as its
 * view type, the holder inflates that layout, and binding fills the views the layout must contain.
 * Taps on key/value and text rows go through onPress, which copies the value, opens it as a link,
 * or opens an SDK's debug screen by provider key. Switch rows show their LiveData's current value
 * and report clicks to their toggle.
 */
package com.vallavel.alliance.sys.debug.base.ui

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.vallavel.alliance.core.R
import com.vallavel.alliance.sys.debug.base.data.DebugHeader
import com.vallavel.alliance.sys.debug.base.data.DebugInfoKVPair
import com.vallavel.alliance.sys.debug.base.data.DebugInfoPressAction
import com.vallavel.alliance.sys.debug.base.data.DebugInfoSwitch
import com.vallavel.alliance.sys.debug.base.data.DebugInfoText
import com.vallavel.alliance.sys.debug.base.data.DebugListing
import com.vallavel.alliance.sys.providers.ProviderManager
import com.vallavel.alliance.sys.providers.interfaces.IDebugLauncher
import com.vallavel.alliance.sys.util.android.ContextUtils
import com.vallavel.alliance.sys.util.android.PackageUtils

/**
 * Shows the rows of a debug list: headers, key/value pairs, tappable text lines and switches.
 */
class DebugListAdapter : ListAdapter<DebugListing, DebugListAdapter.ViewHolder>(DIFF) {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * Using the layout id as the view type lets onCreateViewHolder inflate it directly. Any kind
     * other than the three named ones gets the key/value layout.
     */
    override fun getItemViewType(position: Int): Int = when (getItem(position)) {
        is DebugHeader -> R.layout.list_item_debug_header_row
        is DebugInfoSwitch -> R.layout.list_item_debug_preference_switch
        is DebugInfoText -> R.layout.list_item_debug_text_line
        else -> R.layout.list_item_debug_kv_pair
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val view = holder.itemView
        // Every row layout must contain a view with id debug_title.
        val title = view.findViewById<TextView>(R.id.debug_title)
        when (val item = getItem(position)) {
            is DebugHeader -> title.text = item.title
            is DebugInfoKVPair -> {
                title.text = item.key
                view.findViewById<TextView>(R.id.debug_value).text = item.value ?: ""
                // Each bind replaces the listener a recycled view had; a row with no pressAction
                // or value still gets one, and tapping it does nothing.
                view.setOnClickListener { onPress(it.context, item.pressAction, item.key, item.value) }
            }
            is DebugInfoText -> {
                title.text = item.text
                view.setOnClickListener { onPress(it.context, item.pressAction, item.text, item.value) }
            }
            is DebugInfoSwitch -> {
                title.text = item.title
                val switch = view.findViewById<CompoundButton>(R.id.debug_switch)
                // The LiveData is read once per bind, so a later change to checked shows only when
                // the row is bound again.
                switch.isChecked = item.checked.value == true
                // The switch flips itself on click and only toggle is called; checked is not
                // written here.
                switch.setOnClickListener { item.toggle?.onToggle() }
            }
        }
    }

    private fun onPress(context: Context, action: DebugInfoPressAction?, label: String, value: String?) {
        // A row with no value does nothing on tap, whatever its action.
        value ?: return
        when (action) {
            // The row's key or text becomes the clip's label, and the value is what gets copied.
            DebugInfoPressAction.CLIPBOARD -> ContextUtils.copyTextToClipboard(context, label, value, true)
            DebugInfoPressAction.LAUNCH_DEEPLINK -> PackageUtils.safeLaunchUrl(context, value)
            // Here the value is a ProviderManager key; a missing provider, or one that cannot
            // launch a debug screen, does nothing.
            DebugInfoPressAction.LAUNCH_SDK_DEBUG -> (ProviderManager.getSdkProvider(value) as? IDebugLauncher)?.loadDebugScreen(context)
            null -> {}
        }
    }

    companion object {
        private val DIFF = object : DiffUtil.ItemCallback<DebugListing>() {
            override fun areItemsTheSame(oldItem: DebugListing, newItem: DebugListing) = oldItem == newItem

            // DebugListing is an interface with no equals of its own. Data-class rows compare by
            // their fields, while a DebugInfoSwitch, a plain class, is equal only to itself.
            @SuppressLint("DiffUtilEquals")
            override fun areContentsTheSame(oldItem: DebugListing, newItem: DebugListing) = oldItem == newItem
        }
    }
}
