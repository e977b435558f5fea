/*
 * Renders the consent debug list, one plain TextView row per PrivacyListing, with the row's text
 * chosen by the item's kind. DIFF compares items only by equality, so an item whose fields changed
 * counts as removed and reinserted rather than updated in place.
 */
package com.vallavel.alliance.sdks.onetrust.debug

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.vallavel.alliance.sys.privacy.data.PrivacyCategory
import com.vallavel.alliance.sys.privacy.data.PrivacyHeader
import com.vallavel.alliance.sys.privacy.data.PrivacyListing
import com.vallavel.alliance.sys.privacy.data.PrivacyMapping
import com.vallavel.alliance.sys.privacy.data.PrivacySdk

/** One line of text per row of the consent debug list. */
class OneTrustDebugRecyclerAdapter : ListAdapter<PrivacyListing, OneTrustDebugRecyclerAdapter.Row>(DIFF) {
    class Row(val text: TextView) : RecyclerView.ViewHolder(text)

    /**
     * Every row is the same TextView, so viewType is not read; setPadding takes pixels, so the 24
     * and 12 do not scale with screen density.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Row(TextView(parent.context).apply { setPadding(24, 12, 24, 12) })

    override fun onBindViewHolder(holder: Row, position: Int) {
        // As an expression, this when must cover every listing kind. A null category name leaves a
        // blank, e.g. cid "ads" with status 1 gives "ads : 1", and an SDK with no name shows its
        // guid twice.
        holder.text.text = when (val row = getItem(position)) {
            is PrivacyHeader -> row.title
            is PrivacyCategory -> "${row.cid} ${row.name ?: ""}: ${row.status}"
            is PrivacySdk -> "${row.name ?: row.guid} (${row.guid}): ${row.status}, registered ${row.registered}, SDK ${row.internalStatus ?: "-"}"
            is PrivacyMapping -> "${row.sdkName} -> ${row.guid}"
        }
    }

    companion object {
        private val DIFF = object : DiffUtil.ItemCallback<PrivacyListing>() {
            override fun areItemsTheSame(oldItem: PrivacyListing, newItem: PrivacyListing) = oldItem == newItem
            override fun areContentsTheSame(oldItem: PrivacyListing, newItem: PrivacyListing) = oldItem == newItem
        }
    }
}
