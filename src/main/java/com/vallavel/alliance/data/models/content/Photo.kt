/*
 * Photo is a content model built from a MediaFragment.Item that carries a photoFragment. box
 * copies the photo fields and reads the gallery analytics values from a caller-supplied metadata
 * map. accessibilityText is not stored: it is computed on every read from caption and title.
 */
package com.vallavel.alliance.data.models.content

import com.vallavel.alliance.content.fragment.MediaFragment
import com.vallavel.alliance.core.R
import com.vallavel.alliance.data.models.interfaces.IContent
import com.vallavel.alliance.data.models.interfaces.Trackable
import com.vallavel.alliance.sys.providers.LanguageProvider

class Photo : Trackable,
    IContent {
    override var id: String = ""

    var mediaSourceId: String? = null
    var sourceId: String? = null

    override var analyticsId: String? = null
    override var analyticsTitle: String? = null
    override var analyticsDetail: String? = null
    override fun isHidden(): Boolean {
        return false
    }

    var title: String? = null
    var caption: String? = null
    var imageUrl: String? = null
    var galleryAnalyticsTitle: String? = null
    var galleryAnalyticsId: String? = null

    var mediaId: String? = null
    var orderBy: Int = 0
    /**
     * Falls back from caption to title to a localized string. With caption "" and title "Kickoff"
     * it returns "Kickoff"; with both null or empty it returns the caption_unavailable resource
     * text from LanguageProvider.
     */
    override val accessibilityText: String?
        get() = if(this.caption.isNullOrEmpty()){
            if(this.title.isNullOrEmpty()){
                LanguageProvider.getString(R.string.caption_unavailable)
            } else{
                title
            }
        } else{
            this.caption
        }

    companion object {

        @JvmStatic
        fun box(pItem: Any?, metadata: Map<String, Any?> = mutableMapOf()): Photo? {
            val item = pItem as? MediaFragment.Item ?: return null
            val photoFragment = item.photoFragment ?: return null

            return Photo().apply {
                id = photoFragment.id
                title = photoFragment.title
                imageUrl = photoFragment.imageUrl
                caption = photoFragment.caption
                orderBy = photoFragment.orderBy
                analyticsId = photoFragment.analyticsId
                analyticsTitle = photoFragment.analyticsTitle
                analyticsDetail = photoFragment.analyticsDetail
                mediaId = photoFragment.mediaId
                // Only String values are taken. A missing key, a null value or a value of another
                // type leaves the field null.
                metadata["galleryAnalyticsTitle"]
                    .let { s -> s as? String }?.let { s ->
                        galleryAnalyticsTitle = s
                    }
                metadata["galleryAnalyticsId"]
                    .let { s -> s as? String }?.let { s ->
                        galleryAnalyticsId = s
                    }
            }
        }
    }
}
